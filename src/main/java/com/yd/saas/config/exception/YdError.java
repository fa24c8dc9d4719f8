package com.yd.saas.config.exception;

/**
 * An ad failure with its code and message, handed to the listeners' onAdFailed.
 */
public class YdError {
    private int code;
    private String msg;

    /**
     * The code stays 0 when only a message is given.
     */
    public YdError(String msg) {
        this.msg = msg;
    }

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "YdError{code=" + code + ", msg='" + msg + "'}";
    }
}
