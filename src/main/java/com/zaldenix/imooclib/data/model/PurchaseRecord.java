/*
 * Holds one purchase record of a user, filled by Gson; ClassService.getPurchaseRecords returns a
 * list of these.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

public class PurchaseRecord {
    @SerializedName("packId")
    public int packId;
    @SerializedName("demo")
    public String demo;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("money")
    public String money;
    @SerializedName("pic")
    public String pic;
}
