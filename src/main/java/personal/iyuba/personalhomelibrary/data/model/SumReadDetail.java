/*
 * One reading record kept as strings: time, title, wordCount, wpm and timeCount.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class SumReadDetail {
    public String time;
    public String title;
    public String wordCount;
    public String wpm;
    public String timeCount;
}
