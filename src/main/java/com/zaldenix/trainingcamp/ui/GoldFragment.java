/*
 * Shows a horizontally paged list of lessons and, for the page in view, its step icons, star
 * ratings, average score and an "n/total" label. GoldPresenter loads the lessons and hands them to
 * onDataLoaded, which replaces mData; the pager adapter and the lesson popup both read mData
 * through delegates, so a notify call is enough to show a new list. Taps on the word, sentence and
 * exam parts go through checkUserAndLesson, which opens TrainCampActivity, shows a toast, offers a
 * paid trial that ends in onTryLessonCreditDeducted, or offers a VIP purchase over EventBus. Score
 * events from TrainCampBus and play-progress updates only ever raise the in-memory LessonRecord
 * and then redraw the current page. The presenter is attached and the bus registered in
 * onViewCreated, and both are released in onDestroyView.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.TrainLessonType;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.local.InfoHelper;
import com.zaldenix.trainingcamp.data.local.db.TCDBManager;
import com.zaldenix.trainingcamp.data.model.LessonRecord;
import com.zaldenix.trainingcamp.data.model.VoaInfo;
import com.zaldenix.trainingcamp.data.sys.TypefaceProvider;
import com.zaldenix.trainingcamp.event.PayEvent;
import com.zaldenix.trainingcamp.event.PlayLessonEvent;
import com.zaldenix.trainingcamp.event.StartMicroEvent;
import com.zaldenix.trainingcamp.ui.widget.SwipeRefreshLayoutCompat;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Training camp entry page.
 */
public class GoldFragment extends Fragment implements GoldMvpView {
    /**
     * Pull-to-refresh wrapper around the page; its listener calls refresh, and the spinner is
     * stopped again in onDataLoaded.
     */
    SwipeRefreshLayoutCompat mRefreshLayout;

    /**
     * The pager's current position picks which mData entry drives the icons, ratings, score and
     * lesson label below it.
     */
    RecyclerViewPager mViewPager;

    Button mClassBtn;
    LinearLayout mWarmUpContainer;
    ImageView mWarmUpIv;
    XLHRatingBar mWarmUpRatingBar;
    ImageView mWordIv;
    XLHRatingBar mWordRatingBar;
    ImageView mSentenceIv;
    XLHRatingBar mSentenceRatingBar;
    ImageView mExamIv;
    XLHRatingBar mExamRatingBar;
    TextView mScoreTv;
    TextView mLessonTv;

    ImageView mBackIv;

    /**
     * Created in onViewCreated and shown or hidden by the presenter through setWaitDialog.
     */
    KProgressHUD mWaitDialog;

    private TypefaceProvider mTFProvider;
    private InfoHelper mInfoHelper;
    /**
     * Starts as an empty list in onCreate so the delegates and isDataLoaded work before loading
     * finishes; onDataLoaded swaps in the presenter's list by reference.
     */
    private List<LessonInfo> mData;
    GoldAdapter mAdapter;
    private TCDBManager mDBManager;

    GoldPresenter mPresenter;
    /**
     * Popup listing every lesson; choosing one dismisses it and scrolls the pager to that lesson.
     */
    private LessonWindow mLessonWindow;

    /**
     * The "show_back" key is read in onViewCreated; a fragment created with no arguments at all
     * shows the back button.
     */
    public static Bundle buildArguments(boolean showBackBtn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_back", showBackBtn);
        return bundle;
    }

    public static GoldFragment newInstance(Bundle arguments) {
        GoldFragment fragment = new GoldFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-view state is created once per fragment here, while view fields are rebound each
        // time onCreateView runs.
        mDBManager = TCDBManager.getInstance();
        mData = new ArrayList<>();
        mPresenter = new GoldPresenter();

        mInfoHelper = InfoHelper.getInstance();
        mTFProvider = TypefaceProvider.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.traincamp_fragment_gold, container, false);
        mBackIv = view.findViewById(R.id.back);
        mClassBtn = view.findViewById(R.id.button_class);
        mWarmUpIv = view.findViewById(R.id.img_warmup);
        mWarmUpRatingBar = view.findViewById(R.id.ratingBarwarmup);
        mWarmUpContainer = view.findViewById(R.id.warm_up);
        mWordIv = view.findViewById(R.id.img_words);
        mWordRatingBar = view.findViewById(R.id.ratingBarword);
        mSentenceIv = view.findViewById(R.id.img_sentence);
        mSentenceRatingBar = view.findViewById(R.id.ratingBarSentence);
        mExamIv = view.findViewById(R.id.img_exam);
        mExamRatingBar = view.findViewById(R.id.ratingBarExam);
        mViewPager = view.findViewById(R.id.viewpager);
        mScoreTv = view.findViewById(R.id.score);
        mLessonTv = view.findViewById(R.id.lesson);
        mRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // Only some clickable views are kept in fields; the introduce, more, word, sentence and
        // exam containers are looked up just to set their listeners.
        view.findViewById(R.id.introduce).setOnClickListener(this::goIntroduce);
        mClassBtn.setOnClickListener(this::goMicroClass);
        view.findViewById(R.id.show_more).setOnClickListener(this::clickMore);
        mWarmUpContainer.setOnClickListener(this::clickWarmUp);
        view.findViewById(R.id.word).setOnClickListener(this::clickWord);
        view.findViewById(R.id.sentence).setOnClickListener(this::clickSentence);
        view.findViewById(R.id.exam).setOnClickListener(this::clickExam);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before presenter.init below, so load callbacks always have a view to report to.
        mPresenter.attachView(this);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTrainCamp));
        // Sets how far the user must pull before a refresh starts.
        mRefreshLayout.setDistanceToTriggerSync(300);
        mRefreshLayout.setOnRefreshListener(this::refresh);

        // The HUD is cancellable, so the user can dismiss it while loading is still running.
        mWaitDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.traincamp_please_wait))
                .setDetailsLabel(getString(R.string.traincamp_data_loading))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        mScoreTv.setTypeface(mTFProvider.getDINTF());
        mLessonTv.setTypeface(mTFProvider.getDINTF());

        Bundle arguments = getArguments();
        // If arguments exist but lack the key, getBoolean returns false and the back button is
        // hidden.
        boolean showBackBtn = arguments != null ? arguments.getBoolean("show_back") : true;
        mBackIv.setVisibility(showBackBtn ? View.VISIBLE : View.GONE);
        mBackIv.setOnClickListener(v -> getActivity().onBackPressed());

        // CET lesson types get the basic micro-class label and no warm-up section; all other types
        // show the pronunciation-class label and the warm-up section.
        boolean isCET = TrainLessonType.isCet(TrainingManager.lessonType);
        mClassBtn.setText(isCET ? R.string.traincamp_micro_class_basic : R.string.traincamp_pronounciation_class);
        mWarmUpContainer.setVisibility(!isCET ? View.VISIBLE : View.GONE);

        // Placeholder before any data: setScoreView(0) shows "Score0" and setLessonView(-1) shows
        // "0/0", because mData is still empty.
        setScoreView(0);
        setLessonView(-1);

        // The delegate reads mData on each call instead of holding a copy, so after onDataLoaded
        // replaces the list, onDataSetChanged is enough to show it.
        mLessonWindow = new LessonWindow(getContext(), new LessonWindowAdapter.ActionDelegate() {
            @Override
            public int getItemCount() {
                return mData.size();
            }

            @Override
            public LessonInfo getItem(int position) {
                return mData.get(position);
            }

            @Override
            public void onItemClicked(int position) {
                mLessonWindow.dismiss();
                mViewPager.scrollToPosition(position);
            }
        });

        // A horizontal layout so the pager swipes sideways, one lesson per page.
        mViewPager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new GoldAdapter(new GoldAdapter.ActionDelegate() {
            @Override
            public int getItemCount() {
                return mData.size();
            }

            @Override
            public LessonInfo getItem(int position) {
                return mData.get(position);
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Each page change redraws the bottom views from the record of the newly shown lesson.
        mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Timber.i("on pagechanged old: %s, new: %s", oldPosition, newPosition);
                setPagerContent();
            }
        });

        // Loading is asynchronous; the result comes back through onDataLoaded or onDataLoadFailed.
        mPresenter.init(IyuUserManager.getInstance().getUserId());

        // Must stay paired with the unregister in onDestroyView, since this view is created again
        // each time the fragment's view is rebuilt.
        TrainCampBus.BUS.register(this);

        // Fills Glide's cache ahead of time with the introduction image for the current lesson
        // type; the URL is built from CommonVars.domain and TrainingManager.lessonType.
        Glide.with(getContext())
                .load("http://static2." + CommonVars.domain + "/golden/img/buy/"
                        + TrainingManager.lessonType + "Introduce.png")
                .preload();
    }

    /**
     * Unregistering and detaching here stops score events and presenter callbacks from reaching
     * views that have been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TrainCampBus.BUS.unregister(this);
        mPresenter.detachView();
    }

    private void goIntroduce(View view) {
        Intent intent = BuyIndicatorActivity.buildIntent(getContext(), true);
        startActivity(intent);
    }

    private void goMicroClass(View view) {
        // Only posts the event; whichever subscriber handles StartMicroEvent opens the class.
        EventBus.getDefault().post(new StartMicroEvent());
    }

    private void clickMore(View view) {
        mLessonWindow.show();
    }

    /**
     * Warm-up only needs a login: it skips the VIP and step checks and posts the current lesson's
     * VoaInfo for playback.
     */
    private void clickWarmUp(View view) {
        // Stops the handler from indexing into an empty mData before the first load finishes.
        if (!isDataLoaded()) return;

        if (IyuUserManager.getInstance().checkUserLogin()) {
            LessonInfo lessonInfo = mData.get(mViewPager.getCurrentPosition());
            VoaInfo voaInfo = lessonInfo.voaInfo;
            EventBus.getDefault().post(new PlayLessonEvent(voaInfo));
        } else {
            showToast(getString(R.string.traincamp_require_login));
        }
    }

    private void clickWord(View view) {
        if (!isDataLoaded()) return;

        // The position is captured here, so the Runnable opens this lesson even if the pager has
        // moved by the time it runs.
        int position = mViewPager.getCurrentPosition();
        // Words need step 1, and getStep never returns less than 1 for a lesson without a record,
        // so a VIP can always open the word part.
        checkUserAndLesson(position, "W", getStep(position), 1, new Runnable() {
            @Override
            public void run() {
                int lessonId = mData.get(position).lessonIDUnit.lessonId;
                LessonRecord record = mData.get(position).lessonRecord;
                int wordScore = record != null ? record.wordScore : 0;
                int sentenceScore = record != null ? record.sentenceScore : 0;
                int examScore = record != null ? record.examScore : 0;
                // A missing record passes zero for all three scores.
                startActivity(TrainCampActivity.buildIntent(getContext(),
                        lessonId, "W", wordScore, sentenceScore, examScore));
            }
        });
    }

    private void clickSentence(View view) {
        if (!isDataLoaded()) return;

        int position = mViewPager.getCurrentPosition();
        // Sentences need step 2, which onEvent sets once a "W" score arrives for this lesson.
        checkUserAndLesson(position, "S", getStep(position), 2, new Runnable() {
            @Override
            public void run() {
                int lessonId = mData.get(position).lessonIDUnit.lessonId;
                LessonRecord record = mData.get(position).lessonRecord;
                int wordScore = record != null ? record.wordScore : 0;
                int sentenceScore = record != null ? record.sentenceScore : 0;
                int examScore = record != null ? record.examScore : 0;
                startActivity(TrainCampActivity.buildIntent(getContext(),
                        lessonId, "S", wordScore, sentenceScore, examScore));
            }
        });
    }

    private void clickExam(View view) {
        if (!isDataLoaded()) return;

        int position = mViewPager.getCurrentPosition();
        // The exam uses type "L" and needs step 3, which a sentence score unlocks.
        checkUserAndLesson(position, "L", getStep(position), 3, new Runnable() {
            @Override
            public void run() {
                int lessonId = mData.get(position).lessonIDUnit.lessonId;
                LessonRecord record = mData.get(position).lessonRecord;
                int wordScore = record != null ? record.wordScore : 0;
                int sentenceScore = record != null ? record.sentenceScore : 0;
                int examScore = record != null ? record.examScore : 0;
                startActivity(TrainCampActivity.buildIntent(getContext(),
                        lessonId, "L", wordScore, sentenceScore, examScore));
            }
        });
    }

    /**
     * Not logged in leads to a login toast. A VIP runs the action when step reaches requiredStep,
     * otherwise sees the finish-previous toast. A non-VIP on any lesson but the first gets the buy
     * dialog. On the first lesson, a non-VIP gets the buy dialog if the trial is already used,
     * otherwise the trial dialog or the finish-previous toast. Example: non-VIP, position 0, no
     * record (step 1), tapping sentence (required 2) gives the toast.
     */
    private void checkUserAndLesson(int position, String type, int step, int requiredStep, Runnable runnable) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (Util.isVip()) {
                if (step >= requiredStep) {
                    runnable.run();
                } else {
                    showToast(getString(R.string.traincamp_require_finish_previous_part));
                }
            } else {
                if (position == 0) {
                    if (mInfoHelper.getTestUse()) {
                        showBuyVipDialog();
                    } else {
                        if (step >= requiredStep) {
                            showTryDialog(type);
                        } else {
                            showToast(getString(R.string.traincamp_require_finish_previous_part));
                        }
                    }
                } else {
                    showBuyVipDialog();
                }
            }
        } else {
           showToast(getString(R.string.traincamp_require_login));
        }
    }

    private void showBuyVipDialog() {
        // The purchase button checks login again when it is clicked, and only then posts the
        // PayEvent for another component to handle.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.traincamp_hint)
                .setMessage(R.string.traincamp_buy_vip_message)
                .setPositiveButton(R.string.traincamp_buy_instantly, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (IyuUserManager.getInstance().checkUserLogin()) {
                            PayEvent event = new PayEvent("98", "冲刺会员", 1, "花费98元购买冲刺会员");
                            EventBus.getDefault().post(event);
                        } else {
                            showToast(getString(R.string.traincamp_require_login));
                        }
                    }
                })
                .setNegativeButton(R.string.traincamp_not_buy, null)
                .create()
                .show();
    }

    private void showTryDialog(String type) {
        // Confirming asks the presenter to deduct credit; on success the presenter calls
        // onTryLessonCreditDeducted with the same type, and that callback opens the lesson.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.traincamp_hint)
                .setMessage(R.string.traincamp_try_lesson_message)
                .setNegativeButton(R.string.traincamp_not_try, null)
                .setPositiveButton(R.string.traincamp_try_instantly, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        mPresenter.deductCreditForTryLesson(52, IyuUserManager.getInstance().getUserId(), type);
                    }
                })
                .create()
                .show();
    }

    /**
     * A lesson with no record counts as step 1, meaning only the word part is unlocked.
     */
    private int getStep(int position) {
        return mData.get(position).lessonRecord != null ? mData.get(position).lessonRecord.step : 1;
    }

    /**
     * The number is id + 1 and is enlarged 1.5 times; for example, id 2 in a list of 10 gives
     * "3/10" with only "3" enlarged.
     */
    private void setLessonView(int id) {
        String first = String.valueOf(id + 1);
        String content = first + "/" + mData.size();

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new RelativeSizeSpan(1.5f), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mLessonTv.setText(builder);
    }

    /**
     * The five-character "Score" prefix is why both spans start at 5, so only the digits are
     * enlarged and coloured; 73 gives "Score73" with "73" styled. Changing the prefix means
     * changing that offset.
     */
    private void setScoreView(int score) {
        String content = String.format(Locale.US, "Score%d", score);

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new RelativeSizeSpan(1.5f), 5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.trainingcamp_blue_score)),
                5, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mScoreTv.setText(builder);
    }

    /**
     * Reloads from scratch for the current user; the results replace mData and the pager goes back
     * to the first lesson.
     */
    public void refresh() {
        mPresenter.init(IyuUserManager.getInstance().getUserId());
    }

    /**
     * Indexes mData at the current pager position, so it may run only after data has loaded.
     */
    private void setPagerContent() {
        int id = mViewPager.getCurrentPosition();
        setLessonView(id);
        LessonRecord record = mData.get(id).lessonRecord;
        Timber.i("when set pager content position: %s, record: %s", id, record);
        setStepViews(record != null ? record.step : 1);

        int wordScore = record != null ? record.wordScore : 0;
        int sentenceScore = record != null ? record.sentenceScore : 0;
        int examScore = record != null ? record.examScore : 0;
        int progress = record != null ? record.learnProgress : 0;
        setRatingBarContent(wordScore, sentenceScore, examScore, progress);

        // Integer average of the three part scores, leaving warm-up progress out; for example, 80,
        // 70 and 0 give 150 / 3 = 50.
        int totalScore = (wordScore + sentenceScore + examScore) / 3;
        setScoreView(totalScore);
    }

    /**
     * Each 20 points fills one star, using integer division: 0–19 gives 0 stars, 59 gives 2, and
     * 100 gives 5.
     */
    private void setRatingBarContent(int wordScore, int sentenceScore, int examScore, int warmUpProgress) {
        int wordCount = wordScore / 20;
        int sentenceCount = sentenceScore / 20;
        int examCount = examScore / 20;
        int warmUpProgressCount = warmUpProgress / 20;

        mWordRatingBar.setCountSelected(wordCount);
        mSentenceRatingBar.setCountSelected(sentenceCount);
        mExamRatingBar.setCountSelected(examCount);
        mWarmUpRatingBar.setCountSelected(warmUpProgressCount);
    }

    /**
     * Step 2 marks words done, 3 also sentence, and 4 also exam; the default covers step 1 and any
     * other value, showing words unlocked and the rest not yet. The warm-up icon is the same in
     * every case.
     */
    private void setStepViews(int step) {
        switch (step) {
            default:
                mWarmUpIv.setImageResource(R.drawable.traingingcamp_first_icon_warmup);

                mWordIv.setImageResource(R.drawable.trainingcamp_first_unlock_words);
                mSentenceIv.setImageResource(R.drawable.trainingcamp_sentence_notyet);
                mExamIv.setImageResource(R.drawable.trainingcamp_exam_notyet);
                break;
            case 2:
                mWarmUpIv.setImageResource(R.drawable.traingingcamp_first_icon_warmup);

                mWordIv.setImageResource(R.drawable.traingingcamp_first_icon_words);
                mSentenceIv.setImageResource(R.drawable.trainingcamp_sentence_notyet);
                mExamIv.setImageResource(R.drawable.trainingcamp_exam_notyet);
                break;
            case 3:
                mWarmUpIv.setImageResource(R.drawable.traingingcamp_first_icon_warmup);

                mWordIv.setImageResource(R.drawable.traingingcamp_first_icon_words);
                mSentenceIv.setImageResource(R.drawable.traingingcamp_first_icon_sentence);
                mExamIv.setImageResource(R.drawable.trainingcamp_exam_notyet);
                break;
            case 4:
                mWarmUpIv.setImageResource(R.drawable.traingingcamp_first_icon_warmup);

                mWordIv.setImageResource(R.drawable.traingingcamp_first_icon_words);
                mSentenceIv.setImageResource(R.drawable.traingingcamp_first_icon_sentence);
                mExamIv.setImageResource(R.drawable.traingingcamp_first_icon_exam);
                break;
        }
    }

    /**
     * Stores the warm-up play progress of a lesson and refreshes the page when it grew.
     */
    public void updatePlayProgress(int lessonId, int percentage) {
        // Returns before the database write too, so progress reported before the first load is
        // dropped.
        if (!isDataLoaded()) return;

        // Whole days since the Unix epoch in UTC, by integer division; 172,800,000 ms gives day 2.
        int day = (int) (System.currentTimeMillis() / 1000 / 60 / 60 / 24);
        // The database is written before the in-memory check, so it is updated even when this
        // lesson is not listed or its progress did not grow.
        mDBManager.updateLessonPlayProgress(IyuUserManager.getInstance().getUserId(), lessonId, percentage, day);

        // Linear search by lesson id; -1 means the lesson is not in mData, and then nothing is
        // redrawn.
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).lessonIDUnit.lessonId == lessonId) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            // A first report creates a step-1 record whose plan and finish day are both today.
            if (mData.get(position).lessonRecord == null) {
                LessonRecord record = new LessonRecord();
                record.lessonId = lessonId;
                record.step = 1;
                record.planDay = day;
                record.finishDay = day;
                record.learnProgress = percentage;
                mData.get(position).lessonRecord = record;
            } else {
                // Progress only rises; an equal or lower percentage returns without redrawing.
                if (mData.get(position).lessonRecord.learnProgress < percentage) {
                    mData.get(position).lessonRecord.learnProgress = percentage;
                } else return;
            }

            setPagerContent();
        }
    }

    private boolean isDataLoaded() {
        // Guards against a null list as well as an empty one.
        return mData != null && mData.size() > 0;
    }

    /**
     * Applies the score to the lesson currently on screen, not to a lesson id taken from the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainCampBus.NewScoreEvent event) {
        boolean needRefresh = false;
        int currentPosition = mViewPager.getCurrentPosition();
        LessonRecord record = mData.get(currentPosition).lessonRecord;

        // Maps the finished part to the step it unlocks: "W" to 2, "S" to 3, "L" to 4; any other
        // type keeps 1.
        int type = 1;
        switch (event.type) {
            case "W":
                type = 2;
                break;
            case "S":
                type = 3;
                break;
            case "L":
                type = 4;
                break;
        }

        // Each field of an existing record can only rise, and postIt records whether anything
        // changed. Example: step 2, sentenceScore 50, event "S" with score 60 becomes step 3 and
        // sentenceScore 60, and the page is redrawn.
        if (record != null) {
            boolean postIt = false;
            if (record.step < type) {
                record.step = type;
                postIt = true;
            }

            if (record.finishDay < event.day) {
                record.finishDay = event.day;
                postIt = true;
            }

            switch (event.type) {
                case "W":
                    if (record.wordScore < event.score) {
                        record.wordScore = event.score;
                        postIt = true;
                    }
                    break;
                case "S":
                    if (record.sentenceScore < event.score) {
                        record.sentenceScore = event.score;
                        postIt = true;
                    }
                    break;
                case "L":
                    if (record.examScore < event.score) {
                        record.examScore = event.score;
                        postIt = true;
                    }
                    break;
            }

            needRefresh = postIt;
        } else {
            // A lesson without a record gets a new one; an unknown event type leaves it at step 1
            // with no score but still triggers a redraw.
            record = new LessonRecord();
            record.lessonId = mData.get(currentPosition).lessonIDUnit.lessonId;
            record.step = type;
            record.planDay = event.day;
            record.finishDay = event.day;

            switch (event.type) {
                case "W":
                    record.wordScore = event.score;
                    break;
                case "S":
                    record.sentenceScore = event.score;
                    break;
                case "L":
                    record.examScore = event.score;
                    break;
            }

            mData.get(currentPosition).lessonRecord = record;
            needRefresh = true;
        }

        // Both lists are notified, since the pager pages and the popup rows both show the record.
        if (needRefresh) {
            mAdapter.notifyDataSetChanged();
            mLessonWindow.onDataSetChanged();
            setPagerContent();
        }
    }

    @Override
    public void setWaitDialog(boolean show) {
        // The presenter drives this around its own work; the HUD itself can also be cancelled by
        // the user.
        if (show) mWaitDialog.show();
        else mWaitDialog.dismiss();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTryLessonCreditDeducted(String type) {
        // Marking the trial as used makes later non-VIP taps on the first lesson show the buy
        // dialog instead of the trial dialog.
        mInfoHelper.putTestUse(true);

        // Uses the pager position at the moment the callback runs, not the one from when the trial
        // dialog was confirmed.
        int currentPosition = mViewPager.getCurrentPosition();
        int lessonId = mData.get(currentPosition).lessonIDUnit.lessonId;
        LessonRecord record = mData.get(currentPosition).lessonRecord;
        int wordScore = record != null ? record.wordScore : 0;
        int sentenceScore = record != null ? record.sentenceScore : 0;
        int examScore = record != null ? record.examScore : 0;
        startActivity(TrainCampActivity.buildIntent(getContext(),
                lessonId, type, wordScore, sentenceScore, examScore));
    }

    @Override
    public void onDataLoaded(List<LessonInfo> data) {
        // Stops the pull-to-refresh spinner whether the load came from refresh or from the first
        // init.
        mRefreshLayout.setRefreshing(false);
        mData = data;
        mAdapter.notifyDataSetChanged();
        mLessonWindow.onDataSetChanged();
        // Resets the pager to the first lesson after every load.
        mViewPager.scrollToPosition(0);
    }

    @Override
    public void onDataLoadFailed() {
        // Failure shows only a notice; mData keeps whatever list it held before.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.traincamp_hint)
                .setMessage(R.string.traincamp_init_fail_hint)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

}
