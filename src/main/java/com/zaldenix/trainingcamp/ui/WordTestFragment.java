/*
 * Runs a word quiz over a list of WordQuestion passed in the fragment arguments, showing one
 * question at a time. onCreate builds a parallel list of WordTestItem records, and currentWord
 * indexes both lists in step. refreshUI picks a display mode for the current question (image,
 * sound, translation or fill-in) and shows only the matching views. A tap on a choice or the Next
 * button stores the result in the current item, and checkQuestionEnd then either moves to the next
 * question or scores the whole run. A score of 60 or more posts a score event on TrainCampBus; a
 * lower score shows a dialog that restarts from the first question.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.model.WordQuestion;
import com.zaldenix.trainingcamp.utils.FilePath;
import com.zaldenix.trainingcamp.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

public class WordTestFragment extends Fragment {

    /**
     * Display modes chosen per question in refreshUI; they are local values and are never read
     * from the question data.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_SOUND = 1;
    public static final int TYPE_TRANSLATE = 2;
    public static final int TYPE_FILL_IN = 3;
    private final static String KEY_QUESTIONS = "question";
    /**
     * Shared index into both list and testItems; the two lists are built in the same order, so one
     * index always names the same question in each.
     */
    private int currentWord = 0;

    private LinearLayout imgLL1, imgLL2;

    private ImageView mProIv;
    private VirtualKeyboardView mKeyboardView;
    private TextView mTestIndexTv;
    private Button mNextBtn;
    private TextView mWordTv, mWordPronounceTv;
    private TextView mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv;
    private ImageView imgA, imgB, imgC, imgD;
    private WordQuestion bean;
    private ArrayList<WordTestItem> testItems;
    private ArrayList<WordQuestion> list;
    /**
     * Base for image-answer URLs; the Answer1 to Answer4 file names of an image question are
     * appended to it.
     */
    private String picPrefix;

    /**
     * Runs the delayed advance after a choice is tapped; onDestroy clears its pending callbacks.
     */
    private Handler mHandler;
    private Player mPlayer;

    /**
     * Pair with newInstance: onCreate throws if the fragment has no arguments bundle.
     */
    public static Bundle buildArguments(ArrayList<WordQuestion> questions) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_QUESTIONS, questions);
        return args;
    }

    public static WordTestFragment newInstance(Bundle arguments) {
        WordTestFragment fragment = new WordTestFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mPlayer = new Player();
        // Built once per fragment from CommonVars.domain and TrainingManager.lessonType as they
        // stand at creation, so later changes to either do not affect this fragment.
        picPrefix = "http://static2." + CommonVars.domain + "/" + TrainingManager.lessonType + "/images/";
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("arguments can not be empty!");
        }
        list = bundle.getParcelableArrayList(KEY_QUESTIONS);
        testItems = new ArrayList<>(list.size());
        for (WordQuestion q : list) {
            // Question and definition are trimmed before storing, but the answer letter is stored
            // as given.
            testItems.add(new WordTestItem(q.question.Question.trim(), q.explains.definition.trim(), q.question.Answer));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.traincamp_fragment_word_test, container, false);

        mWordTv = root.findViewById(R.id.word);
        mWordPronounceTv = root.findViewById(R.id.word_pronounce);
        mProIv = root.findViewById(R.id.pro);
        mKeyboardView = root.findViewById(R.id.keyboard);
        mTestIndexTv = root.findViewById(R.id.position);
        mNextBtn = root.findViewById(R.id.next_button);
        mAnswerATv = root.findViewById(R.id.answerA_root);
        mAnswerBTv = root.findViewById(R.id.answerB_root);
        mAnswerCTv = root.findViewById(R.id.answerC_root);
        mAnswerDTv = root.findViewById(R.id.answerD_root);
        imgA = root.findViewById(R.id.image1);
        imgB = root.findViewById(R.id.image2);
        imgC = root.findViewById(R.id.image3);
        imgD = root.findViewById(R.id.image4);
        imgLL1 = root.findViewById(R.id.ll_pic1);
        imgLL2 = root.findViewById(R.id.ll_pic2);

        // Text options and images share the same handlers, so the same letter is recorded
        // whichever view shows the choice.
        mAnswerATv.setOnClickListener(this::clickA);
        mAnswerBTv.setOnClickListener(this::clickB);
        mAnswerCTv.setOnClickListener(this::clickC);
        mAnswerDTv.setOnClickListener(this::clickD);
        imgA.setOnClickListener(this::clickA);
        imgB.setOnClickListener(this::clickB);
        imgC.setOnClickListener(this::clickC);
        imgD.setOnClickListener(this::clickD);
        mNextBtn.setOnClickListener(this::clickNext);
        mProIv.setOnClickListener(this::clickPronounce);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts at the first question whenever the view is created; results already stored in
        // testItems are not cleared here.
        currentWord = 0;
        refreshUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks stops a delayed refreshUI from running after the fragment is
        // destroyed; the player is then released.
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.stopAndRelease();
    }

    private void refreshUI() {
        bean = list.get(currentWord);
        Timber.i("refreshUI by word question: %s", bean.toString());
        // Stamps the begin time every time a question is shown, including after a restart.
        testItems.get(currentWord).start();

        mWordTv.setText(bean.question.Question);
        mWordPronounceTv.setText(bean.explains.pronunciation);
        mTestIndexTv.setText(getString(R.string.traincamp_index_content, currentWord + 1, list.size()));
        // Re-enables the eight choice views that compareRight disabled on the previous question.
        ViewUtil.setClickable(true, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv, imgA, imgB, imgC, imgD);

        // Tags are checked before TestType, and the sound tag before the image tag: a question
        // tagged with both becomes TYPE_SOUND, and one with neither tag and TestType 8 or 2
        // becomes TYPE_FILL_IN; anything else is a translation question.
        int type = TYPE_TRANSLATE;
        if (bean.question.Tags.contains("听音")) {
            type = TYPE_SOUND;
        } else if (bean.question.Tags.contains("图片")) {
            type = TYPE_IMAGE;
        } else if (bean.question.TestType == 8 || bean.question.TestType == 2) {
            type = TYPE_FILL_IN;
        }


        switch (type) {
            case TYPE_IMAGE:
                ViewUtil.setVisibility(View.GONE, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv, mKeyboardView, mNextBtn);
                ViewUtil.setVisibility(View.VISIBLE, imgLL1, imgLL2, mWordTv, mWordPronounceTv);
                mProIv.setScaleType(ImageView.ScaleType.CENTER);
                // Image mode keeps the word visible and loads the four answer images, each showing
                // the oval placeholder until it arrives.
                Glide.with(getContext()).load(picPrefix + bean.question.Answer1).placeholder(R.drawable.trainingcamp_oval_bg).into(imgA);
                Glide.with(getContext()).load(picPrefix + bean.question.Answer2).placeholder(R.drawable.trainingcamp_oval_bg).into(imgB);
                Glide.with(getContext()).load(picPrefix + bean.question.Answer3).placeholder(R.drawable.trainingcamp_oval_bg).into(imgC);
                Glide.with(getContext()).load(picPrefix + bean.question.Answer4).placeholder(R.drawable.trainingcamp_oval_bg).into(imgD);
                break;
            case TYPE_SOUND:
                ViewUtil.setVisibility(View.GONE, mWordTv, mWordPronounceTv, mKeyboardView, mNextBtn, imgLL1, imgLL2);
                ViewUtil.setVisibility(View.VISIBLE, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv);
                setOptionAnswers();
                mProIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Sound mode hides the word and plays its audio at once; the pronounce icon
                // replays it.
                getPronounce();
                break;
            case TYPE_TRANSLATE:
                ViewUtil.setVisibility(View.GONE, mKeyboardView, mNextBtn, imgLL1, imgLL2);
                ViewUtil.setVisibility(View.VISIBLE, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv, mWordTv, mWordPronounceTv);
                setOptionAnswers();
                break;
            case TYPE_FILL_IN:
                ViewUtil.setVisibility(View.GONE, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv, imgLL1, imgLL2, mWordTv, mWordPronounceTv);
                ViewUtil.setVisibility(View.VISIBLE, mKeyboardView, mNextBtn);
                mProIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                getPronounce();
                // The keyboard target is the trimmed word, the same string that clickNext compares
                // the input against.
                mKeyboardView.setTargetWord(bean.question.Question.trim());
                break;
        }
    }

    /**
     * The same four TextViews are reused for every question, so the colour and background that
     * compareRight set on the last chosen option are put back here.
     */
    private void setOptionAnswers() {
        mAnswerDTv.setTextColor(getResources().getColor(R.color.colorTrainCamp));
        mAnswerCTv.setTextColor(getResources().getColor(R.color.colorTrainCamp));
        mAnswerBTv.setTextColor(getResources().getColor(R.color.colorTrainCamp));
        mAnswerATv.setTextColor(getResources().getColor(R.color.colorTrainCamp));
        mAnswerATv.setText(getString(R.string.traincamp_option_a_content, bean.question.Answer1));
        mAnswerBTv.setText(getString(R.string.traincamp_option_b_content, bean.question.Answer2));
        mAnswerCTv.setText(getString(R.string.traincamp_option_c_content, bean.question.Answer3));
        mAnswerDTv.setText(getString(R.string.traincamp_option_d_content, bean.question.Answer4));

        mAnswerATv.setBackgroundResource(R.drawable.traincamp_answers_bg_normal);
        mAnswerBTv.setBackgroundResource(R.drawable.traincamp_answers_bg_normal);
        mAnswerCTv.setBackgroundResource(R.drawable.traincamp_answers_bg_normal);
        mAnswerDTv.setBackgroundResource(R.drawable.traincamp_answers_bg_normal);
    }

    private void getPronounce() {
        // The audio file is named after the untrimmed Question text plus ".mp3" in the source
        // directory; if it is missing, the question goes on without sound and only a warning is
        // logged.
        File mpVoice = new File(FilePath.getSourcePath(getContext()) + bean.question.Question + ".mp3");
        if (mpVoice.exists()) {
            mPlayer.startToPlay(mpVoice.getAbsolutePath());
        } else {
            Timber.w("%s.mp3 does not exist", list.get(currentWord).question.Question);
        }
    }

    private void clickPronounce(View view) {
        getPronounce();
    }

    private void clickNext(View v) {
        String userInput = mKeyboardView.getChosenChars();
        // Any "_" left in the chosen characters blocks submission: a toast is shown, nothing is
        // recorded and the question stays on screen.
        if (userInput.contains("_")) {
            Util.showToast(getContext(), "请输入完整答案");
            return;
        }
        // Exact, case-sensitive match against the trimmed word.
        boolean correct = userInput.equals(bean.question.Question.trim());
        testItems.get(currentWord).setTestResult(userInput, correct);
        // Fill-in answers advance with no delay.
        checkQuestionEnd(0L);
    }

    private void clickA(View v) {
        compareRight("A", v);
    }

    private void clickB(View v) {
        compareRight("B", v);
    }

    private void clickC(View v) {
        compareRight("C", v);
    }

    private void clickD(View v) {
        compareRight("D", v);
    }

    private void compareRight(String answer, View v) {
        // Disabling all choices first keeps a second tap during the 500 ms delay from recording
        // another answer or advancing twice.
        ViewUtil.setClickable(false, mAnswerATv, mAnswerBTv, mAnswerCTv, mAnswerDTv, imgA, imgB, imgC, imgD);
        // Answer holds the correct letter, matched here against "A" to "D".
        boolean correct = answer.equals(bean.question.Answer);
        testItems.get(currentWord).setTestResult(answer, correct);
        if (v instanceof TextView) {
            // The pressed background and white text stay on the chosen option until
            // setOptionAnswers resets it for the next text question.
            v.setBackgroundResource(R.drawable.traincamp_answer_bg_pressed);
            ((TextView) v).setTextColor(Color.WHITE);
        } else if (v instanceof ImageView) {

        }
        // The 500 ms pause keeps the highlighted choice visible before the next question replaces
        // it.
        checkQuestionEnd(500L);
    }

    private void checkQuestionEnd(long delay) {
        // At the last question the index is not advanced; the run is scored from every item's
        // right flag instead.
        if (currentWord == (list.size() - 1)) {
            int num = 0;
            for (WordTestItem i : testItems) {
                if (i.right) {
                    num++;
                }
            }
            // Integer percentage, truncated: for example, 7 right out of 12 gives 700 / 12 = 58,
            // which shows the alert, while 8 out of 12 gives 66 and moves on to the score screen.
            int score = num * 100 / list.size();
            if (score >= 60) {
                startScore(score);
            } else {
                showLowScoreAlert(score);
            }
        } else {
            currentWord++;
            if (delay > 0) {
                mHandler.postDelayed(this::refreshUI, delay);
            } else {
                refreshUI();
            }
        }
    }

    private void startScore(int score) {
        // Posts a "score" switch event carrying the score, the test mode "W" and all the items;
        // the fragment itself does not navigate.
        TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("score");
        event.extras.putInt("score", score);
        event.extras.putString("type", "W");
        event.extras.putParcelableArrayList("result", testItems);
        TrainCampBus.BUS.post(event);
    }

    private void showLowScoreAlert(int score) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.traincamp_hint)
                .setMessage(getString(R.string.traincamp_low_score_next_level_content, score))
                .setPositiveButton(R.string.traincamp_restart_stage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarting resets the index and every item's answer and timestamps
                        // before the first question is shown again.
                        currentWord = 0;
                        for (WordTestItem item : testItems) {
                            item.reset();
                        }
                        refreshUI();
                    }
                })
                .create();
        // The dialog has only the restart button. Blocking outside touches and the back key keeps
        // the user from leaving the dialog without restarting.
        dialog.setCancelable(false);
        dialog.show();
    }
}
