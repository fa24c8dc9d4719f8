package com.yd.saas.base.widget;

/**
 * The failure of one ad source, as an adapter reports it to the manager.
 */
public class ErrorInfo {
    /**
     * Every field is text, the code included, and may be null; toString then prints "null".
     */
    public String code;
    public String msg;
    public String adv_id;
    public String tagid;

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", msg=" + msg + ", adv_id=" + adv_id + ", tagid=" + tagid + "}";
    }
}
