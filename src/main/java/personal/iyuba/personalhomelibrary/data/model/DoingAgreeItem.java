/*
 * A user listed with a doing. isVip holds for any positive vipStatus, so zero or a negative value
 * means no VIP.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class DoingAgreeItem {
    public int uid;
    public String username;
    public String bio;
    public int vipStatus;

    public boolean isVip() {
        return vipStatus > 0;
    }
}
