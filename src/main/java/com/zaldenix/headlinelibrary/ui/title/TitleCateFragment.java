/*
 * Shows a tabbed pager of headline category pages for one content type, with an optional title bar
 * and search icon. Callers build an argument Bundle with a buildArguments overload and pass it to
 * newInstance. onCreate copies those keys into fields, onCreateView binds the views, and
 * onViewCreated sets up the title bar, search icon and pager before switchType fills the
 * TitlePagerAdapter. switchType chooses the tabs by type: category arrays from CategoryHelper for
 * most types, an extra follow tab for the two small-video types, an extra teacher tab for
 * "smallvideo", and one page with hidden tabs for "song". refreshTitleContent rebuilds the tabs by
 * running switchType again.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.headlinelibrary.data.model.TitleType;
import com.zaldenix.headlinelibrary.ui.video.FollowTitleFragment;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniSearchActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TitleCateFragment extends Fragment implements ITitleRefresh {

    TabLayout mTabs;

    ViewPager mViewPager;

    private TitlePagerAdapter adapter;

    /**
     * Passed unchanged to every child page fragment that switchType creates.
     */
    private int pageCount;

    private boolean showTitleBar = true;
    private boolean showSearch = false;
    private String title;
    private String currentType;
    /**
     * Delay read from the "delay" argument and handed to each child page fragment.
     */
    private long checkContentStrategyDelay;
    private int holderType;

    RelativeLayout mTitleBarContainer;
    TextView mTitleTv;
    ImageView mSearchIv;

    /**
     * Uses IHeadlineManager.titleHolderType as the holder type when the caller does not give one.
     */
    public static Bundle buildArguments(int pageCount, String type) {
        return buildArguments(pageCount, type, IHeadlineManager.titleHolderType);
    }

    public static Bundle buildArguments(int pageCount, String type, int holderType) {
        return buildArguments(pageCount, type, holderType, false);
    }

    /**
     * Fills in the defaults: title bar shown, delay 500, and an empty title, which makes
     * setupTitle fall back to the type's resource name.
     */
    public static Bundle buildArguments(int pageCount, String type, int holderType, boolean search) {
        return buildArguments(pageCount, type, holderType, search, true, 500L, "");
    }

    /**
     * The deprecated string parameter is dropped and the call goes to the seven-argument overload.
     */
    public static Bundle buildArguments(int pageCount, String type, int holderType, boolean search, boolean showTitleBar, @Deprecated String ignore, long delay, String title) {
        return buildArguments(pageCount, type, holderType, search, showTitleBar, delay, title);
    }

    /**
     * These keys must match the ones onCreate reads back, or the fields keep their defaults.
     */
    public static Bundle buildArguments(int pageCount, String type, int holderType, boolean search, boolean showTitleBar, long delay, String title) {
        Bundle args = new Bundle();
        args.putInt("page_count", pageCount);
        args.putInt("holder_type", holderType);
        args.putString("type", type);
        args.putBoolean("search", search);
        args.putBoolean("show_title", showTitleBar);
        args.putString("title", title);
        args.putLong("delay", delay);
        return args;
    }

    public static TitleCateFragment newInstance(Bundle bundle) {
        TitleCateFragment fragment = new TitleCateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the fields keep their initial values: title bar shown, search hidden,
        // page count 0 and a null type.
        if (bundle != null) {
            pageCount = bundle.getInt("page_count");
            holderType = bundle.getInt("holder_type");
            showTitleBar = bundle.getBoolean("show_title", true);
            title = bundle.getString("title");
            showSearch = bundle.getBoolean("search", false);
            // The fallback here is 0, but the short buildArguments overloads always write 500, so
            // 0 applies only to Bundles built elsewhere.
            checkContentStrategyDelay = bundle.getLong("delay", 0);
            currentType = bundle.getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headline_fragment_title_cate, container, false);

        mTitleBarContainer = view.findViewById(R.id.title_bar_container);
        mTitleTv = view.findViewById(R.id.text_title);
        mTabs = view.findViewById(R.id.tabs);
        mViewPager = view.findViewById(R.id.view_pager);
        mSearchIv = view.findViewById(R.id.image_search);
        // The listener is attached even when setupSearch later hides the icon, so clicks work
        // whenever it becomes visible.
        mSearchIv.setOnClickListener(this::clickSearch);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBarContainer.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        setupSearch();

        // Keeps one page on each side of the current page alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        // The child fragment manager ties the tab pages to this fragment's lifecycle.
        adapter = new TitlePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // The adapter must be attached before the TabLayout is linked, so the tabs are built from
        // the adapter's pages.
        mTabs.setupWithViewPager(mViewPager);
        setupTitle();
        setupSearch();
        // switchType needs the adapter and the tab view set above, so it runs last.
        switchType();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupSearch() {
        // The icon is shown only when search was requested and the type is "smallvideo" or
        // "smallvideojp"; every other type, including null, hides it.
        if (!showSearch || (!("smallvideo".equals(currentType)) && !("smallvideojp".equals(currentType)))) {
            mSearchIv.setVisibility(View.GONE);
        } else {
            mSearchIv.setVisibility(View.VISIBLE);
        }
    }

    private void setupTitle() {
        if (TextUtils.isEmpty(title)) {
            // An empty or null title falls back to the string resource that HeadlineType gives for
            // the current type.
            mTitleTv.setText(HeadlineType.getHeadlineTypeNameId(currentType));
        } else {
            mTitleTv.setText(title);
        }
    }

    /**
     * Builds new tab and page lists on each call and replaces the adapter data. It uses adapter
     * and mTabs, so it must run only after onViewCreated.
     */
    private void switchType() {
        Timber.i("switchType currentType: %s", currentType);

        List<TitleType> list = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        if ("smallvideojp".equals(currentType)) {
            mTabs.setVisibility(View.VISIBLE);
            Pair<Integer, Integer> smallVideoArrayId = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            // The pair holds two resource ids: first a string array of category names, then an int
            // array of category codes at the same positions.
            String[] typeList = getResources().getStringArray(smallVideoArrayId.first);
            int[] codeList = getResources().getIntArray(smallVideoArrayId.second);
            for (int i = 0; i < typeList.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(codeList[i]);
                titleType.setCategoryName(typeList[i]);
                list.add(titleType);
                // codeList is read at the same index as typeList, so the code array must be at
                // least as long as the name array.
                TitleFragment fragment = TitleFragment.newInstance(TitleFragment.buildArguments(pageCount, currentType, typeList[i], codeList[i], checkContentStrategyDelay, "", holderType, false, false, ""));
                fragmentList.add(fragment);
            }

            TitleType titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_follow));
            FollowTitleFragment fragment = FollowTitleFragment.newInstance(FollowTitleFragment.buildArguments(pageCount, currentType, checkContentStrategyDelay, holderType));
            // The follow tab goes second when there is at least one category. For example,
            // categories A, B, C give A, Follow, B, C. With no categories it becomes the only tab.
            if (fragmentList.size() > 0) {
                list.add(1, titleType);
                fragmentList.add(1, fragment);
            } else {
                list.add(titleType);
                fragmentList.add(fragment);
            }

            adapter.setData(fragmentList, list);
            // Jumps back to the first tab without animation, because the data was just replaced.
            mViewPager.setCurrentItem(0, false);
        } else if ("smallvideo".equals(currentType)) {
            mTabs.setVisibility(View.VISIBLE);
            Pair<Integer, Integer> smallVideoArrayId = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] typeList = getResources().getStringArray(smallVideoArrayId.first);
            int[] codeList = getResources().getIntArray(smallVideoArrayId.second);
            for (int i = 0; i < typeList.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(codeList[i]);
                titleType.setCategoryName(typeList[i]);
                list.add(titleType);
                TitleFragment fragment = TitleFragment.newInstance(TitleFragment.buildArguments(pageCount, currentType, typeList[i], codeList[i], checkContentStrategyDelay, "", holderType, false, false, ""));
                fragmentList.add(fragment);
            }

            // 关注
            TitleType titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_follow));
            FollowTitleFragment fragment = FollowTitleFragment.newInstance(FollowTitleFragment.buildArguments(pageCount, currentType, checkContentStrategyDelay, holderType));
            if (fragmentList.size() > 0) {
                list.add(1, titleType);
                fragmentList.add(1, fragment);
            } else {
                list.add(titleType);
                fragmentList.add(fragment);
            }

            // 名师开课:104
            titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_famous_teacher));
            list.add(titleType);
            fragmentList.add(TitleFragment.newInstance(TitleFragment.buildArguments(pageCount, checkContentStrategyDelay, "104", currentType, holderType)));

            adapter.setData(fragmentList, list);
            mViewPager.setCurrentItem(0, false);
        } else if ("song".equals(currentType)) {
            // "song" has a single page, so the tab strip is hidden and no category arrays are
            // read.
            mTabs.setVisibility(View.GONE);

            TitleType titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_type_song));
            list.add(titleType);
            TitleFragment fragment = TitleFragment.newInstance(TitleFragment.buildArguments(pageCount, currentType, "", 0, checkContentStrategyDelay, "", holderType, false, false, ""));
            fragmentList.add(fragment);

            // With only one page, this branch does not reset the current item.
            adapter.setData(fragmentList, list);
        } else {
            mTabs.setVisibility(View.VISIBLE);

            Pair<Integer, Integer> categoryArrayId = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] typeList = getResources().getStringArray(categoryArrayId.first);
            int[] codeList = getResources().getIntArray(categoryArrayId.second);
            for (int i = 0; i < typeList.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(codeList[i]);
                titleType.setCategoryName(typeList[i]);
                list.add(titleType);
                TitleFragment fragment = TitleFragment.newInstance(TitleFragment.buildArguments(pageCount, currentType, typeList[i], codeList[i], checkContentStrategyDelay, "", holderType, false, false, ""));
                fragmentList.add(fragment);
            }
            adapter.setData(fragmentList, list);
            // Every type not matched above, including null, uses CategoryHelper's arrays and gets
            // one tab per category with no extra tabs.
            mViewPager.setCurrentItem(0, false);
        }
    }

    private void clickSearch(View view) {
        // Only "smallvideojp" searches in "jp"; every other type, including "smallvideo", uses
        // "en".
        String language = "smallvideojp".equals(currentType) ? "jp" : "en";
        startActivity(VideoMiniSearchActivity.buildIntent(getContext(), "", language, holderType));
    }

    @Override
    public void refreshTitleContent() {
        // Refreshing rebuilds all tab pages from scratch and goes through the same type branches
        // as the first setup.
        switchType();
    }

}
