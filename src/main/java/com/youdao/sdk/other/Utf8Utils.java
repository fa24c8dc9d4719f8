/*
 * Decodes a response body as UTF-8 text; a null response or any decoding exception, such as a null
 * body, yields null.
 */
package com.youdao.sdk.other;

public abstract class Utf8Utils {

    public static String toUtf8String(NetworkResponse response){
        if (response == null){
            return null;
        }

        String text = null;
        try {
            text = new String(response.getBody() , "UTF-8");
        } catch (Exception e) {
           return null;
        }
        return text;
    }

}
