/*
 * Holds one shared parser from the speech library and forwards both calls to it, so read-aloud
 * code can score and colour a sentence through static methods.
 */
package com.zaldenix.headlinelibrary.manager.evaluate;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.parse.ColorInfo;

/**
 * Static access to the speech library's ResultParser for the read-aloud screens.
 */
public class ResultParser {
    private static final com.zaldenix.mse.parse.ResultParser PARSER = new com.zaldenix.mse.parse.ResultParser();

    public static Pair<ColorInfo, String> getSenResult(SentenceResult result, String sentence, String type) {
        return PARSER.getSenResult(result, sentence);
    }

    /**
     * Builds styled text of the sentence from the colour info returned by getSenResult.
     */
    public static SpannableStringBuilder makeSpannable(String sentence, ColorInfo colorInfo) {
        return PARSER.makeSpannable(sentence, colorInfo);
    }
}
