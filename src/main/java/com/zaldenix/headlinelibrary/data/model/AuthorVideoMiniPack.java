package com.zaldenix.headlinelibrary.data.model;

import java.util.ArrayList;

/**
 * One page of an author's short videos with the author and their counts.
 */
public class AuthorVideoMiniPack {
    /**
     * The short videos of this page. info and statistic describe their one author.
     */
    public ArrayList<VideoMiniData> data;
    public TeacherInfo info;
    public AuthorStatistic statistic;
}
