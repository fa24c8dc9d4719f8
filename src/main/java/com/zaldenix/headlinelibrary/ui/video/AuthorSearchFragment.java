/*
 * Lets the user browse authors grouped by level across tabs and search them by name. The presenter
 * delivers a default map and a search map, each keyed by level, and a tab's position maps to a
 * level through tabPositionToLevel. While a search map is held it takes precedence when tabs
 * switch; cancel drops it and falls back to the default map, reloading that map if it never
 * arrived. Follow and unfollow go through the presenter, and on success the shared follow id set
 * is updated, the row is refreshed and a flag is set so a change event is posted when the fragment
 * is destroyed.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AuthorSearchFragment extends Fragment implements AuthorSearchMvpView {

    public static AuthorSearchFragment newInstance() {
        return new AuthorSearchFragment();
    }

    SearchView mSearchView;
    RecyclerView mRecyclerView;
    AuthorSearchAdapter mAdapter;
    TabLayout mTab;

    WaitDialog mWaitDialog;
    AuthorSearchPresenter mPresenter;
    /**
     * Default results keyed by level; null until the first load succeeds.
     */
    private HashMap<Integer, ArrayList<TeacherInfo>> mInfoMap;
    /**
     * Search results keyed by level; non-null only while a search is active.
     */
    private HashMap<Integer, ArrayList<TeacherInfo>> mQueryInfoMap;

    /**
     * Set by any successful follow or unfollow and read once in onDestroy.
     */
    private boolean followAuthorIdChanged = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWaitDialog = new WaitDialog(getContext());
        mPresenter = new AuthorSearchPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.headline_fragment_author_search, container, false);
        mSearchView = rootView.findViewById(R.id.search_input);
        mTab = rootView.findViewById(R.id.tab);
        mRecyclerView = rootView.findViewById(R.id.recycler);

        rootView.findViewById(R.id.image_back).setOnClickListener(this::clickBack);
        rootView.findViewById(R.id.text_cancel).setOnClickListener(this::clickCancel);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before any of the requests made later in this method.
        mPresenter.attachView(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new AuthorSearchAdapter(new AuthorSearchAdapter.ActionDelegate() {
            @Override
            public void followUser(String uid, int adapterPosition) {
                mWaitDialog.setContent(getString(R.string.headline_operating));
                // The uid string is parsed as an int, so a non-numeric uid throws
                // NumberFormatException here. The dialog text is set first; showing and hiding it
                // happen through setWaitDialog.
                mPresenter.follow(IyuUserManager.getInstance().getUserId(), Integer.parseInt(uid), adapterPosition);
            }

            @Override
            public void unfollowUser(String uid, int adapterPosition) {
                mWaitDialog.setContent(getString(R.string.headline_operating));
                mPresenter.unfollow(IyuUserManager.getInstance().getUserId(), Integer.parseInt(uid), adapterPosition);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        setupTabs();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // load query data
                mAdapter.clearData();
                mWaitDialog.setContent(getString(R.string.headline_loading));
                mPresenter.searchTeacher(IyuUserManager.getInstance().getUserId(), query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; a search
                // runs only on submit.
                return false;
            }
        });

        // load default data
        mWaitDialog.setContent(getString(R.string.headline_loading));
        mPresenter.loadTeacherInfo(IyuUserManager.getInstance().getUserId());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        if (followAuthorIdChanged) {
            // The event is posted only when at least one follow state changed while this fragment
            // was alive.
            EventBus.getDefault().post(new FollowAuthorChangedEvent());
        }
    }

    /**
     * Tab titles come from a string array; their order must match the level mapping in
     * tabPositionToLevel.
     */
    private void setupTabs() {
        String[] levels = getResources().getStringArray(R.array.headline_teacher_tabs);
        for (String s : levels) {
            mTab.addTab(mTab.newTab().setText(s));
        }
        // The listener is added after the tabs, so the automatic selection of the first tab does
        // not call it while both maps are still null.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // change data
                if (mQueryInfoMap != null) {
                    mAdapter.setData(mQueryInfoMap.get(tabPositionToLevel(tab.getPosition())));
                } else if (mInfoMap != null) {
                    mAdapter.setData(mInfoMap.get(tabPositionToLevel(tab.getPosition())));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Back is delegated to the host activity.
     */
    private void clickBack(View view) {
        getActivity().onBackPressed();
    }

    /**
     * The query text is cleared without submitting. With no active search there is nothing more to
     * do; otherwise the default data for the current tab is shown again, or requested if it never
     * loaded.
     */
    private void clickCancel(View view) {
        mSearchView.setQuery("", false);
        if (mQueryInfoMap == null) {
            return;
        }
        mQueryInfoMap = null;
        if (mInfoMap != null) {
            Timber.i("reset to default teacher info");
            mAdapter.setData(mInfoMap.get(tabPositionToLevel(mTab.getSelectedTabPosition())));
        } else {
            mWaitDialog.setContent(getString(R.string.headline_loading));
            mPresenter.loadTeacherInfo(IyuUserManager.getInstance().getUserId());
        }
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
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The selected tab decides which level list is shown; the whole map is kept so later tab
     * switches need no new request.
     */
    @Override
    public void onTeacherInfoLoaded(HashMap<Integer, ArrayList<TeacherInfo>> infoMap) {
        mInfoMap = infoMap;
        mAdapter.setData(infoMap.get(tabPositionToLevel(mTab.getSelectedTabPosition())));
    }

    /**
     * Kept separately from the default map so cancel can restore the default results without a new
     * request.
     */
    @Override
    public void onQueryInfoLoaded(HashMap<Integer, ArrayList<TeacherInfo>> infoMap) {
        mQueryInfoMap = infoMap;
        mAdapter.setData(infoMap.get(tabPositionToLevel(mTab.getSelectedTabPosition())));
    }

    @Override
    public void onTeacherInfoLoadFailed() {
        Toast.makeText(getContext(), R.string.headline_load_failed_retry, Toast.LENGTH_SHORT).show();
    }

    /**
     * The uid is stored back as a string to match the string ids that AuthorSearchAdapter looks
     * up; notifying the row re-binds it so the follow labels swap.
     */
    @Override
    public void onFollowSucceed(int uid, int adapterPosition) {
        FollowDataHolder.getInstance().getFollowAuthorIds().add(String.valueOf(uid));
        followAuthorIdChanged = true;
        mAdapter.notifyItemChanged(adapterPosition);
    }

    @Override
    public void onUnfollowSucceed(int uid, int adapterPosition) {
        // Removing a uid that is not in the set leaves the set unchanged, but the row is still
        // refreshed.
        FollowDataHolder.getInstance().getFollowAuthorIds().remove(String.valueOf(uid));
        followAuthorIdChanged = true;
        mAdapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Positions 1 to 4 map in reverse to levels 4 to 1, for example position 2 gives level 3;
     * position 0 and any other value give level 0.
     */
    private int tabPositionToLevel(int tabPosition) {
        int level;
        if (tabPosition == 1) {
            level = 4;
        } else if (tabPosition == 2) {
            level = 3;
        } else if (tabPosition == 3) {
            level = 2;
        } else if (tabPosition == 4) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }
}
