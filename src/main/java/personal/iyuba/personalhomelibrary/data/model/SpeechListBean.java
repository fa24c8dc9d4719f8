/*
 * A speech list item kept as the raw strings it arrives with, exposed through getters and as a
 * Shareable. The share methods map onto fields: share URL and share audio both return ShuoShuo,
 * the image returns imgsrc, the title returns titleVoa, the long text returns description and the
 * short text returns titleCn. ResetSpeechStuff reads titleCn and getTopicid to name the linked
 * article.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class SpeechListBean implements Shareable {
    public String id;
    public String Userid;
    public String UserName;
    /**
     * Three image fields exist: ImgSrc, image and imgsrc. Of these, only imgsrc feeds the share
     * methods in this class.
     */
    public String ImgSrc;
    public String image;
    public String CreateDate;
    public String agreeCount;
    public String score;
    public String ShuoShuoType;
    public String ShuoShuo;
    public String Title;
    public String TopicCategory;
    public String topicid;
    public String paraid;
    public String IdIndex;
    public String titleVoa;
    public String titleCn;
    public String description;
    public String imgsrc;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return Userid;
    }

    public String getUserName() {
        return UserName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    /**
     * Stores the count string as given, with no parsing or range check.
     */
    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    @Override
    public String getShareUrl(String appName) {
        return ShuoShuo;
    }

    @Override
    public String getShareImageUrl() {
        // This returns the lowercase imgsrc field, not ImgSrc or image.
        return imgsrc;
    }

    @Override
    public String getShareAudioUrl() {
        return ShuoShuo;
    }

    @Override
    public String getShareTitle() {
        return titleVoa;
    }

    @Override
    public String getShareLongText() {
        return description;
    }

    @Override
    public String getShareShortText() {
        return titleCn;
    }

    public String getScore() {
        return score;
    }

    public String getShuoShuoType() {
        return ShuoShuoType;
    }

    /**
     * This is the same field that getShareUrl and getShareAudioUrl return.
     */
    public String getShuoShuoUrl() {
        return ShuoShuo;
    }

    public String getTitle() {
        return Title;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getParaid() {
        return paraid;
    }

    public String getIdIndex() {
        return IdIndex;
    }
}
