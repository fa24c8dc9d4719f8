/*
 * Keeps the module's settings in the private preferences file "personal_home" through one
 * process-wide instance. init must run before getInstance, which returns null until then; later
 * init calls keep the first instance. Writes go through apply, so readers in the same process see
 * them at once while the disk write finishes later. The home background is stored as a type code
 * plus a text payload and read back as a BgInfo.
 */
package personal.iyuba.personalhomelibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The module's preferences: the signed-in user, the host's main screen and the home background. */
public class PersonalSPHelper {
    private static PersonalSPHelper sInstance;

    private final SharedPreferences mSP;

    public static void init(Context context) {
        if (sInstance == null) {
            // Holding the application context keeps the singleton from pinning whichever activity
            // called init.
            sInstance = new PersonalSPHelper(context.getApplicationContext());
        }
    }

    public static PersonalSPHelper getInstance() {
        return sInstance;
    }

    private PersonalSPHelper(Context context) {
        mSP = context.getSharedPreferences("personal_home", Context.MODE_PRIVATE);
    }

    public void putUser(int uid, String userName, String userImg) {
        mSP.edit().putInt("uid", uid).putString("username", userName).putString("userimg", userImg).apply();
    }

    public int getUserId() {
        // Returns 0 when no user has been stored.
        return mSP.getInt("uid", 0);
    }

    public void putMainPath(String path) {
        mSP.edit().putString("main_path", path).apply();
    }

    public String getMainPath() {
        return mSP.getString("main_path", null);
    }

    public void putMainBgInfo(BgInfo info) {
        // info must not be null; its type and data are written in one edit, so they are saved
        // together.
        mSP.edit().putInt("main_bg_type", info.type).putString("main_bg_data", info.data).apply();
    }

    public BgInfo getMainBgInfo() {
        // With nothing stored this yields type NONE and empty data, never null.
        return new BgInfo(mSP.getInt("main_bg_type", BgInfo.NONE), mSP.getString("main_bg_data", ""));
    }

    /** The home background: a drawable resource id (as text), or an image file's path. */
    public static class BgInfo {
        /**
         * NONE is also the read-back type when nothing was saved; RESOURCE and FILE tell how to
         * read data.
         */
        public static final int NONE = 0;
        public static final int RESOURCE = 1;
        public static final int FILE = 2;

        public final int type;
        public final String data;

        public BgInfo(int type, String data) {
            this.type = type;
            this.data = data;
        }

        public boolean isResource() {
            return type == RESOURCE;
        }

        public boolean isFile() {
            return type == FILE;
        }
    }
}
