/*
 * Shows a scrollable word list in one of three modes chosen by the "type" intent extra: the whole
 * word book, the collected words, or the error words starting at a given page. getWord appends
 * rows from WordDao into mWordList, which is the list the adapter draws, and then refreshes the
 * adapter. Loading more advances mPage up to mTotalPage, and only the all-words mode enables it.
 * For a logged-in user in collection mode, two presenters fetch the server collection and delete
 * words on long press. Their callbacks write the collect flag through WordDao and rebuild the
 * list. Tapping a row opens the detail screen at that position.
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
import com.zaldenix.CET4bible.bean.jppassthrough.Word2;
import com.zaldenix.CET4bible.presenter.Cet4WordContentPresenter;
import com.zaldenix.CET4bible.presenter.WordCollectionPresenter;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.CET4bible.util.LevelHelper;
import com.zaldenix.CET4bible.util.SharedDaoHleper;
import com.zaldenix.CET4bible.view.Cet4WordContentContract;
import com.zaldenix.CET4bible.view.WordCollectionContract;
import com.zaldenix.CET4bible.widget.LoadingView;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.config.OwnConfig;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.widget.dialog.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zaldenix.module.user.IyuUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordAllListActivity extends BaseActivity implements WordCollectionContract.WordCollectionView, Cet4WordContentContract.Cet4WordContentView {

    /**
     * Mode values carried in the TYPE extra. Any value other than 0 or 1 falls into the error-list
     * branch.
     */
    public static final int ALL_WORD = 0;
    public static final int COLLECT_WORD = 1;
    public static final int ERROR_WORD = 2;

    public static final String TYPE = "type";
    public static final String POSITION = "position";

    public CheckBox mImgRight;
    public TextView mTxtRight;
    public ImageView img_right;
    public TextView mTitle;
    public Toolbar mToolbar;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter holds this same instance, so the list is only changed in place with addAll and
     * clear. A new list assigned here would leave the adapter showing the old one.
     */
    private List<Word> mWordList = new ArrayList<>();
    private WordLevelListPassThroughAdapter mAdapter;

    private LoadingView waitDialog;
    private CustomDialog mAlertDialog;
    private WordDao mWordDao;
    private int mType;
    /**
     * Page numbers start at 1. In error mode the first page comes from the POSITION extra.
     */
    private int mPage = 1;
    private int mTotalPage = 1;
    private HashMap<String, Word> mUniqueWordMap = new HashMap<>();

    private boolean isReverse = false;
    private WordCollectionPresenter wordCollectionPresenter;
    private Cet4WordContentPresenter cet4WordContentPresenter;

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refresh_view);
        mTxtRight = findViewById(R.id.txt_right);
        mImgRight = findViewById(R.id.iv_right);
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);
        img_right = findViewById(R.id.img_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list_pass_through);

        initView();
        setSupportActionBar(mToolbar);
        setBackListener();

        // With no extra, the mode defaults to ALL_WORD.
        mType = getIntent().getIntExtra(TYPE, 0);

        if (mType == ALL_WORD) {
            mTitle.setText("单词本(" + LevelHelper.getTotalWordNum(mContext) + ")");
            int nlevel = SharedDaoHleper.getNlevel(ALL_WORD, mContext);
            // The stored level counts from 1, so level 1 reads index 0 of the page-count array.
            // The level must lie between 1 and the array length.
            mTotalPage = LevelHelper.getGatewayCount()[nlevel - 1];
        } else if (mType == COLLECT_WORD) {
            mTitle.setText("我的收藏");
        } else {
            mTitle.setText("错误列表");
            mPage = getIntent().getIntExtra(POSITION, 1);
        }

        waitDialog = new LoadingView(this);
        mAlertDialog = new CustomDialog(this, R.style.dialog_style);
        mWordDao = new WordDao(this);

        mAdapter = new WordLevelListPassThroughAdapter(this, mWordList);
        // Fills the list before the adapter is attached. Page 1 does not touch the load-more
        // footer.
        getWord(mPage);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mImgRight.setVisibility(View.GONE);

        mAdapter.setOnItemClickListener(new WordLevelListPassThroughAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View holder, int position) {
                Intent intent = new Intent(WordAllListActivity.this, WordDetailPassThroughActivity.class);
                // Only the collection and error modes hand over the loaded list. In all-words mode
                // the detail screen receives just the position.
                if (mType != ALL_WORD) {
                    intent.putExtra("WordDetailActivity_LIST", (Serializable) mWordList);
                }
                intent.putExtra("WordDetailActivity_POSITION", position);
                startActivity(intent);
            }
        });

        if (mType == COLLECT_WORD && IyuUserManager.getInstance().checkUserLogin()) {
            // The collection on the server joins the local one; a long press removes a word.
            final String userId = String.valueOf(IyuUserManager.getInstance().getUserId());
            wordCollectionPresenter = new WordCollectionPresenter(this);
            wordCollectionPresenter.getWordCollect(IyuUserManager.getInstance().getUserId(), OwnConfig.APPTYPE, Integer.parseInt(Constant.APPID));
            cet4WordContentPresenter = new Cet4WordContentPresenter(this);
            mAdapter.setOnItemLongClickListener(new WordLevelListPassThroughAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    // The outcome returns through collectComplete, which clears the local flag and
                    // reloads.
                    cet4WordContentPresenter.updateWordCollect(userId, mWordList.get(position).getId() + "", "del", Constant.APPID);
                }
            });
        }
        // Pull-down refresh is off in every mode. Load-more stays on only for the all-words mode.
        refreshLayout.setEnableRefresh(false);
        if (mType == ERROR_WORD || mType == COLLECT_WORD) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With mTotalPage 3, the first two pulls load pages 2 and 3. The third pull shows
                // the toast and ends the footer animation here, because getWord is not called.
                if (mPage < mTotalPage) {
                    mPage++;
                    getWord(mPage);
                } else {
                    ToastUtil.showToast(WordAllListActivity.this, "已获取所有单词");
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Appends rather than replaces, so callers clear the list first when they want a rebuild. The
     * page argument is ignored in collection mode.
     */
    private void getWord(int page) {
        if (mType == ALL_WORD) {
            mWordList.addAll(mWordDao.getWord(page, mContext));
        } else if (mType == COLLECT_WORD) {
            mWordList.addAll(mWordDao.getCollectWord());
        } else {
            mWordList.addAll(mWordDao.getErrorWord(page, mContext));
        }
        // Any page above 1 ends a pending load-more, including an error list that opens at such a
        // page.
        if (page > 1) {
            refreshLayout.finishLoadMore();
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setBackListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordAllListActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void toast(String message) {
        ToastUtil.showToast(mContext, message);
    }

    @Override
    public void getWordCollect(List<Word2> list) {
        // Each word in the server collection is marked as collected in the local store before the
        // list is rebuilt from it.
        for (Word2 word : list) {
            mWordDao.collect(word.getId(), true);
        }
        reload();
    }

    @Override
    public void collectComplete(String type, int wordId) {
        // A type of "add" sets the flag, and any other value clears it.
        mWordDao.collect(wordId, "add".equals(type));
        reload();
    }

    private void reload() {
        // Clearing first keeps the current page from appearing twice after getWord appends again.
        mWordList.clear();
        getWord(mPage);
    }

    @Override
    protected void onDestroy() {
        // Both presenters are created together, so a check on one covers both.
        if (wordCollectionPresenter != null) {
            wordCollectionPresenter.clearDisposable();
            cet4WordContentPresenter.clearDisposable();
        }
        super.onDestroy();
    }
}
