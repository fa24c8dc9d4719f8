/*
 * Runs one lesson's parts inside a single container, swapping fragments by name through show. A
 * screen that needs a part's questions first asks TrainCampPresenter to load them and records its
 * name in mPending; the matching load callback then shows it, and later screens of that part reuse
 * the cached list. Reaching the score screen writes answers and progress through the presenter and
 * posts a NewScoreEvent on TrainCampBus. The report and share buttons follow the type of the
 * fragment that is currently in the container.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.model.ExamQuestion;
import com.zaldenix.trainingcamp.data.model.IQuestionParcelable;
import com.zaldenix.trainingcamp.data.model.ITestParcelable;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.data.model.WordQuestion;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Hosts one lesson's training: it loads the questions of each part when first needed and shows
 * the screen that each TrainCampBus.SwitchEvent names. A score is saved, uploaded and told to the
 * lesson page before the score screen shows.
 */
public class TrainCampActivity extends AppCompatActivity implements TrainCampMvpView {
    private final TrainCampPresenter mPresenter = new TrainCampPresenter();
    private KProgressHUD mWaitDialog;
    private View mReportView, mShareView;

    /**
     * Part scores start from the intent extras and are replaced by saveScore; train_end shows
     * whatever they hold at that point.
     */
    private int mLessonId;
    private int mWordScore, mSentenceScore, mExamScore;
    /**
     * Set once in onCreate, so the study time uploaded with each score counts from when the
     * activity opened, not from the start of that part.
     */
    private long mStartTime;
    private ArrayList<WordQuestion> mWords;
    private ArrayList<TestQuestion> mSentences;
    private ArrayList<ExamQuestion> mExams;
    /**
     * Name of the screen waiting for a question load; the load callbacks show it once the list
     * arrives.
     */
    private String mPending;

    /**
     * type picks the first screen: W the word list, S the sentence list, anything else the exam.
     */
    public static Intent buildIntent(Context context, int lessonId, String type,
                                     int wordScore, int sentenceScore, int examScore) {
        Intent intent = new Intent(context, TrainCampActivity.class);
        intent.putExtra(Keys.LESSONID, lessonId);
        intent.putExtra(Keys.TYPE, type);
        intent.putExtra(Keys.WORDSCORE, wordScore);
        intent.putExtra(Keys.SENTENCESCORE, sentenceScore);
        intent.putExtra(Keys.EXAMSCORE, examScore);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traincamp_activity_train_camp);
        mLessonId = getIntent().getIntExtra(Keys.LESSONID, 0);
        mWordScore = getIntent().getIntExtra(Keys.WORDSCORE, 0);
        mSentenceScore = getIntent().getIntExtra(Keys.SENTENCESCORE, 0);
        mExamScore = getIntent().getIntExtra(Keys.EXAMSCORE, 0);
        mStartTime = System.currentTimeMillis();
        mWaitDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.traincamp_please_wait))
                .setDetailsLabel(getString(R.string.traincamp_data_loading));
        mReportView = findViewById(R.id.report);
        mShareView = findViewById(R.id.share);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        mReportView.setOnClickListener(this::clickReport);
        // The cast relies on updateButtons hiding this view unless the current fragment is an
        // IShareFragment.
        mShareView.setOnClickListener(v -> ((IShareFragment) currentFragment()).share());
        // Popping the report screen off the back stack changes the current fragment, so the
        // buttons are recomputed at that point.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateButtons);

        // Presenter and bus are hooked up before the first show, which may start a load or receive
        // a SwitchEvent.
        mPresenter.attachView(this);
        TrainCampBus.BUS.register(this);
        String type = getIntent().getStringExtra(Keys.TYPE);
        // A null or unknown type falls through to exam.
        show("W".equals(type) ? "word_list" : "S".equals(type) ? "sentence_list" : "exam", new Bundle());
    }

    @Override
    protected void onDestroy() {
        TrainCampBus.BUS.unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainCampBus.SwitchEvent event) {
        show(event.name, event.extras);
    }

    /**
     * Names starting with word or sentence, and the exact name exam, need that part's questions.
     * While that list is null, a load starts and the extras given here are dropped, because the
     * callback shows the screen with an empty Bundle.
     */
    private void show(String name, Bundle extras) {
        int uid = IyuUserManager.getInstance().getUserId();
        if (name.startsWith("word") && mWords == null) {
            mPending = name;
            mPresenter.getWordTestQuestion(uid, mLessonId, "W");
        } else if (name.startsWith("sentence") && mSentences == null) {
            mPending = name;
            mPresenter.getSentenceQuestion(uid, mLessonId, "S");
        } else if (name.equals("exam") && mExams == null) {
            mPending = name;
            mPresenter.getExamTestQuestion(uid, mLessonId, "L");
        } else {
            Fragment fragment = createFragment(name, extras);
            if (fragment != null) {
                // Pops any report screen that clickReport pushed, so it cannot come back over the
                // new screen. commitNow makes the new fragment current before updateButtons reads
                // it.
                getSupportFragmentManager().popBackStackImmediate();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment).commitNow();
                updateButtons();
            }
        }
    }

    /**
     * Returns null for an unknown name, and show then changes nothing. result is read once for the
     * score and test result screens; the other screens read their own extras.
     */
    private Fragment createFragment(String name, Bundle extras) {
        ArrayList<Parcelable> result = extras.getParcelableArrayList("result");
        switch (name) {
            case "word_list":
                return WordListFragment.newInstance(WordListFragment.buildArguments(mWords));
            case "word_learn":
                return WordLearnFragment.newInstance(WordLearnFragment.buildArguments(mWords));
            case "word_learn_result":
                return WordLearnResultFragment.newInstance(WordLearnResultFragment.buildArguments(mWords,
                        extras.getParcelableArrayList("result")));
            case "word_test":
                return WordTestFragment.newInstance(WordTestFragment.buildArguments(mWords));
            case "sentence_list":
                return SentenceListFragment.newInstance(SentenceListFragment.buildArguments(mSentences));
            case "sentence_test":
                return SentenceTestFragment.newInstance(SentenceTestFragment.buildArguments(mSentences));
            case "sentence_detail":
                return SentenceDetailFragment.newInstance(SentenceDetailFragment.buildArguments(
                        extras.getInt("index"), extras.getParcelableArrayList("result")));
            case "exam":
                return ExamFragment.newInstance(ExamFragment.buildArguments(mExams));
            case "score":
                // Saved while the score screen is being built, so the record exists before that
                // screen appears.
                saveScore(extras.getString("type"), extras.getInt("score"), result);
                return ScoreFragment.newInstance(ScoreFragment.buildArguments(extras.getInt("score"),
                        extras.getString("type"), result));
            case "test_result":
                return TestResultFragment.newInstance(TestResultFragment.buildArguments(extras.getInt("score"),
                        extras.getString("type"), result));
            case "train_end":
                return TrainEndFragment.newInstance(TrainEndFragment.buildArguments(mWordScore, mSentenceScore, mExamScore));
        }
        return null;
    }

    /**
     * The answers go to the database and the server with the questions of their part, the step
     * reached goes up as progress, and the lesson page hears of the new score.
     */
    @SuppressWarnings("unchecked")
    private void saveScore(String type, int score, ArrayList<? extends Parcelable> result) {
        // Only W and S are told apart; any other type is handled as the exam, with mExams.
        ArrayList<? extends IQuestionParcelable> questions = "W".equals(type) ? mWords : "S".equals(type) ? mSentences : mExams;
        if ("W".equals(type)) mWordScore = score;
        else if ("S".equals(type)) mSentenceScore = score;
        else mExamScore = score;
        int uid = IyuUserManager.getInstance().getUserId();
        // Whole days since the epoch in UTC: 1,700,000,000,000 ms gives 1,700,000,000 s, and
        // dividing by 86,400 gives day 19675.
        int day = (int) (System.currentTimeMillis() / 1000 / 60 / 60 / 24);
        mPresenter.saveTestRecords(uid, mLessonId, day, type, (ArrayList<? extends ITestParcelable>) result, questions);
        // The step reached is the part's index in "WSL" plus 2 (W 2, S 3, L 4), and the time is
        // whole seconds since mStartTime.
        mPresenter.uploadStudyResult(uid, mLessonId, score, "WSL".indexOf(type) + 2,
                (int) ((System.currentTimeMillis() - mStartTime) / 1000));
        // The event carries the same day number that the test records were saved with.
        TrainCampBus.BUS.post(new TrainCampBus.NewScoreEvent(type, score, day));
    }

    /**
     * The player is paused before the report replaces the screen. addToBackStack lets back return
     * to the part, and the back stack listener updates the buttons once this commit runs.
     */
    private void clickReport(View view) {
        IReportFragment fragment = (IReportFragment) currentFragment();
        fragment.checkAndPausePlayer();
        Pair<String, ArrayList<? extends IQuestionParcelable>> pair = fragment.getReportTypeAndQuestions();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, TestReportFragment.newInstance(TestReportFragment.buildArguments(pair.first, pair.second)))
                .addToBackStack(null)
                .commit();
    }

    private Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Report shows for any IReportFragment; share also needs TrainingManager.enableShare.
     */
    private void updateButtons() {
        Fragment fragment = currentFragment();
        mReportView.setVisibility(fragment instanceof IReportFragment ? View.VISIBLE : View.GONE);
        mShareView.setVisibility(TrainingManager.enableShare && fragment instanceof IShareFragment ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) mWaitDialog.show();
        else mWaitDialog.dismiss();
    }

    /**
     * Each loader keeps the list for later screens of its part, then shows the screen named in
     * mPending.
     */
    @Override
    public void onWordQuestionLoaded(ArrayList<WordQuestion> questions) {
        mWords = questions;
        show(mPending, new Bundle());
    }

    @Override
    public void onSentenceQuestionLoaded(ArrayList<TestQuestion> questions) {
        mSentences = questions;
        show(mPending, new Bundle());
    }

    @Override
    public void onExamQuestionLoaded(ArrayList<ExamQuestion> questions) {
        mExams = questions;
        show(mPending, new Bundle());
    }

    /**
     * Closes the activity only when nothing is shown yet, as when the first part's questions fail
     * to load; otherwise the current screen stays.
     */
    @Override
    public void onLoadQuestionFailed() {
        Toast.makeText(this, R.string.traincamp_load_question_failed, Toast.LENGTH_SHORT).show();
        if (currentFragment() == null) {
            finish();
        }
    }
}
