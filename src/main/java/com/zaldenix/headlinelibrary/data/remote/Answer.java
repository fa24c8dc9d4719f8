/*
 * Wraps each host's JSON reply and turns it into an Rx result through parse: a result of exactly 1
 * succeeds, and any other value fails with a Throwable carrying the server's message. Items and
 * Item return a Single of the data, while Done returns a Completable with no data.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The JSON answers of the cms, apps, ai and qomo hosts: {"result": 1, "message": "...", "data": ...};
 * a result other than 1 is a failure with its message.
 */
public interface Answer {

    class Base {
        public int result;
        public String message;

        <T> Single<T> just(T data) {
            return result == 1 ? Single.just(data) : Single.error(new Throwable(message));
        }
    }

    class Items<T> extends Base implements SingleParser<ArrayList<T>> {
        public ArrayList<T> data;

        @Override
        public Single<ArrayList<T>> parse() {
            // A successful list answer with no data becomes an empty list, so subscribers never
            // receive a null list.
            return just(data != null ? data : new ArrayList<T>());
        }
    }

    class Item<T> extends Base implements SingleParser<T> {
        public T data;

        @Override
        public Single<T> parse() {
            return just(data);
        }
    }

    class Done extends Base implements CompletableParser {
        @Override
        public Completable parse() {
            return result == 1 ? Completable.complete() : Completable.error(new Throwable(message));
        }
    }
}
