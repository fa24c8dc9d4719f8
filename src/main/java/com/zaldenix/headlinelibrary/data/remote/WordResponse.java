/*
 * Simple XML classes for the word host's answers. GetWord yields a Dict only when result is 1 and
 * a dict element is present, and Update completes only when result is 1; otherwise both fail.
 * Every @Root uses strict = false, so elements not mapped here are skipped instead of failing the
 * parse.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.text.TextUtils;

import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * XML answers of the word host.
 */
public interface WordResponse {

    @Root(name = "data", strict = false)
    class GetWord implements SingleParser<Dict> {
        @Element(name = "result") public int result;
        /**
         * Optional, so an answer without a dict can still be read; parse then reports the error.
         */
        @Element(name = "dict", required = false) public Dict dict;

        @Override
        public Single<Dict> parse() {
            return result == 1 && dict != null ? Single.just(dict) : Single.error(new Throwable("word not found"));
        }
    }

    @Root(name = "dict", strict = false)
    class Dict {
        /**
         * Unlike the other fields, key is left required, so a dict element without it fails
         * deserialization.
         */
        @Element(name = "key") public String word;
        @Element(name = "audio", required = false) public String audio;
        /** URL-encoded. */
        @Element(name = "pron", required = false) public String pron;
        @Element(name = "def", required = false) public String definition;
        @ElementList(name = "sents", entry = "sent", required = false) public List<String> sentences;

        public String getAudio() {
            return audio;
        }

        public String getPronunciation() {
            return pron;
        }

        /**
         * Joins the sentences with line breaks, so two sentences a and b give a, a newline, then
         * b. Returns an empty string when no sents element was present.
         */
        public String getExamples() {
            return sentences == null ? "" : TextUtils.join("\n", sentences);
        }
    }

    @Root(name = "data", strict = false)
    class Update implements CompletableParser {
        @Element(name = "result") public int result;

        @Override
        public Completable parse() {
            return result == 1 ? Completable.complete() : Completable.error(new Throwable("update words failed"));
        }
    }
}
