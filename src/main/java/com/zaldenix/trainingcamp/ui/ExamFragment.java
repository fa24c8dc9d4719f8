/*
 * Runs a listening exam over a list of questions passed in the fragment arguments, one question at
 * a time. For each question it plays the question's audio, shows either four lettered choices or a
 * text box, and stores the answer in an ExamResultItem kept at the same index as the question. The
 * Player reports its state to mStateListener, which drives the play/pause icons and a progress
 * loop on mProgressMover. After the last question the score is computed: below 60 shows a restart
 * dialog, otherwise a switch event carrying the results is posted on TrainCampBus.
 */
package com.zaldenix.trainingcamp.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.TrainLessonType;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.model.ExamQuestion;
import com.zaldenix.trainingcamp.data.model.IQuestionParcelable;
import com.zaldenix.trainingcamp.data.model.TestQuestion;
import com.zaldenix.trainingcamp.utils.FilePath;
import com.zaldenix.trainingcamp.utils.ViewUtil;

import java.util.ArrayList;

import timber.log.Timber;

public class ExamFragment extends Fragment implements IReportFragment {

    /**
     * Questions read from the "question" argument; mExamResults is built at the same size and
     * index, so position addresses both lists.
     */
    private ArrayList<ExamQuestion> list;
    private ArrayList<ExamResultItem> mExamResults;

    private TextView mQuestionTv, mIndexTv, mDurationTv, mCurrentPositionTv,
            mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv;
    private SeekBar mSeekBar;
    private ImageView mPauseIv, mPlayIv;
    private EditText mUserEdt;
    private Button mNextBtn;
    /**
     * Posts the delayed move to the next question; its callbacks are removed in onDestroy.
     */
    private Handler mDelayer;

    private Player player;
    /**
     * position is the current question index and duration the audio length in milliseconds, which
     * stays 0 until the player reports state 3.
     */
    private int position, duration;

    // 播放进度条移动所用的Handler
    private Handler mProgressMover = new Handler( msg -> {
        // This local position shadows the field and is the playback offset in milliseconds, not
        // the question index.
        int position = player.getCurrentPosition();
        mCurrentPositionTv.setText(formatTime(position));
        // Progress is in thousandths of the duration, e.g. 30000 ms of 120000 ms gives 250 on the
        // 1000-step bar.
        mSeekBar.setProgress(position * 1000 / duration);
        // The handler reposts itself every 500 ms, so the loop keeps running until states 5 or 7
        // or onDestroy remove its messages.
        this.mProgressMover.sendEmptyMessageDelayed(0, 500);
        return true;
    });

    // 监听播放器状态的变化
    private OnStateChangeListener mStateListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {
                // Duration is only set here, so the progress math in states 4 and 5 depends on
                // this state having arrived first.
                case 3:
                    // 更新音频时长
                    duration = player.getDuration();
                    mDurationTv.setText(formatTime(duration));
                    break;

                case 5:
                    // 暂停播放
                    mProgressMover.removeCallbacksAndMessages(null);
                    mPauseIv.setVisibility(View.GONE);
                    mPlayIv.setVisibility(View.VISIBLE);
                    int position = player.getCurrentPosition();
                    mCurrentPositionTv.setText(formatTime(position));
                    mSeekBar.setProgress(position * 1000 / duration);
                    break;

                case 4:
                    // 开始播放
                    mPlayIv.setVisibility(View.GONE);
                    mPauseIv.setVisibility(View.VISIBLE);
                    // Starts the self-repeating progress loop; states 5 and 7 stop it again.
                    mProgressMover.sendEmptyMessageDelayed(0, 500);
                    break;

                case 7:
                    // 结束播放
                    mProgressMover.removeCallbacksAndMessages(null);
                    mPauseIv.setVisibility(View.GONE);
                    mPlayIv.setVisibility(View.VISIBLE);
                    mCurrentPositionTv.setText(formatTime(duration));
                    // On completion the bar is filled to its maximum and the time label shows the
                    // full duration rather than the last polled offset.
                    mSeekBar.setProgress(mSeekBar.getMax());
                    break;
            }
        }
    };

    /**
     * The "question" key must match the one onCreate reads back.
     */
    public static Bundle buildArguments(ArrayList<ExamQuestion> list) {
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("question", list);
        return extras;
    }

    public static ExamFragment newInstance(Bundle extras) {
        ExamFragment en = new ExamFragment();
        en.setArguments(extras);
        return en;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new Player();
        player.setOnStateChangeListener(mStateListener);
        mDelayer = new Handler();

        Bundle args = getArguments();
        // The fragment cannot work without its question list, so a missing arguments bundle fails
        // immediately.
        if (args == null) {
            throw new RuntimeException("arguments can not be empty");
        }

        list = args.getParcelableArrayList("question");
        // One result item per question, each starting in the reset state ("0", empty answer), so
        // an unanswered question counts as wrong.
        mExamResults = new ArrayList<>(list.size());
        for (ExamQuestion item : list) {
            mExamResults.add(new ExamResultItem(item.question.Question,
                    item.explains));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.traincamp_fragment_exam,
                container, false);

        mIndexTv = v.findViewById(R.id.position);

        mPlayIv = v.findViewById(R.id.image_play);
        mPauseIv = v.findViewById(R.id.image_pause);
        mCurrentPositionTv = v.findViewById(R.id.curren_pos);
        mSeekBar = v.findViewById(R.id.sb_player_seek_bar);
        mDurationTv = v.findViewById(R.id.duration);

        mQuestionTv = v.findViewById(R.id.question);
        mUserEdt = v.findViewById(R.id.user_edit);
        mNextBtn = v.findViewById(R.id.user_edit_next);

        mAnswerATv = v.findViewById(R.id.answerA_root);
        mAnswerBTv = v.findViewById(R.id.answerB_root);
        mAnswerCTv = v.findViewById(R.id.answerC_root);
        mAnswerDTv = v.findViewById(R.id.answerD_root);
        mAnswerATv.setOnClickListener(this::clickAnswerA);
        mAnswerBTv.setOnClickListener(this::clickAnswerB);
        mAnswerCTv.setOnClickListener(this::clickAnswerC);
        mAnswerDTv.setOnClickListener(this::clickAnswerD);
        mNextBtn.setOnClickListener(this::clickNext);
        mPlayIv.setOnClickListener(this::clickPlay);
        mPauseIv.setOnClickListener(this::clickPause);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCurrentPositionTv.setText("00:00");
        mDurationTv.setText("00:00");
        mSeekBar.setMax(1000); // 1000份，进度条精确到时长的千分之一
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts bar steps back to milliseconds, e.g. progress 250 with a 200000 ms
                    // duration seeks to 50000 ms.
                    int now = progress * duration / 1000;
                    player.seekTo(now);
                    // Dragging the bar also resumes playback if it was paused.
                    player.start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The exam always starts from the first question when the view is created.
        position = 0;
        refreshUI();
        startAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both handlers stops the progress loop and any pending question advance before
        // the player is released.
        mProgressMover.removeCallbacksAndMessages(null);
        mDelayer.removeCallbacksAndMessages(null);
        player.stopAndRelease();
    }

    /**
     * Rebuilds the screen for the question at position: every widget is first returned to its
     * default state, because the same views are reused for every question, and the type-specific
     * checks that follow then hide what does not apply. The order matters, since later checks
     * override visibility set earlier. It also stamps the begin time of the current result item.
     */
    private void refreshUI() {
        TestQuestion question = list.get(position).question;
        mExamResults.get(position).start();

        mIndexTv.setText(getString(R.string.traincamp_index_content, position + 1,
                list.size()));

        ViewUtil.setVisibility(View.VISIBLE, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv);
        mAnswerATv.setTextColor(getResources().getColor(R.color.colorTrainCamp));
        mAnswerBTv.setTextColor(getResources().getColor(R.color.colorTrainCamp));
        mAnswerCTv.setTextColor(getResources().getColor(R.color.colorTrainCamp));
        mAnswerDTv.setTextColor(getResources().getColor(R.color.colorTrainCamp));
        mAnswerATv.setText(getString(R.string.traincamp_option_a_content, question.Answer1));
        mAnswerBTv.setText(getString(R.string.traincamp_option_b_content, question.Answer2));
        mAnswerCTv.setText(getString(R.string.traincamp_option_c_content, question.Answer3));
        mAnswerDTv.setText(getString(R.string.traincamp_option_d_content, question.Answer4));
        mAnswerATv.setBackgroundResource(R.drawable.trainingcamp_rect_exam);
        mAnswerBTv.setBackgroundResource(R.drawable.trainingcamp_rect_exam);
        mAnswerCTv.setBackgroundResource(R.drawable.trainingcamp_rect_exam);
        mAnswerDTv.setBackgroundResource(R.drawable.trainingcamp_rect_exam);
        // Answer views are made clickable again because compareRight disables them after a choice.
        ViewUtil.setClickable(true, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv);

        mNextBtn.setVisibility(View.GONE);
        mNextBtn.setClickable(true);
        mUserEdt.setVisibility(View.GONE);
        mUserEdt.setText("");
        mQuestionTv.setVisibility(View.VISIBLE);
        mQuestionTv.setText(question.Question);

        // Types 8 and 2 replace the four choices with the text box and Next button and wrap the
        // question text in the spelling format.
        if (question.TestType == 8 || question.TestType == 2) { // 需要手动输入的题型
            mQuestionTv.setVisibility(View.VISIBLE);
            mQuestionTv.setText(getString(R.string.traincamp_word_spell_content, question.Question));
            ViewUtil.setVisibility(View.GONE, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv);
            mUserEdt.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the space of choices C and D in the layout.
        if (question.TestType == 7 || question.Answer3 == null) {
            // 只有A、B选项的题型
            mAnswerCTv.setVisibility(View.INVISIBLE);
            mAnswerDTv.setVisibility(View.INVISIBLE);
        }

        // Choice D is hidden on its own when it has no text, even if C is shown.
        if (TextUtils.isEmpty(question.Answer4)) {
            mAnswerDTv.setVisibility(View.INVISIBLE);
        }

        // For the lesson types accepted by TrainLessonType.isCet, type 1 questions hide the
        // question text and leave only the audio and choices.
        if (TrainLessonType.isCet(TrainingManager.lessonType) && question.TestType == 1) {
            // 考级类课程的该题型隐藏题目
            mQuestionTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Disables all four choices first so only the first tap on a question is recorded, then
     * compares the letter with the trimmed expected answer and stores "1" or "0".
     */
    private void compareRight(TextView textView, String userAnswer) {
        ViewUtil.setClickable(false, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv);

        final String result;
        if (userAnswer.equals(list.get(position).question.Answer.trim())) {
            result = "1";
        } else {
            result = "0";
        }
        mExamResults.get(position).setTestResult(result, userAnswer);

        // Highlights the chosen view; refreshUI restores the normal background for the next
        // question.
        textView.setBackgroundResource(R.drawable.trainingcamp_rect_exam_press);
        textView.setTextColor(Color.WHITE);

        checkNextQuestion();
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way on: it resets every
     * result item and restarts the exam at question 0 with its audio.
     */
    private void showLowScoreAlert(int score) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.traincamp_hint)
                .setMessage(getString(R.string.traincamp_low_score_next_level_content, score))
                .setPositiveButton(R.string.traincamp_restart_stage, (dialog1, which) -> {
                    for (ExamResultItem item : mExamResults) {
                        item.reset();
                    }
                    position = 0;
                    refreshUI();
                    startAudio();
                })
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void startAudio() {
        // The audio path is the source directory from FilePath joined directly with the question's
        // Sounds value.
        String audioUrl = FilePath.getSourcePath(getContext()) +
                list.get(position).question.Sounds;
        player.startToPlay(audioUrl);
    }

    private void clickPlay(View view) {
        player.start();
    }

    private void clickPause(View view) {
        player.pause();
    }

    private void clickAnswerA(View view) {
        compareRight(mAnswerATv, "A");
    }

    private void clickAnswerB(View view) {
        compareRight(mAnswerBTv, "B");
    }

    private void clickAnswerC(View view) {
        compareRight(mAnswerCTv, "C");
    }

    private void clickAnswerD(View view) {
        compareRight(mAnswerDTv, "D");
    }

    private void clickNext(View view) {
        // Next is disabled so repeated taps cannot record the answer again during the 500 ms
        // before the next question appears.
        mNextBtn.setClickable(false);
        String userInput = mUserEdt.getText().toString();
        final String result;
        // The typed text is compared with equals, so case must match and surrounding spaces in the
        // input make it wrong; only the expected answer is trimmed.
        if (userInput.equals(list.get(position).question.Answer.trim())) {
            result = "1";
        } else {
            result = "0";
        }
        mExamResults.get(position).setTestResult(result, userInput);
        checkNextQuestion();
    }

    private void checkNextQuestion() {
        // On the last question the exam ends instead of advancing, stopping any audio still
        // playing.
        if (position == list.size() - 1) {
            if (player.isInPlayingBackState()) {
                player.stopPlay();
            }

            int rightCount = 0;
            for (ExamResultItem item : mExamResults) {
                if ("1".equals(item.result)) {
                    rightCount++;
                }
            }
            // Integer division truncates, e.g. 7 right out of 9 gives 700 / 9 = 77; 60 is the pass
            // line.
            int score = rightCount * 100 / list.size();
            Timber.i("question end, right: %s, score: %s", rightCount, score);
            if (score < 60) {
                showLowScoreAlert(score);
            } else {
                goScore(score);
            }

        } else {
            // The 500 ms delay keeps the highlighted choice on screen briefly before refreshUI and
            // startAudio load the next question.
            mDelayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    position += 1;
                    refreshUI();
                    startAudio();
                }
            }, 500);
        }
    }

    private void goScore(int score) {
        // The "score" event carries the score, the type "L" and the result list for the receiving
        // screen.
        TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent(
                "score");
        event.extras.putInt("score", score);
        event.extras.putString("type", "L");
        event.extras.putParcelableArrayList("result", mExamResults);
        TrainCampBus.BUS.post(event);
    }

    /**
     * Turns milliseconds into mm:ss by truncating to whole seconds, e.g. 125000 ms gives 2 min 5
     * s, shown as "02:05"; minutes are not wrapped into hours, so 3700 s shows "61:40".
     */
    private String formatTime(int time) {
        time /= 1000;
        int sec = time % 60;
        int min = time / 60;
        if (sec < 10) {
            if (min < 10) {
                return "0" + min + ":0" + sec;
            } else {
                return min + ":0" + sec;
            }
        } else {
            if (min < 10) {
                return "0" + min + ":" + sec;
            } else {
                return min + ":" + sec;
            }
        }
    }

    @Override
    public void checkAndPausePlayer() {
        // Pauses only when the player says it is playing, so a stopped or finished player is left
        // as it is.
        if (player.isInPlayingBackState()) {
            player.pause();
        }
    }

    @Override
    public Pair<String, ArrayList<? extends IQuestionParcelable>> getReportTypeAndQuestions() {
        // Reports the same "L" type used in the score event, together with the question list.
        return new Pair<>("L", list);
    }
}
