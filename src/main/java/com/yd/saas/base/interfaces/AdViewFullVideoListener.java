/*
 * Full-screen video callbacks: preparation, play start, clicks and dismissal.
 */
package com.yd.saas.base.interfaces;

public interface AdViewFullVideoListener extends AdViewListener {
    void onAdClicked();

    void onPageDismiss();

    void onVideoPrepared();

    void onVideoPlayStart();

}
