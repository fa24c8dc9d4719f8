package com.zaldenix.CET4bible.model.bean;

/**
 * Answer of the QQ group lookup; a message of "true" means the app's QQ should be fetched next.
 */
public class JpQQBean2 {

    /**
     * Held as text, so the check against "true" compares strings.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
