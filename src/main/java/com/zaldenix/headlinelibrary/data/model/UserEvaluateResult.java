/*
 * Holds one scored sentence recording, which HLDBManager stores as JSON keyed by userId, topic,
 * voaId, paraId and indexId; from builds one from a server record.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.zaldenix.mse.parse.ColorInfo;

/**
 * A user's scored recording of one sentence, as stored locally.
 */
public class UserEvaluateResult {
    public int userId;
    public String topic;
    public int voaId;
    public int paraId;
    public int indexId;
    public int score;
    public String lowScoreWords;
    public ColorInfo colorInfo;
    public String url;
    public ReadVoiceComment rvc;

    public static UserEvaluateResult from(RecordEvaluate evaluate) {
        UserEvaluateResult result = new UserEvaluateResult();
        result.userId = Integer.parseInt(evaluate.userId);
        result.topic = evaluate.topic;
        result.voaId = Integer.parseInt(evaluate.voaId);
        result.paraId = Integer.parseInt(evaluate.paraId);
        result.indexId = Integer.parseInt(evaluate.IdIndex);
        // The score is parsed as a decimal and cut toward zero, e.g. "87.6" becomes 87. Each parse
        // throws NumberFormatException on text that is not a number, and from leaves colorInfo,
        // lowScoreWords and rvc unset.
        result.score = (int) Double.parseDouble(evaluate.score);
        result.url = evaluate.url;
        return result;
    }
}
