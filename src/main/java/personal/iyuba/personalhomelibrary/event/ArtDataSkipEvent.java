package personal.iyuba.personalhomelibrary.event;

import personal.iyuba.personalhomelibrary.data.model.Exam;

/** Asks the host to open an exam article (exam carries the topic, paragraph and index). */
public class ArtDataSkipEvent {
    /**
     * The fields are public and mutable, and every subscriber gets the same object, so a change
     * made by one subscriber is seen by the next.
     */
    public String type;
    public String title;
    public String image;
    public Exam exam;

    public ArtDataSkipEvent(String type, String title, String image, Exam exam) {
        this.type = type;
        this.title = title;
        this.image = image;
        this.exam = exam;
    }
}
