package personal.iyuba.personalhomelibrary.data.mem;

/** Stamps for avatar images: the current user's changes when the user uploads a new avatar. */
public class UserImageStampHelper {
    private static final UserImageStampHelper sInstance = new UserImageStampHelper();

    /**
     * Both stamps start equal at class load, and only resetCurrentUserStamp moves the current one.
     * Two resets within the same millisecond give the same value.
     */
    private long mCurrentUserStamp = System.currentTimeMillis();
    private final long mDefaultUserStamp = mCurrentUserStamp;

    public static UserImageStampHelper getInstance() {
        return sInstance;
    }

    public String getCurrentUserStamp() {
        return String.valueOf(mCurrentUserStamp);
    }

    public String getDefaultUserStamp() {
        return String.valueOf(mDefaultUserStamp);
    }

    public void resetCurrentUserStamp() {
        mCurrentUserStamp = System.currentTimeMillis();
    }
}
