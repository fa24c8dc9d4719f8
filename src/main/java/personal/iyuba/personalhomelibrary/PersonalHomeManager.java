package personal.iyuba.personalhomelibrary;

/**
 * Global configuration for the personal-center library, held in public static fields with
 * defaults; PersonalHome's setters overwrite them, and a value lasts until it is set again or the
 * process ends.
 */
public class PersonalHomeManager {
    /**
     * 举报QQ
     */
    public static String tipOffQQ ="123456789";
    /**
     * fileProvider的authority
     */
    public static String fileProviderAuthority="";
    /**
     * 是否compress照片
     */
    public static boolean isCompress = true;
    /**
     * 是否可以编辑昵称
     */
    public static boolean enableEditNickname = true;
    /**
     * 个人中心appId相关
     */
    public static String appId = "YOUR_APP_ID";
    /**
     * Default display name, replaced together with appId by setAppInfo.
     */
    public static String appName = "个人中心";
    /**
     * 类型参数type
     */
    public static String categoryType = "voa";
    /**
     * 启用分享权限
     */
    public static boolean enableShare = true;
    /**
     * 启用社交功能
     */
    public static boolean enableSocialPart = true;
    /**
     * APP主页的path
     */
    public static String mainActivityPath = null;
    /**
     * 是否处于调试状态
     */
    public static boolean debug = false;
}
