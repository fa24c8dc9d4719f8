/*
 * Shows the outcome of a word drill as a list with a right or wrong icon per word, and offers a
 * button to start the word test. Both the questions and the per-word results come from the
 * arguments bundle. The question list is read only to be handed on when the test is started.
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.data.model.WordQuestion;

import java.util.ArrayList;

public class WordLearnResultFragment extends Fragment {

    /**
     * Uses the keys "question" and "result", which onCreate reads back.
     */
    public static Bundle buildArguments(ArrayList<WordQuestion> questions, ArrayList<WordLearnItem> learnItems) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("question", questions);
        bundle.putParcelableArrayList("result", learnItems);
        return bundle;
    }

    public static WordLearnResultFragment newInstance(Bundle bundle) {
        WordLearnResultFragment fragment = new WordLearnResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ArrayList<WordLearnItem> learnItems;
    private ArrayList<WordQuestion> list;

    private RecyclerView mRecyclerView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("arguments can not be empty!");
        }
        list = bundle.getParcelableArrayList("question");
        // The learn items are passed to the adapter as they are; each row's icon comes from its
        // remembered flag.
        learnItems = bundle.getParcelableArrayList("result");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.traincamp_fragment_word_learn_result, container, false);

        mRecyclerView = view.findViewById(R.id.learn_result_list);
        view.findViewById(R.id.go_test).setOnClickListener(this::clickGoTest);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // true turns on the right or wrong icon for each row.
        WordListAdapter adapter = new WordListAdapter(true);
        mRecyclerView.setAdapter(adapter);
        // Set after the adapter is attached; setData swaps the list and triggers a full redraw.
        adapter.setData(learnItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the same question list on so the test covers the words just drilled.
     */
    private void clickGoTest(View view) {
        TrainCampBus.SwitchEvent event = new TrainCampBus.SwitchEvent("word_test");
        event.extras.putParcelableArrayList("question", list);
        TrainCampBus.BUS.post(event);
    }
}
