package com.zaldenix.headlinelibrary.data.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One published read-aloud work of a user; works sort by the order of their sentence.
 */
@Getter
@Setter
public class ReadAudioBean implements Comparable<ReadAudioBean> {
    /**
     * uid and model are public, and Lombok generates accessors for the private rest.
     */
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

    @Override
    public int compareTo(ReadAudioBean other) {
        // Orders by realIndex only. Works with equal realIndex compare as equal, whatever their
        // paraid or idIndex.
        return Integer.compare(realIndex, other.realIndex);
    }
}
