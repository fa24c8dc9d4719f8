/*
 * Immutable event carrying a user id, pack id, pack name and wxKey, all final and set once in the
 * constructor.
 */
package com.zaldenix.imooclib.event;

public class ImoocPayCourseEvent {
    public final int uid;
    public final int packId;
    public final String name;
    public final String wxKey;

    public ImoocPayCourseEvent(int uid, int packId, String name, String wxKey) {
        this.uid = uid;
        this.packId = packId;
        this.name = name;
        this.wxKey = wxKey;
    }
}
