package com.zaldenix.headlinelibrary.data.model;

/**
 * A comment of a short video.
 */
public class MiniComment {
    public String id;
    public String userName;
    public String content;
    public String imgSrc;
    /**
     * Kept as text, exactly as the answer gives it.
     */
    public String createDate;
}
