/*
 * Event carrying a user id and whether that user is now followed.
 */
package personal.iyuba.personalhomelibrary.event;

public class FollowEvent {
    public int userId;
    public boolean isFollow;

    public FollowEvent(int userId, boolean isFollow) {
        this.userId = userId;
        this.isFollow = isFollow;
    }
}
