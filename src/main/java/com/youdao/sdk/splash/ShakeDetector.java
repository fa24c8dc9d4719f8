/*
 * Contract for shake detection: a teardown call, and a listener that receives three axis values
 * per shake.
 */
package com.youdao.sdk.splash;

public interface ShakeDetector {

    void destroy();

    interface ShakeListener {

        void onShake(float x, float y, float z);

    }
}
