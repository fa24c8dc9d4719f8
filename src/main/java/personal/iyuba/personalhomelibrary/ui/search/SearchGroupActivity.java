/*
 * Searches for groups by keyword. onCreate binds the views, reads the search-type values and
 * builds SearchGroupPresenter. onPostCreate attaches the presenter and wires the adapter, divider,
 * endless listener and back button. The submit button passes the typed keyword to the presenter,
 * which reports back through the SearchGroupMvpView callbacks to toggle the wait dialog, hint and
 * list and to fill the adapter. currentKeyword and currentType remember the last submitted search
 * so that an identical resubmission can be skipped. Tapping a result opens GroupChatManageActivity
 * for that group.
 */
package personal.iyuba.personalhomelibrary.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.GroupTitle;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.GroupChatManageActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 搜索群组
 */
public class SearchGroupActivity extends BasicActivity implements SearchGroupMvpView {


    /**
     * Builds a plain explicit intent with no extras; the caller starts it.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, SearchGroupActivity.class);
        return intent;
    }

    /// views and mark
    EndlessListRecyclerView mResultRecyclerView;
    Spinner mRangeSpinner;
    EditText mSearchEdt;
    TextView mHintTv;
    ImageView mIvBack;

    /**
     * Indexed by the spinner's selected position in clickSubmit, so it needs an entry for every
     * spinner item in the same order.
     */
    int[] mSearchTypes;

    WaitDialog mWaitDialog;

    //presenter
    SearchGroupPresenter mPresenter;

    //member
    private static final int PAGE_COUNT = 20;
    /**
     * Set to 1 when fresh results arrive and to the presenter's page number when more results are
     * appended.
     */
    private int currentPage;
    private String currentKeyword;
    private int currentType;

    /**
     * Created in onPostCreate rather than onCreate, so clickSubmit and the data callbacks depend
     * on onPostCreate having run.
     */
    private SearchGroupAdapter mAdapter;

    //listener
    private EndlessListRecyclerView.OnEndlessListener mEndlessListener = new EndlessListRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            IyuUserManager.getInstance().getUserId();
        }
    };
    private SearchGroupAdapter.OnItemClickListener mItemClickListener = new SearchGroupAdapter.OnItemClickListener() {
        @Override
        public void onClickItem(GroupTitle item) {
            // Passes the tapped group's id together with the flag true.
            GroupChatManageActivity.start(SearchGroupActivity.this, item.getGroupId(), true);
        }
    };

    //// life
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_search_group);

        mResultRecyclerView = findViewById(R.id.recycler_search_user);
        mRangeSpinner = findViewById(R.id.spinner_search_range);
        mSearchEdt = findViewById(R.id.edit_search);
        mHintTv = findViewById(R.id.text_huge_hint);
        mIvBack = findViewById(R.id.iv_back);

        findViewById(R.id.button_submit).setOnClickListener(this::clickSubmit);

        // Loaded once here; clickSubmit maps the spinner position to one of these values.
        mSearchTypes = this.getResources().getIntArray(R.array.entry_values_search_type_personal);

        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.personal_loading));

        mPresenter = new SearchGroupPresenter();

        // The empty keyword and type -1 act as "no search yet": empty keywords are rejected before
        // the repeat check, so the first real submission can never match.
        currentPage = 0;
        currentKeyword = "";
        currentType = -1;

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached here, after the views were found in onCreate, so presenter callbacks always
        // have views to update.
        mPresenter.attachView(this);

        mAdapter = new SearchGroupAdapter();
        mAdapter.setOnItemClickListener(mItemClickListener);

        mResultRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mResultRecyclerView.setAdapter(mAdapter);
        mResultRecyclerView.setOnEndlessListener(mEndlessListener);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detachView disposes the presenter's pending request, so no result callback reaches this
        // destroyed activity.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every menu item, so all selections are consumed, but only the home item
        // closes the screen.
        return true;
    }

    //// click
    void clickSubmit(View view) {
        String keyword = mSearchEdt.getText().toString();
        int type = mSearchTypes[mRangeSpinner.getSelectedItemPosition()];
        Timber.i("current keyword : %s, current type : %s", currentKeyword, currentType);
        Timber.i("search keyword : %s type : %s", keyword, type);

        // An empty keyword is silently ignored, with no message and no change to the current
        // state.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        //是同一类查询，退出
        if (keyword.equals(currentKeyword) && type == currentType && mAdapter.getItemCount() != 0) {
            // The repeat check also needs the adapter to hold items, so if an earlier attempt left
            // the adapter empty, the same keyword and type are sent again.
            return;
        }

        // Stored before the request returns, so a search that fails still counts as the last query
        // for the repeat check.
        currentKeyword = keyword;
        currentType = type;

        IyuUserManager.getInstance().getUserId();
        // Only the keyword reaches the presenter; the selected type is kept just for the repeat
        // check.
        mPresenter.getSearchUserResult(keyword);
    }

    //// view mvp
    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void showMessage(int resId) {
        ToastFactory.showShort(this, resId);
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void setRecyclerEndless(boolean endless) {
        mResultRecyclerView.setEndless(endless);
    }

    @Override
    public void setRecyclerVisible(boolean visible) {
        mResultRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHint(boolean visible) {
        mHintTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSearchDataLoaded(List<GroupTitle> result) {
        // Replaces the whole list and restarts paging at page 1.
        mAdapter.setData(result);
        currentPage = 1;
    }

    @Override
    public void onMoreDataLoaded(List<GroupTitle> result, int currentPage) {
        mAdapter.addData(result);
        // Takes the page number from the presenter instead of counting it locally.
        this.currentPage = currentPage;
    }
}
