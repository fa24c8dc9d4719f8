package com.zaldenix.trainingcamp.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values of the training camp kept on the device: whether the one trial lesson was used,
 * and the user whose progress the database holds.
 */
public class InfoHelper {
    private static final String NAME = "traincamp_info";
    private static final String TEST_USE = "test_use";
    private static final String LAST_USER_ID = "last_user_id";
    private static InfoHelper sInstance;

    private final SharedPreferences mPreferences;

    private InfoHelper(Context context) {
        // A private preferences file holds both values.
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // This must run before getInstance(), which returns null until then. The application
        // context keeps no activity alive.
        sInstance = new InfoHelper(context.getApplicationContext());
    }

    public static InfoHelper getInstance() {
        return sInstance;
    }

    public boolean getTestUse() {
        return mPreferences.getBoolean(TEST_USE, false);
    }

    public void putTestUse(boolean used) {
        // apply() writes to disk asynchronously. The in-memory value is current at once.
        mPreferences.edit().putBoolean(TEST_USE, used).apply();
    }

    public int getLastUserId() {
        // 0 when no user has been stored.
        return mPreferences.getInt(LAST_USER_ID, 0);
    }

    public void putLastUserId(int uid) {
        mPreferences.edit().putInt(LAST_USER_ID, uid).apply();
    }
}
