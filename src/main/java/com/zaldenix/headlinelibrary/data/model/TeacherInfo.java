package com.zaldenix.headlinelibrary.data.model;

/**
 * An author (teacher) of short videos.
 */
public class TeacherInfo {
    /**
     * uid is text here, while FeedInfo keeps uid as an int.
     */
    public String uid;
    public int level;
    public String username;
    public String tonedesc;
    public String headimg;
}
