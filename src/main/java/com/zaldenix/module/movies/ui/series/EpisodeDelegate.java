package com.zaldenix.module.movies.ui.series;

import com.zaldenix.module.movies.data.model.EpisodeInfo;

/**
 * The episode list and the selected episode, as the series page holds them, for the lists that
 * show them.
 */
interface EpisodeDelegate {
    int getEpisodeCount();

    EpisodeInfo getEpisodeItem(int position);

    /**
     * 0-based, the same index as the adapter positions it is compared with.
     */
    int getSelectedPosition();

    void onEpisodeClick(int position);
}
