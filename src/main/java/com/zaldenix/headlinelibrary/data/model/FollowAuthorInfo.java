/*
 * Gson model for one followed author. It maps JSON keys such as fusername, dateline and followuid
 * onto fields with different names. buildFollowAuthorIds turns a list of these records into their
 * uid values.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowAuthorInfo {
    @SerializedName("fusername")
    public String username;
    @SerializedName("doing")
    public String doing;
    @SerializedName("mutual")
    public String mutual;
    @SerializedName("dateline")
    public String timestamp;
    @SerializedName("followuid")
    public String uid;
    @SerializedName("vip")
    public String vip;
    @SerializedName("status")
    public String status;

    /**
     * Keeps the input order and any duplicates, and copies null uids as they are. An empty list
     * gives an empty list, but a null list throws NullPointerException in the for-each loop.
     */
    public static ArrayList<String> buildFollowAuthorIds(ArrayList<FollowAuthorInfo> followAuthorInfoList) {
        ArrayList<String> returnList = new ArrayList<>();
        for (FollowAuthorInfo eachInfo : followAuthorInfoList) {
            returnList.add(eachInfo.uid);
        }
        return returnList;
    }


    @Override
    public String toString() {
        return "FollowAuthorInfo{" +
                "username='" + username + '\'' +
                ", doing='" + doing + '\'' +
                ", mutual='" + mutual + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", uid='" + uid + '\'' +
                ", vip='" + vip + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
