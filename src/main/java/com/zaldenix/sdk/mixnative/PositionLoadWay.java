/*
 * Picks which ad source to load on each call by walking an array of stream types in a cycle. Each
 * doLoadWork call reads the entry at mIndex and triggers the matching loader if that loader was
 * supplied. It then advances mIndex modulo mThreshold, so entries 0 to threshold minus 1 are read
 * in turn before starting over.
 */
package com.zaldenix.sdk.mixnative;

import com.zaldenix.sdk.data.iyu.IyuNative;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNative;
import com.zaldenix.sdk.data.youdao.YDNative;

import java.util.HashMap;

public class PositionLoadWay implements LoadWay {
    /**
     * Defaults to 3, and the constructor only raises it, so passing a threshold below 3 leaves 3
     * in place.
     */
    private int mThreshold = 3;
    private int mIndex = 0;
    private int[] mStreamSource;


    public PositionLoadWay(int threshold, int[] streamSource) {
        if (threshold >= 3) {
            mThreshold = threshold;
        }

        mStreamSource = streamSource;
    }

    public PositionLoadWay() {
        // Three YOUDAO entries send every call to ydNative.
        this(3, new int[]{StreamType.YOUDAO, StreamType.YOUDAO, StreamType.YOUDAO});
    }

    @Override
    public void doLoadWork(YDNative ydNative, IyuNative iyuNative, HashMap<Integer, YDSDKTemplateNative> ydsdkTemplateNativeHashMap) {
        // Java matches default only after the listed cases fail, wherever it is placed, so it
        // covers YOUDAO and any value not named here. Example with threshold 3 and source {TT,
        // YOUDAO, BAIDU}: successive calls load TT, then ydNative, then BAIDU, then TT again.
        switch (mStreamSource[mIndex]) {
            case StreamType.ZALDENIX: {
                if (iyuNative != null) {
                    iyuNative.doLoadWork();
                }
                break;
            }

            default: {
                if (ydNative != null) {
                    ydNative.doLoadWork();
                }
                break;
            }

            case StreamType.TT: {
                if (ydsdkTemplateNativeHashMap != null) {
                    // Template loaders are looked up by their StreamType key, and a missing map or
                    // missing entry skips the load.
                    YDSDKTemplateNative ydsdkTtNative = ydsdkTemplateNativeHashMap.get(StreamType.TT);
                    if (ydsdkTtNative != null) {
                        ydsdkTtNative.doLoadWork();
                    }
                }
                break;
            }

            case StreamType.BAIDU: {
                if (ydsdkTemplateNativeHashMap != null) {
                    YDSDKTemplateNative ydsdkBaiduNative = ydsdkTemplateNativeHashMap.get(StreamType.BAIDU);
                    if (ydsdkBaiduNative != null) {
                        ydsdkBaiduNative.doLoadWork();
                    }
                }
                break;
            }

            case StreamType.GDT: {
                if (ydsdkTemplateNativeHashMap != null) {
                    YDSDKTemplateNative ydsdkGdtNative = ydsdkTemplateNativeHashMap.get(StreamType.GDT);
                    if (ydsdkGdtNative != null) {
                        ydsdkGdtNative.doLoadWork();
                    }
                }
                break;
            }

            case StreamType.KS: {
                if (ydsdkTemplateNativeHashMap != null) {
                    YDSDKTemplateNative ydsdkKsNative = ydsdkTemplateNativeHashMap.get(StreamType.KS);
                    if (ydsdkKsNative != null) {
                        ydsdkKsNative.doLoadWork();
                    }
                }
                break;
            }

            case StreamType.VLION: {
                if (ydsdkTemplateNativeHashMap != null) {
                    YDSDKTemplateNative ydsdkVlionNative = ydsdkTemplateNativeHashMap.get(StreamType.VLION);
                    if (ydsdkVlionNative != null) {
                        ydsdkVlionNative.doLoadWork();
                    }
                }
                break;
            }
        }

        // The index advances even when no loader ran, so an absent source uses up its turn and is
        // not retried.
        mIndex = (mIndex + 1) % mThreshold;
    }

    public int getThreshold() {
        return mThreshold;
    }

    public void setThreshold(int threshold) {
        mThreshold = threshold;
    }

    public int getIndex() {
        return mIndex;
    }

    public int[] getStreamSource() {
        return mStreamSource;
    }

    public void setStreamSource(int[] streamSource) {
        mStreamSource = streamSource;
    }
}
