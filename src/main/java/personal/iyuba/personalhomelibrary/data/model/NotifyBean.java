/*
 * Holds a single number, notifyFlg.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class NotifyBean {
    public int notifyFlg;
}
