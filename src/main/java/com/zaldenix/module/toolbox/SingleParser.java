package com.zaldenix.module.toolbox;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

/**
 * A server answer that turns itself into its result, or into an error when the answer reports one.
 */
public interface SingleParser<T> {

    /**
     * Turns a Single of answers into a Single of their parsed results. It is raw so that a data
     * manager can hand it out as any SingleTransformer<Answer, Result>.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    SingleTransformer parseTransformer = upstream ->
            ((Single<SingleParser>) upstream).flatMap(SingleParser::parse);

    /**
     * Runs inside flatMap on the thread that delivers the answer; an error here ends the whole
     * chain.
     */
    Single<T> parse();
}
