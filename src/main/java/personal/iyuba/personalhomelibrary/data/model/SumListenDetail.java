package personal.iyuba.personalhomelibrary.data.model;

public class SumListenDetail {
    public int id;
    public String BeginTime;
    public String EndTime;
    public String EndFlg;
    public String Title;
    public String Lesson;
    public String LessonId;
    public String idIndex;
    public String testScore;
    public String userAnswer;
    public String ScoreWord;
    public String score;
    public String wordCount;
    public String wpm;
    public String timeCount;

    public String getLesson() {
        return Lesson;
    }

    public String getTitle() {
        return Title;
    }

    public String getTiming() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }
}
