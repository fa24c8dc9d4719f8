package com.zaldenix.headlinelibrary.ui.content.eval;

/**
 * What a merged recording is about: the headline, the average score and the merged file's url.
 */
public class MergeAudioMeta {
    public int voaId;
    public String imgUrl;
    public String title;
    public String titleCn;
    public String description;
    public boolean isAllDone;
    public int score;
    /**
     * The joined audio's server path, as the server gave it.
     */
    public String mergeUrl;
}
