/*
 * Shared wrappers that every response interface inherits, so names such as AiResponse.Data refer
 * to these classes. Each parse turns any other result into an error whose Throwable carries
 * message. Page pairs page with its list, and Done has no payload and yields a Completable.
 */
package personal.iyuba.personalhomelibrary.data.remote;

import android.util.Pair;

import com.zaldenix.module.toolbox.SingleParser;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/** Answers of the servers: result 1 is success, the payload stands in data (page: the page sent). */
public interface Answers {

    class Data<T> implements SingleParser<T> {
        public int result;
        public String message;
        public T data;

        @Override
        public Single<T> parse() {
            // With result 1 and a null data, Single.just throws a NullPointerException straight
            // away.
            return result == 1 ? Single.just(data) : Single.error(new Throwable(message));
        }
    }

    class Page<T> implements SingleParser<Pair<Integer, List<T>>> {
        public int result;
        public String message;
        public int page;
        public List<T> data;

        @Override
        public Single<Pair<Integer, List<T>>> parse() {
            return result == 1 ? Single.just(new Pair<>(page, data)) : Single.error(new Throwable(message));
        }
    }

    class Done {
        public int result;
        public String message;

        public Completable parse() {
            return result == 1 ? Completable.complete() : Completable.error(new Throwable(message));
        }
    }
}
