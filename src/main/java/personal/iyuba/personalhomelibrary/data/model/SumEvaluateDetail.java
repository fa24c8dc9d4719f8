/*
 * One scored sentence: its id, creation time, text, newsType, newsId, score and idIndex.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class SumEvaluateDetail {
    public int id;
    public String createTime;
    public String sentence;
    public String newsType;
    public String newsId;
    public String score;
    public String idIndex;
}
