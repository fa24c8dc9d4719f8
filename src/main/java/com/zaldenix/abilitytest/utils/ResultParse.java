/*
 * Colours the words of a reference sentence by score. Each scored word is searched for in the
 * sentence from a shared cursor, then marked red when its score is below 2.5, or with the setGreen
 * colour when it is above 4; other words are left plain. The two public entry points reset the
 * static sentence, cursor and span builder, then feed the words in turn. Words must therefore
 * arrive in sentence order, and calls must not overlap.
 */
package com.zaldenix.abilitytest.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.zaldenix.abilitytest.entity.EvaluteRecordResponse;

import java.util.List;

public class ResultParse {
    private static final String TAG = "ResultParse";
    //句子
    private static String sen;
    //解析的index
    private static int parseIndex;
    //文本
    private static SpannableStringBuilder spannable;

    /**
     * Matches on each word's content. Any exception is printed and the builder is returned as
     * coloured so far, so a failure midway yields partly coloured text.
     */
    public static SpannableStringBuilder getSenResultEvaluate(List<EvaluteRecordResponse.WordResponse> temp, String normalText) {
        try {
            //正确文本
            sen = normalText;
            //解析的index
            parseIndex = 0;
            spannable = new SpannableStringBuilder(sen);
            for (EvaluteRecordResponse.WordResponse word : temp) {
                // The first-letter test accepts a capital in the sentence only against a
                // lower-case word letter, so the word is lowercased first; this also changes the
                // caller's object.
                word.content = word.content.toLowerCase();
                setWordEvaluate(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Same as getSenResultEvaluate, but matches on each word's pron field, also lowercased in
     * place.
     */
    public static SpannableStringBuilder getSenResultEvaluatePron(List<EvaluteRecordResponse.WordResponse> temp, String normalText) {
        try {
            //正确文本
            sen = normalText;
            //解析的index
            parseIndex = 0;
            spannable = new SpannableStringBuilder(sen);
            for (EvaluteRecordResponse.WordResponse word : temp) {
                word.pron = word.pron.toLowerCase();
                setWordEvaluatePron(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Same steps as setWordEvaluate, applied to the pron field.
     */
    public static void setWordEvaluatePron(EvaluteRecordResponse.WordResponse word) {
        int startIndex = -1;//首位置
        int endIndex = 0;//末位置

        String currentWord = word.pron;

        Log.e(TAG, "Setting Word : " + currentWord);

        if (word.score < 2.5 || word.score > 4) {
            int pareseIndex = ResultParse.parseIndex;
            Log.e(TAG, "pareseIndex is : " + ResultParse.parseIndex);
            int wordIndex = 0;
            //从左向右匹配单词，首字母允许大写；匹配开始后出现不同字符则放弃
            while ((pareseIndex < sen.length()) && (wordIndex < currentWord.length())) {
                Log.e(TAG, sen.charAt(pareseIndex) + "___" + currentWord.charAt(wordIndex));
                if (startIndex == -1) {
                    if (sen.charAt(pareseIndex) == currentWord.charAt(wordIndex) || (sen.charAt(pareseIndex) + 32) == currentWord.charAt(wordIndex)) {
                        startIndex = pareseIndex;
                        wordIndex++;
                    }
                } else if (sen.charAt(pareseIndex) == currentWord.charAt(wordIndex)) {
                    wordIndex++;
                } else {
                    return;
                }

                pareseIndex++;
            }

            if (startIndex != -1) {
                ResultParse.parseIndex = pareseIndex;
                endIndex = pareseIndex;
                String start = currentWord.substring(0, 1);
                String end = currentWord.substring(currentWord.length() - 1);
                if (check(start)) {
                    startIndex = startIndex + 1;
                }

                if (check(end)) {
                    endIndex = endIndex - 1;
                }
                Log.e(TAG, "start : " + startIndex + " end : " + endIndex + "分数" + word.score);
                if (word.score < 2.5) {
                    Log.e(TAG, "不变色 ");
                    setRed(startIndex, endIndex);
                } else if (word.score > 4) {
                    setGreen(startIndex, endIndex);
                }
            }
        } else {
            ResultParse.parseIndex += currentWord.length() + 1;
        }

        while (ResultParse.parseIndex < sen.length()) {
            if (isAlphabeta(sen.charAt(ResultParse.parseIndex))) {
                break;
            }
            ResultParse.parseIndex += 1;
        }

    }

    public static void setWordEvaluate(EvaluteRecordResponse.WordResponse word) {
        int startIndex = -1;//首位置
        int endIndex = 0;//末位置

        String currentWord = word.content;

        Log.e(TAG, "Setting Word : " + currentWord);

        // Only words scored below 2.5 or above 4 are searched. Scores from 2.5 to 4 inclusive just
        // move the cursor past the word and one separator.
        if (word.score < 2.5 || word.score > 4) {
            int pareseIndex = ResultParse.parseIndex;
            Log.e(TAG, "pareseIndex is : " + ResultParse.parseIndex);
            int wordIndex = 0;
            //从左向右匹配单词，首字母允许大写；匹配开始后出现不同字符则放弃
            while ((pareseIndex < sen.length()) && (wordIndex < currentWord.length())) {
                Log.e(TAG, sen.charAt(pareseIndex) + "___" + currentWord.charAt(wordIndex));
                // Before a match starts, unmatched sentence characters are skipped. The first
                // letter may be a capital, since 'H' + 32 equals 'h'.
                if (startIndex == -1) {
                    if (sen.charAt(pareseIndex) == currentWord.charAt(wordIndex) || (sen.charAt(pareseIndex) + 32) == currentWord.charAt(wordIndex)) {
                        startIndex = pareseIndex;
                        wordIndex++;
                    }
                } else if (sen.charAt(pareseIndex) == currentWord.charAt(wordIndex)) {
                    wordIndex++;
                } else {
                    return;
                }

                pareseIndex++;
            }

            // The loop ends when the word is used up or the sentence ends, so a word cut off by
            // the sentence end is still coloured over the part that was found.
            if (startIndex != -1) {
                ResultParse.parseIndex = pareseIndex;
                endIndex = pareseIndex;
                String start = currentWord.substring(0, 1);
                String end = currentWord.substring(currentWord.length() - 1);
                // Punctuation at either end of the word is kept out of the span. Example: with sen
                // "Hello, world." and the word "hello," scored 1, the match runs over indices 0 to
                // 5. End 6 drops to 5, so red covers "Hello" and the comma stays plain.
                if (check(start)) {
                    startIndex = startIndex + 1;
                }

                if (check(end)) {
                    endIndex = endIndex - 1;
                }
                Log.e(TAG, "start : " + startIndex + " end : " + endIndex + "分数" + word.score);
                if (word.score < 2.5) {
                    Log.e(TAG, "不变色 ");
                    setRed(startIndex, endIndex);
                } else if (word.score > 4) {
                    setGreen(startIndex, endIndex);
                }
            }
        } else {
            // Assumes the word sits at the cursor followed by one separator; the loop below then
            // skips any further non-letters.
            ResultParse.parseIndex += currentWord.length() + 1;
        }

        // Moves the cursor onto the next letter, so the next word's search starts on a letter. In
        // the example above it goes from 6, past the space, to 7.
        while (ResultParse.parseIndex < sen.length()) {
            if (isAlphabeta(sen.charAt(ResultParse.parseIndex))) {
                break;
            }
            ResultParse.parseIndex += 1;
        }

    }

    /**
     * The end index is exclusive. EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take
     * the colour, but not text inserted at its start.
     */
    public static void setRed(int start, int end) {
        spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public static void setGreen(int start, int end) {
        // The colour is given as an opaque ARGB literal.
        spannable.setSpan(new ForegroundColorSpan(0xff079500), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }


    /**
     * True when the string holds any character of the Unicode punctuation category, detected by
     * whether stripping that category shortens it. Callers pass single characters.
     */
    public static boolean check(String word) {
        String cha = word.replaceAll("\\p{P}", "");
        if (word.length() != cha.length()) {
            return true;
        }
        return false;
    }

    /***
     * 是否是字母
     */
    private static boolean isAlphabeta(char c) {
        // Only ASCII letters count; digits, accented letters and other scripts are treated as
        // separators by the cursor skip.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        return false;
    }
}
