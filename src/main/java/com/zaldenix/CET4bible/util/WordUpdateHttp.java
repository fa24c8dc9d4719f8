/*
 * Keeps the stored word and sentence data for the current level in step with the server, and
 * uploads the level-challenge records. The constructor fixes the level and loads the stored
 * version rows once. checkWordUpdate fetches the server's version list, keeps the entries for that
 * level and compares them with the stored rows by name and version. It then either sends empty
 * message 4 to the Handler or calls updateWordAndSentenceLevel, which downloads the level's data,
 * writes it and the new versions on a two-thread executor, and reports progress as message 5.
 * uploadExamRecordFisrt builds a post from the recorded words through getExamRecordBody and
 * analysisUserAnswer, then reports the outcome with a toast.
 */
package com.zaldenix.CET4bible.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldenix.CET4bible.bean.ExamRecordPost;
import com.zaldenix.CET4bible.bean.ExamRecordResponse;
import com.zaldenix.CET4bible.bean.WordRecordResponse;
import com.zaldenix.CET4bible.bean.WordUpdateBean;
import com.zaldenix.CET4bible.bean.WordVersionList;
import com.zaldenix.CET4bible.bean.jppassthrough.TestRecord;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.CET4bible.sqlite.dao.WordVersionDao;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.core.widget.dialog.CustomDialog;
import com.zaldenix.core.widget.dialog.WaittingDialog;
import com.zaldenix.module.toolbox.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单词更新
 */

public class WordUpdateHttp {

    private final static String TAG = "WordUpdateHttp";
    private final static String ACTION = "com.zaldenix.wordupdate";
    private WordDao mWordDao;
    private Context mContext;
    private Handler mHandler;

    private WordVersionDao mWordVersionDao;
    /**
     * Set only in the constructor but read from Retrofit callbacks and executor threads; volatile
     * makes the constructor's value visible to those threads.
     */
    private volatile int curLevel;
    /**
     * Rebuilt from scratch on each analysisUserAnswer call, keyed by the word's position 0..n-1 in
     * the DAO result.
     */
    private Map<Integer, TestRecord> testRecordMap;

    /**
     * Two worker threads run the database writes for a downloaded update, so the Retrofit callback
     * itself does no storage work.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);


    /**
     * True before a check starts and after a write completes; false only while the executor is
     * writing downloaded data.
     */
    private boolean boolWordUpdateEnd = true;

    /**
     * The same Handler is given to WordDao, so the DAO's messages and this class's messages 4 and
     * 5 reach one receiver.
     */
    public WordUpdateHttp(Context context, Handler handler) {

        this.mContext = context;
        this.mHandler = handler;

        mWordVersionDao = new WordVersionDao(context);
        mWordDao = new WordDao(context);

        curLevel = SharedDaoHleper.getNlevel(0, mContext);
        // The stored versions are read once here; checkWordUpdate compares the server list against
        // this snapshot.
        versionList = mWordVersionDao.getVersion(curLevel + "");
        mWordDao.setHandler(handler);
    }

    private List<WordVersionList.WordVersion> versionList;

    /**
     * 请求版本号
     */
    public void checkWordUpdate() {

        // Reset to true at the start of every check, before any network call.
        boolWordUpdateEnd = true; //检测更新开始

        PassThroughRequestFactory
                .getExamDetailApi()
                .getLastestVersion()
                .enqueue(new Callback<WordVersionList>() {
                    @Override
                    public void onResponse(Call<WordVersionList> call, Response<WordVersionList> response) {

                        Log.e("wordupdate", "checkWordUpdate线程：" + Thread.currentThread().getName());
                        // A failed call, a missing body or missing data all take the else branch,
                        // which sends message 4 and shows a toast.
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {

                            List<WordVersionList.WordVersion> newList = new ArrayList<>();

                            for (WordVersionList.WordVersion bean : response.body().getData()) {
                                // Integer.parseInt throws NumberFormatException if a level string
                                // is not numeric, and that exception escapes onResponse.
                                if (Integer.parseInt(bean.getLevel()) == curLevel) {
                                    newList.add(bean);
                                }
                            }

                            WordVersionList.WordVersion wordVersion = null;
                            WordVersionList.WordVersion sentenceVersion = null;
                            boolean needUpdateWord = false;
                            boolean needUpdateSentence = false;

                            // A name ending in "w" counts as a word version and any other name as
                            // a sentence version; if several entries of one kind qualify, the last
                            // one in the list wins.
                            for (int i = 0; i < newList.size(); i++) {

                                // With no stored versions every entry qualifies. Otherwise a
                                // stored "…w" row at version 3 and a server row with the same name
                                // at version 5 selects it; at version 3 or lower nothing is
                                // selected, because the else-if repeats the same isUpdate test.
                                if ((versionList.size() == 0 && newList.get(i).getName().endsWith("w"))
                                        || (newList.get(i).getName().endsWith("w")
                                        && isUpdate(newList.get(i), versionList))) {
                                    wordVersion = newList.get(i);
                                    needUpdateWord = true;

                                } else if (versionList.size() == 0 || isUpdate(newList.get(i), versionList)) {
                                    sentenceVersion = newList.get(i);
                                    needUpdateSentence = true;
                                }
                            }

                            // Message 4 is sent on every path that ends the check without starting
                            // a download.
                            if (!needUpdateSentence && !needUpdateWord) {
                                mHandler.sendEmptyMessage(4);
                                Log.d(TAG, "单词和句子，都不需要更新");
                            } else {
                                updateWordAndSentenceLevel(wordVersion, sentenceVersion);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4);
                            ToastUtil.showToast(CrashApplication.getContext(), "服务器异常请稍后重试");
                            Log.d(TAG, "版本请求：返回数据异常");
                        }

                    }

                    @Override
                    public void onFailure(Call<WordVersionList> call, Throwable t) {
                        mHandler.sendEmptyMessage(4);
                        ToastUtil.showToast(CrashApplication.getContext(), "服务器异常请稍后重试");
                        Log.d(TAG, "版本请求：网络异常");

                    }
                });
    }

    /**
     * @param wordVersion     单词版本号
     * @param sentenceVersion 句子的版本号
     */
    private void updateWordAndSentenceLevel(final WordVersionList.WordVersion wordVersion, final WordVersionList.WordVersion sentenceVersion) {

        // Progress reported to the receiver runs 30 before the request, 50 before writing and 100
        // at the end, and 100 is also sent on each early exit, so the receiver always sees
        // completion.
        sendProgressHandler(5, 30);
        Log.d(TAG, "单词更新：请求网络");
        Log.d(TAG, "updateWordLevel curLevel:" + curLevel);
        PassThroughRequestFactory
                .getExamDetailApi()
                .updatingWordAndSentenceDetail(curLevel + "")
                .enqueue(new Callback<WordUpdateBean>() {
                    @Override
                    public void onResponse(Call<WordUpdateBean> call, final Response<WordUpdateBean> response) {

                        Log.e("wordupdate", "updateWordLevel线程：" + Thread.currentThread().getName());
                        // The response is handed to the executor so the database write runs on a
                        // worker thread.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {


                                // Returning here skips the version writes, so the stored versions
                                // stay old and a later check asks for the same update again.
                                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null || response.body().getData().size() == 0) {
                                    sendProgressHandler(5, 100);
                                    Log.d(TAG, "单词更新：服务器无返回数据");
                                    return;
                                }

                                boolWordUpdateEnd = false; //开始更新

                                sendProgressHandler(5, 50);
                                //更新或者插入服务器返回的数据
                                mWordDao.updateOrReplaceWordJp(response.body().getData(), curLevel + "");

                                // Either version may be null when only words or only sentences
                                // changed; only the non-null one is written, and only after the
                                // data itself is stored.
                                if (wordVersion != null) {
                                    mWordVersionDao.update(wordVersion);
                                }

                                if (sentenceVersion != null) {
                                    mWordVersionDao.update(sentenceVersion);
                                }
                                sendProgressHandler(5, 100);
                                Log.d(TAG, "单词更新：更新数据完成");
                                boolWordUpdateEnd = true; //检测更新结束

                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<WordUpdateBean> call, Throwable t) {
                        // A network failure leaves data and versions untouched but still reports
                        // 100 to end the progress display.
                        sendProgressHandler(5, 100);
                        Log.d(TAG, "单词更新：网络异常");

                    }
                });
    }


    /**
     * Returns true only if a stored row has the same name and a lower version; a server entry
     * whose name is not stored returns false.
     */
    private boolean isUpdate(WordVersionList.WordVersion bean, List<WordVersionList.WordVersion> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(bean.getName())
                    && list.get(i).getVersion() < bean.getVersion()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 在后台线程中将服务器返回的闯关记录写入本地数据库
     */
    public void updateWordRecordFromServer(final List<WordRecordResponse.WordRecoredServer> words) {
        // A plain thread does the database write, so the caller returns at once and gets no
        // completion signal.
        new Thread() {
            @Override
            public void run() {
                mWordDao.updateWordRecordServer(words, curLevel + "");
            }
        }.start();

    }


    /**
     * 上传本地跳关学习的纪录至服务器。
     */
    public void uploadExamRecordFisrt() {
        // The dialog is shown before the body is built, and the body is built on the calling
        // thread, including the DAO read in analysisUserAnswer.
        final CustomDialog loading = WaittingDialog.showDialog(mContext);
        loading.show();

        PassThroughRequestFactory
                .getStudyRecordApi()
                .uploadExamRecord(getExamRecordBody())
                .enqueue(new Callback<ExamRecordResponse>() {
                    @Override
                    public void onResponse(Call<ExamRecordResponse> call, final Response<ExamRecordResponse> response) {
                        loading.dismiss();
                        // The dialog is dismissed first so it closes on every path, including an
                        // unsuccessful or empty response, which shows no toast.
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }

                        // Only the result string "1" counts as success; any other value shows the
                        // failure toast.
                        if (response.body().result.equals("1"))
                            ToastUtil.showToast(mContext, "已成功将本地单词的闯关数据同步到服务器。");
                        else
                            ToastUtil.showToast(mContext, "本地单词的闯关数据同步到服务器失败，请稍后再试。");
                    }

                    @Override
                    public void onFailure(Call<ExamRecordResponse> call, Throwable t) {
                        loading.dismiss();
                        ToastUtil.showToast(mContext, "本地单词的闯关数据同步到服务器失败，请稍后再试。");
                    }
                });
    }

    /**
     * 分析用户的答题情况。并保存至testRecordMap。
     */
    private void analysisUserAnswer() {
        // Each returned word becomes one TestRecord; an empty list yields an empty map and an
        // upload with an empty testList.
        List<Word> words = mWordDao.getLevelRecordWord(mContext);
        testRecordMap = new HashMap<>();
        for (int i = 0; i < words.size(); i++) {
            TestRecord testRecord = new TestRecord();
            testRecord.UserAnswer = "0";
            testRecord.RightAnswer = "0";
            testRecord.BeginTime = getCurTime();
            testRecord.TestTime = getCurTime();
            testRecord.TestMode = "W";
            testRecord.Category = "单词闯关";
            // LessonId comes from the word's id and TestId from its index field.
            testRecord.LessonId = words.get(i).getId();
            testRecord.TestId = words.get(i).getIdindex();
            testRecord.TitleNum = 0;
            testRecord.IsUpload = 1;
            testRecord.uid = String.valueOf(IyuUserManager.getInstance().getUserId());
            // A user answer of 1 maps to AnswerResut 1 and 2 maps to 0; any other value leaves
            // AnswerResut unset.
            if (words.get(i).getUserAnswer() == 1)
                testRecord.AnswerResut = 1;
            else if (words.get(i).getUserAnswer() == 2)
                testRecord.AnswerResut = 0;
            testRecordMap.put(i, testRecord);
        }
    }

    /**
     * 获取闯关记录的body。
     */
    private ExamRecordPost getExamRecordBody() {
        // Must run first: it refills testRecordMap, which becomes the testList below.
        analysisUserAnswer();
        // The sign is the MD5 of the uid, app id, level, the literal "zaldenixExam" and today's date.
        // Because the date is day-precise, for example "2000-01-31", the same inputs give the same
        // sign all day.
        String sign = MD5.getMD5ofStr(IyuUserManager.getInstance().getUserId() + Constant.APPID +
                BiaoriUrlUtil.getLevel(SharedDaoHleper.getNlevel(mContext)) + "zaldenixExam" + getCurTime());

        ExamRecordPost record = new ExamRecordPost();

        //appid
        record.setAppId(Constant.APPID);
        //uid
        record.setUid(IyuUserManager.getInstance().getUserId() + "");
        //level
        record.setLesson(BiaoriUrlUtil.getLevel(SharedDaoHleper.getNlevel(mContext)));

        record.setSign(sign);
        //format
        record.setFormat("json");
        //机型
        record.setDeviceId(android.os.Build.MODEL);
        //模式 : 2
        record.setMode(2);
        //testList
        record.setTestList(new ArrayList<>(testRecordMap.values()));
        //scoreList
        record.setScoreList(new ArrayList<>());
        // testList copies the map's values in HashMap iteration order, which is not guaranteed to
        // follow the word order, and scoreList is always empty.
        return record;
    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads. The output has day precision, so BeginTime, TestTime and the sign's date part stay
     * the same all day.
     */
    private static String getCurTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(System.currentTimeMillis());
    }


    /**
     * Wraps the progress value in a Bundle under the key "progress", so the receiver reads it from
     * the message data and not from arg1 or obj.
     */
    private void sendProgressHandler(int what, double progress) {

        Message msg = new Message();
        msg.what = what;

        Bundle bundle = new Bundle();
        bundle.putDouble("progress", progress);
        msg.setData(bundle);

        mHandler.sendMessage(msg);
    }




}
