/*
 * One listening record with fields named as they arrive. getTiming derives the whole minutes
 * between the begin and end timestamps.
 */
package personal.iyuba.personalhomelibrary.data.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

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

    /** The minutes from BeginTime to EndTime, or "" where a time can't be read. */
    public String getTiming() {
        // Both times must match yyyy-MM-dd HH:mm:ss, and they are read in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // The long division truncates toward zero: 10:00:00 to 10:02:59 is 179999 ms, which
            // gives 2. An end before the begin gives a negative count.
            return String.valueOf((format.parse(EndTime).getTime() - format.parse(BeginTime).getTime()) / 60000);
        } catch (ParseException e) {
            return "";
        }
    }

    public String getEndTime() {
        return EndTime;
    }
}
