/*
 * Shows the end-of-camp summary: the word, sentence and exam scores arrive as fragment arguments,
 * their integer average appears as text, and each score is drawn in the circle view under its
 * label. The close button goes back, and sharing opens GoldShareActivity with the same average.
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.ui.widget.ScoreCircleView;

import java.util.ArrayList;
import java.util.List;

public class TrainEndFragment extends Fragment implements IShareFragment {
    private ScoreCircleView mCircleView;
    private TextView mScoreTv;
    private int wordScore, sentenceScore, examScore;

    private static final String WORD_SCORE = "word_score";
    private static final String SENTENCE_SCORE = "sentence_score";
    private static final String EXAM_SCORE = "exam_score";

    /**
     * Uses the same keys that onCreate reads, so fragments should be created through this method
     * with newInstance.
     */
    public static Bundle buildArguments(int wordScore, int sentenceScore, int examScore) {
        Bundle bundle = new Bundle();
        bundle.putInt(WORD_SCORE, wordScore);
        bundle.putInt(SENTENCE_SCORE, sentenceScore);
        bundle.putInt(EXAM_SCORE, examScore);
        return bundle;
    }

    public TrainEndFragment() {
        // Required empty public constructor
    }

    public static TrainEndFragment newInstance(Bundle bundle) {
        TrainEndFragment fragment = new TrainEndFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments fail at once; a missing key in a present Bundle reads as 0 through
        // getInt.
        if (bundle == null)
            throw new RuntimeException("arguments can not be empty");
        wordScore = bundle.getInt(WORD_SCORE);
        sentenceScore = bundle.getInt(SENTENCE_SCORE);
        examScore = bundle.getInt(EXAM_SCORE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.traincamp_fragment_train_end, container, false);
        mCircleView = view.findViewById(R.id.circle);
        mScoreTv = view.findViewById(R.id.score_skill);
        view.findViewById(R.id.close).setOnClickListener(this::close);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The integer mean rounds down: scores 90, 80 and 75 total 245, and 245 / 3 gives 81.
        int score = (wordScore + sentenceScore + examScore) / 3;
        mScoreTv.setText(getString(R.string.traincamp_average_score_content, score));

        // Each label is paired with one score in the order word, sentence, exam, and that is the
        // order handed to the circle view.
        List<Pair<String, Integer>> infos = new ArrayList<>();
        infos.add(new Pair<String, Integer>("词义辨析", wordScore));
        infos.add(new Pair<String, Integer>("口语", sentenceScore));
        infos.add(new Pair<String, Integer>("听力", examScore));
        mCircleView.setInfos(infos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void close(View v) {
        // Closing is handed to the activity's back handling instead of removing the fragment
        // directly.
        getActivity().onBackPressed();
    }

    @Override
    public void share() {
        int score = (wordScore + sentenceScore + examScore) / 3;
        startActivity(GoldShareActivity.buildIntent(getContext()
                , "all"
                , score));
    }
}
