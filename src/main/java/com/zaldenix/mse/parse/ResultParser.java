/*
 * Matches each scored word of a sentence result to its place in the sentence text and sorts it
 * into one of three colour bands by comparing its score with two thresholds. The getSenResult
 * overloads return the located ranges as a ColorInfo together with a comma-terminated list of the
 * low-scoring words, and makeSpannable then turns those ranges into coloured spans.
 * getSenWordConsumeResult does locating and styling in one pass and makes every located word
 * clickable through one shared consumer. findPositionPair maps a character position back to the
 * range that holds it. The threshold and colour fields are read on every call, so changing them
 * affects only later calls.
 */
package com.zaldenix.mse.parse;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.WordScoreInfo;

import timber.log.Timber;

public class ResultParser {
    /**
     * Scores strictly below scoreRed are red and scores strictly above scoreGreen are green;
     * anything else, including exactly 2.5 or exactly 4, is normal.
     */
    public double scoreRed = 2.5;
    public double scoreGreen = 4;
	/**
	 * Colours are packed ARGB ints; the leading 0xff byte makes each one fully opaque.
	 */
	public int colorRed = 0xffff0000;
    public int colorGreen = 0xff079500;
    public int colorNormal = 0xff888888;

    public ResultParser() {
    }

    public ResultParser(double scoreRed, double scoreGreen, int colorRed, int colorGreen, int colorNormal) {
        this.scoreRed = scoreRed;
        this.scoreGreen = scoreGreen;
        this.colorRed = colorRed;
        this.colorGreen = colorGreen;
        this.colorNormal = colorNormal;
    }

    /**
     * Searches green, then normal, then red, and returns the first match or null. The end bound is
     * inclusive, so with adjacent ranges [0,3) and [3,5), position 3 matches the first range if
     * that range is in a list searched earlier.
     */
    public PositionPair findPositionPair(int pos, ColorInfo mColorInfo) {
        for (PositionPair p : mColorInfo.green) {
            if (pos >= p.start && pos <= p.end) {
                return p;
            }
        }
        for (PositionPair p : mColorInfo.normal) {
            if (pos >= p.start && pos <= p.end) {
                return p;
            }
        }
        for (PositionPair p : mColorInfo.red) {
            if (pos >= p.start && pos <= p.end) {
                return p;
            }
        }
        return null;
    }

    /**
     * Only the normal list is checked for null, so red and green must be non-null. Ranges are
     * applied in the order red, green, normal.
     */
    public SpannableStringBuilder makeSpannable(String source, ColorInfo colorInfo) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(source);
        for (PositionPair p : colorInfo.red) {
            setRed(spannable, p.start, p.end);
        }
        for (PositionPair p : colorInfo.green) {
            setGreen(spannable, p.start, p.end);
        }
        if (colorInfo.normal != null && colorInfo.normal.size() > 0) {
            for (PositionPair p : colorInfo.normal) {
                setNormal(spannable, p.start, p.end);
            }
        }
        return spannable;
    }
    
    public void setRed(SpannableStringBuilder builder, int start, int end) {
    	setSpannableColor(builder, start, end, colorRed);
    }
    public void setGreen(SpannableStringBuilder builder, int start, int end) {
    	setSpannableColor(builder, start, end, colorGreen);
    }
    public void setNormal(SpannableStringBuilder builder, int start, int end) {
        setSpannableColor(builder, start, end, colorNormal);
    }
    
    public void setSpannableColor(SpannableStringBuilder builder, int start, int end, int color) {
    	// SPAN_EXCLUSIVE_INCLUSIVE makes the colour spread to text later inserted at the range's
    	// end, but not to text inserted at its start.
    	builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public Pair<ColorInfo, String> getSenResult(SentenceResult result) {
        return getSenResult(result, result.sentence);
    }

    /**
     * Ranges refer to positions in sen, not in result.sentence. Each search begins where the
     * previous match ended, so repeated words map to successive occurrences. In "to be or not to
     * be", the second "to" is searched from 12 and found at 13, giving [13,15).
     */
    public Pair<ColorInfo, String> getSenResult(SentenceResult result, String sen) {
        ColorInfo ret = new ColorInfo();
        StringBuilder sb = new StringBuilder();
        int start = 0, end = 0, index = 0;
        for (WordScoreInfo w : result.words) {
            IyuWord iyu = new IyuWord(w);
            // The word is added to the low-score list before it is located, so a word missing from
            // sen is still listed even though it gets no range.
            if (iyu.getScore() < this.scoreRed) {
                sb.append(iyu.getContent()).append(",");
            }
            index = sen.indexOf(w.content, start);
            if (index >= 0) {
                end = index + w.content.length();
                Timber.v("word: %s, score: %s, index start: %s, end: %s", w.content, iyu.getScore(), index, end);
                if (iyu.getScore() < this.scoreRed) {
                    ret.red.add(new PositionPair(index, end));
                } else if (iyu.getScore() > this.scoreGreen) {
                    ret.green.add(new PositionPair(index, end));
                } else {
                    ret.normal.add(new PositionPair(index, end));
                }
                // When a word is not found, start stays unchanged, so the next word is searched
                // from the same point.
                start = end;
            } else {
                Timber.v("word: %s found: %s!!", w.content, index);
            }
        }
        return Pair.create(ret, sb.toString());
    }

    public Pair<ColorInfo, String> getSenResult(SentenceResult result, String sen, @Deprecated boolean isour) {
        ColorInfo ret = new ColorInfo();
        StringBuilder sb = new StringBuilder();
        int start = 0, end = 0, index = 0;
        for (WordScoreInfo w : result.words) {
            IyuWord iyu = new IyuWord(w);
            if (iyu.getScore() < this.scoreRed) {
                sb.append(iyu.getContent()).append(",");
            }
            index = sen.indexOf(w.content, start);
            if (index >= 0) {
                end = index + w.content.length();
                Timber.v("word: %s, score: %s, index start: %s, end: %s", w.content, iyu.getScore(), index, end);
                if (iyu.getScore() < this.scoreRed) {
                    ret.red.add(new PositionPair(index, end));
                } else if (iyu.getScore() > this.scoreGreen) {
                    ret.green.add(new PositionPair(index, end));
                } else {
                    ret.normal.add(new PositionPair(index, end));
                }
                start = end;
            } else {
                Timber.v("word: %s found: %s!!", w.content, index);
            }
        }
        return Pair.create(ret, sb.toString());
    }

    /**
     * Builds a clickable, score-coloured span for each word found in the sentence.
     */
    public SenWordConsumeResult getSenWordConsumeResult(SentenceResult result) {
        WordConsumer consumer = new WordConsumer();
        SpannableStringBuilder sb = new SpannableStringBuilder(result.sentence);
        StringBuilder wrongSb = new StringBuilder();
        int start = 0, end = 0, index = 0;
        for (WordScoreInfo w : result.words) {
            IyuWord iyu = new IyuWord(w);
            // Unlike getSenResult, a word missing from the sentence is left out of the low-score
            // list, because the append happens only after it is found.
            index = result.sentence.indexOf(w.content, start);
            if (index >= 0) {
                end = index + w.content.length();
                Timber.v("word: %s, score: %s, index start: %s, end: %s", w.content, iyu.getScore(), index, end);
                // The colour is copied into a final local variable so that each anonymous span
                // keeps the colour of its own word.
                final int color;
                if (iyu.getScore() < this.scoreRed) {
                    color = colorRed;
                    wrongSb.append(iyu.getContent()).append(",");
                } else if (iyu.getScore() > this.scoreGreen) {
                    color = colorGreen;
                } else {
                    color = colorNormal;
                }
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Every span shares the same consumer and passes it the WordScoreInfo of
                        // its own word. That consumer is also returned, so clicks on any word
                        // reach the instance the caller receives.
                        consumer.accept(w);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The underline that ClickableSpan normally draws is removed, and the band
                        // colour replaces the default link colour.
                        ds.setUnderlineText(false);
                        ds.setColor(color);
                    }
                }, index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                start = end;
            } else {
                Timber.v("word: %s found: %s!!", w.content, index);
            }
        }
        return new SenWordConsumeResult(wrongSb.toString(), sb, consumer);
    }

}
