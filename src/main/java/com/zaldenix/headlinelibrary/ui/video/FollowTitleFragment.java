/*
 * Screen for followed content: a horizontal row of followed authors above a vertical list of their
 * short videos, both inside one scroll view with pull-to-refresh. The arguments from
 * buildArguments set the page size, the type that picks the language, a strategy-check delay and
 * the holder type. onCreate reads them and builds the presenter and a StreamStrategyManager that
 * wraps the title list's adapter. onViewCreated wires both lists and requests stream types, and it
 * loads data only when a user is signed in. Login, logout and content-change events then reload,
 * clear or rebind the lists, and results come back through the FollowTitleMvpView callbacks.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.event.HeadlineRecordEvent;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.headlinelibrary.ui.common.ss.StreamStrategyManager;
import com.zaldenix.headlinelibrary.ui.title.VideoMiniTitleAdapter;
import com.zaldenix.module.dl.DLItemChangedEvent;
import com.zaldenix.module.favor.event.FavorItemChangedEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LoginEvent;
import com.zaldenix.module.user.LogoutEvent;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.UserInfoUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 视频列表
 *
 */
public class FollowTitleFragment extends Fragment implements FollowTitleMvpView {

    private int pageCount;

    private String type;

    /**
     * Last page applied by onDataLoaded; it starts at 1, and onEndless asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * True only when the last page came back full; it gates onEndless, so a short page stops
     * further loads.
     */
    private boolean moreDataExist = false;
    /**
     * Sent unchanged with every video request and reported to the title adapter.
     */
    private String miniType = "101";

    /**
     * Given to both the title adapter and the strategy manager; defaults to
     * IHeadlineManager.titleHolderType when the argument is missing.
     */
    private int holderType;

    FollowAdapter mFollowAdapter;
    RecyclerView mFollowRecyclerView;

    SwipeRefreshLayout mSwipeContainer;

    VideoMiniTitleAdapter mTitleAdapter;
    RecyclerView mRecyclerView;

    ConstraintLayout mEmptyContainer;
    TextView mEmptyTv;
    NestedScrollView mContainer;

    FollowTitlePresenter mPresenter;

    StreamStrategyManager mStreamStrategyManager;

    public FollowTitleFragment() {
    }

    public static Bundle buildArguments(int pageCount, String type) {
        return buildArguments(pageCount, type, 0L);
    }

    public static Bundle buildArguments(int pageCount, String type, long delay) {
        return buildArguments(pageCount, type, delay, IHeadlineManager.titleHolderType);
    }

    /**
     * These keys must match the ones read in onCreate.
     */
    public static Bundle buildArguments(int pageCount, String type, long delay, int holderType) {
        Bundle args = new Bundle();
        args.putInt("page_count", pageCount);
        args.putString("type", type);
        args.putLong("delay", delay);
        args.putInt("holder_type", holderType);
        return args;
    }

    public static FollowTitleFragment newInstance(Bundle args) {
        FollowTitleFragment fragment = new FollowTitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays 0 when the fragment has no arguments, and pageCount and type then keep their
        // defaults of 0 and null.
        long delay = 0L;
        Bundle args = getArguments();
        if (args != null) {
            pageCount = args.getInt("page_count");
            type = args.getString("type");
            delay = args.getLong("delay");
            holderType = args.getInt("holder_type", IHeadlineManager.titleHolderType);
        }

        Timber.i("FollowTitleFragment[%s] on create, pageCount: %s, type: %s, checkContentDelay: %s, holderType: %s",
                this, pageCount, type, delay, holderType);

        mPresenter = new FollowTitlePresenter();
        // The delegate reads mRecyclerView and mTitleAdapter each time it is asked, because both
        // are still null here and are set only in onCreateView and onViewCreated.
        mStreamStrategyManager = new StreamStrategyManager(new StreamStrategyManager.ActionDelegate() {
            @Override
            public RecyclerView getRecyclerView() {
                return mRecyclerView;
            }

            @Override
            public RecyclerView.Adapter getOriginalAdapter() {
                return mTitleAdapter;
            }

            @Override
            public Context getContext() {
                return FollowTitleFragment.this.getContext();
            }

            @Override
            public int getHolderType() {
                return holderType;
            }

            @Override
            public void onNativeAdClicked(int adPosition) {
                // A reward is requested only for a signed-in user, with 2 passed as the reward
                // type.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.adClickReward(IyuUserManager.getInstance().getUserId(), adPosition, 2);
                } else {
                    Timber.i("native ad clicked, but not sign in.");
                }
            }
        });
        mStreamStrategyManager.setCheckStrategyDelay(delay);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headline_fragment_follow_title, container, false);

        mEmptyContainer = view.findViewById(R.id.empty_container);
        mEmptyTv = view.findViewById(R.id.text_empty);

        mContainer = view.findViewById(R.id.container);
        mSwipeContainer = view.findViewById(R.id.swipeRefreshLayout);

        mFollowRecyclerView = view.findViewById(R.id.recycler_follow);
        mRecyclerView = view.findViewById(R.id.recycler);

        // The image and the text of the add-follow entry share one handler.
        view.findViewById(R.id.image).setOnClickListener(this::clickAddFollow);
        view.findViewById(R.id.text).setOnClickListener(this::clickAddFollow);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter.attachView(this);

        // Endless loading is driven by the outer NestedScrollView. The bottom counts as reached
        // when scrollY equals the child's measured height minus the view's own; for example, 3000
        // px of content in an 1800 px view hits bottom at scrollY 1200, and only that exact value
        // calls onEndless.
        mContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    Timber.v("scroll down");
                }
                if (scrollY < oldScrollY) {
                    Timber.v("scroll up");
                }
                if (scrollY == 0) {
                    Timber.v("scroll to top");
                }
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Timber.v("scroll to bottom");
                    onEndless();
                }
            }
        });
        mSwipeContainer.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeContainer.setOnRefreshListener(this::onRefresh);

        mFollowRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mFollowAdapter = new FollowAdapter(new FollowAdapter.ActionDelegate() {
            @Override
            public int getPageCount() {
                return pageCount;
            }

            @Override
            public String getLang() {
                return FollowTitleFragment.this.getLang();
            }
        });
        mFollowRecyclerView.setAdapter(mFollowAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Scrolling goes to the outer scroll view, whose listener above detects the end of the
        // list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mTitleAdapter = new VideoMiniTitleAdapter(new VideoMiniTitleAdapter.ActionDelegate() {
            @Override
            public int getOriginalPosition(int position) {
                // Displayed positions are translated back through the strategy manager into
                // positions in the title data.
                return mStreamStrategyManager.getOriginalPosition(position);
            }

            @Override
            public String getCategoryName() {
                return "";
            }

            @Override
            public int getCategoryCode() {
                return 0;
            }

            @Override
            public String getLang() {
                return FollowTitleFragment.this.getLang();
            }

            @Override
            public String getMiniType() {
                return miniType;
            }

            @Override
            public int getCurrentPage() {
                return currentPage;
            }

            @Override
            public int getPageCount() {
                return pageCount;
            }

            @Override
            public int getHolderType() {
                return holderType;
            }
        });
        mRecyclerView.setAdapter(mTitleAdapter);

        // Stream types are requested whether or not a user is signed in; on failure the presenter
        // still delivers a fixed array while the view is attached.
        mPresenter.getStreamType(IyuUserManager.getInstance().getUserId());
        mStreamStrategyManager.checkContentStrategy(null);

        // A signed-out user sees the sign-in hint, and no follow or video request is made.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mEmptyContainer.setVisibility(View.GONE);
            initData();
        } else {
            mEmptyTv.setText(R.string.headline_follow_no_sign_in_hint);
            mEmptyContainer.setVisibility(View.VISIBLE);
        }

        // Registered after the adapters exist because handlers touch them; unregistered in
        // onDestroy, so events may arrive while the view is gone, and a view made again finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onViewCreated; detachView then disposes pending presenter
        // requests so their results no longer reach this fragment.
        EventBus.getDefault().unregister(this);

        mStreamStrategyManager.destroy();
        mPresenter.detachView();
    }

    /**
     * The language depends only on type: "smallvideojp" gives "jp", and anything else, null
     * included, gives "en", because equals is called on the literal.
     */
    private String getLang() {
        String lan = "en";
        if ("smallvideojp".equals(type)) {
            lan = "jp";
        }
        return lan;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DLItemChangedEvent event) {
        // Download, favourite and record changes rebind every title row.
        mTitleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavorItemChangedEvent event) {
        mTitleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // On login the empty panel is hidden, and both the follow row and the first page of videos
        // are fetched.
        mStreamStrategyManager.checkContentStrategy(null);
        mEmptyContainer.setVisibility(View.GONE);
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // Logout empties both lists in place and shows the sign-in hint again.
        mStreamStrategyManager.checkContentStrategy(null);
        mFollowAdapter.clear();
        mTitleAdapter.clear();
        mEmptyTv.setText(R.string.headline_follow_no_sign_in_hint);
        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdateEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineStudiedEvent event) {
        // Only the item whose id matches is refreshed.
        mTitleAdapter.changeItemById(event.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineRecordEvent event) {
        mTitleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowAuthorChangedEvent event) {
        // Any follow change reloads the author row and the first page of videos.
        initData();
    }

    private void clickAddFollow(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            // A signed-out tap shows a toast and posts RequestLoginEvent on the default bus
            // instead of opening the search screen.
            startActivity(AuthorSearchActivity.buildIntent(getContext()));
        } else {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    private void onEndless() {
        // The next page is requested only while moreDataExist is true; the presenter disposes any
        // video request still running, so a second call before the first returns replaces it.
        if (moreDataExist) {
            mPresenter.getVideoMiniByType(IyuUserManager.getInstance().getUserId(),
                    currentPage + 1, pageCount, miniType, getLang());
        }
    }

    private void onRefresh() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            initData();
        } else {
            // When signed out no request is made, so the spinner is stopped here at once.
            setSwipe(false);
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    private void initData() {
        // Always asks for page 1, so onDataLoaded replaces the list rather than appending to it.
        mPresenter.getFollowAuthor(IyuUserManager.getInstance().getUserId(), getLang());
        mPresenter.getVideoMiniByType(IyuUserManager.getInstance().getUserId(),
                1, pageCount, miniType, getLang());
    }

    @Override
    public void setSwipe(boolean isSwipe) {
        mSwipeContainer.setRefreshing(isSwipe);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataLoaded(List<VideoMiniData> data, int getCurrentPage) {
        // Page 1 replaces the list and shows or hides the empty panel; later pages append, and an
        // empty later page means everything has been loaded.
        if (getCurrentPage == 1) {
            mTitleAdapter.setData(data);
            if (data.size() == 0) {
                showToast(getString(R.string.headline_no_data));
                mEmptyTv.setText(R.string.headline_follow_no_data);
                mEmptyContainer.setVisibility(View.VISIBLE);
            } else {
                mEmptyContainer.setVisibility(View.GONE);
            }
        } else {
            mTitleAdapter.addData(data);
            if (data.size() == 0) {
                showToast(getString(R.string.headline_all_data_load));
            }
        }

        // Both values follow the page just received; for example, pageCount 10 with 7 items sets
        // moreDataExist to false, and with 10 items sets it to true.
        currentPage = getCurrentPage;
        if (data.size() < pageCount) {
            moreDataExist = false;
        } else {
            moreDataExist = true;
        }
    }

    @Override
    public void onStreamTypesLoaded(int[] list) {
        mStreamStrategyManager.onStreamTypesLoaded(list);
    }

    @Override
    public void onFollowDataLoaded(ArrayList<FollowAuthorInfo> authors, ArrayList<String> authorIds) {
        // The ids go to FollowDataHolder, and the author objects fill the row.
        FollowDataHolder.getInstance().setFollowAuthorIds(authorIds);
        mFollowAdapter.setData(authors);
    }
}
