package com.zaldenix.CET4bible.util;

/**
 * Keys each lesson table or lesson by a string. Several constants differ only by suffix: "word" is
 * the word table, "w" or "wd" a sentence or word table, and the bare name the lesson key.
 */
public enum  WORD_NEWSID {

    /*----- 典型百句 ------*/
    /**
     * 基础：jp1,  jiben table word
     */
    br1word("jp1word"),
    /**
     * 基础：jp1,  jiben table word
     */
    br1sen("jp1w"),
    /**
     * 基础：jp1,  jiben table sentence
     */
    br1sen_s("jp1wd"),
    /**
     * 基础：jp1,  lesson key
     */
    br1lesson("jp1"),
    /**
     * 强化：jp2, qianghua table word
     */
    br2word("jp2word"),
    /**
     * 强化：jp2, qianghua table word
     */
    br2sen("jp2w"),
    /**
     * 强化：jp2,  qianghua table word
     */
    br2sen_s("jp2wd"),
    /**
     * 强化：jp2,  lesson key
     */
    br2lesson("jp2"),
    /**
     * 高级：jp3,  gaoji table word
     */
    br3word("jp3word"),
    /**
     * 高级：jp3,  gaoji table word
     */
    br3sen("jp3w"),
    /**
     * 高级：jp3, gaoji table sentence
     */
    br3sen_s("jp3wd"),
    /**
     * 高级：jp3,  lesson key
     */
    br3lesson("jp3"),
    /*----- 新东方真相听力 ------*/
    /**
     * zhenxiang table
     */
    _10000("10000"),
    /*----- 日本语能力测试 ------*/
    /**
     * hard table word
     */
    _100001w("n1w"),
    /**
     * n2w through n5w follow the same hard-table word pattern as n1w.
     */
    _100002w("n2w"),
    _100003w("n3w"),
    _100004w("n4w"),
    _100005w("n5w"),
    /**
     * hard table sentence
     */
    _100001s("n1"),
    /**
     * n2 through n5 follow the same hard-table sentence pattern as n1.
     */
    _100002s("n2"),
    _100003s("n3"),
    _100004s("n4"),
    _100005s("n5"),




    /*----- 大家---初级日语 ------*/

    dajia1("dajia1"),
    dajia1word("dajia1word"),
    dajia1w("dajia1w"),
    dajia2("dajia2"),
    dajia2word("dajia2word"),
    dajia2w("dajia2w"),
    /*-----日语角---高考词汇 ------*/
    gaokaocihui("gaokaocihui"),
    gaokaocihuiword("gaokaocihuiword"),
    gaokaocihuiw("gaokaocihuiw"),
    /*-----日语角---高中日语 ------*/
    gaozhongriyu1("gaozhongriyu1"),
    gaozhongriyu1word("gaozhongriyu1word"),
    gaozhongriyu1w("gaozhongriyu1w"),
    gaozhongriyu2("gaozhongriyu2"),
    gaozhongriyu2word("gaozhongriyu2word"),
    gaozhongriyu2w("gaozhongriyu2w"),
    gaozhongriyu3("gaozhongriyu3"),
    gaozhongriyu3word("gaozhongriyu3word"),
    gaozhongriyu3w("gaozhongriyu3w"),

    /*-----日语角---高中选修 ------*/
    gaozhongxuanxiu("gaozhongxuanxiu"),
    gaozhongxuanxiuword("gaozhongxuanxiuword"),
    gaozhongxuanxiuw("gaozhongxuanxiuw"),

    /*-----日语角---初中日语 ------*/
    chuzhongriyu1("chuzhongriyu1"),
    chuzhongriyu1word("chuzhongriyu1word"),
    chuzhongriyu1w("chuzhongriyu1w"),
    chuzhongriyu2("chuzhongriyu2"),
    chuzhongriyu2word("chuzhongriyu2word"),
    chuzhongriyu2w("chuzhongriyu2w"),
    chuzhongriyu3("chuzhongriyu3"),
    chuzhongriyu3word("chuzhongriyu3word"),
    chuzhongriyu3w("chuzhongriyu3w");



    private String type;

    WORD_NEWSID(String type) {
        this.type = type;
    }


    public String getType() {
        return type;
    }

    /**
     * Changes the string of a shared enum constant for the whole process, so every later getType()
     * on it, from any caller, sees the new value.
     */
    public WORD_NEWSID setType(String type) {
        this.type = type;
        return this;
    }
}
