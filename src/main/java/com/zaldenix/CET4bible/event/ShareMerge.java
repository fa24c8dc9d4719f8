/*
 * Event pairing a publish URL with an id. Note that the constructor takes the URL first.
 */
package com.zaldenix.CET4bible.event;

public class ShareMerge {
    public String publishUrl;
    public String shuoshuoId;

    public ShareMerge(String  url,String id) {
        this.shuoshuoId = id;
        this.publishUrl = url;
    }
}
