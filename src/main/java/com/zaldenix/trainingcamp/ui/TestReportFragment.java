/*
 * Shows a past test report for one lesson. The test mode and question list come in through the
 * fragment arguments, and the question ids go to TestReportPresenter. The presenter calls back
 * with the stored test records. Each record is matched by id to its question, turned into a list
 * item for the mode's adapter, and averaged into one score. The presenter is attached in
 * onViewCreated before the load starts and detached in onDestroy; setWaitDialog, onDataLoaded and
 * onNoData are the callbacks it drives.
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.trainingcamp.Constant;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.data.model.ExamQuestion;
import com.zaldenix.trainingcamp.data.model.IQuestionParcelable;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.data.model.TestRecord;
import com.zaldenix.trainingcamp.data.model.WordQuestion;
import com.zaldenix.trainingcamp.data.sys.TypefaceProvider;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 获取测试记录详情用于展示
 */
public class TestReportFragment extends Fragment implements TestReportMvpView {

    /**
     * Bundle keys shared by buildArguments and onCreate; a change to one must be matched in the
     * other.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_QUESTION = "question";
    /**
     * One of "W", "L" or "S". It picks the subject label in onViewCreated, and the question class,
     * item class and adapter in onDataLoaded.
     */
    private String testMode; // 测试类型
    private ArrayList<? extends IQuestionParcelable> questions; // 测试题集合
    /**
     * Read from the first question in onCreate and sent as the lesson key of the record lookup.
     */
    private int lessonId; // 课程编号

    private TextView mScoreHintTv;
    private TextView mScoreTv;
    private RecyclerView mRecyclerView;
    private ImageView mEmptyIv;

    private TypefaceProvider mTFProvider; // 字体管理类
    private String latestHintStr; // 显示总分之前的提示

    private KProgressHUD mWaitDialog;
    private TestReportPresenter mPresenter;

    /**
     * The questions must be of the class matching the mode: WordQuestion for "W", ExamQuestion for
     * "L", TestQuestion for "S". onDataLoaded casts each question to that class.
     */
    public static Bundle buildArguments(String testMode,
                                        ArrayList<? extends IQuestionParcelable> questions) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, testMode);
        args.putParcelableArrayList(ARG_QUESTION, questions);
        return args;
    }

    public static TestReportFragment newInstance(Bundle args) {
        TestReportFragment fragment = new TestReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTFProvider = TypefaceProvider.getInstance();
        mPresenter = new TestReportPresenter();
        // Instantiate a ProgressDialog
        mWaitDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.traincamp_please_wait))
                .setDetailsLabel(getString(R.string.traincamp_data_loading))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        Bundle args = getArguments();
        // Arguments are required; without them the fragment fails here, before any view or load is
        // set up.
        if (args == null) {
            throw new RuntimeException("arguments can not be empty");
        }
        testMode = args.getString(ARG_TYPE);
        questions = args.getParcelableArrayList(ARG_QUESTION);
        // Needs a non-empty question list. Only the first question is read, so all questions are
        // taken to share its lesson.
        TestQuestion q = questions.get(0).getTestQuestion();
        lessonId = q.Lessonid;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.traincamp_fragment_test_report, container, false);
        mScoreHintTv = view.findViewById(R.id.text_score_hint);
        mScoreTv = view.findViewById(R.id.text_score);
        mRecyclerView = view.findViewById(R.id.recycler);
        mEmptyIv = view.findViewById(R.id.image_empty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the load below so the presenter's callbacks can reach this view.
        mPresenter.attachView(this);
        // 设置分数字体
        mScoreTv.setTypeface(mTFProvider.getDINTF());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // An unknown mode leaves the subject empty in the hint text.
        String subject = "";
        switch (testMode) {
            case "W":
                subject = getString(R.string.traincamp_word);
                break;
            case "L":
                subject = getString(R.string.traincamp_exam);
                break;
            case "S":
                subject = getString(R.string.traincamp_sentence);
                break;
        }
        latestHintStr = getString(R.string.traincamp_latest_stage_score_content, subject);

        // Collects each question's id in list order. The presenter uses these ids only for the
        // server request, when no local records exist.
        ArrayList<Integer> ids = new ArrayList<>(questions.size());
        for (IQuestionParcelable q : questions) {
            TestQuestion tq = q.getTestQuestion();
            ids.add(tq.id);
        }
        // 开始加载数据
        mPresenter.getUserTestRecords(IyuUserManager.getInstance().getUserId(),
                lessonId, testMode, ids);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also disposes the presenter's pending load, so no callback arrives after
        // destroy.
        mPresenter.detachView();
    }

    @Override
    public void setWaitDialog(boolean visible) {
        if (visible) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Each record is joined to its question through a map keyed by question id. The shown score is
     * the integer average of per-item points over all items.
     */
    @Override
    public void onDataLoaded(List<TestRecord> data) {
        mScoreHintTv.setText(latestHintStr);
        int score = 0; // 分数
        switch (testMode) {
            case "W": {
                HashMap<Integer, WordQuestion> questionMap = new HashMap<>();
                for (IQuestionParcelable q : questions) {
                    WordQuestion q1 = (WordQuestion) q;
                    questionMap.put(q1.question.id, q1);
                }

                List<WordTestItem> result = new ArrayList<>(data.size());
                int totalScore = 0;
                for (TestRecord r : data) {
                    WordQuestion question = questionMap.get(r.id);
                    WordTestItem item = new WordTestItem(question.question.Question.trim(),
                            question.explains.definition.trim(), question.question.Answer.trim());
                    // A record counts as right only when its score is exactly 1. A right item
                    // shows the correct answer as the user's answer; a wrong one shows what the
                    // user entered.
                    item.right = r.score == 1;
                    item.userAnswer = r.score == 1 ? item.answer : r.userAnswer;
                    // A test time that fails to parse is logged, and the item keeps its default
                    // endTimestamp.
                    try {
                        item.endTimestamp = Constant.SDF.parse(r.testTime).getTime();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    result.add(item);
                    // Each right word is worth 100, so the average is a percentage. 3 right of 4
                    // gives 300 / 4 = 75; 2 right of 3 gives 200 / 3 = 66 after integer division.
                    totalScore += (item.right ? 100 : 0);
                }
                WordListAdapter adapter = new WordListAdapter(true);
                mRecyclerView.setAdapter(adapter);
                adapter.setData(result);
                // An empty record list gives 0 instead of dividing by zero.
                score = result.isEmpty() ? 0 : totalScore / result.size();
                break;
            }
            case "L": {
                HashMap<Integer, ExamQuestion> questionMap = new HashMap<>();
                for (IQuestionParcelable q : questions) {
                    ExamQuestion q1 = (ExamQuestion) q;
                    questionMap.put(q1.question.id, q1);
                }

                List<ExamResultItem> result = new ArrayList<>(data.size());
                int totalScore = 0;
                for (TestRecord r : data) {
                    ExamQuestion question = questionMap.get(r.id);
                    ExamResultItem item = new ExamResultItem(question.question.Question, question.explains);
                    // The record's numeric score is stored as text, and the item's getRight
                    // decides whether it adds 100 to the total.
                    item.result = String.valueOf(r.score);
                    item.userAnswer = r.userAnswer;
                    try {
                        item.endTimestamp = Constant.SDF.parse(r.testTime).getTime();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    result.add(item);
                    totalScore += (item.getRight() ? 100 : 0);
                }
                ExamQuestionAdapter adapter = new ExamQuestionAdapter();
                mRecyclerView.setAdapter(adapter);
                adapter.setData(result);
                score = result.isEmpty() ? 0 : totalScore / result.size();
                break;
            }
            case "S": {
                HashMap<Integer, TestQuestion> questionMap = new HashMap<>();
                for (IQuestionParcelable q : questions) {
                    TestQuestion q1 = (TestQuestion) q;
                    questionMap.put(q1.id, q1);
                }

                ArrayList<SentenceResultItem> result = new ArrayList<>(data.size());
                int totalScore = 0;
                for (TestRecord r : data) {
                    TestQuestion question = questionMap.get(r.id);
                    SentenceResultItem item = new SentenceResultItem(question.Question,
                            question.Answer, question.Sounds,
                            question.Lessonid + "-S-" + question.TestId);
                    item.score = r.score;
                    try {
                        item.endTimestamp = Constant.SDF.parse(r.testTime).getTime();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    result.add(item);
                    // Sentence items add their recorded score itself rather than 0 or 100. Scores
                    // 80, 90 and 75 average to 245 / 3 = 81.
                    totalScore += item.score;
                }
                SentenceAdapter adapter = new SentenceAdapter(false);
                mRecyclerView.setAdapter(adapter);
                adapter.setData(result);
                score = result.isEmpty() ? 0 : totalScore / result.size();
                break;
            }
        }
        // Runs for every mode. With a mode outside the three cases, no adapter is set and the
        // score stays 0.
        mScoreTv.setText(getString(R.string.traincamp_score_content, score));
    }

    @Override
    public void onNoData() {
        // Failure path: hides the score and list and shows the empty image under a no-data hint.
        mScoreTv.setVisibility(View.GONE);
        mScoreHintTv.setText(R.string.traincamp_no_data_hint);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyIv.setVisibility(View.VISIBLE);
    }
}
