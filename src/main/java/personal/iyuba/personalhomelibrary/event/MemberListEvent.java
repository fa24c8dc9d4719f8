/*
 * Event about one or several list positions, with a nick name and a delete flag.
 */
package personal.iyuba.personalhomelibrary.event;

import java.util.List;

public class MemberListEvent {
    public int position;
    public List<Integer> positions;
    public String nickName;
    public boolean isDelete;

    /**
     * Single-item form: positions stays null.
     */
    public MemberListEvent(int position, String nickName, boolean isDelete) {
        this.position = position;
        this.nickName = nickName;
        this.isDelete = isDelete;
    }

    /**
     * Multi-item form: position stays 0, so receivers check positions for null to tell the two
     * forms apart.
     */
    public MemberListEvent(List<Integer> positions, String nickName, boolean isDelete) {
        this.positions = positions;
        this.nickName = nickName;
        this.isDelete = isDelete;
    }
}
