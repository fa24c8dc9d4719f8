/*
 * Study figures kept mostly as strings, with getters that pass them through unchanged. Only
 * getTotalTime converts a value: it reads totalTime as seconds and returns a pair of display value
 * and unit.
 */
package personal.iyuba.personalhomelibrary.data.model;

import android.util.Pair;

public class StudySummary {
    public String precision;
    public String myRanking;
    public String totalWord;
    public int myCount;
    public String total;
    public String evaluateCount;
    public String evaRank;
    public String evaluateAverage;
    public String totalTime;
    public String cnt;
    public String words;
    public String wpm;
    public String testNum;
    public String testPrecision;

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public String getEvaRank() {
        return evaRank;
    }

    public String getEvaluateAverage() {
        return evaluateAverage;
    }

    /** The study time (totalTime in seconds) with its unit: minutes under an hour, else hours. */
    public Pair<String, String> getTotalTime() {
        // A null totalTime counts as 0 seconds. A non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        long seconds = totalTime == null ? 0 : Long.parseLong(totalTime);
        // Below 3600 s the result is whole minutes, truncated, e.g. 3599 gives "59" with "min".
        // From 3600 up it is hours to one decimal, e.g. 5400 gives "1.5" with "h". Locale.US keeps
        // the dot as the decimal mark.
        return seconds < 3600 ? new Pair<>(String.valueOf(seconds / 60), "min")
                : new Pair<>(String.format(java.util.Locale.US, "%.1f", seconds / 3600f), "h");
    }

    public String getCnt() {
        return cnt;
    }

    public String getWords() {
        return words;
    }

    public String getWpm() {
        return wpm;
    }

    public String getTestNum() {
        return testNum;
    }

    public String getTestPrecision() {
        return testPrecision;
    }
}
