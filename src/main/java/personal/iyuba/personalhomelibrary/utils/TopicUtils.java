package personal.iyuba.personalhomelibrary.utils;

public class TopicUtils {
    /**
     * 将 topic 转换为评论接口对应的 topic，未列出的 topic 原样返回
     *
     * @param topic 原始 topic
     * @return 评论接口对应的 topic
     */
    public static String getCommentTopic(String topic) {
        // A null topic throws NullPointerException in a string switch; only these three names are
        // renamed, any other value passes through unchanged.
        switch (topic) {
            case "bbcwordvideo":
                return "bbc";
            case "voavideo":
                return "csvoa";
            case "news":
                return "cmsnews";
            default:
                return topic;
        }
    }

    /**
     * 将原始材料所在的topic 转换为 说说语音接口对应的topic
     *
     * @param topic 原始材料所在的topic
     * @return 说说语音接口对应的topic
     */
    public static String getSpeechTopic(String topic) {
        // Both "bbc" and "bbcwordvideo" map to "bbc"; any topic not listed, including unknown
        // ones, falls back to "voa" rather than passing through.
        switch (topic) {
            case "bbc":
            case "bbcwordvideo":
                return "bbc";
            case "ted":
                return "ted";
            default:
                return "voa";
        }
    }
}
