/*
 * Lists the words of one level up to a given position, read from WordDao, and opens a detail
 * screen for a tapped word. onCreate reads "clickLevel" (default 1) for the title and query and
 * "position" (default 0) from the intent. It copies the first position+1 words into mWordList and
 * gives that list to the adapter. Refresh and load-more are both turned off, so the list is filled
 * once.
 */
package com.zaldenix.CET4bible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.adapter.WordLevelListPassThroughAdapter;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordsCompletedDetailActivity extends BaseActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refresh_view;

    public TextView txt_right;
    public CheckBox iv_right;
    public ImageView img_right;
    public TextView title;
    public Toolbar toolbar;
    private WordDao mWordDao;
    /**
     * 当前点击的关卡
     */
    private int mLevel;
    private int mNlevel; //等级
    private int position;
    /**
     * The adapter and the click handler share this list, so the detail screen gets the same words
     * the user sees.
     */
    private List<Word> mWordList = new ArrayList<>();
    private WordLevelListPassThroughAdapter mAdapter;

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refresh_view = (SmartRefreshLayout) findViewById(R.id.refresh_view);
        txt_right = (TextView) findViewById(R.id.txt_right);
        iv_right = (CheckBox) findViewById(R.id.iv_right);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        img_right = (ImageView) findViewById(R.id.img_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_completed_detail);
        initView();
        setSupportActionBar(toolbar);
        setBackListener();
        mLevel = getIntent().getIntExtra("clickLevel", 1);
        mWordDao = new WordDao(this);

        mNlevel = getIntent().getIntExtra("nlevel", Integer.parseInt("3"));
        title.setText("第" + mLevel + "关单词");
        List<Word> words = mWordDao.getWord(mLevel,mContext);
        position = getIntent().getIntExtra("position",0);
        // Copies indexes 0 through position inclusive. For example, position 2 keeps the first
        // three words of the level. words must hold at least position+1 entries.
        for (int i = 0; i < position+1; i++) {
            mWordList.add(words.get(i));
        }
        mAdapter = new WordLevelListPassThroughAdapter(WordsCompletedDetailActivity.this, mWordList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(WordsCompletedDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        iv_right.setVisibility(View.GONE);
        mAdapter.setOnItemClickListener(new WordLevelListPassThroughAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(WordsCompletedDetailActivity.this, WordDetailPassThroughActivity.class);
                // Sends the whole list as a Serializable extra along with the tapped index, so the
                // detail screen can step through the listed words. The cast relies on mWordList
                // being an ArrayList.
                intent.putExtra("WordDetailActivity_LIST", (Serializable) mWordList);
                intent.putExtra("WordDetailActivity_POSITION", position);
                startActivity(intent);
            }
        });
        refresh_view.setEnableRefresh(false);
        refresh_view.setEnableLoadMore(false);
    }


    /**
     * Makes the toolbar's navigation icon behave like the system back button.
     */
    public void setBackListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
