/*
 * Shows a paged, pull-to-refresh list of either headline items or short-video items, set up from
 * an argument Bundle that the static buildArguments overloads produce. onCreate reads those
 * arguments and builds the presenter and a stream strategy manager. onViewCreated binds the views,
 * picks one of two adapters from the type string and loads the first page. The presenter answers
 * through the TitleMvpView callbacks, which fill the adapter, record the current page and switch
 * endless loading on or off. Refresh, load-more, type or category resets and EventBus events all
 * branch on the same video-mini test, so both modes share one set of fields.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.IdPojo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.event.HeadlineRecordEvent;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.headlinelibrary.ui.common.ss.StreamStrategyManager;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.module.dl.DLItemChangedEvent;
import com.zaldenix.module.favor.event.FavorItemChangedEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LoginEvent;
import com.zaldenix.module.user.LogoutEvent;
import com.zaldenix.module.user.UserInfoUpdateEvent;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class TitleFragment extends Fragment implements TitleMvpView, ITitleRefresh {

    /**
     * Bound in onCreateView and null before it, so anything touching them must run after the view
     * exists.
     */
    Toolbar mToolbar;
    TextView mTitleTv;
    SwipeRefreshLayout swipeRefreshLayout;
    EndlessListRecyclerView recyclerView;

    /**
     * Created once in onViewCreated as either TitleAdapter or VideoMiniTitleAdapter. The presenter
     * callbacks cast it to the class of their own mode, so each callback only fits the adapter its
     * mode created.
     */
    TitleBaseAdapter<?, ?> mAdapter;
    TitlePresenter mPresenter;
    /**
     * Built in onCreate, before any view exists; its delegate reads recyclerView and mAdapter only
     * when called, so it sees the values set later in onViewCreated.
     */
    StreamStrategyManager mStreamStrategyManager;

    /**
     * Copied from the argument Bundle in onCreate; resetType and setCategoryCode may later
     * overwrite type, categoryCode and categoryName.
     */
    private int pageCount;
    private int categoryCode;
    private String categoryName;
    private String type;
    private String miniType;
    private int holderType;
    private boolean showTitleBar;
    private boolean showBack;
    private String title;

    /**
     * Last page the list holds, reset to 1 on a fresh load; page-number paging asks for
     * mCurrentPage + 1, while the news and headline types page by the last item's id instead.
     */
    private int mCurrentPage = 1;

    /**
     * 构建参数
     *
     * @param pageCount     单页数量
     * @param checkDelay    检查延时
     * @param miniType      微课类型: commentary(英文点评), review(英文金句), recommend(推荐名课), bbc-english-language(Listen To English), bbc-current-affairs(BBC时事新闻)
     * @param type          类型
     * @param dbHolderType  模板类型: 1(普通), 2(轮播图)
     * @return 参数
     */
    public static Bundle buildArguments(int pageCount, long checkDelay, String miniType, String type, int dbHolderType) {
        // Fills the remaining slots with an empty category name, category code 0, no back button,
        // no title bar and an empty title.
        return buildArguments(pageCount, type, "", 0, checkDelay, miniType, dbHolderType, false, false, "");
    }

    public static Bundle buildArguments(int pageCount, String type, int categoryCode) {
        // Uses a check delay of 0.
        return buildArguments(pageCount, type, "", categoryCode, 0L);
    }

    public static Bundle buildArguments(int pageCount, String type, int categoryCode, long checkDelay) {
        return buildArguments(pageCount, type, "", categoryCode, checkDelay);
    }

    public static Bundle buildArguments(int pageCount, String type, String categoryName, int categoryCode) {
        return buildArguments(pageCount, type, categoryName, categoryCode, 0);
    }

    public static Bundle buildArguments(int pageCount, String type, String categoryName, int categoryCode, long checkDelay) {
        // Passes an empty miniType and the default holder type IHeadlineManager.titleHolderType,
        // with the toolbar and back button off.
        return buildArguments(pageCount, type, categoryName, categoryCode, checkDelay, "", IHeadlineManager.titleHolderType, false, false, "");
    }

    public static Bundle buildArguments(int pageCount, String type, String categoryName, int categoryCode, long checkDelay, @Deprecated String miniType) {
        // The deprecated miniType argument is not forwarded; an empty miniType goes on instead,
        // the same as the five-argument overload.
        return buildArguments(pageCount, type, categoryName, categoryCode, checkDelay, "", IHeadlineManager.titleHolderType, false, false, "");
    }

    public static Bundle buildArguments(int pageCount, String type, String categoryName, int categoryCode, long checkDelay, @Deprecated String actualCategoryType,
                                        String miniType, int dbHolderType) {
        // actualCategoryType is dropped; the other values go to the full overload with the toolbar
        // off and an empty title.
        return buildArguments(pageCount, type, categoryName, categoryCode, checkDelay, miniType, dbHolderType, false, false, "");
    }

    /**
     * 构建参数
     *
     * @param pageCount     单页数量
     * @param type          类型，结合categoryCode决定服务器所返回的数据
     * @param categoryName  栏目分类名称，结果设置到数据库
     * @param categoryCode  分类码
     * @param checkDelay    检查延时
     * @param actualCategoryType    实际类型(废弃)
     * @param miniType      微课类型: commentary(英文点评), review(英文金句), recommend(推荐名课), bbc-english-language(Listen To English), bbc-current-affairs(BBC时事新闻)
     * @param dbHolderType  模板类型: 1(普通), 2(轮播图)
     * @param showBack      显示返回按钮
     * @param showTitleBar  显示标题栏
     * @param title         显示标题栏后的标题
     * @return 参数
     */
    public static Bundle buildArguments(int pageCount, String type, String categoryName, int categoryCode, long checkDelay, @Deprecated String actualCategoryType,
                                        String miniType, int dbHolderType, boolean showBack, boolean showTitleBar, String title) {
        // Drops actualCategoryType and forwards every other value, in order, to the overload that
        // has miniType in sixth place.
        return buildArguments(pageCount, type, categoryName, categoryCode, checkDelay, miniType, dbHolderType, showBack, showTitleBar, title);
    }

    /**
     * 构建参数
     *
     * @param pageCount     单页数量
     * @param type          类型，结合categoryCode决定服务器所返回的数据
     * @param categoryName  栏目分类名称，结果设置到数据库
     * @param categoryCode  分类码
     * @param checkDelay    检查延时
     * @param miniType      微课类型: commentary(英文点评), review(英文金句), recommend(推荐名课), bbc-english-language(Listen To English), bbc-current-affairs(BBC时事新闻)
     * @param dbHolderType  模板类型: 1(普通), 2(轮播图)
     * @param showBack      显示返回按钮
     * @param showTitleBar  显示标题栏
     * @param title         显示标题栏后的标题
     * @return 参数
     */
    public static Bundle buildArguments(int pageCount, String type, String categoryName, int categoryCode, long checkDelay, String miniType,
                                        int dbHolderType, boolean showBack, boolean showTitleBar, String title) {
        // Each key here must match the one onCreate reads; a key missing from a Bundle built
        // elsewhere falls back to the defaults given there.
        Bundle args = new Bundle();
        args.putInt("page_count", pageCount);
        args.putInt("category_code", categoryCode);
        args.putString("category_name", categoryName);
        args.putString("type", type);
        args.putLong("delay", checkDelay);
        args.putString("mini_type", miniType);
        args.putInt("holder_type", dbHolderType);
        args.putBoolean("show_back", showBack);
        args.putBoolean("show_title", showTitleBar);
        args.putString("title", title);
        return args;
    }

    /**
     * Arguments go through setArguments so that onCreate reads them the same way after the
     * fragment is recreated.
     */
    public static TitleFragment newInstance(Bundle args) {
        TitleFragment fragment = new TitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, delay stays 0 and the fields keep their Java defaults: 0, null and
        // false.
        long delay = 0;
        if (args != null) {
            pageCount = args.getInt("page_count");
            categoryCode = args.getInt("category_code");
            // The two-argument getString returns "" when the key is absent or maps to null, so
            // categoryName, miniType and title are never null here, while type can be.
            categoryName = args.getString("category_name", "");
            type = args.getString("type");
            delay = args.getLong("delay");
            miniType = args.getString("mini_type", "");
            holderType = args.getInt("holder_type", IHeadlineManager.titleHolderType);
            showTitleBar = args.getBoolean("show_title");
            showBack = args.getBoolean("show_back");
            title = args.getString("title", "");
        }

        Timber.i("TitleFragment[%s] on create, pageCount: %s, categoryCode: %s, categoryName: %s, type: %s, check content delay: %s, miniType: %s, holderType: %s",
                this, pageCount, categoryCode, categoryName, type, delay, miniType, holderType);

        // The presenter exists before the view does; it is attached in onViewCreated and detached
        // in onDestroy.
        mPresenter = new TitlePresenter();

        mStreamStrategyManager = new StreamStrategyManager(new StreamStrategyManager.ActionDelegate() {
            @Override
            public RecyclerView getRecyclerView() {
                return recyclerView;
            }

            @Override
            public RecyclerView.Adapter getOriginalAdapter() {
                return mAdapter;
            }

            @Override
            public Context getContext() {
                return TitleFragment.this.getContext();
            }

            @Override
            public int getHolderType() {
                return holderType;
            }

            @Override
            public void onNativeAdClicked(int count) {
                // Only a logged-in user's clicks are reported, with the user id, the click count
                // passed by the manager and the constant 2; otherwise the click is only logged.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    int userId = IyuUserManager.getInstance().getUserId();
                    mPresenter.adClickReward(userId, count, 2);
                } else {
                    Timber.i("native ad clicked, but not sign in.");
                }
            }
        });
        // The delay read from the arguments is handed to the manager before any
        // checkContentStrategy call.
        mStreamStrategyManager.setCheckStrategyDelay(delay);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.headline_fragment_title, container, false);
        mToolbar = view.findViewById(R.id.toolbar);
        mTitleTv = view.findViewById(R.id.text_title);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before any request is sent, so the presenter's callbacks can reach this view.
        mPresenter.attachView(this);

        // The toolbar is hidden entirely unless show_title was set, so the title text and back
        // button only show with it.
        mToolbar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        // The back icon and its click handler are added only when show_back was set.
        if (showBack) {
            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.headline_nav_back));
            mToolbar.setNavigationOnClickListener(this::clickBack);
        }

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        // Load-more starts off and is turned on later by the data callbacks or by the presenter
        // through setRecyclerEndless.
        recyclerView.setOnEndlessListener(this::onEndless);
        recyclerView.setEndless(false);

        // The adapter class is fixed here by the type at this moment; resetType keeps it and never
        // rebuilds it.
        if (isVideoMini()) {
            // The delegate returns live field values, so the adapter sees category, page and
            // paging changes made after it was built.
            mAdapter = new VideoMiniTitleAdapter(new VideoMiniTitleAdapter.ActionDelegate() {
                @Override
                public int getOriginalPosition(int currentPosition) {
                    // Converts a displayed position into a position in the adapter's own data by
                    // asking the stream strategy manager.
                    return mStreamStrategyManager.getOriginalPosition(currentPosition);
                }

                @Override
                public String getCategoryName() {
                    return categoryName;
                }

                @Override
                public String getLang() {
                    return TitleFragment.this.getLang();
                }

                @Override
                public String getMiniType() {
                    return miniType;
                }

                @Override
                public int getCategoryCode() {
                    return categoryCode;
                }

                @Override
                public int getCurrentPage() {
                    return mCurrentPage;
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
        } else {
            mAdapter = new TitleAdapter(new TitleAdapter.ActionDelegate() {
                @Override
                public int getOriginalPosition(int currentPosition) {
                    return mStreamStrategyManager.getOriginalPosition(currentPosition);
                }

                @Override
                public int getHolderType() {
                    return holderType;
                }

                // Always false, so the headline adapter never asks to hide its download control.
                @Override
                public boolean needHideDownload() {
                    return false;
                }
            });
        }

        // The result comes back through onStreamTypesLoaded and is passed on to the strategy
        // manager.
        mPresenter.getStreamType(IyuUserManager.getInstance().getUserId());
        // A null callback means nothing extra runs after this check; refreshTitleContent passes a
        // callback instead.
        mStreamStrategyManager.checkContentStrategy(null);
        initData();

        // onViewCreated runs again each time the view is recreated, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, releases the strategy manager and detaches the presenter so
        // no further callbacks reach this fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mStreamStrategyManager.destroy();
        mPresenter.detachView();
    }

    private void clickBack(View view) {
        // getActivity is null once the fragment is detached, in which case the click does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private boolean isVideoMini() {
        // Calling equals on the literal makes a null type count as not video-mini.
        return "smallvideo".equals(type) || "smallvideojp".equals(type);
    }

    private boolean isMiniType() {
        // Any non-empty miniType switches the video mode to loading by category type, and it also
        // blocks type and category resets.
        return !TextUtils.isEmpty(miniType);
    }

    private String getLang() {
        // For example, "smallvideojp" and "japanvideos" give "jp", and "smallvideo" or any other
        // type gives "en".
        if ("smallvideojp".equals(type) || "japanvideos".equals(type)) {
            return "jp";
        } else {
            return "en";
        }
    }

    /**
     * 重新设置type
     *
     * @param type          新类型
     * @param categoryCode  新分类码
     */
    public void resetType(String type, int categoryCode) {
        // Clears the category name while switching type and code.
        resetType(type, categoryCode, "");
    }

    /**
     * 重新设置type
     *
     * @param type          新类型
     * @param categoryCode  新分类码
     * @param categoryName  新分类名
     */
    public void resetType(String type, int categoryCode, String categoryName) {
        // The branch follows the current type, not the new one, because the adapter built for the
        // current type stays in place.
        if (isVideoMini()) {
            resetTypeVideoMini(type, categoryCode, categoryName);
        } else {
            resetTypeHeadline(type, categoryCode, categoryName);
        }
    }

    /**
     * 重新设置type
     *
     * @param type          新类型
     * @param categoryCode  新分类码
     * @param categoryName  新分类名
     */
    private void resetTypeHeadline(String type, int categoryCode, String categoryName) {
        // The adapter cannot change branch, so a video-mini type is not taken by a headline
        // fragment.
        if ("smallvideo".equals(type) || "smallvideojp".equals(type)) {
            Timber.w("TitleFragment[%s] cannot switch to video-mini type: %s", this, type);
            return;
        }
        // A new type clears the list and reloads it. The same type only updates the name and
        // reloads if the code differs: with type "news" and code 3, resetType("news", 5) reloads,
        // but resetType("news", 3) does not.
        if (!this.type.equals(type)) {
            this.type = type;
            this.categoryCode = categoryCode;
            this.categoryName = categoryName;
            mAdapter.clear();
            initDataHeadline();
        } else {
            this.categoryName = categoryName;
            setCategoryCodeHeadline(categoryCode);
        }
    }

    /**
     * A fragment set up with a miniType ignores every reset, since its list depends on miniType
     * and not on type or category.
     */
    public void resetTypeVideoMini(String type, int categoryCode, String categoryName) {
        if (isMiniType()) {
            return;
        }

        // Same rule as the headline branch: a new type clears and reloads, while the same type
        // reloads only on a changed code.
        if (!this.type.equals(type)) {
            this.type = type;
            this.categoryCode = categoryCode;
            this.categoryName = categoryName;
            mAdapter.clear();
            initDataVideoMini();
        } else {
            this.categoryName = categoryName;
            setCategoryCodeVideoMini(categoryCode);
        }
    }

    /**
     * 重新设置categoryCode
     *
     * @param categoryCode 新分类码
     */
    public void setCategoryCode(int categoryCode) {
        if (isVideoMini()) {
            setCategoryCodeVideoMini(categoryCode);
        } else {
            setCategoryCodeHeadline(categoryCode);
        }
    }

    private void setCategoryCodeHeadline(int categoryCode) {
        // An unchanged code does nothing, which avoids a needless clear and reload.
        if (this.categoryCode != categoryCode) {
            mAdapter.clear();
            this.categoryCode = categoryCode;
            initDataHeadline();
        }
    }

    private void setCategoryCodeVideoMini(int categoryCode) {
        // Skipped for miniType lists because they ignore the category code.
        if (!isMiniType() && this.categoryCode != categoryCode) {
            mAdapter.clear();
            this.categoryCode = categoryCode;
            initDataVideoMini();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DLItemChangedEvent event) {
        // Download changes can touch any row, so every row is redrawn.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavorItemChangedEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Login, logout and user-info changes re-run the content strategy check, with no callback
     * afterward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdateEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineStudiedEvent event) {
        // Only the item with the studied id is updated, not the whole list.
        mAdapter.changeItemById(event.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineRecordEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Lets the presenter show or stop the swipe refresh spinner.
     */
    @Override
    public void setSwipe(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public void setRecyclerEndless(boolean isEnable) {
        recyclerView.setEndless(isEnable);
    }

    /**
     * Uses the context at call time, so it depends on the fragment still being attached.
     */
    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A fresh headline page replaces the list and resets the page counter to 1, so the next
     * page-number request asks for page 2.
     */
    @Override
    public void onLatestLoaded(List<Headline> list) {
        ((TitleAdapter) mAdapter).setData(list);
        mCurrentPage = 1;
    }

    /**
     * Appends the page and stores the page number the presenter reports, which the next load-more
     * adds one to.
     */
    @Override
    public void onMoreLoaded(List<Headline> list, int currentPage) {
        ((TitleAdapter) mAdapter).addData(list);
        mCurrentPage = currentPage;
    }

    /**
     * Page 1 replaces the list and later pages append. Load-more stays on only while a page comes
     * back full: with pageCount 20, a page of 12 turns it off and a page of 20 keeps it on.
     */
    @Override
    public void onDataLoaded(List<VideoMiniData> list, int currentPage) {
        if (currentPage == 1) {
            ((VideoMiniTitleAdapter) mAdapter).setData(list);
        } else {
            ((VideoMiniTitleAdapter) mAdapter).addData(list);
        }
        mCurrentPage = currentPage;
        if (list.size() < pageCount) {
            recyclerView.setEndless(false);
        } else {
            recyclerView.setEndless(true);
        }
    }

    @Override
    public void onStreamTypesLoaded(int[] strategyTypes) {
        // Forwards the types fetched by getStreamType in onViewCreated to the strategy manager.
        mStreamStrategyManager.onStreamTypesLoaded(strategyTypes);
    }

    private void initData() {
        if (isVideoMini()) {
            initDataVideoMini();
        } else {
            initDataHeadline();
        }
    }

    private void initDataHeadline() {
        // Online, the request matches the type: "news", "headline" and "song" use the user id, and
        // any other type goes through getLatestTitle without one.
        if (HeadlineNetWorkState.isConnectingToInternet(getContext())) {
            int userId = IyuUserManager.getInstance().getUserId();
            if ("news".equals(type)) {
                // The current endless flag is passed along with the request.
                mPresenter.getLatestNews(userId, pageCount, categoryCode, recyclerView.getEndless());
            } else if ("headline".equals(type)) {
                mPresenter.getLatestNewsVideo(userId, pageCount, categoryCode, recyclerView.getEndless());
            } else if ("song".equals(type)) {
                mPresenter.getLatestSong(userId, type, pageCount, recyclerView.getEndless());
            } else {
                mPresenter.getLatestTitle(type, pageCount, categoryCode, recyclerView.getEndless());
            }
        } else {
            // Offline, the list is filled from the local database instead, and load-more is turned
            // off because nothing can be paged.
            Toast.makeText(getContext(), R.string.headline_no_internet, Toast.LENGTH_SHORT).show();
            List<Headline> list = loadDbDataHeadline();
            // An empty result leaves the adapter unchanged and only shows a no-data toast.
            if (list.size() > 0) {
                ((TitleAdapter) mAdapter).setData(list);
            } else {
                Toast.makeText(getContext(), R.string.headline_no_data, Toast.LENGTH_SHORT).show();
            }
            recyclerView.setEndless(false);
        }
    }

    private void initDataVideoMini() {
        if (HeadlineNetWorkState.isConnectingToInternet(getContext())) {
            int userId = IyuUserManager.getInstance().getUserId();
            if (isMiniType()) {
                // A fresh load always asks for page 1; onDataLoaded then replaces the list because
                // currentPage is 1.
                mPresenter.getVideoMiniByType(userId, 1, pageCount, miniType, getLang());
            } else {
                mPresenter.getVideoMini(userId, categoryCode, 1, pageCount, getLang());
            }
        } else {
            Toast.makeText(getContext(), R.string.headline_no_internet, Toast.LENGTH_SHORT).show();
            List<VideoMiniData> list = loadDbDataVideoMini();
            if (list.size() > 0) {
                ((VideoMiniTitleAdapter) mAdapter).setData(list);
            } else {
                Toast.makeText(getContext(), R.string.headline_no_data, Toast.LENGTH_SHORT).show();
            }
            recyclerView.setEndless(false);
        }
    }

    private List<Headline> loadDbDataHeadline() {
        // Cached headlines are read for the current type and category code, capped at
        // IHeadlineManager.offlineTitleMaxCount rows.
        return HLDBManager.getInstance().queryHeadlineByTypeAndCategory(type, IHeadlineManager.offlineTitleMaxCount, categoryCode);
    }

    private List<VideoMiniData> loadDbDataVideoMini() {
        // Returns a new empty list every time, so the offline video path always ends with the
        // no-data toast.
        return new ArrayList<>();
    }

    private void onRefresh() {
        if (isVideoMini()) {
            onRefreshVideoMini();
        } else {
            onRefreshHeadline();
        }
    }

    /**
     * Sends the same requests as initDataHeadline but without the connectivity check or the
     * offline fallback.
     */
    private void onRefreshHeadline() {
        int userId = IyuUserManager.getInstance().getUserId();
        if ("news".equals(type)) {
            mPresenter.getLatestNews(userId, pageCount, categoryCode, recyclerView.getEndless());
        } else if ("headline".equals(type)) {
            mPresenter.getLatestNewsVideo(userId, pageCount, categoryCode, recyclerView.getEndless());
        } else if ("song".equals(type)) {
            mPresenter.getLatestSong(userId, type, pageCount, recyclerView.getEndless());
        } else {
            mPresenter.getLatestTitle(type, pageCount, categoryCode, recyclerView.getEndless());
        }
    }

    /**
     * Always restarts at page 1, so the reply replaces the list.
     */
    private void onRefreshVideoMini() {
        int userId = IyuUserManager.getInstance().getUserId();
        if (isMiniType()) {
            mPresenter.getVideoMiniByType(userId, 1, pageCount, miniType, getLang());
        } else {
            mPresenter.getVideoMini(userId, categoryCode, 1, pageCount, getLang());
        }
    }

    private void onEndless() {
        if (isVideoMini()) {
            onEndlessVideoMini();
        } else {
            onEndlessHeadline();
        }
    }

    /**
     * "news" and "headline" page by the id of the last loaded item, while "song" and other types
     * page by number.
     */
    private void onEndlessHeadline() {
        int userId = IyuUserManager.getInstance().getUserId();
        if ("news".equals(type)) {
            // The last item is cast to IdPojo and its id is used as the cursor for the next page.
            String lastId = ((IdPojo) mAdapter.getData().get(mAdapter.getData().size() - 1)).getId();
            mPresenter.loadMoreNews(userId, pageCount, lastId, categoryCode);
        } else if ("headline".equals(type)) {
            String lastId = ((IdPojo) mAdapter.getData().get(mAdapter.getData().size() - 1)).getId();
            mPresenter.loadMoreNewsVideo(userId, pageCount, lastId, categoryCode);
        } else if ("song".equals(type)) {
            // Requests the page after mCurrentPage, which the presenter's reply then stores
            // through onMoreLoaded.
            mPresenter.loadMoreSong(userId, type, mCurrentPage + 1, pageCount);
        } else {
            mPresenter.loadMoreTitle(type, pageCount, mCurrentPage + 1, categoryCode);
        }
    }

    private void onEndlessVideoMini() {
        int userId = IyuUserManager.getInstance().getUserId();
        if (isMiniType()) {
            // The next page number is mCurrentPage + 1; onDataLoaded appends the reply because
            // that page is not 1.
            mPresenter.getVideoMiniByType(userId, mCurrentPage + 1, pageCount, miniType, getLang());
        } else {
            mPresenter.getVideoMini(userId, categoryCode, mCurrentPage + 1, pageCount, getLang());
        }
    }

    @Override
    public void refreshTitleContent() {
        // Re-runs the strategy check and redraws every row once the check calls back.
        mStreamStrategyManager.checkContentStrategy(mAdapter::notifyDataSetChanged);
    }
}
