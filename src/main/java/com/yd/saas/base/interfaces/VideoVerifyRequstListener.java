package com.yd.saas.base.interfaces;

/**
 * Told when the ad server confirms a reward (serverVerify answered "success").
 */
public interface VideoVerifyRequstListener {
    void onResult();
}
