/*
 * A member's uid, groupuname and status number.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class MemberInfoBean {
    public int uid;
    public String groupuname;
    public int status;
}
