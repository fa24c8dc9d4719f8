/*
 * Loads the three kinds of training questions (sentence, word and exam) for a lesson and hands
 * them to the view as lists, and saves and uploads the results once a test ends. Each loader
 * fetches the question list, walks it one question at a time, and makes sure each question's audio
 * file is on disk before it is passed on. Word and exam questions also get an explanation, read
 * from the local database or fetched and then cached. Finished tests are written to the database
 * first and uploaded afterwards. Each chain's subscription is kept so that a new request, or
 * detaching the view, cancels the old one.
 */
package com.zaldenix.trainingcamp.ui;

import android.text.TextUtils;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.trainingcamp.data.DataManager;
import com.zaldenix.trainingcamp.data.local.db.TCDBManager;
import com.zaldenix.trainingcamp.data.model.ExamQuestion;
import com.zaldenix.trainingcamp.data.model.IQuestionParcelable;
import com.zaldenix.trainingcamp.data.model.ITestParcelable;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.data.model.TestRecord;
import com.zaldenix.trainingcamp.data.model.WordExplain;
import com.zaldenix.trainingcamp.data.model.WordQuestion;
import com.zaldenix.trainingcamp.utils.FilePath;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ArrayListSupplier;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class TrainCampPresenter extends BasePresenter<TrainCampMvpView> {
    /**
     * Shared by all three question loaders, so starting any loader cancels a load that is still
     * running.
     */
    private Disposable mQuestionDisposable;
    /**
     * Holds the study-progress upload; starting a new upload cancels the one before it.
     */
    private Disposable mDisposable;
    /**
     * Holds the chain that saves test records and then uploads them.
     */
    private Disposable mRecordDisposable;

    private final TCDBManager mDBManager = TCDBManager.getInstance();
    private final DataManager mDataManager = DataManager.getInstance();

    public TrainCampPresenter() {
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here stops pending loads and uploads after detach; the question callbacks also
        // check isViewAttached before they touch the view.
        RxUtil.dispose(mQuestionDisposable, mDisposable, mRecordDisposable);
    }

    /**
     * Completes once fileName exists under the audio source directory, subscribing to source to
     * download the bytes only when the file is missing. If the name resolves outside that
     * directory, it fails with an IOException and writes nothing.
     */
    private Completable checkAudioFile(final String fileName, Single<byte[]> source) {
        File sourcePath = new File(FilePath.getSourcePath(getMvpView().getContext()));
        if (!sourcePath.exists())
            sourcePath.mkdirs();
        final File mp3File = new File(sourcePath, fileName);
        if (!isInsideDirectory(sourcePath, mp3File))
            return Completable.error(new IOException("invalid audio file name: " + fileName));
        // An existing file counts as already cached, so the download Single is never subscribed.
        if (mp3File.exists())
            return Completable.complete();
        else
            return source.flatMapCompletable(new Function<byte[], CompletableSource>() {
                @Override
                public CompletableSource apply(byte[] bytes) throws Exception {
                    ByteArrayInputStream is = new ByteArrayInputStream(bytes);
                    FileOutputStream os = new FileOutputStream(mp3File);
                    // For a ByteArrayInputStream, available() is the number of unread bytes, here
                    // the whole array, so the full payload is written from file position 0.
                    os.getChannel().transferFrom(Channels.newChannel(is), 0, is.available());
                    is.close();
                    os.close();
                    return Completable.complete();
                }
            }).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Removing a partly written file matters because the existence check above
                    // would otherwise treat it as a complete cached file on the next load.
                    if (mp3File.exists()) {
                        mp3File.delete();
                    }
                }
            });
    }

    /**
     * Resolves both paths canonically, so names containing ".." or symlinks are judged by where
     * they really point; if resolution fails, the file is rejected.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator stops a sibling directory with the same prefix from passing:
            // with base "/data/src", the file "/data/src2/a.mp3" fails the prefix "/data/src/".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches the sentence questions and downloads each one's audio under the name given in its
     * Sounds field, then delivers the questions in the order the server sent them.
     */
    public void getSentenceQuestion(int uid, int lessonid, final String testType) {
        RxUtil.dispose(mQuestionDisposable);
        mQuestionDisposable = mDataManager
                .getTestQuestion(uid, lessonid, testType)
                .flatMapObservable(list -> Observable.fromIterable(list))
                .concatMapSingle(new Function<TestQuestion, SingleSource<TestQuestion>>() {
                    @Override
                    public SingleSource<TestQuestion> apply(final TestQuestion testQuestion) throws Exception {
                        return checkAudioFile(testQuestion.Sounds
                                , mDataManager.getSound(testQuestion.Sounds))
                                .andThen(Single.just(testQuestion));
                    }
                })
                .toList(ArrayListSupplier.asCallable())
                .compose(RxUtil.applySingleIoSchedulerWith(this::showWait))
                .subscribe(new Consumer<List<TestQuestion>>() {
                    @Override
                    public void accept(List<TestQuestion> testQuestions) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onSentenceQuestionLoaded((ArrayList<TestQuestion>) testQuestions);
                        }
                    }
                }, this::onGetQuestionError);
    }

    public void getWordTestQuestion(int uid, int lessonid, String testType) {
        RxUtil.dispose(mQuestionDisposable);
        mQuestionDisposable = mDataManager
                .getTestQuestion(uid, lessonid, testType)
                .flatMapObservable(list -> Observable.fromIterable(list))
                .concatMapSingle(new Function<TestQuestion, SingleSource<WordQuestion>>() {
                    @Override
                    public SingleSource<WordQuestion> apply(TestQuestion testQuestion) throws Exception {
                        // The trimmed word serves as both the audio file name and the explanation
                        // cache key, so the question " apple" is stored as "apple.mp3" and cached
                        // under "apple".
                        final String word = testQuestion.Question.trim();
                        // zip waits until the question's audio is on disk and its explanation is
                        // ready, then builds one WordQuestion from the pair.
                        return Single.zip(
                                checkAudioFile(word + ".mp3",
                                        mDataManager.getWordSound(word, testQuestion.Sounds))
                                        .andThen(Single.just(testQuestion)),

                                getWordExplain(word, testQuestion.Explains),

                                WordQuestion::new);
                    }

                    // Uses the cached database entry when one exists; otherwise it fetches the
                    // explanation and saves it only after a successful fetch, so a failed fetch
                    // caches nothing.
                    private Single<WordExplain> getWordExplain(final String word, String wordExplain) {
                        final WordExplain explain = mDBManager.getWordExplain(word);
                        if (explain != null)
                            return Single.just(explain);
                        else {
                            return mDataManager.getWordExplains(word, wordExplain)
                                    .doOnSuccess(new Consumer<WordExplain>() {
                                        @Override
                                        public void accept(WordExplain wordExplain) throws Exception {
                                            mDBManager.saveWordExplain(word, wordExplain);
                                        }
                                    });
                        }
                    }
                })
                .toList(ArrayListSupplier.asCallable())
                .compose(RxUtil.applySingleIoSchedulerWith(this::showWait))
                .subscribe(new Consumer<List<WordQuestion>>() {
                    @Override
                    public void accept(List<WordQuestion> wordQuestions) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onWordQuestionLoaded((ArrayList<WordQuestion>) wordQuestions);
                        }
                    }
                }, this::onGetQuestionError);
    }

    public void getExamTestQuestion(int uid, int lessonid, String testType) {
        RxUtil.dispose(mQuestionDisposable);

        mQuestionDisposable = mDataManager
                .getTestQuestion(uid, lessonid, testType)
                .flatMapObservable(list -> Observable.fromIterable(list))
                .concatMapSingle(new Function<TestQuestion, SingleSource<ExamQuestion>>() {
                    @Override
                    public SingleSource<ExamQuestion> apply(final TestQuestion testQuestion) throws Exception {
                        return Single.zip(
                                checkAudioFile(testQuestion.Sounds,
                                        mDataManager.getSound(testQuestion.Sounds))
                                        .andThen(Single.just(testQuestion)),

                                getExamExplain(testQuestion),

                                ExamQuestion::new);
                    }

                    // Exam explanations are cached by question id; TextUtils.isEmpty treats both
                    // null and "" as not cached, so an empty stored explanation is fetched again.
                    private Single<String> getExamExplain(final TestQuestion testQuestion) {
                        String dbExplain = mDBManager.getExamExplain(testQuestion.id);
                        if (TextUtils.isEmpty(dbExplain)) {
                            return mDataManager.getExplains(testQuestion.Explains)
                                    .doOnSuccess(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) throws Exception {
                                            mDBManager.saveExamExplain(testQuestion.id, s);
                                        }
                                    });
                        } else return Single.just(dbExplain);
                    }
                })
                .toList(ArrayListSupplier.asCallable())
                .compose(RxUtil.applySingleIoSchedulerWith(this::showWait))
                .subscribe(new Consumer<List<ExamQuestion>>() {
                    @Override
                    public void accept(List<ExamQuestion> examQuestions) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onExamQuestionLoaded((ArrayList<ExamQuestion>) examQuestions);
                        }
                    }
                }, this::onGetQuestionError);
    }

    /**
     * The Disposable argument is unused; the parameter is there only so the method matches the
     * callback shape that RxUtil expects.
     */
    private void showWait(Disposable disposable) {
        if (isViewAttached())
            getMvpView().setWaitDialog(true);
    }

    /**
     * Logs the failure every time but reports it to the view only while the view is attached.
     */
    private void onGetQuestionError(Throwable throwable) {
        Timber.e(throwable);
        if (isViewAttached()) {
            getMvpView().setWaitDialog(false);
            getMvpView().onLoadQuestionFailed();
        }
    }

    /**
     * Sends the lesson score, flag and time in the background; the outcome is only logged and
     * never reaches the view.
     */
    public void uploadStudyResult(int uid, int lessonId, int score, int flag, int time) {
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.uploadStudyProgress(uid, lessonId, score, flag, time)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Timber.i("upload study result succeed");
                    }
                }, throwable -> Timber.e(throwable));
    }

    /**
     * Writes the finished test to the local database, then uploads the records. A positive number
     * returned by the upload is added to the user's credit.
     */
    public void saveTestRecords(final int uid, final int lessonId, final int day, final String type
            , final ArrayList<? extends ITestParcelable> testItems
            , final ArrayList<? extends IQuestionParcelable> questions) {
        RxUtil.dispose(mRecordDisposable);
        mRecordDisposable = saveToDB(uid, lessonId, day, type, testItems, questions)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Timber.i("save test records to db succeed");
                    }
                })
                .andThen(mDataManager.uploadExamRecords(uid, testItems, questions))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer s) throws Exception {
                        // Credit is added only when the result is positive and the signed-in user
                        // is still the one whose records were saved; in every other case the
                        // result is only logged.
                        if (s > 0 && IyuUserManager.getInstance().getUserId() == uid) {
                            IyuUserManager.getInstance().addUserCredit(s);
                        } else
                            Timber.i("upload test records succeed");
                    }
                }, throwable -> Timber.e(throwable));
    }

    /**
     * Builds a TestRecord for each test item, stores them, and updates the lesson score with the
     * average item score, all when subscribed.
     */
    private Completable saveToDB(final int uid, final int lessonId, final int day, final String type
            , final ArrayList<? extends ITestParcelable> testItems
            , final ArrayList<? extends IQuestionParcelable> questions) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                ArrayList<TestRecord> list = new ArrayList<>(testItems.size());
                int totalScore = 0;
                for (int i = 0; i < testItems.size(); i++) {
                    // Items and questions are paired by index, so questions needs at least as many
                    // entries as testItems.
                    list.add(testItems.get(i).toTestRecord(questions.get(i).getTestQuestion()));
                    totalScore += testItems.get(i).getScore();
                }
                // Integer division rounds the average down: item scores 80, 90 and 75 total 245,
                // and 245 / 3 gives 81.
                totalScore /= testItems.size();
                mDBManager.saveTestRecords(uid, lessonId, list);
                mDBManager.updateScore(uid, lessonId, totalScore, day, type);
                // Completion goes through RxUtil.invokeComplete, which lets andThen in
                // saveTestRecords start the upload.
                RxUtil.invokeComplete(emitter);
            }
        });
    }

}
