/*
 * Reward-video callbacks: show, preparation, reward amount, completion, skip, clicks, close.
 */
package com.yd.saas.base.interfaces;

public interface AdViewVideoListener extends AdViewListener {
    void onAdShow();

    void onAdClose();

    void onVideoPrepared();

    void onVideoReward(double reward);

    void onVideoCompleted();

    void onAdClick(String url);

    void onSkipVideo();

}
