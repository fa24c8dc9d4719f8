/*
 * Event carrying nLevel and bookLevel values, both readable and replaceable through getters and
 * setters.
 */
package com.zaldenix.CET4bible.event;

/**
 * 描述：nLevel改变后，所有界面需要按新等级重新拉取数据
 */
@SuppressWarnings("ALL")
public class UpdateDataForNewNlevel {
    /**
     * This constructor does not set bookLevel, so it reads as zero unless setBookLevel is called.
     */
    public UpdateDataForNewNlevel(int nLevel){
        this.nLevel=nLevel;
    }

    public UpdateDataForNewNlevel(int nLevel, int bookLevel) {
        this.nLevel = nLevel;
        this.bookLevel = bookLevel;
    }

    private int nLevel;
    private int bookLevel;

    public int getBookLevel() {
        return bookLevel;
    }

    public void setBookLevel(int bookLevel) {
        this.bookLevel = bookLevel;
    }

    public int getnLevel() {
        return nLevel;
    }

    public void setnLevel(int nLevel) {
        this.nLevel = nLevel;
    }
}
