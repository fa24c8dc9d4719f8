package com.yd.saas.config.oaid;

/**
 * Told the device's OAID or why it could not be read.
 */
public interface IGetter {
    void onOAIDGetComplete(String oaid);

    /**
     * Called instead of onOAIDGetComplete when the id cannot be had.
     */
    void onOAIDGetError(Exception error);
}
