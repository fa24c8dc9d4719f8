package personal.iyuba.personalhomelibrary.data.model;

/** A user who follows the one asked about. */
public class Follower {
    /**
     * These are the follower's own uid and username, not those of the user asked about.
     */
    public int uid;
    public String username;
}
