/*
 * Hosts the paged video list. It reads a load type and a chosen user id from its arguments, asks
 * VideoListPresenter for pages of 16 and feeds the results to VideoListAdapter. Pull-to-refresh
 * requests page 1, which replaces the list, and reaching the end requests the page after the last
 * one received, which is appended. Deletes go from the adapter's confirm dialog to the presenter
 * and come back through deleteSuccess, and a FollowEvent marks posts of a newly followed user as
 * followed.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.data.model.VideoData;
import personal.iyuba.personalhomelibrary.event.FollowEvent;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class VideoListFragment extends Fragment implements VideoListMvpView {

    public static final String LOAD_TYPE = "load_type";
    public static final String CHOOSE_UID = "choose_uid";

    /**
     * Page size sent with every request; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_COUNT = 16;

    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    VideoListAdapter mAdapter;

    VideoListPresenter mPresenter;

    Context mContext;

    private String mType;
    private int mChooseUid;
    private int currentPage;
    private int mRequestPage;

    public static VideoListFragment newInstance(String loadType, int uid) {
        Bundle args = new Bundle();
        args.putString(LOAD_TYPE, loadType);
        args.putInt(CHOOSE_UID, uid);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No uid is stored, so onCreate reads CHOOSE_UID as 0; the no-argument factory below does the
     * same with a fixed load type.
     */
    public static VideoListFragment newInstance(String loadType) {
        Bundle args = new Bundle();
        args.putString(LOAD_TYPE, loadType);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoListFragment newInstance() {
        Bundle args = new Bundle();
        args.putString(LOAD_TYPE, "102");
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getString(LOAD_TYPE);
            mChooseUid = arguments.getInt(CHOOSE_UID);
        }
        mAdapter = new VideoListAdapter();
        // The delete listener is set before any row binds, so every confirm dialog reaches the
        // presenter.
        mAdapter.setDelListener(mDelListener);
        mPresenter = new VideoListPresenter();

        currentPage = 0;
        mContext = getContext();
        // Registered here and unregistered in onDestroy, so follow events keep arriving while the
        // view is torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list_personal, container, false);
        mRecyclerView = view.findViewById(R.id.rv_video_list);
        mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before the first request so its results find a view; detachView in onDestroy
        // ends both pending requests.
        mPresenter.attachView(this);
        mSwipeRefreshContainer.setColorSchemeResources(R.color.blue_personal,R.color.purple_personal,R.color.orange_personal,R.color.red_personal);
        mSwipeRefreshContainer.setOnRefreshListener(this::refresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecyclerView.setOnEndlessListener(this::loadMore);
        mRecyclerView.setAdapter(mAdapter);
        // Every view creation starts again from page 1.
        refresh();
    }

    private void refresh() {
        // mRequestPage records what was asked; currentPage only moves when getVideoList receives
        // that page.
        mRequestPage = 1;
        mPresenter.getList(IyuUserManager.getInstance().getUserId(), mChooseUid, mType, mRequestPage, PAGE_COUNT);
    }

    private void loadMore() {
        // The page is committed only when its data arrives. If the request fails or comes back
        // empty, the next loadMore asks for the same page again.
        mRequestPage = currentPage + 1;
        mPresenter.getList(IyuUserManager.getInstance().getUserId(), mChooseUid, mType, mRequestPage, PAGE_COUNT);
    }

    @Override
    public void getVideoList(List<VideoData> list) {
        currentPage = mRequestPage;
        if (currentPage == 1) {
            // Page 1 replaces the adapter's list, which is how refresh drops stale rows; any other
            // page is appended.
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }
        // After a full first page of 16, loadMore asks for page 2; if it returns 5 rows they are
        // appended, currentPage becomes 2 and endless loading stops because 5 is below 16.
        if (list.size() < PAGE_COUNT) {
            mRecyclerView.setEndless(false);
        } else {
            mRecyclerView.setEndless(true);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(mContext, msg);
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        mSwipeRefreshContainer.setRefreshing(refreshing);
    }

    @Override
    public void deleteSuccess(int feedId) {
        List<VideoData> data = mAdapter.getData();
        // Finds the row by feed id and removes only the first match; if none is loaded, nothing
        // changes.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).feedId == feedId) {
                mAdapter.delItem(i);
                return;
            }
        }
    }

    private VideoListAdapter.DelDoingListener mDelListener= new VideoListAdapter.DelDoingListener() {
        @Override
        public void del(int feedID, int pos) {
            // The position is not used; only the feed id goes to the presenter.
            mPresenter.deleteDoing(IyuUserManager.getInstance().getUserId(),feedID);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent event) {
        List<VideoData> data = mAdapter.getData();
        if (data != null) {
            for (VideoData video : data) {
                // Only follow events change the flag: each loaded post by that user gets isConcern
                // 1, then every row rebinds to update its follow icon. The null check covers
                // events that arrive before the first page.
                if (video.uid == event.userId && event.isFollow) {
                    video.isConcern = 1;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }
}
