/*
 * Reuses DownloadActivity's container and start-up logic, supplying the purchase record fragment
 * through newFragment.
 */
package com.zaldenix.imooclib.ui.record;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zaldenix.imooclib.ui.download.DownloadActivity;

/**
 * Holds the user's purchase records (the me tab's entry).
 */
public class PurchaseRecordActivity extends DownloadActivity {

    /**
     * Hides the inherited static buildIntent, which would open DownloadActivity instead of this
     * class.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, PurchaseRecordActivity.class);
    }

    @Override
    protected Fragment newFragment() {
        return PurchaseRecordFragment.newInstance();
    }
}
