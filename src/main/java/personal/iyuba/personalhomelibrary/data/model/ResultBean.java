/*
 * A numeric result code paired with a message text.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class ResultBean {
    public int result;
    public String message;
}
