package com.zaldenix.CET4bible.bean.jppassthrough;

import java.io.Serializable;

/**
 * One word of the word_jp table with its example sentences, the user's answer and collect flag,
 * and the latest pronunciation evaluation (record flag, score, per-word results and recording
 * paths). The evaluation fields are kept in memory only. Serializable so word lists can be passed
 * between activities.
 */
public class Word implements Serializable {

    /**
     * Word lists are passed between activities as Serializable. Every field must stay
     * serializable, or passing a list fails.
     */
    private int id;
    private int idindex;
    private int level;
    private int sourceid;
    private int wordNum;
    /**
     * 0 not answered yet, 1 right, 2 wrong.
     */
    private int userAnswer;
    private String word;
    private String sentence;
    private String sentence2;
    private String sound;
    private String source;
    /**
     * The isCollect value carried by a CollectEventBus post is the one listeners apply.
     */
    private boolean collect;

    /**
     * Word2 declares its own pron, word_ch, speech, sentence_ch and speech_detail fields and
     * overrides their accessors. These five fields therefore use other names: Gson refuses a
     * class whose hierarchy has two fields with the same JSON name, and Word2 is read by Gson.
     */
    private String wordPron;
    /**
     * Same reason as wordPron. Renaming any of these to a Word2 field name would make Gson reject
     * Word2.
     */
    private String wordCh;
    private String wordSpeech;
    private String sentenceCh;
    private String speechDetail;

    private boolean record;
    /**
     * Boxed so that null can mean not scored yet, apart from a real 0.0. Unboxing a null score
     * into a double throws NullPointerException.
     */
    private Double score;
    /**
     * The evaluation's per-word results as a JSON list.
     */
    private String syleSentence;
    /**
     * Both recording paths stay null until they are set.
     */
    private String recordPathRemote;
    private String recordPathLocal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdindex() {
        return idindex;
    }

    public void setIdindex(int idindex) {
        this.idindex = idindex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSourceid() {
        return sourceid;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getSentence2() {
        return sentence2;
    }

    public void setSentence2(String sentence2) {
        this.sentence2 = sentence2;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    /**
     * Reads wordPron. Word2 overrides this getter to return its own pron field, and the same holds
     * for the four accessors below.
     */
    public String getPron() {
        return wordPron;
    }

    public void setPron(String pron) {
        this.wordPron = pron;
    }

    public String getWord_ch() {
        return wordCh;
    }

    public void setWord_ch(String word_ch) {
        this.wordCh = word_ch;
    }

    public String getSpeech() {
        return wordSpeech;
    }

    public void setSpeech(String speech) {
        this.wordSpeech = speech;
    }

    public String getSentence_ch() {
        return sentenceCh;
    }

    public void setSentence_ch(String sentence_ch) {
        this.sentenceCh = sentence_ch;
    }

    public String getSpeech_detail() {
        return speechDetail;
    }

    public void setSpeech_detail(String speech_detail) {
        this.speechDetail = speech_detail;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getSyleSentence() {
        return syleSentence;
    }

    public void setSyleSentence(String syleSentence) {
        this.syleSentence = syleSentence;
    }

    public String getRecordPathRemote() {
        return recordPathRemote;
    }

    public void setRecordPathRemote(String recordPathRemote) {
        this.recordPathRemote = recordPathRemote;
    }

    public String getRecordPathLocal() {
        return recordPathLocal;
    }

    public void setRecordPathLocal(String recordPathLocal) {
        this.recordPathLocal = recordPathLocal;
    }
}
