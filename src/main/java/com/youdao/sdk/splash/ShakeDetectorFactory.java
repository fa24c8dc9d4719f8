package com.youdao.sdk.splash;

import com.youdao.sdk.common.YoudaoSDK;

/**
 * Makes the splash's shake detector and starts it listening to the sensors.
 */
public class ShakeDetectorFactory {
    public static ShakeDetector create(int shakeSpeed, int rotationAngle, ShakeDetector.ShakeListener listener) {
        // Uses the application context, so the detector holds no activity. It is already listening
        // when returned.
        ShakeDetectorV2 detector = new ShakeDetectorV2(YoudaoSDK.getApplicationContext(), listener, shakeSpeed, rotationAngle);
        detector.register();
        return detector;
    }
}
