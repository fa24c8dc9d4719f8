/*
 * Shows one paged list of study records for the category passed in the launch intent, and picks
 * its title and column headers from that same category. onCreate reads the intent extras.
 * onPostCreate attaches the view to SumDetailPresenter and requests the first page, and scrolling
 * to the end asks for the next page. Each request goes to the presenter method for the category,
 * and results return through onDetailLoadResult. That method either replaces the adapter's list
 * (first page) or appends to it, then decides whether paging stays on. The adapter reads the
 * category back through its delegate to fill each row.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessRecyclerView;

import personal.iyuba.personalhomelibrary.data.model.SumListenDetail;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class SumDetailActivity extends BasicActivity implements SumDetailMvpView {
    /**
     * Page size for every request. A result with at least this many rows is taken to mean more
     * pages may follow.
     */
    private static final int PAGE_COUNT = 20;
    private SumDetailPresenter mPresenter;
    private SumDetailAdapter mAdapter;

    /**
     * Category string that selects the title, headers, request method and row layout. Only values
     * matching the switch labels have any effect.
     */
    private String type;
    private String topicType;
    /**
     * Passed only to getTestDetail. 10 is also the fallback when the intent carries no "test"
     * extra.
     */
    private int testMode = 10;
    private String language;
    /**
     * Last page loaded, as reported by the result. onEndless asks for the page after it.
     */
    private int currentPage = 1;

    TextView mTitleTv;
    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;
    TextView mLessonTv;
    TextView tvTitle2;
    TextView tvLine3;
    TextView tvLine4;
    TextView tvLine5;

    /**
     * The extra keys here must match those read in onCreate: "type", "topic", "test" and
     * "language".
     */
    public static Intent buildIntent(Context context, String type, String topicType, int testMode, String language) {
        Intent intent = new Intent(context, SumDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("topic", topicType);
        intent.putExtra("test", testMode);
        intent.putExtra("language", language);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_sum_detail);

        mTitleTv = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.recyclerview_list);
        mSwipeRefreshContainer = findViewById(R.id.swipe_refresh_container);
        mLessonTv = findViewById(R.id.tv_lesson);
        tvTitle2 = findViewById(R.id.tv_title2);
        tvLine3 = findViewById(R.id.tv_line3);
        tvLine4 = findViewById(R.id.tv_line4);
        tvLine5 = findViewById(R.id.tv_line5);

        findViewById(R.id.iv_back).setOnClickListener(this::clickBack);


        type = getIntent().getStringExtra("type");
        topicType = getIntent().getStringExtra("topic");
        testMode = getIntent().getIntExtra("test", 10);
        language = getIntent().getStringExtra("language");

        mPresenter = new SumDetailPresenter();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Attached before onRefresh is called at the end of this method, because every refresh
        // goes through the presenter.
        mPresenter.attachView(this);

        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(this::onRefresh);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnEndlessListener(this::onEndless);
        // Paging starts off, and onDetailLoadResult turns it on once a full page has arrived.
        mRecyclerView.setEndless(false);

        // The delegate returns the current type field, so rows are bound according to this
        // activity's category.
        mAdapter = new SumDetailAdapter(new SumDetailAdapter.ActionDelegate() {
            @Override
            public String getType() {
                return type;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        setTitleTv();
        setHeaders();

        // The spinner is shown for the first load and hidden in onDetailLoadResult when page 1
        // arrives.
        mSwipeRefreshContainer.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter.detachView();
    }

    /**
     * Titles cover six categories. Any other type leaves the layout's title text as it is.
     */
    private void setTitleTv() {
        switch (type) {
            case "听力":
                mTitleTv.setText("听力学习报告详情");
                break;
            case "口语":
                mTitleTv.setText("口语评测报告详情");
                break;
            case "阅读":
                mTitleTv.setText("阅读学习报告详情");
                break;
            case "习题":
                mTitleTv.setText("习题测试报告详情");
                break;
            case "单词":
                mTitleTv.setText("单词学习报告详情");
                break;
            case "微课":
                mTitleTv.setText("微课学习报告详情");
            default:
                 break;
        }
    }

    private void setHeaders() {
        // Only "口语" has a fifth column, which holds the time after the score.
        if ("口语".equals(type)) {
            tvLine5.setVisibility(View.VISIBLE);
        }

        // The header labels must line up with the fields SumDetailAdapter.Holder.setItem puts in
        // the same columns for each type.
        switch (type) {
            case "听力":
            case "微课":
                mLessonTv.setText("课程");
                tvTitle2.setText("标题");
                tvLine3.setText("时长(min)");
                tvLine4.setText("时间");
                break;
            case "口语":
                mLessonTv.setText("课程");
                tvTitle2.setText("标题");
                tvLine3.setText("句子序号");
                tvLine4.setText("分数");
                tvLine5.setText("时间");
                break;
            case "阅读":
                mLessonTv.setText("标题");
                tvTitle2.setText("总单词数");
                tvLine3.setText("阅读速度/min");
                tvLine4.setText("时间");
                break;
            case "习题":
                mLessonTv.setText("课程");
                tvTitle2.setText("题号");
                tvLine3.setText("分数");
                tvLine4.setText("时间");
                break;
            case "单词":
                mLessonTv.setText("课程");
                tvTitle2.setText("我的答案");
                tvLine3.setText("正确率");
                tvLine4.setText("时间");
                break;
            default:
                break;
        }
    }

    private void clickBack(View view) {
        finish();
    }

    /**
     * Always requests page 1, so the result replaces the list instead of appending.
     */
    private void onRefresh() {
        int uid = IyuUserManager.getInstance().getUserId();
        switch (type) {
            case "听力":
                mPresenter.getListenDetail(uid, 1, PAGE_COUNT);
                break;
            case "阅读":
                mPresenter.getReadDetail(uid, 1, PAGE_COUNT);
                break;
            case "习题":
                mPresenter.getTestDetail(uid, 1, PAGE_COUNT, testMode);
                break;
            case "单词":
                // Topic "concept" or "NewConcept" is sent as "NewConcept1". Any other topic, e.g.
                // "abc", is sent unchanged. onEndless repeats this mapping.
                String wordType = topicType;
                if (topicType.equals("concept") || topicType.equals("NewConcept")) {
                    wordType = "NewConcept1";
                }
                mPresenter.getWordDetail(uid, 1, PAGE_COUNT, wordType);
                break;
            case "口语":
                // This request also takes an id. 0 is sent for the first page, while later pages
                // send the id of the last row shown.
                mPresenter.getEvaDetail(uid, 0, 1, PAGE_COUNT, topicType, language);
                break;
            case "微课":
                mPresenter.getStudyMicroRecord(uid, 1, PAGE_COUNT);
        }
    }

    private void onEndless() {
        // Paging is turned off before the request. Only onDetailLoadResult turns it back on, and
        // only after a full page.
        mRecyclerView.setEndless(false);

        int uid = IyuUserManager.getInstance().getUserId();
        switch (type) {
            case "听力":
                mPresenter.getListenDetail(uid, currentPage + 1, PAGE_COUNT);
                break;
            case "阅读":
                mPresenter.getReadDetail(uid, currentPage + 1, PAGE_COUNT);
                break;
            case "习题":
                mPresenter.getTestDetail(uid, currentPage + 1, PAGE_COUNT, testMode);
                break;
            case "单词":
                String wordType = topicType;
                if (topicType.equals("concept") || topicType.equals("NewConcept")) {
                    wordType = "NewConcept1";
                }
                mPresenter.getWordDetail(uid, currentPage + 1, PAGE_COUNT, wordType);
                break;
            case "口语":
                // Takes the id of the last row in the list. For example, with 20 rows loaded it is
                // the id at index 19, sent with page currentPage + 1.
                int lastId = mAdapter.getData().get(mAdapter.getItemCount() - 1).id;
                mPresenter.getEvaDetail(uid, lastId, currentPage + 1, PAGE_COUNT,
                        topicType, language);
                break;
            case "微课":
                mPresenter.getStudyMicroRecord(uid, currentPage + 1, PAGE_COUNT);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastFactory.showShort(this, msg);
    }

    @Override
    public void onDetailLoadResult(DetailLoadResult result) {
        // currentPage follows the reported end page, so the next onEndless asks for the page after
        // it.
        currentPage = result.requestEndPage;

        // A start page of 1 means a refresh, which replaces the list and stops the spinner. Any
        // other start page appends.
        if (result.requestStartPage == 1) {
            mAdapter.setData(result.details);
            mSwipeRefreshContainer.setRefreshing(false);
        } else {
            mAdapter.addData(result.details);
        }

        Timber.i("onDetailLoaded, details size: %s", result.details.size());
        // Example: 20 rows turns paging on for another request, while 13 rows leaves it off and
        // the list ends there.
        mRecyclerView.setEndless(result.details.size() >= PAGE_COUNT);
    }
}
