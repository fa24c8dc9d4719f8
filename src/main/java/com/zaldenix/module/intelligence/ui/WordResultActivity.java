/*
 * Shows a user's word statistics: a headline total, five options (other, listening, speaking,
 * reading, writing as modes 0–4), a word count for the chosen option and a paged list of that
 * option's word details. onPostCreate wires the list and asks WordResultPresenter for the counts.
 * onDataLoaded stores them in a WordResultHolder and selects listening, and each new selection
 * clears paging and requests that mode's details. onWordDetailLoaded fills a page-keyed
 * SparseArray that the prev, next and end controls walk, sharing mCurrentPage and mEndPageNumber.
 * The presenter is attached in onPostCreate and detached in onDestroy.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.core.me.sqlite.mode.WordDetail;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import timber.log.Timber;

public class WordResultActivity extends AppCompatActivity implements WordResultMvpView {

    /**
     * Takes no extras; the user id comes from IyuUserManager when the presenter is started.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, WordResultActivity.class);
    }

    private WordResultPresenter mPresenter;
    private WaitDialog waitDialog;
    /**
     * Null until the presenter delivers the counts, so option taps before then only log a warning.
     */
    private WordResultHolder mResultHolder;

    Toolbar mToolbar;
    // top notify
    TextView mTopTv;

    // option textview
    TextView mListenTv;
    TextView mSpeakTv;
    TextView mReadTv;
    TextView mWriteTv;
    TextView mOtherTv;

    TextView mWordCountTv;
    // word detail recycler view
    RecyclerView mRecyclerView;
    WordDetailAdapter mAdapter;

    TextView mPrevTv;
    TextView mNextTv;
    TextView mEndTv;

    /**
     * Pages are 1-based; 0 means no page is loaded.
     */
    private int mCurrentPage = 0;
    /**
     * Page count, which is also the last page key because pages are read by keys 1 to size.
     */
    private int mEndPageNumber = 0;
    /**
     * Maps a page number to that page's details, as produced by the presenter's split.
     */
    private SparseArray<List<WordDetail>> mDetailsMap;

    /**
     * -1 matches no mode, so the first selection after loading always goes ahead.
     */
    private int mSelectedOptionMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iyum_intel_activity_word_result);

        mToolbar = findViewById(R.id.toolbar);
        mTopTv = findViewById(R.id.intel_conclusion);
        mListenTv = findViewById(R.id.text_listen);
        mSpeakTv = findViewById(R.id.text_speak);
        mReadTv = findViewById(R.id.text_read);
        mWriteTv = findViewById(R.id.text_write);
        mOtherTv = findViewById(R.id.text_other);
        mWordCountTv = findViewById(R.id.text_word_count);
        mRecyclerView = findViewById(R.id.recycler);
        mPrevTv = findViewById(R.id.text_prev);
        mNextTv = findViewById(R.id.text_next);
        mEndTv = findViewById(R.id.text_end);

        // option click listener
        mListenTv.setOnClickListener(this::clickListen);
        mSpeakTv.setOnClickListener(this::clickSpeak);
        mWriteTv.setOnClickListener(this::clickWrite);
        mReadTv.setOnClickListener(this::clickRead);
        mOtherTv.setOnClickListener(this::clickOther);
        // controller click listener
        mPrevTv.setOnClickListener(this::clickPrev);
        mNextTv.setOnClickListener(this::clickNext);
        mEndTv.setOnClickListener(this::clickEnd);

        setSupportActionBar(mToolbar);

        // Built once here and reused for every request the presenter makes.
        waitDialog = new WaitDialog(this)
                .setContent(getString(R.string.iyum_intel_loading));
        mAdapter = new WordDetailAdapter();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.iyum_intel_word_data_title);
        // reset needs mAdapter, which onCreate built, and leaves all paging controls disabled
        // until details arrive.
        reset();

        // recycler
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.iyum_intel_detail_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // Created only after the adapter is attached, so callbacks from the presenter can fill the
        // list straight away.
        mPresenter = new WordResultPresenter();
        mPresenter.attachView(this);

        // init presenter
        mPresenter.init(IyuUserManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching hands both of the presenter's subscriptions to RxUtil.dispose.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home still falls through to super after finish.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns paging to the no-data state; only onWordDetailLoaded enables the controls again.
     */
    private void reset() {
        mPrevTv.setEnabled(false);
        mNextTv.setEnabled(false);
        mEndTv.setEnabled(false);
        mAdapter.clear();
        mCurrentPage = 0;
        mEndPageNumber = 0;
    }

    /*--------------click listener------------------*/

    void clickListen(View view) {
        // Listening is mode 1, speaking 2, reading 3, writing 4 and other 0, matching the order in
        // which the presenter passes the counts.
        if (mResultHolder != null) {
            setSelectedOptionMode(1, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickSpeak(View view) {
        if (mResultHolder != null) {
            setSelectedOptionMode(2, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickRead(View view) {
        if (mResultHolder != null) {
            setSelectedOptionMode(3, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickWrite(View view) {
        if (mResultHolder != null) {
            setSelectedOptionMode(4, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickOther(View view) {
        if (mResultHolder != null) {
            setSelectedOptionMode(0, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    /**
     * Enabled only when mCurrentPage is above 1, so the key read here is at least 1.
     */
    void clickPrev(View view) {
        int current = mCurrentPage - 1;
        mAdapter.setData(mDetailsMap.get(current));
        mCurrentPage = current;
        setPrevAndNext();
    }

    /**
     * Enabled only below mEndPageNumber, so the key read here never passes the last page.
     */
    void clickNext(View view) {
        int current = mCurrentPage + 1;
        mAdapter.setData(mDetailsMap.get(current));
        mCurrentPage = current;
        setPrevAndNext();
    }

    /**
     * Jumps straight to the last key; for example, with 5 pages while on page 2 it loads key 5,
     * after which next is disabled and prev enabled.
     */
    void clickEnd(View view) {
        if (mCurrentPage == mEndPageNumber) {
            showMessage(getString(R.string.iyum_intel_last_page_hint));
            return;
        }
        mAdapter.setData(mDetailsMap.get(mEndPageNumber));
        mCurrentPage = mEndPageNumber;
        setPrevAndNext();
    }

    /*---------------mvp view------------*/

    @Override
    public void setLoadingDialog(boolean isLoading) {
        if (isLoading) {
            waitDialog.show();
        } else {
            waitDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String error) {
        // Not cancelable; OK both dismisses the dialog and finishes the activity, so the screen
        // closes after an error.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.alert)
                .setMessage(error)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDataLoaded(int otherCount, int listeningCount, int speakingCount, int readingCount, int writingCount) {
        // Counts arrive in other, listening, speaking, reading, writing order; selecting mode 1
        // here also sends the first detail request, because mSelectedOptionMode starts at -1.
        mResultHolder = new WordResultHolder(otherCount, listeningCount, speakingCount, readingCount, writingCount);
        mTopTv.setText(buildTopText(mResultHolder.getTotalSum()));
        setSelectedOptionMode(1, mResultHolder);
    }

    @Override
    public void onWordDetailLoaded(SparseArray<List<WordDetail>> detailSparseArray) {
        // For 3 pages the list shows key 1 and end becomes 3, leaving prev off and next on.
        mDetailsMap = detailSparseArray;
        if (mDetailsMap.size() > 0) {
            // set first page of data
            mAdapter.setData(mDetailsMap.get(1));
            mCurrentPage = 1;
            mEndPageNumber = mDetailsMap.size();
            mEndTv.setEnabled(true);
            setPrevAndNext();
        } else {
            // With no pages the controls stay disabled, as reset left them.
            showMessage(getString(R.string.iyum_intel_no_data));
        }

    }

    /*---------------help method------------*/

    private void setPrevAndNext() {
        // Prev is on from page 2 and next is on until the last page; on page 1 of 1 both are off.
        mPrevTv.setEnabled(mCurrentPage > 1);
        mNextTv.setEnabled(mCurrentPage < mEndPageNumber);
    }

    /**
     * Colors the first occurrence of the sum's digits in the formatted headline; for a sum of 120
     * the span covers the three characters starting where "120" first appears.
     */
    private SpannableStringBuilder buildTopText(int sum) {
        String string = getString(R.string.iyum_intel_word_result_info, String.valueOf(sum));
        SpannableStringBuilder span = new SpannableStringBuilder(string);
        int index = string.indexOf(String.valueOf(sum));
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        span.setSpan(foregroundColorSpan, index, index + String.valueOf(sum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void setInfo(String wordCount) {
        String s = getString(R.string.iyum_intel_word_count_info, wordCount);
        mWordCountTv.setText(s);

    }

    /**
     * Acts only when the mode changes: it shows that mode's count, clears paging and requests that
     * mode's details. A repeat tap on the current option only logs. The mode is stored first, so
     * getDetail receives the new value.
     */
    private void setSelectedOptionMode(int optionMode, WordResultHolder resultHolder) {
        if (mSelectedOptionMode != optionMode) {
            mSelectedOptionMode = optionMode;
            switch (optionMode) {
                case 1:
                    // Each case passes the chosen view first, followed by the other four in
                    // rotation.
                    Util.selectViews(mListenTv, mSpeakTv, mReadTv, mWriteTv, mOtherTv);
                    setInfo(String.valueOf(resultHolder.wordSum_1));
                    break;
                case 2:
                    Util.selectViews(mSpeakTv, mReadTv, mWriteTv, mOtherTv, mListenTv);
                    setInfo(String.valueOf(resultHolder.wordSum_2));
                    break;
                case 3:
                    Util.selectViews(mReadTv, mWriteTv, mOtherTv, mListenTv, mSpeakTv);
                    setInfo(String.valueOf(resultHolder.wordSum_3));
                    break;
                case 4:
                    Util.selectViews(mWriteTv, mOtherTv, mListenTv, mSpeakTv, mReadTv);
                    setInfo(String.valueOf(resultHolder.wordSum_4));
                    break;
                // Covers mode 0 and any other value, using wordSum_0.
                default:
                    Util.selectViews(mOtherTv, mListenTv, mSpeakTv, mReadTv, mWriteTv);
                    setInfo(String.valueOf(resultHolder.wordSum_0));
                    break;
            }
            // reset page info
            reset();
            mPresenter.getDetail(IyuUserManager.getInstance().getUserId(), mSelectedOptionMode);
        } else {
            Timber.i("this option is already selected!");
        }
    }
}
