package personal.iyuba.personalhomelibrary.data.model;

/** A group as one user sees it: its title, text and image, owner, size, his membership and name there. */
public class GroupInfo {
    /**
     * The POST getGroupInfo returns this class bare, without Data, so isSuccess plays the part of
     * a result check.
     */
    public boolean isSuccess;
    public int groupId;
    public String groupTitle;
    public String groupDesc;
    public String groupImage;
    public int owner;
    public boolean isMember;
    public int memberCount;
    public String nickName;
    public int notifyFlg;
}
