package personal.iyuba.personalhomelibrary.utils;

public class StringUtils {
    /** Whether the text holds a CJK character. */
    public static boolean isChinese(String text) {
        // Only Han script counts, so text with only kana or hangul gives false; null text throws.
        return text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }
}
