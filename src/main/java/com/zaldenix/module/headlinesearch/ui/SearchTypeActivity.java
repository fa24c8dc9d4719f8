/*
 * Searches headlines of one type, shows the results page by page, and forwards a tapped result as
 * an event. The type and an optional first query come from the launching intent; the presenter
 * runs each search and calls back through the SearchTypeMvpView methods to toggle the wait dialog,
 * update the result label and fill or extend the list. mCurrentSearchContent and mCurrentPage
 * track the last loaded search, so load-more asks for the next page of the same query, and any
 * edit to the query text clears them along with the list. The presenter is attached in
 * onPostCreate and detached in onDestroy.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.module.headlinesearch.R;
import com.zaldenix.module.headlinesearch.event.HeadlineSearchItemEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SearchTypeActivity extends HeadlineBaseActivity implements SearchTypeMvpView {
    private static final String TYPE_KEY = "type";
    private static final String CONTENT_KEY = "content";
    private static final int PAGE_SIZE = 10;

    SearchTypePresenter mPresenter;
    private SearchTypeAdapter mAdapter;
    private ProgressDialog mWaitDialog;

    /**
     * Stays empty until a first page arrives, and load-more does nothing while it is empty.
     */
    private String mCurrentSearchContent = "";
    /**
     * Holds the last page loaded: onSearchResultLoaded sets it to 1, onMoreDataLoaded sets it to
     * the page it received, and a change to the query text resets it to 0.
     */
    private int mCurrentPage = 0;
    private SearchType mSearchType;

    Toolbar mToolbar;
    SearchView searchView;
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mSearchRecyclerView;
    TextView mSearchResultTv;
    TextView search_text;

    public static Intent buildIntent(Context context, SearchType type, String content) {
        Intent intent = new Intent(context, SearchTypeActivity.class);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(CONTENT_KEY, content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinesearch_activity_search_type);
        mToolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.search_input);

        mRefreshLayout = findViewById(R.id.refresh_container);
        mSearchRecyclerView = findViewById(R.id.recycler);
        mSearchResultTv = findViewById(R.id.text_search_result);
        findViewById(R.id.text_cancel).setOnClickListener(this::clickCancel);

        mWaitDialog = new ProgressDialog(this);
        mWaitDialog.setMessage("获取中...");
        mWaitDialog.setIndeterminate(true);
        // Not cancelable, so it closes only when the presenter calls setWaitingDialog(false).
        mWaitDialog.setCancelable(false);

        mAdapter = new SearchTypeAdapter();
        mPresenter = new SearchTypePresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setSupportActionBar(mToolbar);
        // Attached before any search starts below, so presenter callbacks have a view to reach.
        mPresenter.attachView(this);

        String firstSearchContent = getIntent().getStringExtra(CONTENT_KEY);
        mSearchType = getIntent().getParcelableExtra(TYPE_KEY);

        // Pull-to-refresh stays off; only load-more at the bottom of the list is used.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(mLoadMoreListener);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.headline_thick_divider));
        mSearchRecyclerView.addItemDecoration(dividerItemDecoration);
        mAdapter.setOnItemClickListener(mItemClickListener);
        mSearchRecyclerView.setAdapter(mAdapter);

        // Looks up the platform SearchView's inner text field by its framework id, both to set the
        // text and hint colours and to clear the text later.
        int searchId = getResources().getIdentifier("android:id/search_src_text", null, null);
        search_text = searchView.findViewById(searchId);
        search_text.setTextColor(Color.BLACK);
        search_text.setHintTextColor(Color.parseColor("#cccccc"));
        searchView.setOnQueryTextListener(mQueryTextListener);
        searchView.setQueryHint(mSearchType.name);
        if (!TextUtils.isEmpty(firstSearchContent)) {
            // setQuery fires onQueryTextChange through the listener set above; with
            // mCurrentSearchContent still empty, that only resets the empty list before the search
            // below fills it. Passing false keeps setQuery from also submitting.
            searchView.setQuery(firstSearchContent, false);
            searchView.clearFocus();
            mPresenter.search(IyuUserManager.getInstance().getUserId(), firstSearchContent, PAGE_SIZE, mSearchType.value);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void clickCancel(View v) {
        finish();
    }

    private OnLoadMoreListener mLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // For example, after the first page mCurrentPage is 1, so this asks for page 2 with 10
            // items, and onMoreDataLoaded then stores 2.
            if (!TextUtils.isEmpty(mCurrentSearchContent)) {
                mPresenter.loadMore(IyuUserManager.getInstance().getUserId(), mCurrentSearchContent, mCurrentPage + 1, PAGE_SIZE,
                        mSearchType.value);
            } else {
                // With no search loaded, the load-more indicator is closed at once.
                refreshLayout.finishLoadMore();
            }
        }
    };

    private SearchTypeAdapter.OnItemClickListener mItemClickListener = new SearchTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Headline headline) {
            // Any subscriber on the default EventBus receives the tapped headline; this screen
            // does nothing else with it.
            EventBus.getDefault().post(new HeadlineSearchItemEvent(headline));
        }
    };

    private SearchView.OnQueryTextListener mQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            query = query.trim();
            // Word searches reject any query that contains a Chinese character; other types send
            // the trimmed text as it is.
            if ("word".equals(mSearchType.value)){
                if (!isContainChinese(query)){
                    mPresenter.search(IyuUserManager.getInstance().getUserId(), query, PAGE_SIZE, mSearchType.value);
                }else{
                    // Clearing the text also fires onQueryTextChange, which drops any earlier
                    // results before the toast is shown.
                    search_text.setText("");
                    Toast.makeText(SearchTypeActivity.this, "请输入英文", Toast.LENGTH_SHORT).show();
                }
            }else{
                mPresenter.search(IyuUserManager.getInstance().getUserId(), query, PAGE_SIZE, mSearchType.value);
            }
            searchView.clearFocus();
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Text equal to the loaded query keeps the results; any other text clears the list,
            // page and label, so load-more stays idle until a new search succeeds.
            if (!mCurrentSearchContent.equals(newText)) {
                mAdapter.clear();
                mCurrentPage = 0;
                mCurrentSearchContent = "";
                mSearchResultTv.setText("");
            }
            return true;
        }
    };

    private boolean isContainChinese(String str) {
        // Matches one character in the range U+4E00 to U+9FA5 of CJK Unified Ideographs, so
        // "hello" gives false and any string holding one such character gives true.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    @Override
    public void setWaitingDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRefreshLayoutEnable(boolean refresh, boolean enable) {
        // The first flag picks the control: true targets pull-to-refresh and false targets
        // load-more.
        if (refresh) {
            mRefreshLayout.setEnableRefresh(enable);
        } else {
            mRefreshLayout.setEnableLoadMore(enable);
        }
    }

    @Override
    public void setRefreshLayoutFinish(boolean refresh) {
        if (refresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setSearchResult(boolean findNews, String input) {
        int resId = findNews ? R.string.headline_search_result_info : R.string.headline_search_no_result_info;
        // The input is the format argument of the chosen string, so the label shows the searched
        // text.
        mSearchResultTv.setText(getString(resId, input));
    }

    @Override
    public void onSearchResultLoaded(String searchContent, List<Headline> headlineList) {
        // A new first page replaces the list and restarts paging at page 1 for searchContent.
        mAdapter.setData(headlineList);
        mCurrentPage = 1;
        mCurrentSearchContent = searchContent;
    }

    @Override
    public void onMoreDataLoaded(int page, List<Headline> headlineList) {
        // Appends to the list instead of replacing it, and takes the page number from the
        // presenter.
        mAdapter.addData(headlineList);
        mCurrentPage = page;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
