package com.zaldenix.module.headlinesearch.data.remote;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.toolbox.SingleParser;

import java.util.List;

import io.reactivex.Single;

/**
 * Answers of the cms search: {"result": 1, "data": [headline, ...]}; another result is a failure.
 */
public interface CmsResponse {

    class SearchHeadline implements SingleParser<List<Headline>> {
        public int result;
        public String message;
        public List<Headline> data;

        @Override
        public Single<List<Headline>> parse() {
            // Any result other than 1 fails, with the server's message as the error text.
            return result == 1 ? Single.just(data) : Single.error(new Throwable(message));
        }
    }
}
