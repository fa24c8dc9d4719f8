/*
 * Gathers the server addresses and local storage paths the app uses, each made by joining a
 * BaseConstant prefix with a fixed path. Final fields are computed once, when the class first
 * loads, and do not follow later changes to those prefixes. DAJIA_URL, WORD_PRON_URL,
 * WORD_SENTENCE_URL and LESSON_URL are instead rebuilt from the current STATIC2_URL each time
 * updateAddress is called. Loading the class also looks up the application instance and external
 * storage directories, so it must not be touched before MyApplication is ready.
 */
package com.zaldenix.CET4bible.util;

import android.os.Environment;

import com.zaldenix.CET4bible.MyApplication;
import com.zaldenix.base.BaseConstant;

/**
 * 底层功能模块的接口地址
 */
public class PassThroughConstant {


    //功能页是否显示分享
    public static final boolean ENABLE_SHARE = false;

    /**
     * A complete address not built from any BaseConstant prefix, so changing those prefixes does
     * not affect it.
     */
    public static final String AD_SPLASH_URL = "http://dev.vendor.example/";

    /**
     * File extension suffix, including the leading dot.
     */
    public static final String MP3 = ".mp3";
    /**
     * Date-time text in year-month-day hour:minute:second form, held as a plain string rather than
     * a parsed time.
     */
    public static final String REVIEW_TIME = "2020-01-23 20:00:00";

    /**
     * 评测网址
     */
    public static final String PACKINFO_LIST_URL = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getNTestList";
    /**
     * Detail counterpart of PACKINFO_LIST_URL, under the same AI_HTTP_URL path.
     */
    public static final String PACKINFO_DETAIL_URL = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getNTestDetail";
    /**
     * Same address as QQ_GROUP_URL below, but final, whereas QQ_GROUP_URL can be reassigned.
     */
    public static final String GET_QQ_URL = BaseConstant.M_CN_URL + "/m_login/getQQGroup.jsp?type=riyu";
    //评测记录地址
    public static final String EVALUTE_RECORD = BaseConstant.AI_URL + "/jtest/";

    /**
     * 我的页面的网址
     */

    public static final String lOGIN_URL = BaseConstant.API_URL + "/v2/api.zaldenix";
    //个人信息的url
    public static final String PERSONAL_INFO_URL = BaseConstant.API_URL + "/v2/api.zaldenix";
    //每日一句的url
    public static final String GET_EVERYDAY_SENTENCE_URL = BaseConstant.AI_URL + "/japanapi/getEverydayJapan.jsp";
    //微课程的网址
    public static final String GET_MICRO_LESSON_DATA_URL = BaseConstant.CLASS_URL + "/getClass.zaldenix";
    //获取新闻数据的url
    public static final String GET_NEWS_DATA_URL = BaseConstant.APPS_URL + "/zaldenix/titleApi.jsp";
    //获取共有用户的信息
    public static final String LOGIN_GY_SEC_VERIFY = BaseConstant.API_URL + "/v2/api.zaldenix";
    //趣配音
    public static final String GET_ORAL_SHOW_DATA_URL = BaseConstant.CMS_URL + "/dataapi/jsp/getOralShow.jsp";
    //地址识别解析的url
    public static final String GET_LOCATION_URL = BaseConstant.APPS_URL + "/minutes/doCheckIP.jsp";
    //提交个人信息的网址
    public static final String SUBMIT_PERSONAL_INFO = BaseConstant.API_URL + "/v2/api.zaldenix?format=json&protocol=99010&platform=andriod";

    /**
     * 注册页面的网站
     */

    public static final String Vertify_PHONENUM = BaseConstant.API_URL + "/sendMessage3.jsp?format=json";

    /**
     * Built from the app's external files directory, so MyApplication.getInstance() must already
     * return the application when this class loads; the trailing slash lets a file name be
     * appended directly.
     */
    public static final String RECORD_PATH = MyApplication.getInstance().getExternalFilesDir(null) + "/AIEnglish/n123/record/";

    /**
     * Resolves to the same address as lOGIN_URL, PERSONAL_INFO_URL and LOGIN_GY_SEC_VERIFY, but
     * each is a separate constant, so changing one leaves the others alone.
     */
    public static final String REGIST_URL = BaseConstant.API_URL + "/v2/api.zaldenix";
    /**
     * 头像修改获取的网址
     */
    public static String UPLOAD_PORTRAIT_URL = BaseConstant.API_URL + "/v2/avatar?uid=";

    /**
     * 支付页面的网址
     */
    public static final String ALI_PAY_URL = BaseConstant.VIP_URL + "/chargeapinew.jsp?";
    /*
    支付参数的接口
     */
    public static final String ALI_PAY_GET_SIGN = BaseConstant.VIP_URL + "/alipay.jsp";
    /*
     * 通知官网服务器 充值状态
     */
    public static final String NOTIFY_PAY = BaseConstant.VIP_URL + "/notifyAliNew.jsp";


    // 微信支付链接
    public static final String WEIXIN_URL = BaseConstant.VIP_URL + "/weixinPay.jsp?";


    /**
     * 设置页面网址
     */
    public static String feedBackUrl = BaseConstant.APIS_URL + "/v2/api.zaldenix?protocol=91001";
    /**
     * Not final, yet updateAddress does not rebuild it, so it keeps the M_CN_URL value read at
     * class load unless it is assigned directly.
     */
    public static String QQ_GROUP_URL = BaseConstant.M_CN_URL + "/m_login/getQQGroup.jsp?type=riyu";
    /**
     * Can be reassigned like QQ_GROUP_URL and is likewise left out of updateAddress.
     */
    public static String SHARE_ICON_URL = BaseConstant.APP_URL + "/ios/images/bignews/";


    /**
     * 功能界面网址
     */

    /**
     * 以下为课程列表所需
     */
    public static String LESSON_URL = BaseConstant.STATIC2_URL + "/Japan/";
    /**
     * Starts with the same value as LESSON_URL, but because it is final it keeps the class-load
     * STATIC2_URL after updateAddress moves LESSON_URL.
     */
    public static final String GRAMMAR_AUDIO_URL = BaseConstant.STATIC2_URL + "/Japan/";//语法音频地址
    /**
     * The bare STATIC2_URL prefix, with no path or trailing slash added.
     */
    public static final String EVERYDAY_SENTENCE_BASE_URL = BaseConstant.STATIC2_URL;
    //音频文件存储路径
    public static final String AUDIO_FILE_PATH = Environment.getExternalStorageDirectory() + "/AIEnglish/audio/";

    //带音标词汇音频地址  structWord
    public static String WORD_PRON_URL = BaseConstant.STATIC2_URL + "/Japan/10000/";
    // 单词例句的音频地址
    public static String WORD_SENTENCE_URL = BaseConstant.STATIC2_URL + "/Japan/10000/wordExamples/";
    /**
     * Ends with a slash, so a file name can be appended directly.
     */
    public static final String MERGE_AUDIOS_URL = BaseConstant.AI_URL + "/jtest/merge/";
    //合并到引擎的音频

    /**
     * 说说页面接口
     */

    // 说说网站获取素材的网址
    public static final String SHUOSHUO_URL = BaseConstant.VOA_URL + "/voa/";
    //说说发布成功后上传评测信息
    public static final String PUBLISH_RECORD_URL = BaseConstant.VOA_URL + "/voa/UnicomApi?platform=android&format=json&protocol=60002";

    /**
     * 听力页面网址
     */
    public static final String STUDYRECORD_URL = BaseConstant.DAXUE_URL + "/ecollege/updateStudyRecordNew.jsp";


    //听说评测记录上传到大学生英语
    public static final String UPLOAD_EXAMRECORD_URL = BaseConstant.DAXUE_URL + "/ecollege/updateExamRecord.jsp";

    //听说模考获取听说成绩单
    public static final String GET_EXAMRECORD_URL = BaseConstant.DAXUE_URL + "/ecollege/getExamDetail.jsp";

    //获取云端记录
    public static final String GET_TESTRECORD_URL = BaseConstant.DAXUE_URL + "/ecollege/getTestRecordDetail.jsp?";

    // 保存听说记录到服务器
    public static final String UPLOAD_TESTRECORD_URL = BaseConstant.DAXUE_URL + "/ecollege/updateTestRecordInput.jsp?";

    //获取个人信息的url
    public static final String USERINFO_URL = BaseConstant.API_URL + "/v2/api.zaldenix?";

    //修改昵称接口
    public static final String USERNAME_MODIFY = BaseConstant.API_URL + "/v2/api.zaldenix?format=json&protocol=10012";

    /**
     * 单词重构网址
     */
    public static final String LEVEL_WORD_VERSION = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getVersionJson";
    /**
     * Kept beside LEVEL_WORD_SEN_URL; both old entries end in a question mark.
     */
    public static final String LEVEL_WORD_URL_OLD = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getWordJson?";   // 旧的
    public static final String LEVEL_SEN_URL_OLD = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getSentenceJson?";   // 旧的
    /**
     * Built on AI_URL, unlike the two AI_HTTP_URL entries above it, and has no trailing question
     * mark.
     */
    public static final String LEVEL_WORD_SEN_URL = BaseConstant.AI_URL + "/japanapi/getJpWordSentenceAll.jsp";

    /**
     * 评测相关接口
     */
    public static final String USER_EVALUTE_URL = BaseConstant.AI_HTTP_URL + "/management/getTestRecord.jsp?";//获取云端记录

    /**
     * Differs from PDF_GET_URL_CN only in the file-name part of the path; both end in a question
     * mark, so parameters can follow directly.
     */
    public static final String PDF_GET_URL = BaseConstant.AI_HTTP_URL + "/management/getJapanesePdfFile.jsp?";

    public static final String PDF_GET_URL_CN = BaseConstant.AI_HTTP_URL + "/management/getJapanesePdfFileWithCn.jsp?";


    /**
     * The management prefix shared by the PDF entries above, without a trailing slash.
     */
    public static final String PDF = BaseConstant.AI_HTTP_URL + "/management";


    /*
    课程相关接口
     */
    public static final String LESSON = BaseConstant.AI_URL + "/jpbook/sentence/getSentence?";


    //课程版本获取接口
    public static final String LESSON_VERSION = BaseConstant.AI_HTTP_URL + "//japanese/japanese/jpsGetVersion?source=";

    //某一课的句子获取接口
    public static final String LESSON_DETAIL = BaseConstant.AI_HTTP_URL + "/japanese/japanese/jpsGetSentence?";

    // 大家的日本语网址
    public static String DAJIA_URL = BaseConstant.STATIC2_URL + "/Japan/dajiade";

    /*
    题目统计 学习统计相关
     */
    // 学习记录：单词学习统计
    public final static String Tongji_Word = BaseConstant.DAXUE_URL + "/ecollege/getPassHomePage.jsp?";
    /**
     * The Speak entries use AI_HTTP_URL, while the Word and Listen entries use DAXUE_URL.
     */
    public final static String Tongji_Speak = BaseConstant.AI_HTTP_URL + "/management/getHomePage.jsp?";
    public final static String Tongji_Listen = BaseConstant.DAXUE_URL + "/ecollege/getStudyRanking.jsp?";
    /**
     * Same address as Tongji_Word; the two are kept as separate constants.
     */
    public final static String Tongji_Word_Detail = BaseConstant.DAXUE_URL + "/ecollege/getPassHomePage.jsp?";
    public final static String Tongji_Speak_Detail = BaseConstant.AI_HTTP_URL + "/management/getDetailInfo.jsp?";
    public final static String Tongji_Listen_Detail = BaseConstant.DAXUE_URL + "/ecollege/getStudyRecordByTestMode.jsp?";



    /**
     * 首页书籍信息获取网址
     */
    // doCheckJP 接口，返回常用课本数据
    public static final String Home_Keben_Show = BaseConstant.AI_HTTP_URL + "/japanese/japanese/doCheckJP?";
    /**
     * Alternative to Home_Keben_Show, built on AI_URL instead of AI_HTTP_URL.
     */
    public static final String Home_Keben_Show_byAPPID = BaseConstant.AI_URL + "/japanapi/getJpBook.jsp?";
    // 书籍封面地址
    public static final String BOOK_COVER_IMAGE = BaseConstant.STATIC2_URL + "/Japan/image/";


    //课程句子获取
    public static final String LESSON_SEN_OLD_20210227 = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getSentence";   // 旧的
    /**
     * Current sentence endpoint on AI_URL; the old entry above it uses AI_HTTP_URL.
     */
    public static final String LESSON_SEN = BaseConstant.AI_URL + "/japanapi/getJpSentence.jsp";

    //课程版本获取
    public static final String LESSON_VERSION_NEW = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getLesson";   // 新的
    /**
     * Sits beside LESSON_VERSION_NEW, but on AI_URL rather than AI_HTTP_URL.
     */
    public static final String LESSON_VERSION_INT_SOURCE = BaseConstant.AI_URL + "/japanapi/getJpLesson.jsp";

    //课程中单词和句子获取
    public static final String LESSON_SEN_AND_WORD_OLD = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getWordSentence";   // 旧的
    /**
     * Unlike the old entry above it, this one ends in a question mark, so a query string can
     * follow directly.
     */
    public static final String LESSON_SEN_AND_WORD = BaseConstant.AI_URL + "/japanapi/getJpWordSentence.jsp?";

    //所有语法知识点
    public static final String ALL_GRAMMAR_OLD = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getGrammar";
    public static final String ALL_GRAMMAR = BaseConstant.AI_URL + "/japanapi/getJpGrammar.jsp";


    //根据 source 获取句子和单词
    public static final String ALL_SENTENCE_WORD_BY_SOURCE = BaseConstant.AI_HTTP_URL + "/japanese/japanese/getWordSentenceAll?";

    // 获取服务器 qq群
    public static final String GET_SERVER_QQ = BaseConstant.AI_HTTP_URL + "/japanapi/getJpQQ.jsp";

    /**
     * 按当前的 STATIC2_URL 重新生成可变的资源地址
     */
    public static void updateAddress() {
        // Reads BaseConstant.STATIC2_URL at call time, so it should be called after that prefix
        // changes; final fields built on the same prefix, such as GRAMMAR_AUDIO_URL and
        // BOOK_COVER_IMAGE, keep their class-load values.
        DAJIA_URL = BaseConstant.STATIC2_URL + "/Japan/dajiade";

        // Word audio and example-sentence audio share one folder, with the example audio in its
        // wordExamples subfolder.
        WORD_PRON_URL = BaseConstant.STATIC2_URL + "/Japan/10000/";
        WORD_SENTENCE_URL = BaseConstant.STATIC2_URL + "/Japan/10000/wordExamples/";

        // Each expression here repeats its field's initializer, so editing only one of the two
        // makes the address change once updateAddress runs.
        LESSON_URL = BaseConstant.STATIC2_URL + "/Japan/";

    }
}
