/*
 * Gson-mapped article record. VoaInfoDao also uses it as the row shape it stores in voainfo.
 */
package com.zaldenix.trainingcamp.data.model;

import com.google.gson.annotations.SerializedName;

public class VoaInfo {
    @SerializedName("Title_cn")
    public String Title_cn;
    @SerializedName("Title")
    public String Title;
    @SerializedName("DescCn")
    public String DescCn;
    @SerializedName("CreatTime")
    public String CreatTime;
    @SerializedName("Category")
    public String Category;
    @SerializedName("Sound")
    public String Sound;
    @SerializedName("PublishTime")
    public String PublishTime;
    @SerializedName("HotFlg")
    public String HotFlg;
    @SerializedName("Pic")
    public String Pic;
    /**
     * Gson fills id from the key VoaId, or from BbcId when the JSON uses that key instead.
     * VoaInfoDao stores it in the column VoaId.
     */
    @SerializedName(value = "VoaId", alternate = "BbcId")
    public int id;
    @SerializedName("Url")
    public String Url;
    @SerializedName("ReadCount")
    public String ReadCount;
}
