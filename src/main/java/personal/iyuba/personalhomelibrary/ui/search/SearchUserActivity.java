/*
 * Searches for users. onCreate binds the views, reads the search-type values and builds
 * SearchUserPresenter; onPostCreate attaches the presenter and wires the adapter, divider, endless
 * listener and back button. Submitting sends the user's id, keyword, type, page size and the
 * list's endless flag to the presenter. Reaching the end of the list asks for page currentPage + 1
 * using the stored keyword and type. Fresh results replace the list and set currentPage to 1,
 * while appended results adopt the page number the presenter reports. Tapping a user opens their
 * PersonalHomeActivity, and onFollowSuccess shows a toast and adds any credit earned.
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

import personal.iyuba.personalhomelibrary.data.model.SearchUserItem;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class SearchUserActivity extends BasicActivity implements SearchUserMvpView {

    /**
     * Builds a plain explicit intent with no extras.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        return intent;
    }

    /// views and mark
    EndlessListRecyclerView mResultRecyclerView;
    Spinner mRangeSpinner;
    EditText mSearchEdt;
    TextView mHintTv;
    ImageView mIvBack;

    /**
     * Indexed by the spinner's selected position, so its order and length must match the spinner's
     * entries.
     */
    int[] mSearchTypes;

    WaitDialog mWaitDialog;

    //presenter
    SearchUserPresenter mPresenter;

    //member
    private static final int PAGE_COUNT = 20;
    /**
     * The last page loaded: 0 before any result and 1 after a fresh search, so the first endless
     * load asks for page 2.
     */
    private int currentPage;
    private String currentKeyword;
    private int currentType;

    /**
     * Created in onPostCreate, so clickSubmit and the data callbacks depend on that having run.
     */
    private SearchResultAdapter mAdapter;

    //listener
    private EndlessListRecyclerView.OnEndlessListener mEndlessListener = new EndlessListRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            int uid = IyuUserManager.getInstance().getUserId();
            // Uses the last submitted keyword and type, not the text box. For example, after "tom"
            // loads page 1, typing "ann" without submitting and then scrolling loads page 2 of
            // "tom".
            mPresenter.loadMoreSearchResult(uid, currentKeyword, currentType, currentPage + 1, PAGE_COUNT);
        }
    };
    private SearchResultAdapter.OnItemClickListener mItemClickListener = new SearchResultAdapter.OnItemClickListener() {
        @Override
        public void onClickItem(SearchUserItem item) {
            // The uid string must hold a decimal integer, otherwise Integer.parseInt throws
            // NumberFormatException.
            startActivity(PersonalHomeActivity.buildIntent(SearchUserActivity.this, Integer.parseInt(item.uid), item.username, 0));
        }
    };

    //// life
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_search_user);

        mResultRecyclerView = findViewById(R.id.recycler_search_user);
        mRangeSpinner = findViewById(R.id.spinner_search_range);
        mSearchEdt = findViewById(R.id.edit_search);
        mHintTv = findViewById(R.id.text_huge_hint);
        mIvBack = findViewById(R.id.iv_back);

        findViewById(R.id.button_submit).setOnClickListener(this::clickSubmit);

        // Loaded once here; clickSubmit maps the spinner position to one of these values.
        mSearchTypes = this.getResources().getIntArray(R.array.entry_values_search_type_personal);

        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.personal_loading));

        mPresenter = new SearchUserPresenter();

        // The empty keyword and type -1 mean no search yet; empty input is rejected before the
        // repeat check, so the first real query is never treated as a repeat.
        currentPage = 0;
        currentKeyword = "";
        currentType = -1;

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached after onCreate has found the views, so callbacks always have views to update.
        mPresenter.attachView(this);

        mAdapter = new SearchResultAdapter();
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
        // Lets the presenter drop its pending work once this activity is gone.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Consumes every menu selection, but only the home item finishes the activity.
        return true;
    }

    //// click
    void clickSubmit(View view) {
        String keyword = mSearchEdt.getText().toString();
        // The spinner position picks the type value from mSearchTypes.
        int type = mSearchTypes[mRangeSpinner.getSelectedItemPosition()];
        Timber.i("current keyword : %s, current type : %s", currentKeyword, currentType);
        Timber.i("search keyword : %s type : %s", keyword, type);

        // Empty input is ignored without any message.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        //是同一类查询，退出
        if (keyword.equals(currentKeyword) && type == currentType && mAdapter.getItemCount() != 0) {
            // A repeat is skipped only while the adapter holds items; an identical query is sent
            // again when the adapter is empty.
            return;
        }

        // Stored before the reply arrives, so the endless listener and the repeat check use this
        // query even if it fails.
        currentKeyword = keyword;
        currentType = type;

        int uid = IyuUserManager.getInstance().getUserId();
        // Sends the page size and the list's endless flag as read at submit time; no page number
        // is passed here, and onSearchDataLoaded resets currentPage to 1 when results arrive.
        mPresenter.getSearchUserResult(uid, keyword, type, PAGE_COUNT, mResultRecyclerView.getEndless());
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
    public void onSearchDataLoaded(List<SearchUserItem> result) {
        mAdapter.setData(result);
        // A fresh result replaces the list and restarts paging at page 1.
        currentPage = 1;
    }

    @Override
    public void onMoreDataLoaded(List<SearchUserItem> result, int currentPage) {
        mAdapter.addData(result);
        // Stores the page number the presenter reports; the next endless load asks for the one
        // after it.
        this.currentPage = currentPage;
    }

    @Override
    public void onFollowSuccess(int userId, int myCredit) {
        // With myCredit 5 the toast uses the credit message formatted with 5 and the credit is
        // added. With 0 or less, only the plain success message is shown.
        showMessage(myCredit > 0 ? getString(R.string.personal_follow_succeed_with_credit, myCredit)
                : getString(R.string.personal_follow_succeed));
        if (myCredit > 0) {
            // Credit is added locally only when it is positive.
            IyuUserManager.getInstance().addUserCredit(myCredit);
        }
    }
}
