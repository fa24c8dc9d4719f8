/*
 * Word-list preview with two vertical wheels that stay in step. The top wheel shows the word
 * before the current position and the bottom wheel shows the word after it. The centre fields show
 * the full details of the word at the current position. Scrolling either wheel scrolls the other
 * to the same position, and the details refresh once both agree. Buttons start the drill or the
 * test through TrainCampBus. Other buttons play the word's audio or post a search event. The
 * fragment also gives its questions to reporting under the type "W".
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Bundle;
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

import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.TrainLessonType;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.model.IQuestionParcelable;
import com.zaldenix.trainingcamp.data.model.WordQuestion;
import com.zaldenix.trainingcamp.event.SearchWordEvent;
import com.zaldenix.trainingcamp.utils.FilePath;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class WordListFragment extends Fragment implements IReportFragment {
    public static Bundle buildArguments(ArrayList<WordQuestion> questions) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("question", questions);
        return bundle;
    }
    @SuppressWarnings("WeakerAccess")
    public static WordListFragment newInstance(Bundle bundle) {
        WordListFragment fragment = new WordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Read from the "question" argument; position i on both wheels centres on list[i].
     */
    ArrayList<WordQuestion> list;

    private RecyclerViewPager mTopViewPager, mBottomViewPager;

    private TextView mEnTv, mPronounceTv, mCnTv, mPhraseTv;

    private ImageView mSearchIv;

    /**
     * Plays word audio; released in onDestroy and paused through checkAndPausePlayer.
     */
    private Player mPlayer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayer = new Player();

        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("arguments can not be empty!");
        }
        list = bundle.getParcelableArrayList("question");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.traincamp_fragment_word_list, container, false);

        mTopViewPager = view.findViewById(R.id.pager_top);
        mBottomViewPager = view.findViewById(R.id.pager_bottom);
        mEnTv = view.findViewById(R.id.en);
        mPronounceTv = view.findViewById(R.id.pro);
        mCnTv = view.findViewById(R.id.cn);
        mPhraseTv = view.findViewById(R.id.phrase);
        mSearchIv = view.findViewById(R.id.search);

        view.findViewById(R.id.start).setOnClickListener(this::clickStart);
        view.findViewById(R.id.go_test).setOnClickListener(this::clickTest);
        view.findViewById(R.id.fayin).setOnClickListener(this::clickSpeaker);
        mSearchIv.setOnClickListener(this::onSearchClick);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopViewPager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mBottomViewPager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // At position p the top wheel shows the previous word, list[p-1]. Position 0 has no
        // previous word, so it shows an intro line in Chinese and in English.
        mTopViewPager.setAdapter(new WheelAdapter(new WheelAdapter.WheelDelegate() {
            @Override
            public int getItemCount() {
                return list.size();
            }

            @Override
            public String getItemFirstLine(int position) {
                if (position > 0) {
                    return list.get(position - 1).question.Question.trim();
                } else {
                    return "开启学习之旅";
                }
            }

            @Override
            public String getItemSecondLine(int position) {
                if (position > 0) {
                    return list.get(position - 1).explains.definition;
                } else {
                    return "Start a journey of Learning";
                }
            }
        }, R.layout.traincamp_item_wheel_word));

        // At position p the bottom wheel shows the next word, list[p+1]. The last position shows
        // empty lines. Example with words A, B, C at position 1: top shows A, centre shows B,
        // bottom shows C.
        mBottomViewPager.setAdapter(new WheelAdapter(new WheelAdapter.WheelDelegate() {
            @Override
            public int getItemCount() {
                return list.size();
            }

            @Override
            public String getItemFirstLine(int position) {
                if (position < list.size() - 1) {
                    return list.get(position + 1).question.Question.trim();
                } else {
                    return "";
                }
            }

            @Override
            public String getItemSecondLine(int position) {
                if (position < list.size() - 1) {
                    return list.get(position + 1).explains.definition;
                } else {
                    return "";
                }
            }
        }, R.layout.traincamp_item_wheel_word));

        // If the bottom wheel is elsewhere, it is scrolled to match, and its own listener then
        // calls setContent once the positions agree. Example: top moves 1→2 while bottom is at 1,
        // so bottom scrolls to 2, sees top at 2, and refreshes the centre.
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

        // Mirror of the top listener, so scrolling either wheel first ends in the same state.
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
        // Fills the centre with the word at the starting position before any scroll happens.
        setContent();
        boolean isCetSource = TrainLessonType.isCet(TrainingManager.lessonType);
        mSearchIv.setVisibility(isCetSource ? View.GONE : View.VISIBLE);// hide search for cet
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlayer.stopAndRelease();
    }

    private void setContent() {
        // The top wheel's position is the source for the centred word; the listeners keep the
        // bottom wheel equal to it.
        int position = mTopViewPager.getCurrentPosition();
        WordQuestion wordQuestion = list.get(position);
        mEnTv.setText(wordQuestion.question.Question.trim());
        mCnTv.setText(wordQuestion.explains.definitionDetail);
        mPronounceTv.setText(wordQuestion.explains.pronunciation);
        // Cleared before the extras are set.
        mPhraseTv.setText("");
        mPhraseTv.setText(wordQuestion.explains.extras);
    }

    /**
     * Posts no extras; unlike the result screen's test button, this event carries no question
     * list.
     */
    private void clickStart(View view) {
        TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("word_learn");
        TrainCampBus.BUS.post(event);
    }

    private void clickTest(View view) {
        TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("word_test");
        TrainCampBus.BUS.post(event);
    }

    private void clickSpeaker(View view) {
        int position = mTopViewPager.getCurrentPosition();

        // Same lookup rule as the drill screen: source path + trimmed word + ".mp3". A missing
        // file only logs a warning.
        File file = new File(FilePath.getSourcePath(getContext()) + list.get(position).question.Question.trim() + ".mp3");
        if (file.exists()) {
            Timber.d("startPronounce position: %s url: %s ", position, file.getAbsolutePath());
            mPlayer.startToPlay(file.getAbsolutePath());
        } else {
            Timber.w("mp3 file for position: %s missed!", position);
        }
    }

    private void onSearchClick(View view) {
        int position = mTopViewPager.getCurrentPosition();
        // The trimmed word is both logged and posted.
        String word = list.get(position).question.Question.trim();
        Timber.d("click search word: %s", word);
        EventBus.getDefault().post(new SearchWordEvent(word));
    }

    @Override
    public void checkAndPausePlayer() {
        if (mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
    }

    @Override
    public Pair<String, ArrayList<? extends IQuestionParcelable>> getReportTypeAndQuestions() {
        // Reports the full question list under the type "W".
        return new Pair<>("W", list);
    }
}
