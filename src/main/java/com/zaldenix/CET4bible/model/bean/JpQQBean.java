package com.zaldenix.CET4bible.model.bean;

/**
 * Answer of the app's QQ lookup; result is numeric and 200 means the QQ dialog can be shown.
 */
public class JpQQBean {

    /**
     * An int here, unlike the String result codes of BaseBean and UserBean.
     */
    private int result;
    private String qq;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
