package com.zaldenix.play;

/**
 * An item that can be played by URL. {@link ListPlayer} calls refreshPlayableUrl right before
 * reading getPlayableUrl, so an item whose address expires can renew it there.
 */
public interface Playable {
    /**
     * Read right after refreshPlayableUrl, so it should return the renewed address.
     */
    String getPlayableUrl();

    void refreshPlayableUrl();
}
