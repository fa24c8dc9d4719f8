/*
 * Static entry point that configures a personal-center library. init sets up its local database
 * manager and its shared-preference helper, and the setters write options into the public static
 * fields of PersonalHomeManager. setMainPath and setSaveUserinfo also write through
 * PersonalSPHelper, the helper that init initialises, so they depend on init having run first.
 */
package personal.iyuba.personalhomelibrary;

import android.content.Context;

import personal.iyuba.personalhomelibrary.data.local.HLDBManager;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;

public class PersonalHome {

    /**
     * 初始化
     */
    public static void init(Context context){
        //数据库
        HLDBManager.init(context);
        //存sp
        PersonalSPHelper.init(context);
    }

    /**
     * 初始化
     */
    public static void init(Context context,String myAppId,String myAppName){
        // Same setup as init(context), then overwrites the app id and name in PersonalHomeManager.
        init(context);
        setAppInfo(myAppId,myAppName);
    }

    /**
     * 是否处于debug模式
     */
    public static void setDebug(boolean debug){
        // Each setter here only assigns a plain static field, so the new value applies to whatever
        // reads it afterwards.
        PersonalHomeManager.debug=debug;
    }

    /**
     * 是否压缩图片
     */
    public static void setIsCompress(boolean isCompress){
        PersonalHomeManager.isCompress=isCompress;
    }

    /**
     * 是否可以编辑昵称
     */
    public static void setEnableEditNickname(boolean enableEditNickname){
        PersonalHomeManager.enableEditNickname=enableEditNickname;
    }

    //个人中心的appId和appName
    public static void setAppInfo(String appId,String appName) {
        //appId
        PersonalHomeManager.appId = appId;
        //appName
        PersonalHomeManager.appName = appName;
    }

    //设置类型
    public static void setCategoryType(String categoryType) {
        PersonalHomeManager.categoryType =categoryType;
    }

    //是否可以设置分享
    public static void setEnableShare(boolean enableShare) {
        PersonalHomeManager.enableShare = enableShare;
    }

    //是否启用社交服务
    public static void setEnableSocialPart(boolean enableSocialPart) {
        PersonalHomeManager.enableSocialPart = enableSocialPart;
    }

    /**
     * 主界面的路径，保存在SP中
     */
    public static void setMainPath(String mainActivityPath) {
        // Kept both in memory and in shared preferences, so the path can be read back from
        // preferences after the static field is reset.
        PersonalHomeManager.mainActivityPath = mainActivityPath;
        PersonalSPHelper.getInstance().putMainPath(mainActivityPath);
    }

    /**
     * 保存登录信息
     */
    public static void setSaveUserinfo(int uid, String userName, String userImg) {
        //存入到SP中
        PersonalSPHelper.getInstance().putUser(uid, userName, userImg);
    }

    /**
     * 设置fileProvider的authority
     */
    public static void setFileProviderAuthority(String fileProviderAuthority){
        PersonalHomeManager.fileProviderAuthority = fileProviderAuthority;
    }

    /**
     * 设置举报QQ
     */
    public static void setTipOffQQ(String tipOffQQ){
        PersonalHomeManager.tipOffQQ = tipOffQQ;
    }
}
