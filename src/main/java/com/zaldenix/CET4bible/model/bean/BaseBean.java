package com.zaldenix.CET4bible.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Common answer wrapper: a result code as a string ("1" means success), a message, and the
 * payload of type T, sent under the key "data".
 */
public class BaseBean<T> {

    private String result;
    private String message;
    /**
     * The JSON key is fixed by the annotation, so renaming the field or getT does not change the
     * wire format.
     */
    @SerializedName("data")
    private T t;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
