/*
 * Shows a paged course list whose header title toggles a type picker in its place. Arguments from
 * buildArguments set the starting type id, the back and download buttons, and a positive or
 * negative type-id filter that onCreate checks against that id. onViewCreated attaches the
 * presenter, builds both lists and requests stream types and course types; once types arrive,
 * setStuff picks the current type and the first page loads, and later type clicks, refreshes and
 * load-more query the presenter for that type. Results come back through the MobClassMvpView
 * callbacks, and StreamStrategyManager gets the course list and adapter and is rechecked on resume
 * and on privacy agreement.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.download.DownloadActivity;
import com.zaldenix.core.activity.Web;
import com.zaldenix.module.privacy.PrivacyAgreeEvent;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.ViewBinder;
import com.youdao.sdk.nativeads.YouDaoNative;
import com.youdao.sdk.nativeads.YouDaoNativeAdPositioning;
import com.youdao.sdk.nativeads.YouDaoNativeAdRenderer;
import com.youdao.sdk.nativeads.YouDaoRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 支持的参数:
 * type id: "owner_id"
 * show back button: "show_back"
 * positive and negative type filter: "positive"
 * and "negative"
 * show download button: "download"
 */
public class MobClassFragment extends Fragment implements MobClassMvpView {
    /**
     * Page size for the first-page request and for each load-more request.
     */
    private static final int PAGE_SIZE = 20;
    Toolbar mToolbar;
    Space mSpace;
    TextView mTitleTv;
    TextView mDownloadIv;
    RecyclerView mTypeRecyclerView;
    MobClassTypeAdapter mTypeAdapter;
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mCourseRecyclerView;
    MobClassAdapter mAdapter;
    MobClassPresenter mPresenter;
    private WaitDialog mWaitDialog;
    /**
     * Title shown in the header. setStuff and changeType replace it.
     */
    private String currentTitleContent = "全部课程";
    private PrivacyInfoHelper mPrivacyHelper;
    /**
     * True when the presenter flagged the last first-page result as local. Load-more then stops
     * without making a request.
     */
    private boolean mIsLocal = false;
    /**
     * Type sent with every data request. It stays 0 until setStuff or changeType sets it.
     */
    private int currentPackOwnerId;
    private String currentPackTypeDesc;
    /**
     * Last page loaded. A first-page load resets it to 1, and the presenter sets it after each
     * load-more, so the next request asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Starting type id from the arguments, or -2 when absent. This is the same id setStuff falls
     * back to for the all-courses type.
     */
    private int ownerid = -2;
    private boolean showBack = true;
    private boolean showDownload = true;
    private ArrayList<Integer> mPositiveTypeIdFilter;
    private ArrayList<Integer> mNegativeTypeIdFilter;
    private IMoocDBManager mDBManager;
    private StreamStrategyManager mStreamStrategyManager;

    /**
     * Shorthand with no negative filter and the download button shown.
     */
    public static Bundle buildArguments(int ownerId, boolean showBack, ArrayList<Integer> positiveFilter) {
        return buildArguments(ownerId, showBack, positiveFilter, null);
    }

    public static Bundle buildArguments(int ownerId, boolean showBack, ArrayList<Integer> positiveFilter, ArrayList<Integer> negativeFilter) {
        return buildArguments(ownerId, showBack, positiveFilter, negativeFilter, true);
    }

    /**
     * The keys written here are the ones onCreate reads. A null filter list is stored and read
     * back as null, which turns that filter off.
     */
    public static Bundle buildArguments(int ownerId, boolean showBack, ArrayList<Integer> positiveFilter,
                                        ArrayList<Integer> negativeFilter, boolean showDownload) {
        Bundle bundle = new Bundle();
        bundle.putInt("owner_id", ownerId);
        bundle.putBoolean("show_back", showBack);
        bundle.putIntegerArrayList("positive", positiveFilter);
        bundle.putIntegerArrayList("negative", negativeFilter);
        bundle.putBoolean("download", showDownload);
        return bundle;
    }

    public static MobClassFragment newInstance(Bundle bundle) {
        MobClassFragment fragment = new MobClassFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Kept as an alias of changeType with the same argument order.
     */
    @Deprecated
    public void changeItemId(int ownerId, String typeDesc, String titleContent) {
        changeType(ownerId, typeDesc, titleContent);
    }

    /**
     * 切换到某一类型
     *
     * @param ownerId        id
     * @param titleContent   title
     * @param packTypeDesc   pack type desc
     */
    public void changeType(int ownerId, String packTypeDesc, String titleContent) {
        // Needs the view and presenter from onViewCreated. It stores the type, closes the picker
        // so the list shows, and reloads the first page for that type.
        currentPackOwnerId = ownerId;
        currentPackTypeDesc = packTypeDesc;
        currentTitleContent = titleContent;
        mTitleTv.setText(currentTitleContent);
        hideType();
        mPresenter.getLatestData(currentPackOwnerId, currentPackTypeDesc, PAGE_SIZE, IyuUserManager.getInstance().getUserId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrivacyHelper = PrivacyInfoHelper.getInstance();
        Bundle arguments = getArguments();
        if (arguments != null) {
            ownerid = arguments.getInt("owner_id", -2);
            showBack = arguments.getBoolean("show_back", true);
            mPositiveTypeIdFilter = arguments.getIntegerArrayList("positive");
            mNegativeTypeIdFilter = arguments.getIntegerArrayList("negative");
            showDownload = arguments.getBoolean("download", true);

            // Only one filter is checked; when a positive list is given, the negative list is not
            // validated. For example, owner id 3 with positive [3, 5] passes and positive [5]
            // throws, while with only negative [3] it throws.
            if (mPositiveTypeIdFilter != null || mNegativeTypeIdFilter != null) {
                if (mPositiveTypeIdFilter != null) {
                    Timber.i("positive type id filter is used.");
                    if (!mPositiveTypeIdFilter.contains(ownerid)) {
                        throw new IllegalArgumentException("the default ownerId must be contained in the positive filter");
                    }
                } else {
                    Timber.i("negative type id filter is used.");
                    if (mNegativeTypeIdFilter.contains(ownerid)) {
                        throw new IllegalArgumentException("the default ownerId must NOT be contained in the negative filter");
                    }
                }
            }
        }
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.imooc_is_loading));
        mDBManager = IMoocDBManager.getInstance();
        // The presenter lives as long as the fragment. It is attached in onViewCreated and
        // detached in onDestroyView, so a rebuilt view reattaches the same instance.
        mPresenter = new MobClassPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imooc_fragment_mob_class, container, false);
        mToolbar = view.findViewById(R.id.toolbar);
        mSpace = view.findViewById(R.id.space);
        mTitleTv = view.findViewById(R.id.text_title);
        mDownloadIv = view.findViewById(R.id.image_download);
        mTypeRecyclerView = view.findViewById(R.id.recycler_type);
        mRefreshLayout = view.findViewById(R.id.refresh_container);
        mCourseRecyclerView = view.findViewById(R.id.recycler_course);
        // Tapping the title toggles between the type picker and the course list.
        mTitleTv.setOnClickListener(this::clickTitle);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        // Without a back button, the navigation icon is removed and the Space is made visible
        // instead.
        if (showBack) {
            mSpace.setVisibility(View.GONE);
            mToolbar.setNavigationOnClickListener(this::clickBack);
        } else {
            mToolbar.setNavigationIcon(null);
            mSpace.setVisibility(View.VISIBLE);
        }
        if (showDownload) {
            mDownloadIv.setVisibility(View.VISIBLE);
            mDownloadIv.setOnClickListener(this::clickDownload);
        } else {
            // INVISIBLE rather than GONE keeps the button's room in the toolbar layout, and the
            // listener is cleared as well.
            mDownloadIv.setVisibility(View.INVISIBLE);
            mDownloadIv.setOnClickListener(null);
        }

        // The delegate reads the fields on each call. getOriginalAdapter therefore returns null
        // until mAdapter is assigned below, and the current adapter afterwards.
        mStreamStrategyManager = new StreamStrategyManager(new StreamStrategyManager.ActionDelegate() {
            @Override
            public PrivacyInfoHelper getPrivacyInfoHelper() {
                return mPrivacyHelper;
            }

            @Override
            public RecyclerView getRecyclerView() {
                return mCourseRecyclerView;
            }

            @Override
            public RecyclerView.Adapter getOriginalAdapter() {
                return mAdapter;
            }

            @Override
            public Context getContext() {
                return MobClassFragment.this.getContext();
            }

            @Override
            public void onNativeAdClicked(int position) {
                // A reward request is sent only for a signed-in user, and it carries the clicked
                // ad's position.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.adClickReward(IyuUserManager.getInstance().getUserId(), position, 2);
                } else {
                    Timber.i("native ad clicked, but not sign in.");
                }
            }
        }).setCheckStrategyDelay(300L);

        // Pulling down reloads the first page, and pulling up asks for the next page.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        mRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        mTypeAdapter = new MobClassTypeAdapter(this::onTypeItemClicked);
        mTypeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration typeDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        typeDivider.setDrawable(getResources().getDrawable(R.drawable.imooc_type_divider));
        mTypeRecyclerView.addItemDecoration(typeDivider);
        mTypeRecyclerView.setAdapter(mTypeAdapter);

        // Banner clicks are turned into a course. A nonzero id opens that course's content screen;
        // otherwise a non-empty name opens a web page with the name and description, and a banner
        // with neither does nothing.
        mAdapter = new MobClassAdapter(new MobClassAdapter.ActionDelegate() {
            @Override
            public void onBannerClicked(SlideShowDataBean bean) {
                CoursePackDataBean course = new CoursePackDataBean();
                course.id = bean.id;
                course.price = bean.price;
                course.ownerId = bean.ownerId;
                course.description = bean.description;
                if (course.id != 0) {
                    Intent intent = ContentActivity.buildIntent(getContext(), course.id);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(bean.name)) {
                        Intent intent = Web.buildIntent(getContext(), bean.name, bean.description);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onCourseClicked(CoursePackDataBean bean) {
                startActivity(ContentActivity.buildIntent(getContext(), bean.id));
            }
        });

        // No adapter is set on the course list here. The list and mAdapter are given to
        // StreamStrategyManager through its delegate instead.
        mCourseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration courseDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        courseDivider.setDrawable(getResources().getDrawable(R.drawable.imooc_course_divider));
        mCourseRecyclerView.addItemDecoration(courseDivider);

        // The first page is not requested here. It waits for onTypeLoaded, which needs the type
        // list to resolve ownerid.
        mPresenter.getStreamType(IyuUserManager.getInstance().getUserId());
        mPresenter.loadType(mPositiveTypeIdFilter, mNegativeTypeIdFilter, IyuUserManager.getInstance().getUserId());

        // Registered with the view and unregistered with it, so a rebuilt view registers once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The content strategy is rechecked on each resume, and onEvent does the same after a
        // privacy agreement.
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStreamStrategyManager.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PrivacyAgreeEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    private void clickBack(View view) {
        // The fragment may already be detached from its activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    private void clickTitle(View view) {
        // Toggles on the picker's current visibility. showType and hideType each swap which of the
        // picker and the refresh layout is visible, and they flip the title chevron.
        if (mTypeRecyclerView.getVisibility() == View.VISIBLE) {
            hideType();
        } else {
            showType();
        }
    }

    private void showType() {
        mRefreshLayout.setVisibility(View.GONE);
        mTypeRecyclerView.setVisibility(View.VISIBLE);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.imooc_ic_up_chevron, 0);
    }

    private void hideType() {
        mTypeRecyclerView.setVisibility(View.GONE);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.imooc_ic_down_chevron, 0);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    void clickDownload(View view) {
        startActivity(DownloadActivity.buildIntent(getContext()));
    }

    private YouDaoRecyclerAdapter buildAdAdapter(RecyclerView.Adapter adapter) {
        YouDaoNativeAdPositioning.YouDaoClientPositioning position = new YouDaoNativeAdPositioning.YouDaoClientPositioning()
                .addFixedPosition(2)
                .enableRepeatingPositions(10);
        YouDaoRecyclerAdapter mAdAdapter = new YouDaoRecyclerAdapter(getActivity(), adapter, position);
        // 设置渲染广告的ViewBinder
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.imooc_native_ad_row)
                .titleId(R.id.native_title)
                .mainImageId(R.id.native_main_image)
                .build();
        YouDaoNativeAdRenderer adRenderer = new YouDaoNativeAdRenderer(viewBinder);
        mAdAdapter.registerAdRenderer(adRenderer);
        mAdAdapter.setYoudaoNativeEventListener(new YouDaoNative.YouDaoNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.adClickReward(IyuUserManager.getInstance().getUserId(), 0, 2);
                } else {
                    Timber.i("youdao native ad clicked, but not sign in.");
                }
            }
        });
        return mAdAdapter;
    }

    @Override
    public void onLoadTypeFail() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.hint)
                .setMessage(R.string.imooc_load_type_failed)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    @Override
    public void onTypeLoaded(List<CourseTypeDataBean> courseTypeDataBeans) {
        // An empty type list is handled as a load failure, and no course data is requested.
        if (courseTypeDataBeans.size() == 0) {
            onLoadTypeFail();
            return;
        }
        mTypeAdapter.setData(courseTypeDataBeans);
        // Resolves ownerid to the current type before the title is shown and the first page is
        // requested with it.
        setStuff(courseTypeDataBeans);
        mTitleTv.setText(currentTitleContent);
        mPresenter.getLatestData(currentPackOwnerId, currentPackTypeDesc, PAGE_SIZE, IyuUserManager.getInstance().getUserId());
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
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
    public void finishRefreshLayout(boolean isRefresh) {
        // True ends the pull-to-refresh header, and false ends the load-more footer.
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLatestDataLoaded(List<SlideShowDataBean> banners, List<CoursePackDataBean> courses, boolean isLocal) {
        // A first-page load replaces the list and resets paging. isLocal decides whether load-more
        // may request more.
        mAdapter.setData(courses, banners);
        currentPage = 1;
        mIsLocal = isLocal;
    }

    @Override
    public void onMoreDataLoaded(List<CoursePackDataBean> data, int currentPage) {
        // Appends to the list and takes the page number the presenter reports, which the next
        // load-more builds on.
        mAdapter.addData(data);
        this.currentPage = currentPage;
    }

    @Override
    public void onStreamTypesLoaded(int[] types) {
        mStreamStrategyManager.onStreamTypesLoaded(types);
    }

    /**
     * set the value of {@link #currentPackOwnerId} and {@link #currentPackTypeDesc} and {@link #currentTitleContent}
     * from the type matching ownerid
     */
    private void setStuff(List<CourseTypeDataBean> courseTypeDataBeans) {
        // Looks for the type whose id equals ownerid. For example, ownerid 7 matching a type sets
        // that type's id, desc and name; with no match, the all-courses values with id -2 are
        // used.
        for (CourseTypeDataBean bean : courseTypeDataBeans) {
            if (bean.id == ownerid) {

                currentPackOwnerId = bean.id;
                currentPackTypeDesc = bean.desc;
                currentTitleContent = bean.name;

                return;
            }
        }
        //no such type, default change to the all
        currentPackOwnerId = -2;
        currentPackTypeDesc = "class.all";
        currentTitleContent = "全部课程";
    }

    /**
     * Reloads the first page of the current type, and onLatestDataLoaded then resets the page to
     * 1.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getLatestData(currentPackOwnerId, currentPackTypeDesc, PAGE_SIZE, IyuUserManager.getInstance().getUserId());
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // When the last first page was flagged local, no request is made: the footer closes at
        // once and a toast says loading is done.
        if (mIsLocal) {
            refreshLayout.finishLoadMore();
            showToast("已加载完毕!");
        } else {
            // For example, after pages 1 and 2 have loaded, this asks for page 3.
            mPresenter.loadMore(currentPackOwnerId, currentPage + 1, PAGE_SIZE, IyuUserManager.getInstance().getUserId());
        }
    }

    /**
     * Picking a type in the list switches to it through changeType, which also closes the picker.
     */
    private void onTypeItemClicked(CourseTypeDataBean bean) {
        changeType(bean.id, bean.desc, bean.name);
    }
}
