package com.zaldenix.share;

/**
 * What to share; the setters return this so that an object is built in one chain.
 */
public class ShareObject {
    /**
     * The fields are public and can be set without the setters. Each setter only assigns and
     * returns this.
     */
    public String title;
    public String text;
    public String imageUrl;
    public String shareUrl;

    public ShareObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareObject setText(String text) {
        this.text = text;
        return this;
    }

    public ShareObject setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareObject setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }
}
