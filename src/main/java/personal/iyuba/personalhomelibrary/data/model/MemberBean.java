/*
 * A group member with a string uid, a name, a stats number and a deletion flag.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class MemberBean {
    public String uid;
    public String uname;
    public int stats;
    public boolean isDelete;

    /**
     * Integer.parseInt throws NumberFormatException when uid is null or not a whole number.
     */
    public int getUid() {
        return Integer.parseInt(uid);
    }
}
