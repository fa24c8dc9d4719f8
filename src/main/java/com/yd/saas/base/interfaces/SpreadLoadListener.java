package com.yd.saas.base.interfaces;

import android.view.ViewGroup;

/**
 * Given the loaded splash ad, which the caller shows in a container of its choice.
 */
public interface SpreadLoadListener extends AdViewListener {
    /**
     * Used only when the manager was given a load listener. The splash then renders into the
     * manager's own layout.
     */
    void onADLoaded(SpreadAd spreadAd);

    interface SpreadAd {
        void show(ViewGroup container);

        int getEcpm();
    }
}
