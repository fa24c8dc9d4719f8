/*
 * Holds a group's id, name, description and image in public fields set by the constructor.
 * GroupChatManageActivity reloads its group on this event without reading them.
 */
package personal.iyuba.personalhomelibrary.event;

public class RefreshGroupEvent {
    public int groupId;
    public String groupName;
    public String groupDesc;
    public String groupImg;

    public RefreshGroupEvent(int groupId, String groupName, String groupDesc, String groupImg) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.groupImg = groupImg;
    }
}
