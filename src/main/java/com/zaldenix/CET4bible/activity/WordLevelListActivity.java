/*
 * Shows the words of one level and routes the user to study or exercise screens. onCreate reads
 * the level from the launching intent, loads that level's words through WordDao into mWordList,
 * and hands the same list to the adapter. Tapping a row or the learn button sends the whole list,
 * plus a start position, to the word detail screen. The exercise button opens the exercise screen
 * and closes this one. Between onCreate and onDestroy the activity is registered on EventBus, so
 * collect-flag changes made elsewhere are copied into the matching Word in the list.
 */
package com.zaldenix.CET4bible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.adapter.WordLevelListPassThroughAdapter;
import com.zaldenix.CET4bible.bean.eventbus.CollectEventBus;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordLevelListActivity extends BaseActivity {

    RecyclerView recyclerView;
    Button btnExcerise;
    Button btnLearn;
    SmartRefreshLayout refresh_view;
    LinearLayout ll_bottom;

    public TextView mTxtRight;
    public CheckBox mImgRight;
    public Toolbar mToolbar;
    public TextView mTitle;
    public ImageView img_right;

    /**
     * Level number from the "click_pos" extra, default 1. It sets the title, is the page passed to
     * WordDao.getWord, and is forwarded to the exercise screen.
     */
    private int mLevel;
    private WordLevelListPassThroughAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is filled in place and never reassigned; replacing
     * it would leave the adapter showing the old list.
     */
    private List<Word> mWordList = new ArrayList<>();
    private WordDao mWordDao;
    /**
     * Read from the "nlevel" extra with a default of 3 and only forwarded to the exercise screen.
     */
    private int mNlevel;

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        refresh_view = findViewById(R.id.refresh_view);
        ll_bottom = findViewById(R.id.ll_bottom);
        mTxtRight = findViewById(R.id.txt_right);
        mImgRight = findViewById(R.id.iv_right);
        mToolbar = findViewById(R.id.toolbar);
        mTxtRight = (TextView) findViewById(R.id.txt_right);
        mTitle = (TextView) findViewById(R.id.title);
        img_right = findViewById(R.id.img_right);

        btnExcerise = findViewById(R.id.btnExcerise);
        btnLearn = findViewById(R.id.btnLearn);
        btnExcerise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpExcerise();
            }
        });
        btnLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpLearn();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list_pass_through);
        // Pairs with the unregister in onDestroy; events reach onEvent on the main thread only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        setSupportActionBar(mToolbar);
        setBackListener();
        // For example, an intent with click_pos 5 gives the title for level 5 and loads getWord(5,
        // ...).
        mLevel = getIntent().getIntExtra("click_pos", 1);
        mNlevel = getIntent().getIntExtra("nlevel", Integer.parseInt("3"));
        mTitle.setText("第" + mLevel + "关单词");
        ll_bottom.setVisibility(View.VISIBLE);
        mWordDao = new WordDao(this);
        // Must be created before getCollectWord, which calls notifyDataSetChanged on mAdapter and
        // would fail on a null adapter.
        mAdapter = new WordLevelListPassThroughAdapter(this, mWordList);
        getCollectWord(mLevel);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mImgRight.setVisibility(View.GONE);
        mAdapter.setOnItemClickListener(new WordLevelListPassThroughAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View holder, int position) {
                // 跳转内容界面
                Intent intent = new Intent(WordLevelListActivity.this, WordDetailPassThroughActivity.class);
                // ArrayList is Serializable, so the cast holds for the list created at the field;
                // the detail screen gets its own deserialized copy.
                intent.putExtra("WordDetailActivity_LIST", (Serializable) mWordList);
                intent.putExtra("WordDetailActivity_POSITION", position);
                startActivity(intent);
            }
        });
        // Pull-to-refresh and load-more are both switched off, so the layout only wraps the list.
        refresh_view.setEnableRefresh(false);
        refresh_view.setEnableLoadMore(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEventBus eventBus) {
        // Linear search by id that stops at the first match; with no match the list is left
        // unchanged. Only the Word object is updated here; the adapter is not notified.
        Word word = eventBus.getWord();
        for (int i = 0; i < mWordList.size(); i++) {
            Word word1 = mWordList.get(i);
            if (word1.getId() == word.getId()) {
                word1.setCollect(word.isCollect());
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getCollectWord(int page) {
        // Appends to the list instead of replacing it; since onCreate is the only caller, the list
        // starts empty.
        mWordList.addAll(mWordDao.getWord(page, mContext));
        mAdapter.notifyDataSetChanged();
    }

    void jumpExcerise() {
        Intent intent = new Intent(this, ExceriseWordActivity.class);
        intent.putExtra("click_pos", mLevel);
        intent.putExtra("nLevel", mNlevel);
        startActivity(intent);
        // Closing this screen means backing out of the exercise does not return here, unlike
        // jumpLearn, which keeps it open.
        finish();
    }

    void jumpLearn() {
        // 跳转内容界面
        Intent intent = new Intent(this, WordDetailPassThroughActivity.class);
        intent.putExtra("WordDetailActivity_LIST", (Serializable) mWordList);
        // Study always starts at the first word; an empty list is still sent as it is.
        intent.putExtra("WordDetailActivity_POSITION", 0);
        startActivity(intent);
    }

    public void setBackListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the toolbar navigation icon act the same as the system back button.
                onBackPressed();
            }
        });
    }
}
