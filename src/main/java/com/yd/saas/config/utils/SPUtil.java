/*
 * Wraps a SharedPreferences file behind typed put and get methods that take either String keys or
 * string-resource keys. All state is static: init stores the application context, the opened
 * preferences and one reused Editor, and every instance method works on those fields, so it does
 * not matter which SPUtil object a caller holds. init must run first, because only
 * putString(String, String) and getString(String, String) check for null; the other methods use
 * the static fields directly. Each put applies at once, while clear commits synchronously.
 */
package com.yd.saas.config.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class SPUtil {
    /**
     * Writes the static file name, so creating an instance changes the value that getInstance
     * compares against.
     */
    private SPUtil(String sp_file) {
        sSPFileName=sp_file;

        Timber.d("SPUtil: %s", sSPFileName);
    }

    /**
     * Uses "YD_SP", the same name getInstance checks for.
     */
    private SPUtil() {
        this("YD_SP");
    }

    private static SharedPreferences.Editor sEditor;
    private static SharedPreferences sSharePref;
    private static Context sContext;
    private static SPUtil sInstance;
    /**
     * Holds the name passed to the last constructor call. getInstance recreates the instance
     * whenever it differs from "YD_SP", and that recreation resets it back.
     */
    private static String sSPFileName="YD_SP";

    public static SPUtil getInstance() {
        // A new instance does not touch the static preferences, so the file opened by init stays
        // in use after this reset.
        if (sInstance == null || !sSPFileName.equals("YD_SP")) {
            synchronized (SPUtil.class) {
                sInstance = new SPUtil();
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        init(context, "YD_SP");
    }

    public void init(Context context, String sp_file) {
        // Keeps the application context, so the static field holds the app-wide context instead of
        // the caller's.
        sContext = context.getApplicationContext();
        sSharePref = sContext.getSharedPreferences(sp_file, Context.MODE_PRIVATE);
        // One Editor is kept and reused by every put method.
        sEditor = sSharePref.edit();
        if(sInstance == null) {
            sInstance = new SPUtil(sp_file);
            return;
        }
        // A different file name replaces only the instance and the name; the preferences were
        // already reopened above.
        if(!sp_file.equals(sSPFileName)) {
            sInstance = new SPUtil(sp_file);
        }
    }

    /**
     * Resource-key overloads resolve the key through sContext, so they need init to have run, even
     * for reads.
     */
    public SPUtil put(@StringRes int keyId, @NonNull Object object) {
        return put(sContext.getString(keyId), object);
    }

    /**
     * Unsupported types fall back to toString, so such a value comes back through getString but
     * not through get.
     */
    public SPUtil put(@NonNull String key, @NonNull Object object) {
        if (object instanceof String) {
            sEditor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            sEditor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            sEditor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            sEditor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            sEditor.putLong(key, (Long) object);
        } else {
            sEditor.putString(key, object.toString());
        }

        // apply updates memory immediately and writes to disk in the background.
        sEditor.apply();
        return sInstance;
    }

    public Object get(@StringRes int keyId, @NonNull Object object) {
        return get(sContext.getString(keyId), object);
    }

    /**
     * The default's type picks the getter and must match the stored type, or SharedPreferences
     * throws ClassCastException. An unsupported default type returns null.
     */
    public Object get(@NonNull String key, @NonNull Object object) {
        if (object instanceof String) {
            return sSharePref.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return sSharePref.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return sSharePref.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return sSharePref.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return sSharePref.getLong(key, (Long) object);
        } else {
            return null;
        }
    }

    public SPUtil putInt(@NonNull String key, int value) {
        sEditor.putInt(key, value).apply();
        return this;
    }

    public SPUtil putInt(@StringRes int keyId, int value) {
        return putInt(sContext.getString(keyId), value);
    }

    public int getInt(@StringRes int keyId) {
        return getInt(sContext.getString(keyId));
    }

    public int getInt(@StringRes int keyId, int defValue) {
        return getInt(sContext.getString(keyId), defValue);
    }

    public int getInt(@NonNull String key) {
        return getInt(key, 0);
    }

    public int getInt(@NonNull String key, int defValue) {
        return sSharePref.getInt(key, defValue);
    }

    public SPUtil putFloat(@StringRes int keyId, float value) {
        return putFloat(sContext.getString(keyId), value);
    }

    public SPUtil putFloat(@NonNull String key, float value) {
        sEditor.putFloat(key, value).apply();
        return sInstance;
    }

    public float getFloat(@NonNull String key) {
        return getFloat(key, 0.0f);
    }

    public float getFloat(@NonNull String key, float defValue) {
        return sSharePref.getFloat(key, defValue);
    }

    public float getFloat(@StringRes int keyId) {
        return getFloat(sContext.getString(keyId));
    }

    public float getFloat(@StringRes int keyId, float defValue) {
        return getFloat(sContext.getString(keyId), defValue);
    }

    public SPUtil putLong(@StringRes int keyId, long value) {
        return putLong(sContext.getString(keyId), value);
    }

    public SPUtil putLong(@NonNull String key, long value) {
        sEditor.putLong(key, value).apply();
        return sInstance;
    }

    public long getLong(@NonNull String key) {
        return getLong(key, 0);
    }

    public long getLong(@NonNull String key, long defValue) {
        return sSharePref.getLong(key, defValue);
    }

    public long getLong(@StringRes int keyId) {
        return getLong(sContext.getString(keyId));
    }

    public long getLong(@StringRes int keyId, long defValue) {
        return getLong(sContext.getString(keyId), defValue);
    }

    public SPUtil putString(@StringRes int keyId,@NonNull String value) {
        return putString(sContext.getString(keyId), value);
    }

    /**
     * A null editor, meaning init has not run, makes this a silent no-op.
     */
    public SPUtil putString(@NonNull String key, String value) {
        if (sEditor != null)
            sEditor.putString(key, value).apply();
        return sInstance;
    }

    public String getString(@NonNull String key) {
        return getString(key, "");
    }

    /**
     * Before init, this returns "" whatever defValue is.
     */
    public String getString(@NonNull String key, String defValue) {
        if (sSharePref != null)
            return sSharePref.getString(key, defValue);
        else
            return "";
    }

    public String getString(@StringRes int keyId) {
        return getString(sContext.getString(keyId), "");
    }

    public String getString(@StringRes int keyId, String defValue) {
        return getString(sContext.getString(keyId), defValue);
    }

    public SPUtil putBoolean(@StringRes int keyId, boolean value) {
        return putBoolean(sContext.getString(keyId), value);
    }

    public SPUtil putBoolean(@NonNull String key, boolean value) {
        sEditor.putBoolean(key, value).apply();
        return sInstance;
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return sSharePref.getBoolean(key, defValue);
    }

    public boolean getBoolean(@StringRes int keyId) {
        return getBoolean(sContext.getString(keyId));
    }

    public boolean getBoolean(@StringRes int keyId, boolean defValue) {
        return getBoolean(sContext.getString(keyId), defValue);
    }

    /**
     * Shared default for getStringSet: when a key is absent, this same set object is returned to
     * every caller, so callers must not modify it.
     */
    private static final Set<String> emptyStringSet = new HashSet<>(0);

    public SPUtil putStringSet(@StringRes int keyId, @NonNull Set<String> value) {
        return putStringSet(sContext.getString(keyId), value);
    }

    public SPUtil putStringSet(@NonNull String key, @NonNull Set<String> value) {
        sEditor.putStringSet(key, value).apply();
        return sInstance;
    }

    public Set<String> getStringSet(@NonNull String key) {
        return getStringSet(key, emptyStringSet);
    }

    public Set<String> getStringSet(@NonNull String key, @Nullable Set<String> defValues) {
        return sSharePref.getStringSet(key, defValues);
    }

    public Set<String> getStringSet(@StringRes int keyId) {
        return getStringSet(sContext.getString(keyId));
    }

    public Set<String> getStringSet(@StringRes int keyId, Set<String> defValues) {
        return getStringSet(sContext.getString(keyId), defValues);
    }

    public boolean contains(@NonNull String key) {
        return sSharePref.contains(key);
    }

    public boolean contains(@StringRes int keyId) {
        return contains(sContext.getString(keyId));
    }

    public Map<String, ?> getAll() {
        return sSharePref.getAll();
    }

    public SPUtil remove(@StringRes int keyId) {
        return remove(sContext.getString(keyId));
    }

    public SPUtil remove(@NonNull String key) {
        sEditor.remove(key).apply();
        return sInstance;
    }

    /**
     * commit blocks until the write finishes and reports whether it succeeded, unlike the apply
     * used by the put methods.
     */
    public boolean clear() {
        sEditor.clear();
        return sEditor.commit();
    }

    /**
     * Null before init.
     */
    public SharedPreferences getSharedPreferences(){
        return sSharePref;
    }
}
