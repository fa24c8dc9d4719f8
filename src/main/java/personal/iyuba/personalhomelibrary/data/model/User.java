/*
 * Holds a user account record that Gson fills from JSON keys named in the annotations, with
 * helpers that derive values from the raw fields. The vipStatus string decides the VIP tier, money
 * (in cents) is turned into a decimal amount, and credit maps to a level from 1 to 10. Avatar
 * links are built from a uid, and from and toJson convert the record to and from JSON through
 * GsonUtils.
 */
package personal.iyuba.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import personal.iyuba.personalhomelibrary.Constant;

public class User {
    @SerializedName("name")
    public String name = "";
    @SerializedName("email")
    public String email = "";
    @SerializedName("img_url")
    public String imgUrl = "";
    @SerializedName("mobile")
    public String mobile = "";
    @SerializedName("uid")
    public int uid;
    @SerializedName("credit")
    public int credit;
    @SerializedName("vip_expire_time")
    public long vipExpireTime;
    @SerializedName("vip_status")
    public String vipStatus;
    @SerializedName("is_temp")
    public boolean isTemp;
    @SerializedName("iyubi_amount")
    public int iyubiAmount;
    @SerializedName("money")
    public int money;//单位分
    @SerializedName("SingleVip")
    public List<SingleVip> singleVip;

    /**
     * Both int overloads only turn the uid into a string and hand off, so the URL layout is
     * defined once per size.
     */
    public static String getUserImage(int uid) {
        return getUserImage(String.valueOf(uid));
    }

    public static String getUserBigImage(int uid) {
        return getUserBigImage(String.valueOf(uid));
    }

    public static String getUserImage(String uid) {
        return "http://api." + CommonVars.domainLong + "/v2/api.zaldenix?protocol=10005&uid=" + uid + "&size=middle";
    }

    public static String getUserBigImage(String uid) {
        return "http://api." + CommonVars.domainLong + "/v2/api.zaldenix?protocol=10005&uid=" + uid + "&size=big";
    }

    public static User from(String json) {
        return GsonUtils.toObject(json, User.class);
    }

    /**
     * Builds a local placeholder user with isTemp set and vipStatus "0", so isVip gives false;
     * every other field keeps its default value.
     */
    public static User assembleTempUser(int uid, String name) {
        User user = new User();
        user.uid = uid;
        user.name = name;
        user.vipStatus = "0";
        user.isTemp = true;
        return user;
    }

    public String getVipExpireTimeInFormat() {
        return getVipExpireTimeInFormat(Constant.YMD);
    }

    public String getVipExpireTimeInFormat(SimpleDateFormat format) {
        // The stored expire time is in seconds, so it is multiplied by 1000 to get the
        // milliseconds Date expects.
        return format.format(new Date(vipExpireTime * 1000L));
    }

    public boolean isVip() {
        // "0" is never VIP and "1" always is. "999" passes both the diamond and golden checks. A
        // status like "5" counts as golden. A null or non-numeric status fails parseInt, so it
        // gives false.
        return !"0".equals(vipStatus) && ("1".equals(vipStatus) || isDiamondVip() || isGoldenVip() );
    }

    public boolean isDiamondVip() {
        return "999".equals(vipStatus);
    }

    public boolean isGoldenVip() {
        try {
            return Integer.parseInt(vipStatus) > 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public double getMoney() {
        // Converts cents to a decimal amount, e.g. 1250 becomes 12.5.
        return money * 0.01;
    }

    public boolean isTempUser() {
        return isTemp;
    }

    public int getCreditLevel() {
        // Each bound is an inclusive upper limit, so 200 gives level 2 and 201 gives level 3. Zero
        // and negative credit give 1, and anything above 20000 gives 10.
        if (credit <= 50) {
            return 1;
        } else if (credit <= 200) {
            return 2;
        } else if (credit <= 500) {
            return 3;
        } else if (credit <= 1000) {
            return 4;
        } else if (credit <= 2000) {
            return 5;
        } else if (credit <= 4000) {
            return 6;
        } else if (credit <= 7000) {
            return 7;
        } else if (credit <= 12000) {
            return 8;
        } else if (credit <= 20000) {
            return 9;
        }
        return 10;
    }

    public String toJson() {
        return GsonUtils.toJson(this, User.class);
    }
}
