/*
 * Holds a test record reply as Gson reads it: a result code plus a list of records, all values as
 * strings, exposed through getters only.
 */
package com.zaldenix.core.me.protocol;

import java.util.List;

/**
 * Gson shape of the test record reply read by TestDetailResponse:
 * {"result":"1","data":[{"testTime":..,"lessonId":..,"testNumber":..,"testWords":..,
 * "beginTime":..,"testindex":..,"userAnswer":..,"rightAnswer":..,"score":..,"updateTime":..}]}.
 * Values may be JSON strings or numbers; both are read as text.
 */
public class TestDetailResponseBean {
    /**
     * No setters: Gson fills the fields by reflection, matching JSON keys to field names, so
     * renaming a field stops its key from being read.
     */
    private String result;
    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One record of the "data" array. */
    public static class DataBean {
        private String testTime;
        private String lessonId;
        private String testNumber;
        private String testWords;
        private String beginTime;
        private String testindex;
        private String userAnswer;
        private String rightAnswer;
        /**
         * Score stays text; callers parse it if they need a number.
         */
        private String score;
        private String updateTime;

        public String getTestTime() {
            return testTime;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getTestNumber() {
            return testNumber;
        }

        public String getTestWords() {
            return testWords;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getTestindex() {
            return testindex;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public String getRightAnswer() {
            return rightAnswer;
        }

        public String getScore() {
            return score;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
