package personal.iyuba.personalhomelibrary.data.model;

/**
 * This class only wraps MessageUser, the element type that AiService.getChatUserList returns.
 */
public class ChatListBean {
    /** A conversation of the message list: with one user ("two") or a group. */
    public static class MessageUser {
        public String flag;
        public int toUid;
        public String userName;
        public int groupId;
        public int toGroupid;
        public String groupTitle;
        public String image;

        public String getImage() {
            return image;
        }
    }
}
