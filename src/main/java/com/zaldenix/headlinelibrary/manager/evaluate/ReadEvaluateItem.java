/*
 * Keeps one sentence's text, timing, recording paths, score and published comment, and serves them
 * as a Playable and as a share source. readScore and rvc drive the state: a score of 0 or more
 * marks the sentence read, and a non-null rvc marks it published, which is what isSendable and
 * isShareable test.
 */
package com.zaldenix.headlinelibrary.manager.evaluate;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.play.Playable;

/**
 * One sentence of a headline to read aloud: its timing, the user's recording and its score.
 */
public class ReadEvaluateItem implements Playable {
    public String type;
    public int order;
    public int voaid;
    public String sentence;
    public String sentenceCN;
    public String paraID;
    public String indexID;
    public long startTime;
    /** -233 means: to the end of the audio. */
    public long endTime;
    public String picUrl;
    public String recordDir;
    /** Below 0 while the sentence is not evaluated. */
    public int readScore = -1;
    public String lowScoreWords;
    public SpannableStringBuilder readResult;
    public String url;
    public ReadVoiceComment rvc;

    public boolean isPlayToTheEnd() {
        return endTime == -233;
    }

    /**
     * Start 1000 and end 4500 give 3500. With the -233 end marker the result is negative, so check
     * isPlayToTheEnd first.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public boolean isRead() {
        return readScore >= 0;
    }

    public boolean isSendable() {
        return isRead() && rvc == null;
    }

    public boolean isShareable() {
        return rvc != null;
    }

    /**
     * With voaid 5, paraID 1 and indexID 2 the name is 5_1_2, so the saving MP3 path is recordDir,
     * then type and a slash, then 5_1_2.mp3.
     */
    private String getName() {
        return voaid + "_" + paraID + "_" + indexID;
    }

    public String getSavingDirPath() {
        return recordDir + type + "/";
    }

    public String getSavingPCMPath() {
        return getSavingDirPath() + getName() + ".pcm";
    }

    public String getSavingMP3Path() {
        return getSavingDirPath() + getName() + ".mp3";
    }

    /**
     * The working files sit directly in recordDir and are shared by every item with the same
     * recordDir, unlike the per-sentence saving paths.
     */
    public String getRecordPCMPath() {
        return recordDir + "record.pcm";
    }

    public String getRecordMp3Path() {
        return recordDir + "record.mp3";
    }

    /** The user's recording: the saved mp3, or the published one. */
    @Override
    public String getPlayableUrl() {
        // Checks the disk on each call, so a locally saved recording wins over the published url
        // as soon as it exists.
        return new java.io.File(getSavingMP3Path()).exists() ? getSavingMP3Path() : url;
    }

    @Override
    public void refreshPlayableUrl() {
    }

    public String getShareTitle(Context context) {
        // The string resource is formatted with readScore, which is still -1 for an unread
        // sentence.
        return context.getString(R.string.headline_evaluate_share_title, readScore);
    }

    public String getShareShortText(Context context) {
        return sentence;
    }

    public String getShareUrl() {
        // With no published comment the id is empty, so the link ends in id=.
        return "http://voa." + CommonVars.domain + "/voa/play.jsp?id=" + (rvc == null ? "" : rvc.id);
    }

    public String getShareImageUrl() {
        return picUrl;
    }
}
