package personal.iyuba.personalhomelibrary.data.model;

public class ReplyListInfo {
    /** A reply under a doing. */
    public static class ReplyBean {
        public String id;
        public int uid;
        public String message;
        public String username;
        public String dateline;
        public String vip;
        public String grade;
        public boolean isShowReply;

        public String getTime() {
            return dateline;
        }

        public boolean isVip() {
            return vip != null && !vip.equals("0");
        }
    }
}
