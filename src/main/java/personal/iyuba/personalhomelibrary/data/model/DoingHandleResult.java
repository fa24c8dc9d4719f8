/*
 * Counts for a doing, all kept as strings: agree, readCount and sharetimes.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class DoingHandleResult {
    public String agree;
    public String readCount;
    public String sharetimes;
}
