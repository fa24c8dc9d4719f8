package personal.iyuba.personalhomelibrary.utils;

import com.zaldenix.module.commonvar.CommonVars;

import personal.iyuba.personalhomelibrary.data.model.User;

public class UserUtil {
    /**
     * 根据用户 id 得到用户头像链接
     *
     * @param uid 用户 id
     * @return 用户头像链接
     */
    public static String getUserImage(int uid) {
        return getUserImage(String.valueOf(uid));
    }

    /**
     * 根据用户 id 得到用户头像链接
     *
     * @param uid 用户 id
     * @return 用户头像链接
     */
    public static String getUserImage(String uid) {
        // The uid is appended unencoded, so it must already be a plain id; the host is built from
        // CommonVars.domainLong at call time.
        return "http://api." + CommonVars.domainLong + "/v2/api.zaldenix?protocol=10005&uid=" + uid + "&size=middle";
    }

    /**
     * 组装临时用户
     *
     * @param uid  用户 id
     * @param name 用户昵称
     * @return 临时用户
     */
    public static User assembleTempUser(int uid, String name) {
        User user = new User();
        user.uid = uid;
        user.name = name;
        // A temporary user is marked non-VIP with "0" and flagged isTemp so callers can tell it
        // apart from a loaded user.
        user.vipStatus = "0";
        user.isTemp = true;
        return user;
    }

    /**
     * 根据积分，计算用户等级。等级为 1-10，如果超出则返回 10 级
     *
     * @param loginNumber 积分
     * @return 用户等级
     */
    public static int creditToLevel(int loginNumber) {
        // Bounds are inclusive upper limits, for example 50 gives level 1 and 51 gives 2; zero or
        // negative credit gives 1, and anything above 20000 gives 10.
        if (loginNumber <= 50) {
            return 1;
        } else if (loginNumber <= 200) {
            return 2;
        } else if (loginNumber <= 500) {
            return 3;
        } else if (loginNumber <= 1000) {
            return 4;
        } else if (loginNumber <= 2000) {
            return 5;
        } else if (loginNumber <= 4000) {
            return 6;
        } else if (loginNumber <= 7000) {
            return 7;
        } else if (loginNumber <= 12000) {
            return 8;
        } else if (loginNumber <= 20000) {
            return 9;
        } else {
            return 10;
        }
    }
}
