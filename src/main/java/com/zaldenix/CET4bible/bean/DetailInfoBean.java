/*
 * Defines nested beans for question detail data: an outer holder carries a count and a list of
 * items, and each item groups a sound string with lists of title info, answers, explanations and
 * text sentences. Five nested classes carry ORMLite annotations that map them to the Answer,
 * Explain, Text, TitleInfo and DaySentence tables. The string constants hold the same column names
 * as those annotations. The annotations spell out their own literals, so renaming a column means
 * changing both places. Fields without a DatabaseField annotation exist only in memory.
 */
package com.zaldenix.CET4bible.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Top-level holder with no table annotation. itemNum and itemList are set independently, so
 * nothing here keeps itemNum equal to itemList.size(), and itemList stays null until setItemList
 * is called.
 */
public class DetailInfoBean {
    /**
     * 对应答案
     */
    public static final String COLUMN_ANSWER_isSingle = "isSingle";
    /**
     * With the isSingle constant above, these twelve COLUMN_ANSWER_ values match the columnName
     * strings on AnswerBean's fields one for one. Its id primary key has no constant and takes
     * ORMLite's default column name, the field name id.
     */
    public static final String COLUMN_ANSWER_answer = "answer";
    public static final String COLUMN_ANSWER_answerNum = "answerNum";
    public static final String COLUMN_ANSWER_answerText = "answerText";
    public static final String COLUMN_ANSWER_partType = "partType";
    public static final String COLUMN_ANSWER_quesImage = "quesImage";
    public static final String COLUMN_ANSWER_quesIndex = "quesIndex";
    public static final String COLUMN_ANSWER_quesText = "quesText";
    public static final String COLUMN_ANSWER_sound = "sound";
    public static final String COLUMN_ANSWER_testType = "testType";
    public static final String COLUMN_ANSWER_titleNum = "titleNum";
    public static final String COLUMN_ANSWER_userAnswer = "userAnswer";

    /**
     * COLUMN_EXPLAIN_titleNum names the column that ExplainBean maps to its field called number,
     * so a query on this column filters that field. Several strings, such as testType and
     * titleNum, appear under more than one prefix, and each constant is tied to its own table only
     * by its prefix.
     */
    public static final String COLUMN_EXPLAIN_testType = "testType";
    public static final String COLUMN_EXPLAIN_explains = "explains";
    public static final String COLUMN_EXPLAIN_titleNum = "titleNum";

    /**
     * The nine COLUMN_TEXT_ constants cover TextListBean's lower-case columns. Its IsRecord,
     * StyleSentence, Score, RecordPathLocal and RecordPathRemote columns are spelled only in their
     * annotations.
     */
    public static final String COLUMN_TEXT_partType = "partType";
    public static final String COLUMN_TEXT_senIndex = "senIndex";
    public static final String COLUMN_TEXT_sentence = "sentence";
    /**
     * The constant's name ends in lower-case cn, but its value, like the Text table's column, is
     * sentenceCn with a capital C.
     */
    public static final String COLUMN_TEXT_sentencecn = "sentenceCn";
    public static final String COLUMN_TEXT_sound = "sound";
    public static final String COLUMN_TEXT_testType = "testType";
    public static final String COLUMN_TEXT_timing = "timing";
    public static final String COLUMN_TEXT_titleName = "titleName";
    public static final String COLUMN_TEXT_titleNum = "titleNum";

    /**
     * The seventeen COLUMN_TITLEINFO_ constants match TitleInfoBean's mapped columns one for one;
     * progressEvalute is unmapped there and so has no constant.
     */
    public static final String COLUMN_TITLEINFO_cnExplain = "cnExplain";
    public static final String COLUMN_TITLEINFO_cnText = "cnText";
    public static final String COLUMN_TITLEINFO_favorite = "favorite";
    public static final String COLUMN_TITLEINFO_handle = "handle";
    public static final String COLUMN_TITLEINFO_jpExplain = "jpExplain";
    public static final String COLUMN_TITLEINFO_jptext = "jptext";
    public static final String COLUMN_TITLEINFO_packName = "packName";
    public static final String COLUMN_TITLEINFO_partType = "partType";
    public static final String COLUMN_TITLEINFO_quesNum = "quesNum";
    public static final String COLUMN_TITLEINFO_rightNum = "rightNum";
    public static final String COLUMN_TITLEINFO_soundTime = "soundTime";
    public static final String COLUMN_TITLEINFO_studyTime = "studyTime";
    public static final String COLUMN_TITLEINFO_testType = "testType";
    public static final String COLUMN_TITLEINFO_titleName = "titleName";
    public static final String COLUMN_TITLEINFO_titleNum = "titleNum";
    public static final String COLUMN_TITLEINFO_vip = "vip";
    public static final String COLUMN_TITLEINFO_progressListen = "progressListen";

    private int itemNum;
    private List<ItemListBean> itemList;

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * bean's contents; the same holds for every list getter in ItemListBean.
     */
    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list show here;
     * null is accepted, and getItemList then returns null.
     */
    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Groups one item's data: a sound string and four lists, each of one table-mapped class. It
     * has no table annotation, so it is never stored as a whole, and each list is null until its
     * setter runs. DaySentence is declared inside it, but none of its lists holds that type.
     */
    public static class ItemListBean {
        private String sound;
        private List<TitleInfoBean> titleInfo;
        private List<AnswerBean> answer;
        private List<ExplainBean> explain;
        private List<TextListBean> textList;

        /**
         * This item-level sound is its own field, apart from the sound columns of AnswerBean and
         * TextListBean; setting one leaves the others unchanged.
         */
        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public List<TitleInfoBean> getTitleInfo() {
            return titleInfo;
        }

        public void setTitleInfo(List<TitleInfoBean> titleInfo) {
            this.titleInfo = titleInfo;
        }

        /**
         * Holds answers in whatever order the list was built; sorting it with Collections.sort
         * goes through AnswerBean.compareTo and so orders them by quesIndex.
         */
        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public void setAnswer(List<AnswerBean> answer) {
            this.answer = answer;
        }

        public List<ExplainBean> getExplain() {
            return explain;
        }

        public void setExplain(List<ExplainBean> explain) {
            this.explain = explain;
        }

        public List<TextListBean> getTextList() {
            return textList;
        }

        public void setTextList(List<TextListBean> textList) {
            this.textList = textList;
        }

        /**
         * Maps to the Answer table. Beside its columns it defines an ordering for sorting lists of
         * answers, given by compareTo on quesIndex alone.
         */
        @DatabaseTable(tableName = "Answer")
        public static class AnswerBean implements Comparable<AnswerBean> {
            /**
             * id = true makes this String the primary key. ORMLite does not generate it, so it has
             * to be set before a row is created, and each row needs a distinct value.
             */
            @DatabaseField(id = true)
            private String id;
            @DatabaseField(columnName = "answer")
            private String answer;
            @DatabaseField(columnName = "answerNum")
            private int answerNum;
            @DatabaseField(columnName = "answerText")
            private String answerText;
            /**
             * Held as a String column rather than a boolean, unlike the boolean flags of
             * TitleInfoBean, so whatever text was set, or null, is stored as given.
             */
            @DatabaseField(columnName = "isSingle")
            private String isSingle;
            @DatabaseField(columnName = "partType")
            private int partType;
            @DatabaseField(columnName = "quesImage")
            private String quesImage;
            /**
             * The only field compareTo reads, so changing it on an answer already in a sorted list
             * leaves that list out of order until it is sorted again.
             */
            @DatabaseField(columnName = "quesIndex")
            private int quesIndex;
            @DatabaseField(columnName = "quesText")
            private String quesText;
            @DatabaseField(columnName = "sound")
            private String sound;
            @DatabaseField(columnName = "testType")
            private int testType;
            @DatabaseField(columnName = "titleNum")
            private int titleNum;
            /**
             * Mapped like the other fields, so a value set through setUserAnswer is written with
             * the row the next time this bean is saved through ORMLite.
             */
            @DatabaseField(columnName = "userAnswer")
            private String userAnswer;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getAnswerNum() {
                return answerNum;
            }

            public void setAnswerNum(int answerNum) {
                this.answerNum = answerNum;
            }

            public String getAnswerText() {
                return answerText;
            }

            public void setAnswerText(String answerText) {
                this.answerText = answerText;
            }

            public String getIsSingle() {
                return isSingle;
            }

            public void setIsSingle(String isSingle) {
                this.isSingle = isSingle;
            }

            public int getPartType() {
                return partType;
            }

            public void setPartType(int partType) {
                this.partType = partType;
            }

            public String getQuesImage() {
                return quesImage;
            }

            public void setQuesImage(String quesImage) {
                this.quesImage = quesImage;
            }

            public int getQuesIndex() {
                return quesIndex;
            }

            public void setQuesIndex(int quesIndex) {
                this.quesIndex = quesIndex;
            }

            public String getQuesText() {
                return quesText;
            }

            public void setQuesText(String quesText) {
                this.quesText = quesText;
            }

            public String getSound() {
                return sound;
            }

            public void setSound(String sound) {
                this.sound = sound;
            }

            public int getTestType() {
                return testType;
            }

            public void setTestType(int testType) {
                this.testType = testType;
            }

            public int getTitleNum() {
                return titleNum;
            }

            public void setTitleNum(int titleNum) {
                this.titleNum = titleNum;
            }

            public String getUserAnswer() {
                return userAnswer;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Orders answers by ascending quesIndex. With this.quesIndex 2 and o.quesIndex 5 it
             * returns -1, and with 5 and 2 it returns 1. Only quesIndex is read, so answers with
             * different titleNum or testType values in one list are interleaved by index when
             * sorted. A null argument throws NullPointerException on the field access.
             */
            @Override
            public int compareTo(AnswerBean o) {
                if (this.quesIndex >= o.quesIndex) return 1;
                else return -1;
            }
        }

        /**
         * Maps to the Explain table. It has no id field, so ORMLite's id-based DAO calls such as
         * queryForId, update and deleteById cannot be used with it. Rows are found by querying
         * columns such as testType and titleNum.
         */
        @DatabaseTable(tableName = "Explain")
        public static class ExplainBean {
            /**
             * No DatabaseField annotation, so testTime lives only in memory: it is neither written
             * to the Explain table nor filled when a row is read back.
             */
            private String testTime;
            @DatabaseField(columnName = "testType")
            private int testType;
            @DatabaseField(columnName = "explains")
            private String explains;
            /**
             * The field is called number but maps to the titleNum column, so queries name titleNum
             * (COLUMN_EXPLAIN_titleNum), while code reaches the value through getNumber and
             * setNumber.
             */
            @DatabaseField(columnName = "titleNum")
            private int number;

            public String getExplains() {
                return explains;
            }

            public void setExplains(String explains) {
                this.explains = explains;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getTestTime() {
                return testTime;
            }

            public void setTestTime(String testTime) {
                this.testTime = testTime;
            }

            public int getTestType() {
                return testType;
            }

            public void setTestType(int testType) {
                this.testType = testType;
            }
        }

        /**
         * Maps to the Text table, again with no id field. Unlike AnswerBean and TitleInfoBean, it
         * holds partType and testType as String, so values moved between this class and those int
         * fields need converting in both directions.
         */
        @DatabaseTable(tableName = "Text")
        public static class TextListBean {
            @DatabaseField(columnName = "partType")
            private String partType;
            /**
             * Not annotated, so punlishId, like isPunlish below, stays in memory only and is
             * absent from any row read back from the table.
             */
            private String punlishId;
            @DatabaseField(columnName = "senIndex")
            private int senIndex;
            @DatabaseField(columnName = "sentence")
            private String sentence;
            @DatabaseField(columnName = "sentenceCn")
            private String sentenceCn;
            @DatabaseField(columnName = "sound")
            private String sound;
            @DatabaseField(columnName = "testType")
            private String testType;
            @DatabaseField(columnName = "timing")
            private int timing;
            @DatabaseField(columnName = "titleName")
            private String titleName;
            @DatabaseField(columnName = "titleNum")
            private int titleNum;
            /**
             * IsRecord is an int column, not a boolean, so any integer given to setIsRecord is
             * stored as it is.
             */
            @DatabaseField(columnName = "IsRecord")
            private int IsRecord;
            @DatabaseField(columnName = "StyleSentence")
            private String StyleSentence;
            /**
             * A new bean holds 0.0 here until setScore is called.
             */
            @DatabaseField(columnName = "Score")
            private double Score;
            /**
             * Both record paths are unchecked strings and stay null until their setters run.
             */
            @DatabaseField(columnName = "RecordPathLocal")
            private String RecordPathLocal;
            @DatabaseField(columnName = "RecordPathRemote")
            private String RecordPathRemote;
            /**
             * Unmapped and initialised to false, so every new instance, including one that ORMLite
             * builds while reading a row, starts with isPunlish false.
             */
            private boolean isPunlish = false;

            public String getPartType() {
                return partType;
            }

            public void setPartType(String partType) {
                this.partType = partType;
            }

            public int getSenIndex() {
                return senIndex;
            }

            public void setSenIndex(int senIndex) {
                this.senIndex = senIndex;
            }

            public String getSentence() {
                return sentence;
            }

            public void setSentence(String sentence) {
                this.sentence = sentence;
            }

            public String getSentenceCn() {
                return sentenceCn;
            }

            public void setSentenceCn(String sentenceCn) {
                this.sentenceCn = sentenceCn;
            }

            public String getSound() {
                return sound;
            }

            public void setSound(String sound) {
                this.sound = sound;
            }

            public String getTestType() {
                return testType;
            }

            public void setTestType(String testType) {
                this.testType = testType;
            }

            public int getTiming() {
                return timing;
            }

            public void setTiming(int timing) {
                this.timing = timing;
            }

            public String getTitleName() {
                return titleName;
            }

            public void setTitleName(String titleName) {
                this.titleName = titleName;
            }

            public int getTitleNum() {
                return titleNum;
            }

            public void setTitleNum(int titleNum) {
                this.titleNum = titleNum;
            }

            public int getIsRecord() {
                return IsRecord;
            }

            /**
             * The field name is capitalised, so the lower-case parameter does not shadow it and
             * plain assignment reaches the field; the same holds for the setters of StyleSentence,
             * Score and the two record paths.
             */
            public void setIsRecord(int isRecord) {
                IsRecord = isRecord;
            }

            public String getStyleSentence() {
                return StyleSentence;
            }

            public void setStyleSentence(String styleSentence) {
                StyleSentence = styleSentence;
            }

            public double getScore() {
                return Score;
            }

            public void setScore(double score) {
                Score = score;
            }

            public String getRecordPathLocal() {
                return RecordPathLocal;
            }

            public void setRecordPathLocal(String recordPathLocal) {
                RecordPathLocal = recordPathLocal;
            }

            public String getRecordPathRemote() {
                return RecordPathRemote;
            }

            public void setRecordPathRemote(String recordPathRemote) {
                RecordPathRemote = recordPathRemote;
            }

            /**
             * Uses the boolean getter form, so JavaBeans tools see a property named punlish, read
             * by isPunlish and written by setPunlish.
             */
            public boolean isPunlish() {
                return isPunlish;
            }

            public void setPunlish(boolean punlish) {
                isPunlish = punlish;
            }

            public String getPunlishId() {
                return punlishId;
            }

            public void setPunlishId(String punlishId) {
                this.punlishId = punlishId;
            }
        }


        /**
         * Maps to the TitleInfo table with no id field. Its six boolean fields, cnExplain, cnText,
         * favorite, jpExplain, jptext and vip, are stored as boolean columns. Each int field reads
         * 0 on a new bean until it is set.
         */
        @DatabaseTable(tableName = "TitleInfo")
        public static class TitleInfoBean {
            @DatabaseField(columnName = "cnExplain")
            private boolean cnExplain;
            @DatabaseField(columnName = "cnText")
            private boolean cnText;
            @DatabaseField(columnName = "favorite")
            private boolean favorite;
            @DatabaseField(columnName = "handle")
            private int handle;
            @DatabaseField(columnName = "jpExplain")
            private boolean jpExplain;
            @DatabaseField(columnName = "jptext")
            private boolean jptext;
            @DatabaseField(columnName = "packName")
            private String packName;
            @DatabaseField(columnName = "partType")
            private int partType;
            @DatabaseField(columnName = "quesNum")
            private int quesNum;
            @DatabaseField(columnName = "rightNum")
            private int rightNum;
            @DatabaseField(columnName = "soundTime")
            private int soundTime;
            @DatabaseField(columnName = "studyTime")
            private int studyTime;
            @DatabaseField(columnName = "testType")
            private int testType;
            @DatabaseField(columnName = "titleName")
            private String titleName;
            @DatabaseField(columnName = "titleNum")
            private int titleNum;
            @DatabaseField(columnName = "vip")
            private boolean vip;
            /**
             * A String with no annotation, so unlike the stored int progressListen below, it is
             * kept only in memory.
             */
            private String progressEvalute;
            @DatabaseField(columnName = "progressListen")
            private int progressListen;

            public boolean isCnExplain() {
                return cnExplain;
            }

            public void setCnExplain(boolean cnExplain) {
                this.cnExplain = cnExplain;
            }

            public boolean isCnText() {
                return cnText;
            }

            public void setCnText(boolean cnText) {
                this.cnText = cnText;
            }

            public boolean isFavorite() {
                return favorite;
            }

            public void setFavorite(boolean favorite) {
                this.favorite = favorite;
            }

            public int getHandle() {
                return handle;
            }

            public void setHandle(int handle) {
                this.handle = handle;
            }

            public boolean isJpExplain() {
                return jpExplain;
            }

            public void setJpExplain(boolean jpExplain) {
                this.jpExplain = jpExplain;
            }

            public boolean isJptext() {
                return jptext;
            }

            public void setJptext(boolean jptext) {
                this.jptext = jptext;
            }

            public String getPackName() {
                return packName;
            }

            public void setPackName(String packName) {
                this.packName = packName;
            }

            public int getPartType() {
                return partType;
            }

            public void setPartType(int partType) {
                this.partType = partType;
            }

            public int getQuesNum() {
                return quesNum;
            }

            public void setQuesNum(int quesNum) {
                this.quesNum = quesNum;
            }

            public int getRightNum() {
                return rightNum;
            }

            public void setRightNum(int rightNum) {
                this.rightNum = rightNum;
            }

            public int getSoundTime() {
                return soundTime;
            }

            public void setSoundTime(int soundTime) {
                this.soundTime = soundTime;
            }

            public int getStudyTime() {
                return studyTime;
            }

            public void setStudyTime(int studyTime) {
                this.studyTime = studyTime;
            }

            public int getTestType() {
                return testType;
            }

            public void setTestType(int testType) {
                this.testType = testType;
            }

            public String getTitleName() {
                return titleName;
            }

            public void setTitleName(String titleName) {
                this.titleName = titleName;
            }

            public int getTitleNum() {
                return titleNum;
            }

            public void setTitleNum(int titleNum) {
                this.titleNum = titleNum;
            }

            public boolean isVip() {
                return vip;
            }

            public void setVip(boolean vip) {
                this.vip = vip;
            }

            public String getProgressEvalute() {
                return progressEvalute;
            }

            public void setProgressEvalute(String progressEvalute) {
                this.progressEvalute = progressEvalute;
            }

            public int getProgressListen() {
                return progressListen;
            }

            public void setProgressListen(int progressListen) {
                this.progressListen = progressListen;
            }
        }

        /**
         * Maps to the DaySentence table with no id field. Every field is a String, total_score and
         * word_count included, so each is stored and returned as text. The outer class defines no
         * column constants for this table.
         */
        @DatabaseTable(tableName = "DaySentence")
        public static class DaySentence {
            @DatabaseField(columnName = "DStime")
            private String DStime;
            @DatabaseField(columnName = "DStype")
            private String DStype;
            @DatabaseField(columnName = "sentence")
            private String sentence;
            @DatabaseField(columnName = "total_score")
            private String total_score;
            @DatabaseField(columnName = "word_count")
            private String word_count;
            @DatabaseField(columnName = "URL")
            private String URL;
            @DatabaseField(columnName = "words")
            private String words;
            /**
             * dataOne through dataFour are plain text columns like the rest, each read and written
             * only through its own getter and setter.
             */
            @DatabaseField(columnName = "dataOne")
            private String dataOne;
            @DatabaseField(columnName = "dataTwo")
            private String dataTwo;
            @DatabaseField(columnName = "dataThree")
            private String dataThree;
            @DatabaseField(columnName = "dataFour")
            private String dataFour;

            public String getDStime() {
                return DStime;
            }

            public void setDStime(String DStime) {
                this.DStime = DStime;
            }

            public String getDStype() {
                return DStype;
            }

            public void setDStype(String DStype) {
                this.DStype = DStype;
            }

            public String getSentence() {
                return sentence;
            }

            public void setSentence(String sentence) {
                this.sentence = sentence;
            }

            public String getTotal_score() {
                return total_score;
            }

            public void setTotal_score(String total_score) {
                this.total_score = total_score;
            }

            public String getWord_count() {
                return word_count;
            }

            public void setWord_count(String word_count) {
                this.word_count = word_count;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }

            public String getDataOne() {
                return dataOne;
            }

            public void setDataOne(String dataOne) {
                this.dataOne = dataOne;
            }

            public String getDataTwo() {
                return dataTwo;
            }

            public void setDataTwo(String dataTwo) {
                this.dataTwo = dataTwo;
            }

            public String getDataThree() {
                return dataThree;
            }

            public void setDataThree(String dataThree) {
                this.dataThree = dataThree;
            }

            public String getDataFour() {
                return dataFour;
            }

            public void setDataFour(String dataFour) {
                this.dataFour = dataFour;
            }
        }
    }
}
