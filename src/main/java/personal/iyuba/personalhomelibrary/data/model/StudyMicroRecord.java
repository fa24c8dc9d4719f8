package personal.iyuba.personalhomelibrary.data.model;

/**
 * Begin and end times, endFlag and the lesson data are all kept as raw strings.
 */
public class StudyMicroRecord {
    public String beginTime;
    public String endTime;
    public String endFlag;
    public String title;
    public String lesson;
    public String lessonId;
    public String owner;
}
