/*
 * Holds one article comment as read from JSON by Gson, with getters over the private fields and
 * Shareable methods that build share links and text. Several results depend on the static
 * PersonalHomeManager.categoryType. The value "concept" switches the audio URL, share URL, title
 * and text to fixed concept forms, while any other value uses TopicId, Title and UserName. Replies
 * arrive as a raw JsonElement and are parsed only when getBackList is called.
 */
package personal.iyuba.personalhomelibrary.data.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.utils.TopicUtils;

/**
 * 描述：评论的bean
 **/

public class CommentDataBean implements Shareable {

    @SerializedName("TopicId")
    public int TopicId;
    /**
     * 图片
     */
    @SerializedName("Image")
    private String titleImage; //标题图片
    /**
     * 评论发布者UserName
     */
    @SerializedName("UserName")
    private String UserName;
    /**
     * 文章标题
     */
    @SerializedName("Title")
    public String Title;
    /**
     * 文章评论
     */
    @SerializedName("ShuoShuo")
    private String ShuoShuo;//新概念音频URL，其他是文章评论
    /**
     * 评论时间
     */
    @SerializedName("CreateDate")
    private String CreateDate;
    /**
     * 头像
     */
    @SerializedName("ImgSrc")
    private String ImgSrc;
    @SerializedName("ShuoShuoType")
    public String ShuoShuoType;
    @SerializedName("backId")
    public int backId;
    public String imgsrc = "";
    public String titleVoa = "";
    public String titleCn = "";
    public String description = "";
    @SerializedName("Userid")
    private String Userid;
    @SerializedName("id")
    public String id;
    @SerializedName("agreeCount")
    private String agreeCount;
    @SerializedName("star")
    private int star;
    @SerializedName("vip")
    private String vip;
    /**
     * Kept as a JsonElement so the JSON may give an array or any other shape without Gson
     * rejecting the field's type.
     */
    @SerializedName("backList")
    private JsonElement backList;
    @SerializedName("againstCount")
    public String againstCount;
    public String category;
    public boolean isAudioCommentPlaying;

    public boolean isChinese;

    public String senChinese;

    public String getTitleImage() {
        return titleImage;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getShuoShuo() {
        return ShuoShuo;
    }

    public void setShuoShuo(String shuoShuo) {
        ShuoShuo = shuoShuo;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getTopicId() {
        return TopicId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getShuoShuoUrl() {
        // For the concept category, ShuoShuo is appended to the appApi base on the daxue host; any
        // other category returns a fixed Chinese notice instead of a URL.
        if (PersonalHomeManager.categoryType.equals("concept")) {
            return "http://daxue." + CommonVars.domain + "/appApi/" + ShuoShuo;
        } else {
            return "不是新概念类型！，没有播放地址！";
        }
    }

    public List<BackBean> getBackList() {
        // An array is re-serialised and parsed into BackBean objects by GsonUtils; any other JSON
        // shape yields a new empty list.
        if (backList.isJsonArray()) {
            return GsonUtils.toObjectList(backList.toString(), BackBean.class);
        } else {
            return new ArrayList<BackBean>(); //返回一个空list
        }
    }

    @Override
    public String getShareUrl(String appName) {
        if (PersonalHomeManager.categoryType.equals("concept")) {
            return "http://voa." + CommonVars.domain + "/voa/shareApp.jsp?appType=concept";
        } else {
            String newType = TopicUtils.getCommentTopic(PersonalHomeManager.categoryType);
            return "http://m." + CommonVars.domain + "/news.html?type=" + newType + "&id=" +
                    TopicId;
        }
    }

    @Override
    public String getShareImageUrl() {
        return ImgSrc;
    }

    @Override
    public String getShareAudioUrl() {
        // A single space is returned rather than an audio link.
        return " ";
    }

    @Override
    public String getShareTitle() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            String userName = "[" + UserName + "]";
        }

        // The title depends only on the category: concept gets a fixed name, while any other
        // category joins user name, app name and article title.
        if (PersonalHomeManager.categoryType.equals("concept")) {
            return "乐学吧新概念英语";
        } else {
            return UserName + "在" + PersonalHomeManager.appName + "阅读了" + Title;
        }
    }

    @Override
    public String getShareLongText() {
        return getShareShortText();
    }

    @Override
    public String getShareShortText() {
        //分享标题
        String titleShare = "@乐学吧 " + getUserName() + "阅读了" + Title + " 下载地址:" + getShareUrl(PersonalHomeManager.appName);
        // For concept comments, the default text built above is discarded. It is replaced by the
        // article name that ResetSpeechStuff.initArticleName gives for TopicId, plus the share
        // URL, so getShareUrl runs in both branches.
        if (PersonalHomeManager.categoryType.equals("concept")) {
            titleShare = ResetSpeechStuff.initArticleName("concept",
                    String.valueOf(TopicId)) + " 下载地址:" +
                    getShareUrl("");
        }
        return titleShare;
    }
}
