/*
 * Shared constants for requests and file names; SDF gives a day-granular date used in request
 * signatures, and CREDIT_SDF gives a timestamp to the second.
 */
package com.zaldenix.trainingcamp;

import java.text.SimpleDateFormat;
import java.util.Locale;

public interface Constant {

    String JSON = "json";
    String ANDROID = "android";
    SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat CREDIT_SDF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    String TXT_SUFFIX = ".txt";
    String MP3_SUFFIX = ".mp3";
    String WAV_SUFFIX = ".wav";
    String PCM_SUFFIX = ".pcm";
}
