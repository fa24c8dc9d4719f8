/*
 * Event holding one article's id and display details, filled in entirely by its constructor and
 * read through public fields.
 */
package personal.iyuba.personalhomelibrary.event;

public class ArtSendEvent {
    public int articleId;
    public String type;
    public String title;
    public String img;
    public String desc;

    public ArtSendEvent(int articleId, String type, String title, String img, String desc) {
        this.articleId = articleId;
        this.type = type;
        this.title = title;
        this.img = img;
        this.desc = desc;
    }
}
