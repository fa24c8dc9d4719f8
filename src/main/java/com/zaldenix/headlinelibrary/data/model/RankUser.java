/*
 * Gson model for one entry in a ranking list: user id, display name, avatar, count, score, rank
 * position, sort value and vip flag. getDisplayName supplies a fallback label. equals and hashCode
 * use every field, so two entries match only when all their values agree.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class RankUser {

    @SerializedName("uid")
    public int uid;
    /**
     * name, imgSrc and vip start non-null. Gson uses the implicit no-arg constructor, so these
     * defaults stay when a key is missing. An explicit JSON null still replaces them.
     */
    @SerializedName("name")
    public String name = "";
    @SerializedName("imgSrc")
    public String imgSrc = "";
    @SerializedName("count")
    public int count;
    @SerializedName("scores")
    public int scores;
    @SerializedName("ranking")
    public int ranking;
    @SerializedName("sort")
    public int sort;
    @SerializedName("vip")
    public String vip = "0";

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // Uses the numeric uid when the name is empty or is the literal text null or none. For
        // example, uid 42 with name none displays as 42.
        if (TextUtils.isEmpty(name) || "null".equals(name) || "none".equals(name)) {
            return String.valueOf(uid);
        }
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass instead of instanceof means a subclass instance is never equal to a plain
        // RankUser.
        if (o == null || getClass() != o.getClass()) return false;
        RankUser rankUser = (RankUser) o;
        return uid == rankUser.uid &&
                count == rankUser.count &&
                scores == rankUser.scores &&
                ranking == rankUser.ranking &&
                sort == rankUser.sort &&
                Objects.equals(name, rankUser.name) &&
                Objects.equals(imgSrc, rankUser.imgSrc) &&
                Objects.equals(vip, rankUser.vip);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal entries always hash alike.
        return Objects.hash(uid, name, imgSrc, count, scores, ranking, sort, vip);
    }

    @Override
    public String toString() {
        return "RankUser{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", imgSrc='" + imgSrc + '\'' +
                ", count=" + count +
                ", scores=" + scores +
                ", ranking=" + ranking +
                ", sort=" + sort +
                ", vip='" + vip + '\'' +
                '}';
    }
}
