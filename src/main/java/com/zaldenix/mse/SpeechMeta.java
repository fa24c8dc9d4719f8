package com.zaldenix.mse;

/**
 * What is read and where it belongs: the lesson type, the sentence, the user and the lesson,
 * section and sentence ids sent with the recording.
 */
public class SpeechMeta {
    /**
     * Sent through String.valueOf, so null is sent as "null".
     */
    public final String type;
    public final String sentence;
    public final int userId;
    /**
     * Sent to the server as newsId.
     */
    public final int voaId;
    public final int paraId;
    /**
     * Sent to the server as IdIndex.
     */
    public final int indexId;

    public SpeechMeta(String type, String sentence, int userId, int voaId, int paraId, int indexId) {
        this.type = type;
        this.sentence = sentence;
        this.userId = userId;
        this.voaId = voaId;
        this.paraId = paraId;
        this.indexId = indexId;
    }
}
