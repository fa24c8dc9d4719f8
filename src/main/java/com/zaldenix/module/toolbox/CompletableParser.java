package com.zaldenix.module.toolbox;

import io.reactivex.Completable;

/**
 * A server answer with no result: it completes, or errors when the answer reports a failure.
 */
public interface CompletableParser {

    /**
     * Nothing runs until the result is subscribed to.
     */
    Completable parse();
}
