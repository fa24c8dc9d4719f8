/*
 * One word-study record from DaxueService.getSumWordDetail, with every field kept as text.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class SumWordDetail {
    public String UpdateTime;
    public String UserAnswer;
    public String Lesson;
    public String Score;
    public String TestId;
}
