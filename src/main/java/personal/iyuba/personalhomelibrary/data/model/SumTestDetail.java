/*
 * One test record kept as strings: time, answer, lesson id, number, type and score, with getters
 * for the type and the score.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class SumTestDetail {
    public String TestTime;
    public String UserAnswer;
    public String LessonId;
    public String TestNumber;
    public String Type;
    public String TestScore;

    public String getType() {
        return Type;
    }

    public String getTestScore() {
        return TestScore;
    }
}
