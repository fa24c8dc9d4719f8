/*
 * Study progress row for one user and title, in which flg also serves as the step.
 */
package com.zaldenix.trainingcamp.data.model;

public class StudyProgressInfo {

    public int id;
    public int uid;
    public int categoryid;
    public int titleid;
    public String updateTime;
    public int studytime;
    public int times;
    public int score;
    public int readingtime;
    public int readingwords;
    public int finishday;
    public int flg;
    public int planday;

    /**
     * Clamps flg to a step between 1 and 4. Any other value, for example 0 or 5, reads as step 1.
     */
    public int getStep() {
        return flg >= 1 && flg <= 4 ? flg : 1;
    }
}
