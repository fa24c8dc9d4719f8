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

        /** The time as a doing's: today's as 今天 and the hour, another day's as its date. */
        public String getTime() {
            // Borrows DoingDataBean's formatting so that replies and doings show their times the
            // same way.
            DoingDataBean doing = new DoingDataBean();
            doing.dateline = dateline;
            return doing.getTime();
        }

        public boolean isVip() {
            // A null vip or exactly "0" is not VIP; any other text is, "00" included.
            return vip != null && !vip.equals("0");
        }
    }
}
