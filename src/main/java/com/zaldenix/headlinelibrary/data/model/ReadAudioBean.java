package com.zaldenix.headlinelibrary.data.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One published read-aloud work of a user.
 */
@Getter
@Setter
public class ReadAudioBean {
    public int uid;
    public String model;
    private int id;
    private int shuoshuotype;
    private String shuoShuo;
    private String content;
    private int score;
    private String createDate;
    private int paraid;
    private int idIndex;
    private int realIndex;
}
