/*
 * Builds the label for a speech item's article. The item's titleCn is used when it is set;
 * otherwise the label is 查看原文 followed by the type and topic id, e.g. type "voa" and id "12" give
 * "查看原文: voa 12".
 */
package personal.iyuba.personalhomelibrary.data.model;

public class ResetSpeechStuff {
    public static String initArticleName(String type, String topicId) {
        return "查看原文: " + type + " " + topicId;
    }

    public static String initArticleName(String type, SpeechListBean bean) {
        return bean.titleCn != null ? bean.titleCn : initArticleName(type, bean.getTopicid());
    }
}
