/*
 * One purchase entry, read by Gson from the JSON keys packId, productId and buyTime.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

public class BuyRecord {
    @SerializedName("packId")
    public int packId;
    @SerializedName("productId")
    public int productId;
    @SerializedName("buyTime")
    public String buyTime;
}
