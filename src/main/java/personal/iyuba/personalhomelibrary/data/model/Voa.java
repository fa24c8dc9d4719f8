/*
 * Holds one article record that Gson maps from JSON, and it also reads the BbcId key as the id.
 * Identity, hashing and sort order all rest on voaid, so two records with the same id are treated
 * as the same article. isNewerThan picks the more recent article by comparing creation-time
 * strings, with a voaid tie-break for most apps. The Shareable getters supply title, text, image,
 * audio and link for sharing, and they build the link from CommonVars.domain.
 */
package personal.iyuba.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;

/**
 * VOA内容类
 */
public class Voa implements Comparable<Voa>, Shareable {
    @SerializedName(alternate = "BbcId", value = "VoaId")
    public int voaid = 0;

    @SerializedName(value = "Title")
    public String title = "";

    @SerializedName(value = "DescCn")
    public String desccn = "";

    @SerializedName(value = "Title_cn")
    public String title_cn = "";

    @SerializedName(value = "Category")
    public int category;

    @SerializedName(value = "Sound")
    public String sound = "";

    @SerializedName(value = "Url")
    public String url = "";

    @SerializedName(value = "Pic")
    public String pic = "";

    @SerializedName(value = "CreatTime")
    public String creattime = "";

    @SerializedName(value = "ReadCount")
    public int readcount = 0;

    @SerializedName(value = "HotFlg")
    public String hotflg = "";

    @SerializedName(value = "titleFind")
    public int titleFind = 0;
    @SerializedName(value = "textFind")
    public int textFind = 0;

    public String playType;
    public String playUrl = "";
    public String categoryString;

    /**
     * Equality rests on voaid alone, matching compareTo; hashCode is overridden to match.
     */
    public boolean equals(Object obj) {
        // The instanceof test also returns false for null, so no separate null check is needed.
        if (!(obj instanceof Voa)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (((Voa) obj).voaid == this.voaid) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return voaid;
    }

    public String getPic() {
        // This rewrites the stored pic field itself, so later direct reads of pic see the replaced
        // host too. Only the first occurrence is changed.
        if (pic.contains("zaldenix.com"))
            pic = pic.replaceFirst("zaldenix.com", CommonVars.domain);
        return pic;
    }

    public int compareTo(Voa other) {
        // A null argument ranks below any Voa. Otherwise the order is ascending by voaid.
        if (other == null) {
            return 1;
        } else if (voaid > other.voaid) {
            return 1;
        } else if (voaid < other.voaid) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 比较两个Voa哪一个更新，如果该Voa更新，则返回true
     */
    public boolean isNewerThan(Voa voa, String appId) {
        // An argument with voaid 0 counts as empty, so any article is newer than it.
        if (voa == null || voa.isNullObject()) {
            return true;
        } else if (voaid == voa.voaid) {
            return false;
        } else if (appId.equals("221")) {
            // The times are compared as plain strings, so the order follows real time only when
            // both share one fixed-width layout. For app "221", equal times give false.
            return creattime.compareTo(voa.creattime) > 0;
        } else {
            // For other apps, equal times fall back to the id, e.g. ids 12 and 10 with the same
            // creattime give true for 12.
            if (creattime.equals(voa.creattime))
                return voaid > voa.voaid;
            else
                return creattime.compareTo(voa.creattime) > 0;
        }
    }

    public boolean isNullObject() {
        return voaid == 0;
    }

    public String getShareUrl(String appId) {
        return "http://m." + CommonVars.domain + "/news.html?id=" + voaid + "&type=" + appId;
    }

    public String getShareImageUrl() {
        return getPic();
    }

    public String getShareAudioUrl() {
        return sound;
    }

    public String getShareTitle() {
        return title_cn;
    }

    public String getShareLongText() {
        // The link here always uses the type "voa", whatever app id other callers pass to
        // getShareUrl. The text reads as #appName#, then the title in 《》, then the link in
        // brackets, then the description.
        return "#" + PersonalHomeManager.appName + "#《" + title_cn + "》[" + getShareUrl("voa") + "]" + desccn;
    }

    public String getShareShortText() {
        return title;
    }

    @Override
    public String toString() {
        // titleFind, textFind and the play and category-string fields are left out of this text.
        return "Voa{" +
                "voaid=" + voaid +
                ", title='" + title + '\'' +
                ", desccn='" + desccn + '\'' +
                ", title_cn='" + title_cn + '\'' +
                ", category=" + category +
                ", sound='" + sound + '\'' +
                ", url='" + url + '\'' +
                ", pic='" + pic + '\'' +
                ", creattime='" + creattime + '\'' +
                ", readcount=" + readcount +
                ", hotflg='" + hotflg + '\'' +
                '}';
    }
}
