package personal.iyuba.personalhomelibrary.data.model;

/** A user whom the one asked about follows. */
public class Following {
    /**
     * These are the followed user's own uid and username, not those of the user asked about.
     */
    public int uid;
    public String username;
}
