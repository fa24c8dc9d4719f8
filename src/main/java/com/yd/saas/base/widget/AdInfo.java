package com.yd.saas.base.widget;

/**
 * Which network (adv_id) and slot (tagid) filled the ad.
 */
public class AdInfo {
    /**
     * adv_id is a number while tagid is text; nothing here checks either.
     */
    private int adv_id;
    private String tagid;

    public int getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(int adv_id) {
        this.adv_id = adv_id;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }
}
