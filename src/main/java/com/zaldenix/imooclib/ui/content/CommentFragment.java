/*
 * Screen listing a course pack's comments with pull-to-refresh and paged load-more, plus a
 * MarkWindow popup for posting the user's own rating and text. The fragment forwards refresh,
 * load-more and submit gestures to CommentPresenter. It receives results back through the
 * CommentMvpView callbacks, which update the adapter, the refresh layout and the current page
 * number. The pack id comes from the arguments built by buildArguments, and the presenter is
 * attached in onViewCreated and detached in onDestroyView.
 */
package com.zaldenix.imooclib.ui.content;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

public class CommentFragment extends Fragment implements CommentMvpView {
    private static final int PAGE_SIZE = 15;
    /**
     * Last page shown, so load-more asks for the one after it; reset to 1 by each fresh load.
     */
    private int mCurrentPage = 1;
    /**
     * Stays 0 if the fragment was created without arguments.
     */
    private int PackId;
    private CommentAdapter mAdapter;
    private WaitDialog mWaitingDialog;
    private MarkWindow mMarkWindow;

    RecyclerView mRecyclerView;
    RatingBar mRatingBar;
    SmartRefreshLayout mRefreshLayout;
    CommentPresenter mPresenter;

    /**
     * Pair with newInstance, because the key written here is the one onCreate reads.
     */
    public static Bundle buildArguments(int packId) {
        Bundle args = new Bundle();
        args.putInt("pack_id", packId);
        return args;
    }

    public static CommentFragment newInstance(Bundle args) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            PackId = args.getInt("pack_id");
        }
        mWaitingDialog = new WaitDialog(getContext())
                .setContent(getString(R.string.imooc_is_loading));
        mMarkWindow = new MarkWindow(getContext(), -1, -1);
        mPresenter = new CommentPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imooc_fragment_comment, container, false);
        mRecyclerView = view.findViewById(R.id.recycler);
        mRatingBar = view.findViewById(R.id.rating_bar);
        mRefreshLayout = view.findViewById(R.id.refresh_container);
        view.findViewById(R.id.button_mark).setOnClickListener(this::clickMark);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before any request is started below, so results from the first load can reach
        // this view.
        mPresenter.attachView(this);
        //初始不可点击
        mRatingBar.setEnabled(false);

        mRefreshLayout.setRefreshHeader(
                new ClassicsHeader(getContext())
                        .setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setRefreshFooter(
                new ClassicsFooter(getContext())
                        .setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        mMarkWindow.setOnSubmitListener(this::onSubmit);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new CommentAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The first load is skipped without a toast when offline; init=true also keeps the
        // presenter from announcing an empty list.
        if (Util.isConnectingToInternet(getContext())) {
            mPresenter.getLatest(PackId, PAGE_SIZE, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void clickMark(View view) {
        mMarkWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Looks for the current user's own comment in a page and, when found, prefills the header bar
     * and the MarkWindow with that rating and text; the rating is halved, so star 8 gives 4.0. If
     * several comments match, the last one wins.
     */
    private void checkAndSetRatingBar(List<CourseComment> data) {
        String userId = String.valueOf(IyuUserManager.getInstance().getUserId());
        for (CourseComment comment : data) {
            if (userId.equals(comment.userId)) {
                mRatingBar.setRating(comment.star / 2.0f);
                mMarkWindow.setRating(comment.star / 2.0f, comment.shuoshuo);
                mRatingBar.setEnabled(false);
            }
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitingDialog.show();
        } else {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onSendCommentResult(boolean result) {
        if (result) {
            showToast(getString(R.string.imooc_send_succeed));
            // autoRefresh triggers onRefresh, which reloads page 1 so the new comment and rating
            // appear.
            mRefreshLayout.autoRefresh();
        } else {
            showToast(getString(R.string.imooc_send_fail));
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
    public void setRefreshLayoutEnable(boolean refresh, boolean enable) {
        if (refresh) {
            mRefreshLayout.setEnableRefresh(enable);
        } else {
            mRefreshLayout.setEnableLoadMore(enable);
        }
    }

    @Override
    public void onLatestLoaded(List<CourseComment> data) {
        // A fresh first page replaces the list and resets the page counter, so the next load-more
        // asks for page 2.
        mAdapter.setData(data);
        mCurrentPage = 1;
        checkAndSetRatingBar(data);
    }

    @Override
    public void onMoreLoaded(List<CourseComment> data, int pageNum) {
        mAdapter.addData(data);
        // Records the page the presenter just fetched, so after page 3 the next load-more requests
        // page 4.
        mCurrentPage = pageNum;
        checkAndSetRatingBar(data);
    }

    private void onRefresh(RefreshLayout layout) {
        // A null context means the fragment is no longer attached, so the gesture is ignored.
        if (getContext() != null) {
            if (!Util.isConnectingToInternet(getContext())) {
                showToast(getString(R.string.imooc_check_network));
                // The spinner must be finished here by hand, since no request will report back to
                // end it.
                layout.finishRefresh();
                return;
            }
            mPresenter.getLatest(PackId, PAGE_SIZE, false);
        }
    }

    private void onLoadMore(RefreshLayout layout) {
        if (getContext() != null) {
            if (!Util.isConnectingToInternet(getContext())) {
                showToast(getString(R.string.imooc_check_network));
                layout.finishLoadMore();
                return;
            }
            mPresenter.loadMore(PackId, mCurrentPage + 1, PAGE_SIZE);
        }
    }

    /**
     * The star count from the popup is sent as a string together with the current user's id.
     */
    private void onSubmit(String shuoshuo, int star) {
        String userId = String.valueOf(IyuUserManager.getInstance().getUserId());
        mPresenter.sendComment(userId, PackId, shuoshuo, String.valueOf(star));
    }
}
