/*
 * Runs a one-word-at-a-time flashcard drill over the questions passed in the arguments. Each word
 * starts with only its text and pronunciation showing, and its audio plays. Tapping remembered or
 * not-yet records the answer and reveals the full definition. A remembered answer also moves on
 * automatically after a delay. The Next/Finished button moves on at once, and after the last word
 * it hands the collected results to the result screen through TrainCampBus. The handler,
 * curPosition and the two parallel lists are the state every step shares.
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.TrainLessonType;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.model.WordQuestion;
import com.zaldenix.trainingcamp.event.SearchWordEvent;
import com.zaldenix.trainingcamp.utils.FilePath;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import tyrantgit.explosionfield.ExplosionField;

public class WordLearnFragment extends Fragment {

    /**
     * Stores the questions under the "question" key, the same key onCreate reads them back from.
     */
    public static Bundle buildArguments(ArrayList<WordQuestion> questions) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("question", questions);
        return bundle;
    }

    public static WordLearnFragment newInstance(Bundle bundle) {
        WordLearnFragment fragment = new WordLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Questions in display order; curPosition indexes this list and learnItems together.
     */
    private ArrayList<WordQuestion> list;
    /**
     * One entry per question, built in the same order in onCreate, so index i of both lists
     * describes the same word.
     */
    private ArrayList<WordLearnItem> learnItems;

    /**
     * Index of the word on screen; only explodeAndGoNext advances it.
     */
    private int curPosition = 0;

    private LinearLayout mTopContainer, mBottomContainer;
    private TextView mWordTv, mPronunciationTv,  mDefinitionTv, mExtraTv;
    private TextView mNotYetTv, mRememberedTv, mNextQueTv;
    private ImageView mSearchIv;

    private Player player;

    private ExplosionField mExplosionField;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the explosion overlay to the activity window so both containers can be animated
        // away between words.
        mExplosionField = ExplosionField.attach2Window(getActivity());
        handler = new Handler();
        player = new Player();

        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("arguments can not be empty!");
        }
        list = bundle.getParcelableArrayList("question");
        learnItems = new ArrayList<>(list.size());
        for (WordQuestion question : list) {
            // The word and short definition are trimmed here, so the result list shows them
            // without surrounding whitespace.
            learnItems.add(new WordLearnItem(question.question.Question.trim(), question.explains.definition.trim()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.traincamp_fragment_word_learn, container, false);

        mWordTv = view.findViewById(R.id.word);
        mPronunciationTv = view.findViewById(R.id.pro);
        mDefinitionTv = view.findViewById(R.id.cn);
        mExtraTv = view.findViewById(R.id.phrase);
        mNotYetTv = view.findViewById(R.id.not_yet);
        mRememberedTv = view.findViewById(R.id.remembered);
        mNextQueTv = view.findViewById(R.id.next_que);
        mBottomContainer = view.findViewById(R.id.ll_bottom);
        mTopContainer = view.findViewById(R.id.ll_top);
        mSearchIv = view.findViewById(R.id.search);

        view.findViewById(R.id.pro_img).setOnClickListener(this::getPronounce);
        mRememberedTv.setOnClickListener(this::clickRemember);
        mNotYetTv.setOnClickListener(this::clickNotYet);
        mNextQueTv.setOnClickListener(this::clickNext);
        mSearchIv.setOnClickListener(this::clickSearch);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isCetSource = TrainLessonType.isCet(TrainingManager.lessonType);
        mSearchIv.setVisibility(isCetSource ? View.GONE : View.VISIBLE);// hide search for cet
        refreshUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending explodeAndGoNext or refreshUI, so none runs against this fragment's
        // views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        player.stopAndRelease();
    }

    /**
     * Records a not-remembered answer and reveals the definition, but does not auto-advance; the
     * user must tap Next.
     */
    private void clickNotYet(View view) {
        WordLearnItem item = learnItems.get(curPosition);
        item.remembered = false;

        setExtraContent();
        showNext();

        // With 3 questions, curPosition 2 is last, so the button reads FINISHED and clickNext will
        // open the result screen.
        boolean isLast = curPosition == list.size() - 1;// the last question
        mNextQueTv.setText(isLast ? "FINISHED" : "NEXT");
    }

    private void clickRemember(View view) {
        WordLearnItem item = learnItems.get(curPosition);
        item.remembered = true;

        setExtraContent();
        showNext();

        boolean isLast = curPosition == list.size() - 1;// the last question
        mNextQueTv.setText(isLast ? "FINISHED" : "NEXT");

        // Auto-advances 2000 ms later unless this is the last word; for the last word the user
        // must tap FINISHED.
        if (!isLast) {
            handler.postDelayed(this::explodeAndGoNext, 2000);
        }
    }

    private void clickNext(View view) {
        boolean isLast = curPosition == list.size() - 1;// the last question
        // Cancels a pending auto-advance from clickRemember, so a quick tap on Next does not
        // advance twice.
        handler.removeCallbacksAndMessages(null);
        if (isLast) {// show the learning result
            // The result screen receives every learnItem with its remembered flag under "result".
            TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("word_learn_result");
            event.extras.putParcelableArrayList("result", learnItems);
            TrainCampBus.BUS.post(event);
        } else {
            // Posted rather than called directly, so disableNext below runs first and the answer
            // buttons are back before the explosion starts.
            handler.postDelayed(this::explodeAndGoNext, 0);
            disableNext();
        }
    }

    private void clickSearch(View view) {
        // Posts the untrimmed question text, unlike the display and audio paths, which trim it.
        EventBus.getDefault().post(new SearchWordEvent(list.get(curPosition).question.Question));
    }

    private Handler handler;

    /**
     * Plays the explosion on both containers, then 500 ms later shows the new word. Example:
     * remembered tapped at 0 ms, exploded at 2000 ms, next word at 2500 ms.
     */
    private void explodeAndGoNext() {
        measureItems();
        mExplosionField.explode(mBottomContainer);
        mExplosionField.explode(mTopContainer);
        mNextQueTv.setVisibility(View.GONE);
        curPosition++;
        handler.postDelayed(this::refreshUI, 500);
    }

    private void measureItems() {
        // Passing 0 to both dimensions measures the containers unconstrained before explode reads
        // their size.
        mBottomContainer.measure(0, 0);
        mTopContainer.measure(0, 0);
    }

    /**
     * Fills in the detailed definition and extras, which stay blank until the user answers.
     */
    private void setExtraContent() {
        WordQuestion wordQuestion = list.get(curPosition);
        mDefinitionTv.setText(wordQuestion.explains.definitionDetail);
        mExtraTv.setText(wordQuestion.explains.extras);
    }

    /**
     * Returns to the answering state: both answer buttons visible, Next hidden.
     */
    private void disableNext() {
        mRememberedTv.setVisibility(View.VISIBLE);
        mNotYetTv.setVisibility(View.VISIBLE);
        mNextQueTv.setVisibility(View.GONE);
    }

    /**
     * Switches to the answered state: answer buttons hidden, Next/Finished visible.
     */
    private void showNext() {
        mRememberedTv.setVisibility(View.GONE);
        mNotYetTv.setVisibility(View.GONE);
        mNextQueTv.setVisibility(View.VISIBLE);
    }

    private void refreshUI() {
        // Resets alpha and scale to 1, undoing what explode left on the containers, so the new
        // word is visible.
        mTopContainer.setAlpha(1);
        mBottomContainer.setAlpha(1);
        mTopContainer.setScaleX(1);
        mBottomContainer.setScaleX(1);
        mTopContainer.setScaleY(1);
        mBottomContainer.setScaleY(1);

        setWordsNullView();
        disableNext();
        // Passing null plays the new word's audio automatically; the view argument is not used.
        getPronounce(null);
    }

    /**
     * Shows only the word and its pronunciation and clears the definition fields, so the user
     * answers before seeing the meaning.
     */
    private void setWordsNullView() {
        WordQuestion wordQuestion = list.get(curPosition);
        mPronunciationTv.setText(wordQuestion.explains.pronunciation);
        mWordTv.setText(wordQuestion.question.Question.trim());
        mDefinitionTv.setText("");
        mExtraTv.setText("");
    }

    public void getPronounce(View view) {
        // Audio is looked up as source path + trimmed word + ".mp3". For example, " apple "
        // resolves to the file apple.mp3 in that folder. A missing file only logs a warning.
        File file = new File(FilePath.getSourcePath(getContext()) + list.get(curPosition).question.Question.trim() + ".mp3");
        if (file.exists()) {
            player.startToPlay(file.getAbsolutePath());
        } else {
            Timber.w("word %s mp3 not exist", list.get(curPosition).question.Question);
        }
    }
}
