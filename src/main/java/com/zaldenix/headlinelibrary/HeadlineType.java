/*
 * Maps a headline type string to the topic the servers file it under, and answers which features
 * the type allows. Each method is a fixed switch or a negated equality on literal names, with no
 * shared state. Null handling differs by method: getTopic, getHeadlineTypeNameId and the equality
 * checks accept null, while the switch-based checks throw on it.
 */
package com.zaldenix.headlinelibrary;

/**
 * The headline types ("news", "voa", "bbc", ...) and what each of them allows.
 */
public class HeadlineType {

    /** The topic (app name) the servers file a type under. */
    public static String getTopic(String type) {
        if (type == null) return "";
        switch (type) {
            case "news": return "headline";
            case "bbcwordvideo": return "bbc";
            case "meiyu": return "voa";
            case "voavideo": return "csvoa";
            case "smallvideojp": return "smallvideo_jp";
            // Unlisted types are their own topic, e.g. "ted" stays "ted". No result is itself a
            // case label, so mapping twice gives the same topic as mapping once.
            default: return type;
        }
    }

    /**
     * Matches the topic-style "headline" but not "news", so isVideo("news") is false while
     * isVideo(getTopic("news")) is true.
     */
    public static boolean isVideo(String type) {
        switch (type) {
            case "headline": case "bbcwordvideo": case "japanvideos": case "topvideos": case "ted":
            case "voavideo": case "meiyu": case "smallvideo": case "smallvideojp":
                return true;
            default:
                return false;
        }
    }

    public static boolean isAudio(String type) {
        switch (type) {
            case "voa": case "csvoa": case "bbc": case "song":
                return true;
            default:
                return false;
        }
    }

    /**
     * For "news" both checks are false, so it cannot be downloaded; a null type throws inside
     * isAudio.
     */
    public static boolean couldDownload(String type) {
        return isAudio(type) || isVideo(type);
    }

    public static boolean couldCollect(String type) {
        return !"smallvideo".equals(type) && !"smallvideojp".equals(type);
    }

    public static boolean couldSearch(String type) {
        switch (type) {
            case "news": case "voa": case "bbc": case "ted": case "song":
            case "word": case "question": case "class": case "video":
                return true;
            default:
                return false;
        }
    }

    public static boolean couldEvaluate(String type) {
        return !"news".equals(type) && !"headline".equals(type) && !"song".equals(type);
    }

    public static boolean isEnglishType(String type) {
        return !"japanvideos".equals(type) && !"smallvideojp".equals(type);
    }

    public static int getHeadlineTypeNameId(String type) {
        // Null is read as empty, so it falls to the default string resource instead of throwing.
        switch (type == null ? "" : type) {
            case "song": return R.string.headline_song_literal;
            case "bbc": case "bbcwordvideo": return R.string.headline_bbc_literal;
            case "ted": case "topvideos": return R.string.headline_ted_literal;
            case "voa": case "csvoa": case "voavideo": case "meiyu": case "japanvideos": return R.string.headline_voa_literal;
            case "smallvideo": case "smallvideojp": return R.string.headline_type_video;
            default: return R.string.headline_news_literal;
        }
    }
}
