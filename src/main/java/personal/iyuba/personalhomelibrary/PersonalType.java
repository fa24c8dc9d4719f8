/*
 * String constants for content types, plus lookups that classify a type: whether it is an article
 * or an exam type, which group name it belongs to, and which topic name it maps to. Each lookup
 * switches on the string, so a null type throws NullPointerException and an unknown string falls
 * through to that lookup's default.
 */
package personal.iyuba.personalhomelibrary;

public class PersonalType {
    /**
     * 视听说
     */
    public static final String VOAVIDEO = "voavideo";

    public static final String SONG = "song";
    /**文章类型*/
    public static final String VOA = "voa";
    public static final String BBC = "bbc";
    public static final String TED = "ted";
    public static final String NCE = "concept";
    public static final String CET4 = "cet4";
    public static final String CET6 = "cet6";

    public static final String N1 = "jlpt1";
    public static final String N2 = "jlpt2";
    public static final String N3 = "jlpt3";
    public static final String N1SIMPLE = "jlpt1simple";
    public static final String N2SIMPLE = "jlpt2simple";
    public static final String N3SIMPLE = "jlpt3simple";
    public static final String MEIYU = "meiyu";

    public static final String BIAORI = "biaori";
    public static final String NEWS = "news";
    public static final String CSVOA = "csvoa";
    public static final String JAPANVIDEOS = "japanvideos";

    public static final String TOPVIDEOS = "topvideos";
    public static final String BBCWORDVIDEO = "bbcwordvideo";

    /**
     * 是否为文章类型
     */
    public static boolean isArtType(String type){
        // Video, song and news-style types count as articles; the CET, jlpt, NCE and BIAORI types
        // return false, as does any unknown string.
        switch (type){
            case TOPVIDEOS:
            case BBCWORDVIDEO:
            case VOAVIDEO:
            case JAPANVIDEOS:
            case SONG:
            case VOA:
            case BBC:
            case TED:
            case NEWS:
            case CSVOA:
            case MEIYU:
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取组名
     */
    public static String getGroupType(String type){
        // CET4 and CET6 share a group, and every jlpt level plus BIAORI maps to jp; types with no
        // case, such as VOAVIDEO, fall to the default, so getGroupType("voavideo") returns the
        // same group as CET4.
        switch (type){
            case CET4:
            case CET6:
                return "zaldenix";
            case NCE:
                return "newconcept";
            case VOA:
                return "voa";
            case BBC:
                return "bbc";
            case TED:
                return "ted";
            case SONG:
                return "music";
            case NEWS:
                return "headline";
            case CSVOA:
                return "csvoa";
            case N1:
            case N2:
            case N3:
            case N1SIMPLE:
            case N2SIMPLE:
            case N3SIMPLE:
            case BIAORI:
                return "jp";
            default:
                return "zaldenix";
        }
    }

    /**
     * 是否为考试类型
     */
    public static boolean isExam(String type){
        // Exam types are the CET, jlpt, NCE and BIAORI constants; every other string, such as voa,
        // returns false.
        switch (type){
            case CET4:
            case CET6:
            case N1:
            case NCE:
            case N2:
            case N3:
            case N1SIMPLE:
            case N2SIMPLE:
            case N3SIMPLE:
            case BIAORI:
                return true;
            default:
                return false;
        }
    }

    /**
     * VOA has no case, so voa, song and any unknown type reach the final return and get voa;
     * VOAVIDEO shares csvoa with CSVOA, and NEWS maps to cmsnews.
     */
    public static String getCommonTopic(String type){
        switch (type){
            case VOAVIDEO:
            case CSVOA:
                return "csvoa";
            case BBC:
            case BBCWORDVIDEO:
                return "bbc";
            case NEWS:
                return "cmsnews";
            case TED:
                return "ted";
            case TOPVIDEOS:
                return "topvideos";
        }
        return "voa";
    }
}
