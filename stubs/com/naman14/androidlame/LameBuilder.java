// Stand-in for TAndroidLame (com.naman14.androidlame), which no registry here serves: the settings for an AndroidLame encoder.
package com.naman14.androidlame;

/**
 * Collects the encoder settings; {@link #build()} makes an {@link AndroidLame} with them.
 */
public class LameBuilder {

    public enum Mode { DEFAULT }

    public enum VbrMode { VBR_OFF }

    int inSampleRate;
    int outChannels;
    Mode mode;
    VbrMode vbrMode;
    int quality;

    public LameBuilder setInSampleRate(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    public LameBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    public LameBuilder setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public LameBuilder setVbrMode(VbrMode vbrMode) {
        this.vbrMode = vbrMode;
        return this;
    }

    public LameBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
