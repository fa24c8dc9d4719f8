// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: the messages of the
// splash loaders' error codes (any other code is the bits of the sources tried, see SplashAdController).
package com.youdao.sdk.nativeads;

public class SplashErrorCode {
    public static String getErrorMessage(int code) {
        switch (code) {
            case 1002:
                return "no application context: YoudaoSDK.init was not called";
            case 1008:
                return "the splash loader was destroyed";
            case 1009:
                return "the base ad could not be loaded";
            default:
                return "no splash ad (load path " + code + ")";
        }
    }
}
