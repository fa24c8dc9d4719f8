/*
 * Account record filled by Gson from the serialized names. VIP level is a string code read by
 * isVip, isDiamondVip and isGoldenVip, expiry is epoch seconds, and money is in hundredths.
 */
package com.zaldenix.module.user;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class User {
    @SerializedName("uid") public int uid;
    @SerializedName("name") public String name = "";
    @SerializedName("nickname") public String nickname = "";
    @SerializedName("email") public String email = "";
    @SerializedName("img_url") public String imgUrl = "";
    @SerializedName("is_temp") public boolean isTemp;
    @SerializedName("vip_status") public String vipStatus;
    @SerializedName("vip_expire_time") public long vipExpireTime;
    @SerializedName("iyubi_amount") public int iyubiAmount;
    @SerializedName("credit") public int credit;
    @SerializedName("mobile") public String mobile = "";
    @SerializedName("money") public int money;

    public String getVipExpireTimeInFormat(SimpleDateFormat formatter) {
        // Seconds become milliseconds for Date, so 60 becomes 60000.
        return formatter.format(new Date(vipExpireTime * 1000L));
    }

    public boolean isVip() {
        // "0" is false. "1" and "999" are true, as is any number above 1, such as "3". "-1", null
        // or text such as "abc" end up false.
        return !"0".equals(vipStatus) && ("1".equals(vipStatus) || isDiamondVip() || isGoldenVip());
    }

    public boolean isDiamondVip() {
        // vipStatus = 999
        return "999".equals(vipStatus);
    }

    public boolean isGoldenVip() {
        // vipStatus > 1
        int status;
        try {
            // A null or non-numeric code makes parseInt throw NumberFormatException, which is
            // caught and yields false.
            status = Integer.parseInt(vipStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        // "999" is also above 1, so diamond VIPs count as golden here too.
        return status > 1;
    }

    public float getMoney() {
        // Converts hundredths to units: 250 gives 2.5.
        return money * 0.01f;
    }

    public boolean isTempUser() {
        return isTemp;
    }
}
