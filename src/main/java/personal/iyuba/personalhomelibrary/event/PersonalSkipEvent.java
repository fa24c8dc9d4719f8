package personal.iyuba.personalhomelibrary.event;

/** Asks the host to open the article of the given id and type. */
public class PersonalSkipEvent {
    /**
     * This is the same id and type that ArticleSkipHelper.toArticle receives for the article.
     */
    public int id;
    public String type;

    public PersonalSkipEvent(int id, String type) {
        this.id = id;
        this.type = type;
    }
}
