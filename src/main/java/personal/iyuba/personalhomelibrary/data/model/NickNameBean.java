/*
 * Holds a grouptitle string and an error string.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class NickNameBean {
    public String grouptitle;
    public String error;
}
