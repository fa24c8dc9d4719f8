/*
 * Shows a user's test results: a summary of counts and rankings, five mode tabs (listen, speak,
 * read, write, other) with per-mode totals and average score, and a paged list of test details for
 * the selected mode. On post-create it asks TestResultPresenter for the summary, and onDataLoaded
 * then selects mode 1, which makes the presenter fetch that mode's details. Details arrive as a
 * SparseArray of display pages keyed from 1. mCurrentPage and mEndPageNumber track paging through
 * it with the prev, next and end buttons. The presenter calls back through TestResultMvpView, and
 * reset clears paging state before each new detail load.
 */
package com.zaldenix.module.intelligence.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.core.me.sqlite.mode.TestResultDetail;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import timber.log.Timber;

public class TestResultActivity extends AppCompatActivity implements TestResultMvpView {
    Toolbar mToolbar;

    TextView mTopTv;  // total test count info and rank info
    TextView mListenTv;
    TextView mSpeakTv;
    TextView mReadTv;
    TextView mWriteTv;
    TextView mOtherTv;
    TextView mTotalCountTv;
    TextView mAverageScoreTv;

    RecyclerView mRecyclerView;
    TestDetailAdapter mAdapter;
    TextView mPrevTv;
    TextView mNextTv;
    TextView mEndTv;

    /**
     * Page keys shown in the list: 0 means no pages are loaded, and real pages start at 1.
     */
    private int mCurrentPage = 0;
    private int mEndPageNumber = 0;

    /**
     * Mode code of the selected tab (1 listen, 2 speak, 3 read, 4 write, 0 other); -1 means none
     * yet, so the first selection always goes through.
     */
    private int mSelectedOptionMode = -1;

    /**
     * Display pages of the selected mode's details, keyed 1..N; null until the first detail load
     * arrives.
     */
    private SparseArray<List<TestResultDetail>> mDetailsMap;

    private TestResultPresenter mPresenter;

    /**
     * Summary from the presenter; null until onDataLoaded, and the tab handlers check it before
     * acting.
     */
    private TestResultHolder mResultHolder;

    private WaitDialog waitDialog;

    /**
     * The intent carries no extras; the screen takes the user id from IyuUserManager instead.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, TestResultActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iyum_intel_activity_test_result);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTopTv = (TextView) findViewById(R.id.intel_conclusion);
        mListenTv = (TextView) findViewById(R.id.text_listen);
        mSpeakTv = (TextView) findViewById(R.id.text_speak);
        mReadTv = (TextView) findViewById(R.id.text_read);
        mWriteTv = (TextView) findViewById(R.id.text_write);
        mOtherTv = (TextView) findViewById(R.id.text_other);
        mTotalCountTv = (TextView) findViewById(R.id.text_count);
        mAverageScoreTv = (TextView) findViewById(R.id.text_average_score);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mPrevTv = (TextView) findViewById(R.id.text_prev);
        mNextTv = (TextView) findViewById(R.id.text_next);
        mEndTv = (TextView) findViewById(R.id.text_end);
        mListenTv.setOnClickListener(this::clickListen);
        mSpeakTv.setOnClickListener(this::clickSpeak);
        mWriteTv.setOnClickListener(this::clickWrite);
        mReadTv.setOnClickListener(this::clickRead);
        mOtherTv.setOnClickListener(this::clickOther);
        mPrevTv.setOnClickListener(this::clickPrev);
        mNextTv.setOnClickListener(this::clickNext);
        mEndTv.setOnClickListener(this::clickEnd);

        setSupportActionBar(mToolbar);

        waitDialog = new WaitDialog(this).setContent(getString(R.string.iyum_intel_loading));

        // Created here so that reset in onPostCreate, which clears it, has an adapter to work on;
        // it is attached to the list only in onPostCreate.
        mAdapter = new TestDetailAdapter();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.iyum_intel_test_result_title);
        // Starts with all navigation disabled and both page counters at 0 until details arrive.
        reset();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.iyum_intel_detail_divider));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);

        // The presenter is created only after the views and adapter are ready, because init calls
        // back into them; the summary for the current user is loaded first.
        mPresenter = new TestResultPresenter();
        mPresenter.attachView(this);
        mPresenter.init(IyuUserManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes the presenter dispose its requests, and its callbacks skip the view once
        // it is detached.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called before each detail request so the previous mode's rows and page buttons can't be used
     * while the new mode loads; the end button stays disabled until onTestDetailLoaded finds
     * pages.
     */
    private void reset() {
        mPrevTv.setEnabled(false);
        mNextTv.setEnabled(false);
        mEndTv.setEnabled(false);
        mAdapter.clear();
        mCurrentPage = 0;
        mEndPageNumber = 0;
    }

    /**
     * Tab taps before the summary has loaded are only logged, because setSelectedOptionMode reads
     * the per-mode totals from the holder.
     */
    void clickListen(View v) {
        if (null != mResultHolder) {
            setSelectedOptionMode(1, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickSpeak(View v) {
        if (null != mResultHolder) {
            setSelectedOptionMode(2, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickRead(View v) {
        if (null != mResultHolder) {
            setSelectedOptionMode(3, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickWrite(View v) {
        if (null != mResultHolder) {
            setSelectedOptionMode(4, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickOther(View v) {
        if (null != mResultHolder) {
            setSelectedOptionMode(0, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    /**
     * Relies on setPrevAndNext having enabled this button only when mCurrentPage > 1, so the key
     * stays within 1..N; for example, from page 2 it shows page 1 and then disables prev.
     */
    void clickPrev(View v) {
        int prevPage = mCurrentPage - 1;
        mAdapter.setData(mDetailsMap.get(prevPage));
        mCurrentPage = prevPage;
        setPrevAndNext();
    }

    /**
     * Enabled only while mCurrentPage < mEndPageNumber, so nextPage is always an existing key.
     */
    void clickNext(View v) {
        int nextPage = mCurrentPage + 1;
        mAdapter.setData(mDetailsMap.get(nextPage));
        mCurrentPage = nextPage;
        setPrevAndNext();
    }

    /**
     * Jumps straight to the last page; when the list is already there, it only shows a hint
     * instead of reloading.
     */
    void clickEnd(View v) {
        if (mCurrentPage == mEndPageNumber) {
            showMessage(getString(R.string.iyum_intel_last_page_hint));
            return;
        }
        mAdapter.setData(mDetailsMap.get(mEndPageNumber));
        mCurrentPage = mEndPageNumber;
        setPrevAndNext();
    }

    @Override
    public void setLoadingDialog(boolean show) {
        if (show) {
            waitDialog.show();
        } else {
            waitDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used when the summary fails to load. The dialog can't be dismissed by back or by outside
     * taps, and OK closes the whole screen, since there is nothing to show without the summary.
     */
    @Override
    public void showError(String message) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.alert)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Called once the summary arrives. Selecting mode 1 here, while mSelectedOptionMode is still
     * -1, fills the listen totals and triggers the first detail request.
     */
    @Override
    public void onDataLoaded(TestResultHolder holder) {
        mResultHolder = holder;
        mTopTv.setText(buildTopText(holder.testCount, holder.testRank, holder.rate, holder.rateRank));
        setSelectedOptionMode(1, mResultHolder);
    }

    /**
     * Pages from Util.splitToDisplayPage are keyed 1..N without gaps, so size() is also the last
     * page key; for example, 25 rows with a display size of 10 give keys 1, 2 and 3 and
     * mEndPageNumber 3. On an empty map the buttons stay disabled from reset and only a toast
     * appears.
     */
    @Override
    public void onTestDetailLoaded(SparseArray<List<TestResultDetail>> detailsMap) {
        mDetailsMap = detailsMap;

        if (mDetailsMap.size() > 0) {
            mAdapter.setData(mDetailsMap.get(1)); // display the 1st page
            mCurrentPage = 1;
            mEndPageNumber = mDetailsMap.size();
            mEndTv.setEnabled(true);
            setPrevAndNext();
        } else {
            showMessage(getString(R.string.iyum_intel_no_data));
        }
    }

    /**
     * With 3 pages, page 1 enables only next, page 2 enables both and page 3 enables only prev;
     * with one page both stay off.
     */
    private void setPrevAndNext() {
        mPrevTv.setEnabled(mCurrentPage > 1);
        mNextTv.setEnabled(mCurrentPage < mEndPageNumber);
    }

    /**
     * Builds a three-line summary: info_0 and info_1 share the first line, and info_2 and info_3
     * each follow on their own line. Each string is formatted with its number, and the first place
     * that number's text appears is tinted with the primary color. The rate is printed with
     * String.valueOf(double), so 85.0 appears as 85.0 rather than 85.
     */
    private SpannableStringBuilder buildTopText(int testCount, int testRank, double rate, int rateRank) {
        String countValue = String.valueOf(testCount);
        String countRank = String.valueOf(testRank);
        String rateValue = String.valueOf(rate);
        String rankValue = String.valueOf(rateRank);

        String info_0 = getString(R.string.iyum_intel_test_result_info_0, countValue);
        String info_1 = getString(R.string.iyum_intel_test_result_info_1, rateValue);
        String info_2 = getString(R.string.iyum_intel_test_result_info_2, countRank);
        String info_3 = getString(R.string.iyum_intel_test_result_info_3, rankValue);

        // highlight the values with ForegroundColorSpan
        SpannableStringBuilder builder_0 = new SpannableStringBuilder(info_0);
        SpannableStringBuilder builder_1 = new SpannableStringBuilder(info_1);
        SpannableStringBuilder builder_2 = new SpannableStringBuilder(info_2);
        SpannableStringBuilder builder_3 = new SpannableStringBuilder(info_3);

        int color = getResources().getColor(R.color.colorPrimary);

        // The span covers exactly the inserted value text; for example, a count of 12 found at
        // index 5 gives the range 5 to 7.
        int start = info_0.indexOf(countValue);
        int end = start + countValue.length();
        builder_0.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = info_1.indexOf(rateValue);
        end = start + rateValue.length();
        builder_1.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = info_2.indexOf(countRank);
        end = start + countRank.length();
        builder_2.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = info_3.indexOf(rankValue);
        end = start + rankValue.length();
        builder_3.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // concatenate all the info_x
        return builder_0.append(builder_1).append("\n").append(builder_2).append("\n").append(builder_3);
    }


    /**
     * Fills the per-mode total and average-score lines from the holder's string fields.
     */
    private void setInfo(String test_sum, String score) {
        mTotalCountTv.setText(getString(R.string.iyum_intel_total_test_count_info, test_sum));
        mAverageScoreTv.setText(getString(R.string.iyum_intel_average_score_info, score));
    }


    // modes: 1 listen, 2 speak, 3 read, 4 write, anything else other
    private void setSelectedOptionMode(int option, TestResultHolder holder) {
        // Re-tapping the selected tab does nothing, so no duplicate request is made. Otherwise the
        // tapped view is marked selected and the other four are deselected, the mode's totals are
        // shown, the old list is cleared and details for the new mode are requested; the presenter
        // cancels any earlier detail request.
        if (mSelectedOptionMode != option) {
            mSelectedOptionMode = option;
            switch (option) {
                case 1:
                    Util.selectViews(mListenTv, mSpeakTv, mReadTv, mWriteTv, mOtherTv);
                    setInfo(holder.testSum_1, holder.score_1);
                    break;
                case 2:
                    Util.selectViews(mSpeakTv, mReadTv, mWriteTv, mOtherTv, mListenTv);
                    setInfo(holder.testSum_2, holder.score_2);
                    break;
                case 3:
                    Util.selectViews(mReadTv, mWriteTv, mOtherTv, mListenTv, mSpeakTv);
                    setInfo(holder.testSum_3, holder.score_3);
                    break;
                case 4:
                    Util.selectViews(mWriteTv, mOtherTv, mListenTv, mSpeakTv, mReadTv);
                    setInfo(holder.testSum_4, holder.score_4);
                    break;
                // Any code outside 1 to 4, including the 0 from clickOther, lands here and uses
                // the *_0 fields.
                default:
                    Util.selectViews(mOtherTv, mListenTv, mSpeakTv, mReadTv, mWriteTv);
                    setInfo(holder.testSum_0, holder.score_0);  // show data of the other mode
                    break;
            }
            reset();
            mPresenter.getDetail(IyuUserManager.getInstance().getUserId(), mSelectedOptionMode);

        } else {
            Timber.i("this option is already selected!");
        }
    }

    /**
     * Lets the presenter resolve string resources for its error messages.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
