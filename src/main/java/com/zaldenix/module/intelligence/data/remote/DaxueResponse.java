/*
 * Response types of the statistics service, each a SingleParser that turns itself into an RxJava
 * Single. All go through check, which succeeds only when the result field is the string "1". The
 * list answers yield their data list, and the others yield themselves, so callers read the public
 * fields once parse has succeeded.
 */
package com.zaldenix.module.intelligence.data.remote;

import com.zaldenix.core.me.sqlite.mode.TestResultDetail;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.intelligence.ui.LearnResultHolder;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of the daxue ecollege statistics; "result" 1 is success, anything else an error.
 */
public interface DaxueResponse {

    /**
     * A missing result counts as failure too, since equals on the literal accepts null; for
     * example "0" fails with the message "result 0".
     */
    static <T> Single<T> check(String result, T value) {
        return "1".equals(result) ? Single.just(value) : Single.error(new Throwable("result " + result));
    }

    class GetLearnDetails implements SingleParser<List<LearnDetail>> {
        String result;
        /**
         * Starts as an empty list, which is what parse yields if nothing fills it.
         */
        List<LearnDetail> data = new ArrayList<>();

        @Override
        public Single<List<LearnDetail>> parse() {
            return check(result, data);
        }
    }

    class GetTestDetails implements SingleParser<List<TestResultDetail>> {
        String result;
        List<TestResultDetail> data = new ArrayList<>();

        @Override
        public Single<List<TestResultDetail>> parse() {
            return check(result, data);
        }
    }

    /**
     * Study totals per mode (0 other, 1 listen, 2 speak, 3 read, 4 write), filled into the holder
     * that the learn screen shows.
     */
    class GetUserLearnRecord extends LearnResultHolder implements SingleParser<GetUserLearnRecord> {
        /**
         * Only the result is added here; the totals are the inherited LearnResultHolder fields,
         * and parse hands back this same object.
         */
        String result;

        @Override
        public Single<GetUserLearnRecord> parse() {
            return check(result, this);
        }
    }

    class GetTestResult implements SingleParser<GetTestResult> {
        String result;
        /**
         * Counts and scores are kept as strings, one per mode 0 to 4.
         */
        public String testSum_0, testSum_1, testSum_2, testSum_3, testSum_4;
        public String score_0, score_1, score_2, score_3, score_4;

        @Override
        public Single<GetTestResult> parse() {
            return check(result, this);
        }
    }

    class GetUserResultRank implements SingleParser<GetUserResultRank> {
        String result;
        public int totalTest;
        public int positionByTest;
        /**
         * The correct rate is a double, while the counts and positions are ints.
         */
        public double totalRate;
        public int positionByRate;

        @Override
        public Single<GetUserResultRank> parse() {
            return check(result, this);
        }
    }

    class GetWordResult implements SingleParser<GetWordResult> {
        String result;
        /**
         * Word sums are ints here, unlike the string sums of GetTestResult.
         */
        public int wordSum_0, wordSum_1, wordSum_2, wordSum_3, wordSum_4;

        @Override
        public Single<GetWordResult> parse() {
            return check(result, this);
        }
    }
}
