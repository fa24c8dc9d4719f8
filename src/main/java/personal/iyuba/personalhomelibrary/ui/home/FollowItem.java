/*
 * Turns followers and followings into one row type that holds only a user id and a name, so both
 * lists can share one display. Each converter walks its input in order and returns a new list of
 * the same size; an empty input gives an empty list.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.Follower;
import personal.iyuba.personalhomelibrary.data.model.Following;

/** A row of the following and fans lists. */
public class FollowItem {
    public int userId;
    public String username;

    /**
     * Package-private, so code outside this package gets rows only from the two converters.
     */
    FollowItem(int userId, String username) {
        this.userId = userId;
        this.username = username;
    }

    public static List<FollowItem> fromFollower(List<Follower> followers) {
        List<FollowItem> items = new ArrayList<>();
        for (Follower follower : followers) {
            items.add(new FollowItem(follower.uid, follower.username));
        }
        return items;
    }

    public static List<FollowItem> fromFollowing(List<Following> followings) {
        List<FollowItem> items = new ArrayList<>();
        for (Following following : followings) {
            items.add(new FollowItem(following.uid, following.username));
        }
        return items;
    }
}
