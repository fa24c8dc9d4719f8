/*
 * Forwards every share call to a pluggable IShareExecutor held by a single instance; when none is
 * set, it logs a warning and does nothing.
 */
package com.zaldenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class ShareExecutor implements IShareExecutor {

    private static final ShareExecutor sInstance = new ShareExecutor();
    /**
     * Null until setRealExecutor runs. Calls made before then are dropped with a warning, not
     * queued.
     */
    private IShareExecutor mRealExecutor;

    public static ShareExecutor getInstance() {
        return sInstance;
    }

    private ShareExecutor() {
    }

    /**
     * Returns this so the setter can be chained off getInstance(). Passing null returns to the
     * log-only behaviour.
     */
    public ShareExecutor setRealExecutor(IShareExecutor realExecutor) {
        this.mRealExecutor = realExecutor;
        return this;
    }

    @Override
    public void oneKeyShare(Context context, ShareObject shareObject, String type, ShareListener shareListener) {
        if (mRealExecutor != null) {
            mRealExecutor.oneKeyShare(context, shareObject, type, shareListener);
        } else {
            Timber.w("no real share executor exists!");
        }
    }

    @Override
    public void share(Context context, ShareObject shareObject, String platform,
                      String type, ShareListener shareListener) {
        if (mRealExecutor != null) {
            mRealExecutor.share(context, shareObject, platform, type, shareListener);
        } else {
            Timber.w("no real share executor exists!");
        }
    }

    @Override
    public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mRealExecutor != null) {
            mRealExecutor.onShareActivityResult(activity, requestCode, resultCode, data);
        } else {
            Timber.w("no real share executor exists!");
        }
    }
}
