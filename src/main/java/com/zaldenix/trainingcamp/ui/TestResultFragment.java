/*
 * Displays a test result the caller has already computed: the score and the list of result items
 * arrive through the arguments, and nothing is loaded here. onViewCreated sets the score in the
 * DIN typeface and chooses the adapter and item class from the type code.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.data.sys.TypefaceProvider;

import java.util.ArrayList;

/**
 * 测试结果展示
 */
public class TestResultFragment extends Fragment {

    /**
     * Keys shared by buildArguments and onViewCreated.
     */
    private static final String ARG_SCORE = "score";
    private static final String ARG_TYPE = "type";
    private static final String ARG_RESULT = "result";

    private TextView mScoreTv;
    private RecyclerView mRecyclerView;

    private TypefaceProvider mTFProvider; // 字体管理类

    /**
     * The data list must hold SentenceResultItem for "S", ExamResultItem for "L" or WordTestItem
     * for "W", because onViewCreated reads it back as that class. The score is shown as given,
     * with no averaging.
     */
    public static Bundle buildArguments(int score,
                                        String type,
                                        ArrayList<? extends Parcelable> data) {
        Bundle args = new Bundle();
        args.putInt(ARG_SCORE, score);
        args.putString(ARG_TYPE, type);
        args.putParcelableArrayList(ARG_RESULT, data);
        return args;
    }

    public static TestResultFragment newInstance(Bundle args) {
        TestResultFragment fragment = new TestResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTFProvider = TypefaceProvider.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.traincamp_fragment_test_result, container, false);
        mScoreTv = view.findViewById(R.id.text_score);
        mRecyclerView = view.findViewById(R.id.recycler);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置分数字体
        mScoreTv.setTypeface(mTFProvider.getDINTF());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 加载数据
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("arguments can not be empty!");
        }
        mScoreTv.setText(getString(R.string.traincamp_score_content, args.getInt(ARG_SCORE)));
        String type = args.getString(ARG_TYPE);
        // A type outside the three codes leaves the list without an adapter while the score still
        // shows.
        switch (type) {
            case "S": {
                ArrayList<SentenceResultItem> data = args.getParcelableArrayList(ARG_RESULT);
                // The sentence list passes true here, while the report screen passes false to the
                // same adapter.
                SentenceAdapter adapter = new SentenceAdapter(true);
                mRecyclerView.setAdapter(adapter);
                adapter.setData(data);
                break;
            }
            case "L": {
                ArrayList<ExamResultItem> data = args.getParcelableArrayList(ARG_RESULT);
                ExamQuestionAdapter adapter = new ExamQuestionAdapter();
                mRecyclerView.setAdapter(adapter);
                adapter.setData(data);
                break;
            }
            case "W": {
                ArrayList<WordTestItem> data = args.getParcelableArrayList(ARG_RESULT);
                WordListAdapter adapter = new WordListAdapter(true);
                mRecyclerView.setAdapter(adapter);
                adapter.setData(data);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
