/*
 * Event that carries a callback over the content bus for a receiver to answer with a Headline;
 * accept does nothing when the callback is null, and it logs any exception the callback throws
 * instead of rethrowing it.
 */
package com.zaldenix.headlinelibrary.ui.content.event;

import com.zaldenix.headlinelibrary.data.model.Headline;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * 事件：查找正在播放的资讯
 */

public class QueryHeadlineEvent {
    public Consumer<Headline> callback;

    public QueryHeadlineEvent(Consumer<Headline> callback) {
        this.callback = callback;
    }

    public void accept(Headline headline) {
        if (callback != null) {
            try {
                callback.accept(headline);
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
    }
}
