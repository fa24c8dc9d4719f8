/*
 * A plain holder of settings read through getters: switches for reports and debug logging, two
 * OAID sources, one permission per kind of device id and for location, one start switch per
 * network, and ids given by the app. Instances come from the nested Builder, which creates one
 * config when the builder itself is made and returns that same object from every build call.
 */
package com.yd.saas.ydsdk.manager;

/**
 * The settings of YdConfig.init: reports, OAID sources, which device ids may be read, which
 * networks to start, and device ids given by the app instead of read.
 */
public class YdParamConfig {
    /**
     * Reporting and debug logging start off; every other switch below starts on.
     */
    private boolean enableReport = false;
    private boolean enableDebugLog = false;
    private boolean useMsaOaid = true;
    private boolean useLegacyOaid = true;
    private boolean canUseAndroid = true;
    private boolean canUseIMEI = true;
    private boolean canUseMac = true;
    private boolean canUseIMSI = true;
    private boolean canUseLocation = true;
    /**
     * One start switch per network; each getter only returns its field.
     */
    private boolean initializeGDT = true;
    private boolean initializeKS = true;
    private boolean initializeBD = true;
    private boolean initializeCSJ = true;
    private boolean initializeQTT = true;
    /**
     * These stay null, since nothing in this class assigns them.
     */
    private String customIMEI;
    private String customAndroidId;
    private String customMac;

    public boolean isEnableReport() {
        return enableReport;
    }

    public boolean isEnableDebugLog() {
        return enableDebugLog;
    }

    public boolean isUseMsaOaid() {
        return useMsaOaid;
    }

    public boolean isUseLegacyOaid() {
        return useLegacyOaid;
    }

    public boolean isCanUseAndroid() {
        return canUseAndroid;
    }

    public boolean isCanUseIMEI() {
        return canUseIMEI;
    }

    public boolean isCanUseMac() {
        return canUseMac;
    }

    public boolean isCanUseIMSI() {
        return canUseIMSI;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public boolean isInitializeGDT() {
        return initializeGDT;
    }

    public boolean isInitializeKS() {
        return initializeKS;
    }

    public boolean isInitializeBD() {
        return initializeBD;
    }

    public boolean isInitializeCSJ() {
        return initializeCSJ;
    }

    public boolean isInitializeQTT() {
        return initializeQTT;
    }

    public String getCustomIMEI() {
        return customIMEI;
    }

    public String getCustomAndroidId() {
        return customAndroidId;
    }

    public String getCustomMac() {
        return customMac;
    }

    public static class Builder {
        /**
         * Made with the builder, so calling build twice gives the same object, not two copies.
         */
        private final YdParamConfig config = new YdParamConfig();

        public YdParamConfig build() {
            return config;
        }
    }
}
