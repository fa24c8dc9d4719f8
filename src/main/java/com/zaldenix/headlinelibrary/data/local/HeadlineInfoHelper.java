/*
 * Keeps three reader preferences in the private "headline_info" SharedPreferences file behind a
 * process-wide instance. init must run before getInstance, which otherwise returns null. Each
 * getter falls back to a default (speed 1.0, both flags true) when its key was never written.
 */
package com.zaldenix.headlinelibrary.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's display choices: play speed, Chinese shown, subtitles shown. The app sets it up
 * at its start with init.
 */
public class HeadlineInfoHelper {
    private static HeadlineInfoHelper sInstance;
    private final SharedPreferences mPref;

    private HeadlineInfoHelper(Context context) {
        mPref = context.getSharedPreferences("headline_info", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Takes the application context so the instance outlives whichever component calls init;
        // calling init again replaces the instance but reads the same file.
        sInstance = new HeadlineInfoHelper(context.getApplicationContext());
    }

    public static HeadlineInfoHelper getInstance() {
        return sInstance;
    }

    public float getPlaySpeed() {
        return mPref.getFloat("play_speed", 1.0f);
    }

    public void putPlaySpeed(float speed) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        mPref.edit().putFloat("play_speed", speed).apply();
    }

    public boolean getShowCn() {
        return mPref.getBoolean("show_cn", true);
    }

    public void putShowCn(boolean show) {
        mPref.edit().putBoolean("show_cn", show).apply();
    }

    public boolean getDisplaySubtitle() {
        return mPref.getBoolean("display_subtitle", true);
    }

    public void putDisplaySubtitle(boolean display) {
        mPref.edit().putBoolean("display_subtitle", display).apply();
    }
}
