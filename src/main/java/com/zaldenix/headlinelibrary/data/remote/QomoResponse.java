package com.zaldenix.headlinelibrary.data.remote;

import android.util.Pair;

import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.module.toolbox.SingleParser;

import java.util.List;

import io.reactivex.Single;

/**
 * Answers of the qomo host that are not plain lists or items.
 */
public interface QomoResponse {

    /**
     * This type has no fields of its own. Everything comes from Answer.Done.
     */
    class FoAuthor extends Answer.Done {
    }

    class SendMiniComment extends Answer.Done {
    }

    /** A short video with its subtitles. */
    class FeedBean extends Answer.Base implements SingleParser<Pair<FeedInfo, List<HeadlineDetail>>> {
        /**
         * Gson fills these by the field names "data" and "texts", so renaming them breaks parsing.
         * An absent field stays null.
         */
        public FeedInfo data;
        public List<HeadlineDetail> texts;

        @Override
        public Single<Pair<FeedInfo, List<HeadlineDetail>>> parse() {
            // Either part of the pair may be null. Pair does not check.
            return just(new Pair<>(data, texts));
        }
    }
}
