/*
 * Shows the result of a word, sentence or exam test: the score, a list of only the items the user
 * got wrong, and buttons to retry or move on. Arguments built by buildArguments carry the score,
 * the type letter and the result items. onCreate unpacks them, and onViewCreated picks the adapter
 * and the filter by type. Retry, next and detail leave this screen by posting SwitchEvents on
 * TrainCampBus, and share opens a gold-share screen with the score.
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.data.sys.TypefaceProvider;
import com.zaldenix.trainingcamp.utils.ViewUtil;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 展示成绩
 * {@link #testType}: "W" 单词测试, "S" 句子测试, "L" 考试
 */

public class ScoreFragment extends Fragment implements IShareFragment {

    private TypefaceProvider mTFProvider;
    private Player mPlayer;

    private TextView mTodoTv, mNextTv, mRepeatTv, mScoreTv;
    private RecyclerView mRecyclerView;
    private int score;
    private ArrayList<? extends Parcelable> resultItems;
    private String testType;

    /**
     * The same three keys are read back in onCreate and reused by clickDetail, so they must stay
     * in step.
     */
    public static Bundle buildArguments(int score, String type,
                                        ArrayList<? extends Parcelable> resultItems) {
        Bundle bundle = new Bundle();
        bundle.putInt("score", score);
        bundle.putString("type", type);
        bundle.putParcelableArrayList("result", resultItems);
        return bundle;
    }

    public static ScoreFragment newInstance(Bundle arguments) {
        ScoreFragment scoreFragment = new ScoreFragment();
        scoreFragment.setArguments(arguments);
        return scoreFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTFProvider = TypefaceProvider.getInstance();
        // The player belongs to this fragment; it is handed to the sentence adapter for playback
        // and released in onDestroy.
        mPlayer = new Player();

        Bundle arguments = getArguments();
        if (arguments == null) {
            // Arguments are mandatory; a fragment created without setArguments fails here.
            throw new RuntimeException("arguments can not be empty");
        } else {
            score = arguments.getInt("score");
            // The type must be non-null, since the switches below throw NullPointerException on a
            // null String.
            testType = arguments.getString("type");
            resultItems = arguments.getParcelableArrayList("result");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.traincamp_fragment_score, container, false);
        mTodoTv = root.findViewById(R.id.todo);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mNextTv = root.findViewById(R.id.next);
        mRepeatTv = root.findViewById(R.id.repeat);
        mScoreTv = root.findViewById(R.id.score);

        root.findViewById(R.id.detail).setOnClickListener(this::clickDetail);
        mRepeatTv.setOnClickListener(this::clickRepeat);
        mNextTv.setOnClickListener(this::clickNext);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mScoreTv.setTypeface(mTFProvider.getDINTF());
        // The score is drawn in the DIN typeface and inserted into a string resource template.
        mScoreTv.setText(getString(R.string.traincamp_score_content, score));

        String todo = "";
        boolean hasTodo = false;
        // Each case keeps only the misses for review; an unknown type matches no case, leaves
        // hasTodo false and shows the nothing-to-do text.
        switch (testType) {
            case "W": {
                todo = getString(R.string.traincamp_words_todo);
                WordListAdapter adapter = new WordListAdapter(false); // 复习时候的一样的item
                mRecyclerView.setAdapter(adapter);
                ArrayList wordBeans = new ArrayList<>(resultItems.size());
                for (Parcelable item : resultItems) {
                    WordTestItem wordTestItem = (WordTestItem) item;
                    // A word item counts as missed when right is false; each item must be a
                    // WordTestItem or the cast fails.
                    if (!wordTestItem.right) {
                        wordBeans.add(wordTestItem);
                    }
                }
                hasTodo = wordBeans.size() > 0;
                adapter.setData(wordBeans);
                break;
            }
            case "S": {
                todo = getString(R.string.traincamp_sentences_todo);
                SentencePlayAdapter adapter = new SentencePlayAdapter(mPlayer);
                mRecyclerView.setAdapter(adapter);
                ArrayList<SentenceResultItem> sentenceResultItems = new ArrayList<>(resultItems.size());
                for (Parcelable item : resultItems) {
                    SentenceResultItem sentenceResultItem = (SentenceResultItem) item;
                    // Sentences under 60 are review items: a score of 59 is listed and 60 is not,
                    // matching the lowest colour band in SentenceAdapter.
                    if (sentenceResultItem.score < 60) {
                        sentenceResultItems.add(sentenceResultItem);
                    }
                }
                hasTodo = sentenceResultItems.size() > 0;
                adapter.setData(sentenceResultItems);
                break;
            }
            case "L": {
                todo = getString(R.string.traincamp_exams_todo);
                // The exam is the last step, so the next button is relabelled to finish study, in
                // line with clickNext posting train_end.
                mNextTv.setText(R.string.traincamp_finish_study);
                ExamQuestionAdapter adapter = new ExamQuestionAdapter();
                mRecyclerView.setAdapter(adapter);
                ArrayList<ExamResultItem> examResultItems = new ArrayList<>(resultItems.size());
                for (Parcelable item : resultItems) {
                    ExamResultItem examResultItem = (ExamResultItem) item;
                    // Any exam answer other than the string "1", including null, is listed as
                    // wrong.
                    if (!"1".equals(examResultItem.result)) {
                        examResultItems.add(examResultItem);
                    }
                }
                hasTodo = examResultItems.size() > 0;
                adapter.setData(examResultItems);
                break;
            }
        }
        if (hasTodo) {
            mTodoTv.setText(todo);
            // If the filtered list already fits on screen there is nothing to scroll past, and the
            // buttons show at once.
            boolean slideToBottom = isSlideToBottom(mRecyclerView);
            Timber.i("slide to bottom: %s", slideToBottom);
            // 一直展示按钮和 todo
            if (slideToBottom) {
                ViewUtil.setVisibility(View.VISIBLE, mNextTv, mRepeatTv);
            } else/*先隐藏按钮,滑到底部时再展示*/ {
                ViewUtil.setVisibility(View.GONE, mNextTv, mRepeatTv);
                // The listener only ever shows the buttons and never hides them again, so once
                // revealed they stay.
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView srcView, int dx, int dy) {
                        if (isSlideToBottom(srcView)) {
                            ViewUtil.setVisibility(View.VISIBLE, mNextTv, mRepeatTv);
                        }
                    }
                });
            }
        } else/*nothing todo*/ {
            // With no misses the list is empty and both buttons show straight away.
            mTodoTv.setText(R.string.traincamp_nothing_todo);
            ViewUtil.setVisibility(View.VISIBLE, mNextTv, mRepeatTv);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and frees the player that was shared with the sentence adapter.
        mPlayer.stopAndRelease();
    }

    private boolean isSlideToBottom(RecyclerView recyclerView) {
        // The bottom is reached when the visible height plus the scrolled distance covers the
        // whole content: extent 800 + offset 400 >= range 1200 is true, while offset 300 is not. A
        // list shorter than the view has extent >= range and counts as bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                recyclerView.computeVerticalScrollRange();
    }

    /**
     * 如果点击了查看详情
     */
    private void clickDetail(View v) {
        // Passes on the unfiltered result items, so the detail screen gets every item, not just
        // the misses shown here.
        TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("test_result");
        event.extras.putInt("score", score);
        event.extras.putString("type", testType);
        event.extras.putParcelableArrayList("result", resultItems);
        TrainCampBus.BUS.post(event);
    }

    /**
     * 如果点击了再次测试
     */
    private void clickRepeat(View v) {
        // Each type restarts its own test; an unknown type posts nothing.
        switch (testType) {
            case "W": {
                TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("word_test");
                TrainCampBus.BUS.post(event);
                break;
            }
            case "S": {
                TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("sentence_test");
                TrainCampBus.BUS.post(event);
                break;
            }
            case "L": {
                TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("exam");
                TrainCampBus.BUS.post(event);
                break;
            }
        }
    }

    /**
     * 如果点击了Next
     * 如果是单词测试就是去句子列表
     * 如果是句子测试就是去考试
     * 如果是考试就是完成本次训练
     */
    private void clickNext(View v) {
        // An unknown type posts nothing and leaves the user on this screen.
        switch (testType) {
            case "W": {
                TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("sentence_list");
                TrainCampBus.BUS.post(event);
                break;
            }
            case "S": {
                TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("exam");
                TrainCampBus.BUS.post(event);
                break;
            }
            case "L": {
                TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("train_end");
                TrainCampBus.BUS.post(event);
                break;
            }
        }
    }

    @Override
    public void share() {
        String shareType = "";
        // The share label is the Chinese numeral one, two or three for W, S and L; an unknown type
        // passes an empty label.
        switch (testType) {
            case "W": {
                shareType = "一";
                break;
            }
            case "S": {
                shareType = "二";
                break;
            }
            case "L": {
                shareType = "三";
                break;
            }
        }
        startActivity(GoldShareActivity.buildIntent(getContext(), shareType, score));
    }

}
