/*
 * A group's id, title and image, with a getter for the id.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class GroupTitle {
    public int groupId;
    public String groupTitle;
    public String groupImage;

    public int getGroupId() {
        return groupId;
    }
}
