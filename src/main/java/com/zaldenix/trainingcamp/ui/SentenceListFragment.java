/*
 * Drives a sentence practice screen. Two vertical wheel pagers show the neighbouring questions
 * above and below the current one, and the middle area shows the current question text, its Answer
 * text, a play button for its reference audio, and a button that records and scores the user's
 * reading. The pagers' page listeners keep both on the same position, and setContent redraws the
 * middle area from the top pager's position. A recording request goes through the permission
 * dispatcher to startEvaluate, which passes the question to MseManager and stores the parsed,
 * coloured result and its score per position in items. Scrolling is locked while audio plays or an
 * evaluation runs.
 */
package com.zaldenix.trainingcamp.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.mse.EvaluatorListener;
import com.zaldenix.mse.IyuSpeechError;
import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.parse.ColorInfo;
import com.zaldenix.mse.parse.ResultParser;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.data.model.IQuestionParcelable;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.data.sys.TypefaceProvider;
import com.zaldenix.trainingcamp.utils.FilePath;
import com.zaldenix.widget.vpager.CSRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

public class SentenceListFragment extends Fragment implements IReportFragment {
    private TypefaceProvider mTFProvider;
    private MseManager mMseManager;
    private ResultParser mResultParser;

    private CSRecyclerViewPager mBottomViewPager;
    private CSRecyclerViewPager mTopViewPager;
    private TextView mEnTv;
    private TextView mCnTv;
    private ImageView mFollowIv;
    private ImageView mPlayIv;
    private TextView mHintTv;
    private TextView mScoreTv;
    private ArrayList<TestQuestion> list;
    /**
     * Holds one SentenceViewItem per question, in the same order as list; each item keeps the
     * coloured text and score once its position has been evaluated.
     */
    private ArrayList<SentenceViewItem> items;
    private AnimationDrawable animationDrawable;
    private Player player;
    /**
     * Index of the question whose reference audio the player holds. It is -1 until the first play,
     * so the first click always loads audio.
     */
    private int playIndex;

    /**
     * Any state other than 4 restores scrolling, so every non-playing state unlocks the pagers.
     */
    private OnStateChangeListener mStateListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            // 4: playing
            if (state == 4) {
                mPlayIv.setImageResource(R.drawable.trainingcamp_icon_pause);
                // Locked while playing, so a page change cannot leave the player on a different
                // sentence from the one displayed.
                mTopViewPager.setCanScroll(false);
                mBottomViewPager.setCanScroll(false);
            } else {
                mPlayIv.setImageResource(R.drawable.trainingcamp_icon_play);
                mTopViewPager.setCanScroll(true);
                mBottomViewPager.setCanScroll(true);
            }
        }
    };

    public static Bundle buildArguments(ArrayList<TestQuestion> questions) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("question", questions);
        return bundle;
    }

    @NonNull
    public static SentenceListFragment newInstance(Bundle bundle) {
        SentenceListFragment fragment = new SentenceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTFProvider = TypefaceProvider.getInstance();
        mMseManager = MseManager.getInstance();
        mResultParser = new ResultParser();
        player = new Player();
        player.setOnStateChangeListener(mStateListener);
        playIndex = -1;
        // The same animation instance is reused for every evaluation: onBeginOfSpeech starts it
        // and onEndOfSpeech stops it.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.traincamp_speaking_anim);

        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("arguments can not be empty");
        }
        list = bundle.getParcelableArrayList("question");
        // Filled with empty items so that items.get(position) is valid for every page before any
        // evaluation.
        items = new ArrayList<>(list.size());
        for (TestQuestion question : list) {
            items.add(new SentenceViewItem());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.traincamp_fragment_sentence_list, container, false);
        mPlayIv = view.findViewById(R.id.play);
        mEnTv = view.findViewById(R.id.en);
        mCnTv = view.findViewById(R.id.cn);
        mHintTv = view.findViewById(R.id.hint);
        mFollowIv = view.findViewById(R.id.follow);
        mScoreTv = view.findViewById(R.id.score);
        mTopViewPager = view.findViewById(R.id.pager_top);
        mBottomViewPager = view.findViewById(R.id.pager_bottom);

        mPlayIv.setOnClickListener(this::clickPlay);
        mFollowIv.setOnClickListener(this::clickFollow);
        view.findViewById(R.id.start).setOnClickListener(this::clickStartTest);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScoreTv.setTypeface(mTFProvider.getDINTF());
        mTopViewPager.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false));
        mBottomViewPager.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false));

        // The top wheel shows the question before the current position, or a fixed heading at
        // position 0 where there is none. For example, position 2 shows question 1.
        mTopViewPager.setAdapter(new WheelAdapter(new WheelAdapter.WheelDelegate() {
            @Override
            public int getItemCount() {
                return list.size();
            }

            @Override
            public String getItemFirstLine(int position) {
                if (position > 0) {
                    return list.get(position - 1).Question.trim();
                } else {
                    return "开启学习之旅";
                }
            }

            @Override
            public String getItemSecondLine(int position) {
                if (position > 0) {
                    return list.get(position - 1).Answer.trim();
                } else {
                    return "Start a journey of Learning";
                }
            }
        }, R.layout.traincamp_item_wheel_sentence));

        // The bottom wheel shows the question after the current position and blank lines on the
        // last page. With three questions, position 2 is therefore empty.
        mBottomViewPager.setAdapter(new WheelAdapter(new WheelAdapter.WheelDelegate() {
            @Override
            public int getItemCount() {
                return list.size();
            }

            @Override
            public String getItemFirstLine(int position) {
                if (position < list.size() - 1) {
                    return list.get(position + 1).Question.trim();
                } else {
                    return "";
                }
            }

            @Override
            public String getItemSecondLine(int position) {
                if (position < list.size() - 1) {
                    return list.get(position + 1).Answer.trim();
                } else {
                    return "";
                }
            }
        }, R.layout.traincamp_item_wheel_sentence));

        // If the bottom pager is elsewhere, it is scrolled to match. When a pager then reports its
        // own change, it finds the positions equal and calls setContent, so the redraw happens no
        // matter which pager the user moved.
        mTopViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                if (mBottomViewPager.getCurrentPosition() != newPosition) {
                    mBottomViewPager.smoothScrollToPosition(newPosition);
                } else {
                    setContent();
                }
            }
        });

        mBottomViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                if (mTopViewPager.getCurrentPosition() != newPosition) {
                    mTopViewPager.smoothScrollToPosition(newPosition);
                } else {
                    setContent();
                }
            }
        });
        // Draws the middle area for the initial position before any page change has happened.
        setContent();
    }

    private void setContent() {
        mHintTv.setText("点击开始录音，静音2秒后自动评测");
        // The top pager's position drives the content. Both adapters report list.size() items, so
        // this position indexes list and items alike.
        int position = mTopViewPager.getCurrentPosition();
        TestQuestion qx = list.get(position);
        SentenceViewItem item = items.get(position);
        // An evaluated position shows its coloured text and score badge; an unevaluated one shows
        // the plain question with the default badge and no number.
        if (item.hasScore()) {
            mEnTv.setText(item.ssb);
            setImageScore(item.score);
        } else {
            mEnTv.setText(qx.Question.trim());
            mScoreTv.setBackgroundResource(R.drawable.trainingcamp_score_default);
            mScoreTv.setText("");
        }
        mCnTv.setText(qx.Answer.trim());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any evaluation still in progress, then frees the player created in onCreate.
        if (mMseManager.isEvaluating()) {
            mMseManager.cancel();
        }
        player.stopAndRelease();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can run startEvaluate or onRecordDenied for its
        // request code.
        SentenceListFragmentPermissionsDispatcher.onRequestPermissionsResult(this,
                requestCode, grantResults);
    }

    private void clickFollow(View v) {
        // Reference playback is stopped before recording begins, so it is not playing while the
        // user reads.
        if (player.isInPlayingBackState()) {
            player.stopPlay();
        }
        SentenceListFragmentPermissionsDispatcher.startEvaluateWithPermissionCheck(this);
    }

    @SuppressWarnings("unused")
    void startEvaluate() {
        // Both pagers stay locked until onError or onResultAccepted, so the result is stored for
        // the same position that was evaluated.
        mTopViewPager.setCanScroll(false);
        mBottomViewPager.setCanScroll(false);

        int uid = IyuUserManager.getInstance().getUserId();
        // Recordings go into a per-user folder under the record directory, the same folder the
        // detail screen reads saved recordings from.
        final String prefix = FilePath.getRecordPath(getContext()) + uid + "/";
        int position = mTopViewPager.getCurrentPosition();
        // question is final so the evaluation callbacks can still use it after this method
        // returns.
        final TestQuestion question = list.get(position);

        mMseManager.startEvaluating(question.Question.trim(), uid, question.Lessonid, question.TestId, prefix, new EvaluatorListener() {
            @Override
            public void onVolumeChanged(int volume) {

            }

            @Override
            public void onBeginOfSpeech() {
                mHintTv.setText("评测中，请稍等...");
                mFollowIv.setImageDrawable(animationDrawable);
                animationDrawable.start();
            }

            @Override
            public void onEndOfSpeech(double totalDuration) {
                // Only stops the animation; scrolling stays locked until a result or an error
                // arrives.
                animationDrawable.stop();
                mFollowIv.setImageResource(R.drawable.trainingcamp_icon_follow0);
            }

            @Override
            public void onError(IyuSpeechError error) {
                Timber.e(error);
                mHintTv.setText("评测错误，点击重新评测");
                Util.showToast(getContext(), "评测时出现错误，请稍后再试");
                mTopViewPager.setCanScroll(true);
                mBottomViewPager.setCanScroll(true);
            }

            @Override
            public void onResultAccepted(SentenceResult result) {
                mHintTv.setText("评测成功");

                // Parsing and colouring use the untrimmed Question text, while the plain display
                // in setContent uses the trimmed text.
                Pair<ColorInfo, ?> info = mResultParser.getSenResult(result, question.Question, false);
                SpannableStringBuilder ssb = mResultParser.makeSpannable(question.Question, info.first);
                // totalScore is scaled by 20, so a total of 4.2 becomes 84 and 3.5 becomes 70; the
                // int cast drops any fraction.
                int score = (int) (result.totalScore * 20);

                // The position is read again from the top pager, which cannot have moved because
                // scrolling was locked when evaluation started.
                items.get(mTopViewPager.getCurrentPosition()).setScore(ssb, score);
                setImageScore(score);
                mEnTv.setText(ssb);

                mTopViewPager.setCanScroll(true);
                mBottomViewPager.setCanScroll(true);
            }
        });
    }

    @SuppressWarnings("unused")
    void onRecordDenied() {
        Util.showToast(getContext(), "权限不足，无法评测!");
    }

    private void setImageScore(int score) {
        // The badge is chosen by range: 0 to 4, 5 to 59, 60 to 79, and 80 or more. For example, 70
        // gets the 60 to 79 badge.
        if (score < 5) {
            mScoreTv.setBackgroundResource(R.drawable.trainingcamp_icon_0_0);
        } else if (score < 60) {
            mScoreTv.setBackgroundResource(R.drawable.trainingcamp_icon_1_59);
        } else if (score < 80) {
            mScoreTv.setBackgroundResource(R.drawable.trainingcamp_icon_60_79);
        } else {
            mScoreTv.setBackgroundResource(R.drawable.trainingcamp_icon_80_100);
        }
        mScoreTv.setText(String.valueOf(score));
    }

    private void clickPlay(View v) {
        // Playback is refused while an evaluation is running, so reference audio cannot play
        // during recording.
        if (mMseManager.isEvaluating()) {
            Util.showToast(getContext(), "评测进行中...");
            return;
        }

        int index = mTopViewPager.getCurrentPosition();
        // A second click on the same sentence toggles pause and resume. If the player is neither
        // playing nor prepared, the audio is loaded again from the file.
        if (index == playIndex) {
            if (player.isInPlayingBackState()) {
                player.pause();
            } else if (player.isAlreadyGetPrepared()) {
                player.start();
            } else {
                startPronounce();
            }
        } else {
            // A different sentence updates playIndex before loading, so the next click on that
            // sentence toggles instead of reloading.
            playIndex = index;
            startPronounce();
        }
    }

    private void startPronounce() {
        TestQuestion qx = list.get(playIndex);
        String path = FilePath.getSourcePath(getContext()) + qx.Sounds;
        File file = new File(path);
        // A missing audio file is only logged, and the click then has no visible effect.
        if (file.exists()) {
            player.startToPlay(file.getAbsolutePath());
        } else {
            Timber.w("%s is missing!", path);
        }
    }

    private void clickStartTest(View v) {
        // Switching to the test screen is requested through the bus under the "sentence_test" key;
        // this fragment does not replace itself.
        TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("sentence_test");
        TrainCampBus.BUS.post(event);
    }

    @Override
    public void checkAndPausePlayer() {
        if (player.isInPlayingBackState()) {
            player.pause();
        }
    }

    @Override
    public Pair<String, ArrayList<? extends IQuestionParcelable>> getReportTypeAndQuestions() {
        // Reports this screen's questions under the type tag "S".
        return new Pair<>("S", list);
    }
}
