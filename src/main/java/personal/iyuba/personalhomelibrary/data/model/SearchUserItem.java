/*
 * A user search hit: the uid kept as a string, and the username.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class SearchUserItem {
    public String uid;
    public String username;
}
