package personal.iyuba.personalhomelibrary.ui.publish;

import java.io.File;

/** A doing to publish: its image or video file, its text and its author. */
public class Mood {
    public final File file;
    public final String content;
    public final int uid;

    /**
     * Every field is final, so a Mood does not change after it is built.
     */
    public Mood(File file, String content, int uid) {
        this.file = file;
        this.content = content;
        this.uid = uid;
    }
}
