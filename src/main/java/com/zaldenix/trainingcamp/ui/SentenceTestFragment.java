/*
 * Runs a spoken sentence test over the questions given in the arguments, one question at a time at
 * index position. refreshUI shows the current question and starts its timer. A tap on the follow
 * icon goes through the permission dispatcher to startEvaluate, which records speech via
 * MseManager. On a result it colours the sentence, animates the score, stores it in the matching
 * SentenceResultItem and reveals the next button. clickNext moves on, and after the last question
 * it averages the scores and either offers a restart or posts them on TrainCampBus.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.mse.EvaluatorListener;
import com.zaldenix.mse.IyuSpeechError;
import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.parse.ColorInfo;
import com.zaldenix.mse.parse.ResultParser;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.utils.FilePath;

import java.util.ArrayList;

import timber.log.Timber;

public class SentenceTestFragment extends Fragment {

    private TextView mHintTv;
    private TextView mEnTv;
    private TextView mCnTv;
    private TextView mNextTv;
    private TextView mScoreTv;
    private TextView mIndexTv;
    private ImageView mFollowIv;

    private MseManager mMseManager;
    private ResultParser mResultParser;
    private AnimationDrawable animationDrawable;
    private TranslateAnimation translateAnimation;
    /**
     * Questions from the arguments, index-aligned with resultItems.
     */
    private ArrayList<TestQuestion> list;

    private ArrayList<SentenceResultItem> resultItems;
    /**
     * Index into both list and resultItems; set to 0 in onViewCreated and again on restart.
     */
    private int position;

    public static SentenceTestFragment newInstance(Bundle bundle) {
        SentenceTestFragment fragment = new SentenceTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle buildArguments(ArrayList<TestQuestion> items) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("question", items);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMseManager = MseManager.getInstance();
        mResultParser = new ResultParser();
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.traincamp_speaking_anim);
        // The score view slides up from 300 pixels below its place to its final position.
        translateAnimation = new TranslateAnimation(0, 0, 300, 0);

        Bundle arguments = getArguments();
        if (arguments == null) {
            // The fragment needs a Bundle made by buildArguments and fails at once without one.
            throw new RuntimeException("arguments can not be empty");
        }
        list = arguments.getParcelableArrayList("question");
        resultItems = new ArrayList<>(list.size());
        for (TestQuestion question : list) {
            // The save file name is Lessonid-S-TestId, so lesson 12 test 3 gives "12-S-3"; the
            // same name is passed to MseManager and later used by SentencePlayAdapter to find the
            // recording.
            resultItems.add(new SentenceResultItem(question.Question, question.Answer,
                    question.Sounds, question.Lessonid + "-S-" + question.TestId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.traincamp_fragment_sentence_test, container, false);
        mHintTv = view.findViewById(R.id.hint);
        mEnTv = view.findViewById(R.id.en);
        mCnTv = view.findViewById(R.id.cn);
        mNextTv = view.findViewById(R.id.next);
        mFollowIv = view.findViewById(R.id.follow);
        mScoreTv = view.findViewById(R.id.score);
        mIndexTv = view.findViewById(R.id.position);


        mFollowIv.setOnClickListener(this::clickEvaluate);
        mNextTv.setOnClickListener(this::clickNext);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts at the first question, while the resultItems built in onCreate are
        // kept.
        position = 0;
        refreshUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an evaluation that is still running when the fragment is destroyed.
        if (mMseManager.isEvaluating()) {
            mMseManager.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher run startEvaluate or onRecordDenied once the user answers the
        // permission request.
        SentenceTestFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void clickEvaluate(View view) {
        // Evaluation starts only after RECORD_AUDIO is granted, either at once or after the
        // permission request.
        SentenceTestFragmentPermissionsDispatcher.startEvaluateWithPermissionCheck(this);
    }

    /**
     * Package-private so the dispatcher can call it; while MseManager is already evaluating, the
     * tap is only logged.
     */
    void startEvaluate() {
        if (!mMseManager.isEvaluating()) {
            int userId = IyuUserManager.getInstance().getUserId();
            // The recording folder is the record path plus the user id, matching the path
            // SentencePlayAdapter reads recordings from.
            String recordPath = FilePath.getRecordPath(getContext()) + userId + "/";

            final TestQuestion question = list.get(position);
            String fileName = resultItems.get(position).saveFileName;
            mMseManager.startEvaluating(question.Question, userId, question.Lessonid, question.TestId,
                    recordPath, fileName, new EvaluatorListener() {
                        @Override
                        public void onBeginOfSpeech() {
                            // Shows an in-progress hint, hides the next button and runs the
                            // speaking animation until speech ends.
                            mHintTv.setText("\u8bc4\u6d4b\u4e2d\uff0c\u8bf7\u7a0d\u7b49...");
                            mNextTv.setVisibility(View.GONE);
                            mFollowIv.setImageDrawable(animationDrawable);
                            animationDrawable.start();
                        }

                        @Override
                        public void onEndOfSpeech(double recordTime) {
                            animationDrawable.stop();
                            mFollowIv.setImageResource(R.drawable.trainingcamp_icon_follow0);
                        }


                        @Override
                        public void onError(IyuSpeechError error) {
                            Timber.e(error);
                            // No score is stored on error; tapping the follow icon again starts a
                            // new attempt.
                            mHintTv.setText("\u8bc4\u6d4b\u9519\u8bef\uff0c\u70b9\u51fb\u91cd\u65b0\u8bc4\u6d4b");
                            Util.showToast(getContext(), "\u8bc4\u6d4b\u65f6\u51fa\u73b0\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }

                        @Override
                        public void onResultAccepted(SentenceResult result) {
                            mHintTv.setText("\u8bc4\u6d4b\u6210\u529f");
                            // The first element of the pair holds the per-word colour data used to
                            // style the sentence.
                            Pair pair = mResultParser.getSenResult(result, question.Question, false);

                            mEnTv.setText(mResultParser.makeSpannable(question.Question, (ColorInfo) pair.first));

                            // The total score is scaled by 20 and truncated, so 4.37 gives 87.4
                            // and then 87.
                            int score = (int) (result.totalScore * 20);

                            mScoreTv.setVisibility(View.VISIBLE);
                            mScoreTv.setText(String.valueOf(score));
                            translateAnimation.setDuration(500);

                            mScoreTv.startAnimation(translateAnimation);
                            // Stores the score and the end time; a repeated attempt on the same
                            // question overwrites them.
                            resultItems.get(position).setTestResult(score);

                            mNextTv.setVisibility(View.VISIBLE);
                            // The last question's button gets a different label, and clickNext
                            // then finishes the stage.
                            mNextTv.setText(position ==  list.size() - 1 ? "\u5b8c\u6210" : "\u4e0b\u4e00\u9898");
                        }

                        @Override
                        public void onVolumeChanged(int volume) {

                        }
                    });
        } else {
            Timber.i("MseManager is working");
        }
    }

    void onRecordDenied() {
        Util.showToast(getContext(), "\u6743\u9650\u4e0d\u8db3\uff0c\u65e0\u6cd5\u8bc4\u6d4b!");
    }

    private void refreshUI() {
        TestQuestion question = list.get(position);
        // Stamps the begin time each time a question is shown, including after a restart.
        resultItems.get(position).start();
        mHintTv.setText("\u70b9\u51fb\u5f00\u59cb\u5f55\u97f3\uff0c\u9759\u97f32\u79d2\u540e\u81ea\u52a8\u8bc4\u6d4b");
        mScoreTv.setVisibility(View.INVISIBLE);
        mNextTv.setVisibility(View.GONE);
        // Shows a one-based index, for example 3 of 10 when position is 2.
        mIndexTv.setText(getString(R.string.traincamp_index_content, position + 1, list.size()));
        mEnTv.setText(question.Question);
        mCnTv.setText(question.Answer);
        mFollowIv.setImageResource(R.drawable.trainingcamp_icon_follow0);
    }

    private void clickNext(View view) {
        if (position ==  list.size() - 1) {
            int count = 0;
            for (SentenceResultItem item : resultItems) {
                count += item.score;
            }
            // Integer average of all scores, so 80, 55 and 70 give 205 / 3 = 68.
            int score = count / resultItems.size();
            // An average below 60 shows the restart dialog; otherwise the result is posted and
            // nothing here changes position.
            if (score < 60) {
                showLowScoreAlert(score);
            } else {
                TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("score");
                event.extras.putInt("score", score);
                event.extras.putString("type", "S");
                // Sends the same SentenceResultItem objects, together with the average and the
                // test type "S".
                event.extras.putParcelableArrayList("result", resultItems);
                TrainCampBus.BUS.post(event);
            }
        } else {
            position += 1;
            refreshUI();
        }
    }

    private void showLowScoreAlert(int score) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.traincamp_hint)
                .setMessage(getString(R.string.traincamp_low_score_next_level_content, score))
                .setPositiveButton(R.string.traincamp_restart_stage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears every score and timestamp, then refreshUI shows question 0 again
                        // and restarts its timer.
                        for (SentenceResultItem item : resultItems) {
                            item.reset();
                        }
                        position = 0;
                        refreshUI();
                    }
                })
                .create()
                .show();
    }

}
