/*
 * Shows a user's learning results. After the presenter loads a summary, the top line shows total
 * time in hours and a rank, and five category tabs each fill four counters from that summary. Each
 * tab choice asks the presenter for a paged list of detail rows shown in a RecyclerView. The
 * presenter calls back through the view methods, and detail pages arrive as a SparseArray keyed
 * from 1 that is browsed with previous, next and last buttons. Selecting a tab resets paging
 * before requesting new details, and the screen opens on the listen tab once the summary arrives.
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
import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.text.DecimalFormat;
import java.util.List;

import timber.log.Timber;

/**
 * Learn results activity
 * Test record
 */
public class LearnResultActivity extends AppCompatActivity implements LearnResultMvpView {
    /**
     * 1-based number of the page shown in the adapter; 0 while no page is loaded.
     */
    private int mCurrentPage = 0;
    /**
     * Last page number, taken as the size of mDetailsMap, which assumes pages are keyed 1 through
     * size.
     */
    private int mEndPageNumber = 0;
    /**
     * Pages of detail rows for the current tab, replaced on each onLearnDetailLoaded; null until
     * the first load.
     */
    private SparseArray<List<LearnDetail>> mDetailsMap;
    private WaitDialog waitDialog;
    /**
     * Starts at -1, matching no tab code, so the first setSelectedOptionMode call always loads
     * data.
     */
    private int mSelectedOptionMode = -1;
    /**
     * Summary from the presenter; null until onDataLoaded, which is why the tab handlers check it.
     */
    private LearnResultHolder mResultHolder;

    Toolbar mToolbar;
    TextView mTopTv;
    TextView mListenTv;
    TextView mSpeakTv;
    TextView mReadTv;
    TextView mWriteTv;
    TextView mOtherTv;
    TextView mTimeTv;
    TextView mWordTv;
    TextView mSentenceTv;
    TextView mArticleTv;
    RecyclerView mRecyclerView;
    TextView mPrevTv;
    TextView mNextTv;
    TextView mEndTv;

    LearnDetailAdapter mAdapter;
    LearnResultPresenter mPresenter;

    public static Intent buildIntent(Context context) {
        return new Intent(context, LearnResultActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iyum_intel_activity_learn_result);
        mToolbar = findViewById(R.id.toolbar);

        mTopTv = findViewById(R.id.intel_conclusion);

        mListenTv = findViewById(R.id.text_listen);
        mSpeakTv = findViewById(R.id.text_speak);
        mReadTv = findViewById(R.id.text_read);
        mWriteTv = findViewById(R.id.text_write);
        mOtherTv = findViewById(R.id.text_other);

        mTimeTv = findViewById(R.id.text_time);
        mWordTv = findViewById(R.id.text_word);
        mSentenceTv = findViewById(R.id.text_sentence);
        mArticleTv = findViewById(R.id.text_article);

        mRecyclerView = findViewById(R.id.recycler);

        mPrevTv = findViewById(R.id.text_prev);
        mNextTv = findViewById(R.id.text_next);
        mEndTv = findViewById(R.id.text_end);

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
        // Created here so reset() in onPostCreate can clear it before it is attached to the
        // RecyclerView.
        mAdapter = new LearnDetailAdapter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.iyum_intel_learn_result_title);

        // Runs before the presenter starts so the navigation buttons begin disabled and paging
        // state is zeroed.
        reset();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.iyum_intel_detail_divider));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new LearnResultPresenter();
        mPresenter.attachView(this);
        // Starts loading for the current user id; results come back through onDataLoaded and
        // onLearnDetailLoaded.
        mPresenter.init(IyuUserManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void reset() {
        mPrevTv.setEnabled(false);
        mNextTv.setEnabled(false);
        mEndTv.setEnabled(false);

        mAdapter.clear();
        mCurrentPage = 0;
        mEndPageNumber = 0;
    }

    /**
     * Tab codes passed on to setSelectedOptionMode and the presenter are listen 1, speak 2, read
     * 3, write 4 and other 0. Taps before the summary arrives are only logged.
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
     * Reached only while the button is enabled, which setPrevAndNext allows just above page 1, so
     * target is at least 1.
     */
    void clickPrev(View v) {
        int target = mCurrentPage - 1;
        mAdapter.setData(mDetailsMap.get(target));
        mCurrentPage = target;
        setPrevAndNext();
    }

    /**
     * Enabled only below the last page, so target never passes mEndPageNumber.
     */
    void clickNext(View v) {
        int target = mCurrentPage + 1;
        mAdapter.setData(mDetailsMap.get(target));
        mCurrentPage = target;
        setPrevAndNext();
    }

    void clickEnd(View v) {
        // Already on the last page, so a toast replaces a redundant reload.
        if (mCurrentPage == mEndPageNumber) {
            showMessage(getString(R.string.iyum_intel_last_page_hint));
            return;
        }
        mAdapter.setData(mDetailsMap.get(mEndPageNumber));
        mCurrentPage = mEndPageNumber;
        setPrevAndNext();
    }

    @Override
    public void setLoadingDialog(boolean enable) {
        if (enable) {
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
        // The dialog can't be dismissed by back or outside taps, and its OK button closes the
        // activity, so an error ends this screen.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.alert)
                .setMessage(error)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LearnResultActivity.this.finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onDataLoaded(LearnResultHolder data) {
        mResultHolder = data;
        mTopTv.setText(buildTopText(data.totalTime, data.timeRank));
        // Opens on the listen tab, which also requests its details. A repeat call while listen is
        // selected only refreshes the top text, because an unchanged mode is skipped.
        setSelectedOptionMode(1, mResultHolder);
    }

    @Override
    public void onLearnDetailLoaded(SparseArray<List<LearnDetail>> data) {
        mDetailsMap = data;
        // With three pages, for example, page 1 shows, mEndPageNumber becomes 3, previous stays
        // disabled and next becomes enabled. An empty map only shows a toast and leaves the
        // buttons disabled by the earlier reset.
        if (mDetailsMap.size() > 0) {
            mAdapter.setData(mDetailsMap.get(1));
            mCurrentPage = 1;
            mEndPageNumber = mDetailsMap.size();
            mEndTv.setEnabled(true);
            setPrevAndNext();
        } else {
            showMessage(getString(R.string.iyum_intel_no_data));
        }
    }

    private void setPrevAndNext() {
        // Previous is enabled above page 1, next below the last page; on page 3 of 3 only previous
        // is enabled.
        mPrevTv.setEnabled(mCurrentPage > 1);
        mNextTv.setEnabled(mCurrentPage < mEndPageNumber);
    }

    /**
     * time is in seconds and shown in hours to one decimal, so 5400 gives "1.5". Each number is
     * coloured at its first occurrence in the formatted text.
     */
    private SpannableStringBuilder buildTopText(int time, int rank) {
        // seconds to hours
        String times = new DecimalFormat("0.0").format(time / (60.0 * 60));
        String ranks = String.valueOf(rank);
        String def = getString(R.string.iyum_intel_learn_result_info, times, ranks);
        SpannableStringBuilder builder = new SpannableStringBuilder(def);
        int color = getResources().getColor(R.color.colorPrimary);
        builder.setSpan(new ForegroundColorSpan(color), def.indexOf(times), def.indexOf(times) + times.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), def.indexOf(ranks), def.indexOf(ranks) + ranks.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void setInfo(String time, String word, String sentence, String article) {
        mTimeTv.setText(getString(R.string.iyum_intel_time_info, time));
        mWordTv.setText(getString(R.string.iyum_intel_word_info, word));
        mSentenceTv.setText(getString(R.string.iyum_intel_sentence_info, sentence));
        mArticleTv.setText(getString(R.string.iyum_intel_article_info, article));
    }

    /**
     * A repeated tap on the selected tab is ignored. Otherwise Util.selectViews gets the chosen
     * tab first and the other four after it, and the four counters are filled from that tab's
     * fields of data. Paging is then reset before the presenter is asked for the new tab's
     * details, so pages from the old tab are no longer shown.
     */
    private void setSelectedOptionMode(int target, LearnResultHolder data) {
        if (mSelectedOptionMode != target) {
            mSelectedOptionMode = target;
            switch (mSelectedOptionMode) {
                case 1:
                    Util.selectViews(mListenTv, mSpeakTv, mReadTv, mWriteTv, mOtherTv);
                    setInfo(data.studyTime_1, data.wordSum_1, data.sentenceSum_1, data.articleSum_1);
                    break;
                case 2:
                    Util.selectViews(mSpeakTv, mReadTv, mWriteTv, mOtherTv, mListenTv);
                    setInfo(data.studyTime_2, data.wordSum_2, data.sentenceSum_2, data.articleSum_2);
                    break;
                case 3:
                    Util.selectViews(mReadTv, mWriteTv, mOtherTv, mListenTv, mSpeakTv);
                    setInfo(data.studyTime_3, data.wordSum_3, data.sentenceSum_3, data.articleSum_3);
                    break;
                case 4:
                    Util.selectViews(mWriteTv, mOtherTv, mListenTv, mSpeakTv, mReadTv);
                    setInfo(data.studyTime_4, data.wordSum_4, data.sentenceSum_4, data.articleSum_4);
                    break;
                default:
                    Util.selectViews(mOtherTv, mListenTv, mSpeakTv, mReadTv, mWriteTv);
                    setInfo(data.studyTime_0, data.wordSum_0, data.sentenceSum_0, data.articleSum_0);
                    break;
            }
            reset();
            mPresenter.getDetail(IyuUserManager.getInstance().getUserId(), mSelectedOptionMode);
        } else {
            Timber.i("this option is already selected!");
        }
    }
}
