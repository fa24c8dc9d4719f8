package com.zaldenix.headlinelibrary.data.model;

import java.util.List;

/**
 * One page of an author's short videos with the author and their counts.
 */
public class AuthorVideoMiniPack {
    public List<VideoMiniData> data;
    public TeacherInfo info;
    public AuthorStatistic statistic;
}
