/*
 * Shows the course groups of one pack in a pull-to-refresh list. The data comes from a sticky
 * event on the shared InfoBus rather than from a load of its own. The fragment registers once its
 * view and adapter exist and unregisters when the view is destroyed. Pulling to refresh only posts
 * a RefreshContentEvent for another subscriber to act on. An optional course group id from the
 * arguments is scrolled to once, the first time it appears in loaded data.
 */
package com.zaldenix.imooclib.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CourseFragment extends Fragment {
    EventBus mInfoBus;

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    private CourseGroupAdapter mAdapter;

    private int mPackId;
    private int mScrollToCourseGroupId;

    public static Bundle buildArguments(int packId) {
        // -233 is the value for no scroll target; onEvent writes it back after scrolling once.
        return buildArguments(packId, -233);
    }

    public static Bundle buildArguments(int packId, int scrollCourseGroupId) {
        Bundle arguments = new Bundle();
        arguments.putInt("pack_id", packId);
        arguments.putInt("course_group_id", scrollCourseGroupId);
        return arguments;
    }

    public static CourseFragment newInstance(Bundle arguments) {
        CourseFragment fragment = new CourseFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep their default of 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPackId = arguments.getInt("pack_id");
            mScrollToCourseGroupId = arguments.getInt("course_group_id");
        }
        mInfoBus = InfoBus.BUS;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.imooc_fragment_course, container, false);
        mRefreshLayout = root.findViewById(R.id.refresh_container);
        mRecyclerView = root.findViewById(R.id.recycler);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseGroupAdapter(DLManager.getInstance(), IMoocDBManager.getInstance());
        mRecyclerView.setAdapter(mAdapter);
        // Registering can deliver an already posted sticky event right away, and onEvent uses
        // mAdapter, so the adapter must be set first.
        mInfoBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view keeps events away from a destroyed view. A new view
        // registers again and picks up any sticky event still posted.
        mInfoBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CourseGroupLoadedEvent event) {
        // Events for other packs stay sticky, so the fragment showing that pack can still receive
        // them.
        if (mPackId == event.packId) {
            Timber.i("On CourseGroupLoadedEvent for current packId: %s", mPackId);
            // Removed once consumed, so a later registration does not apply the same data again.
            mInfoBus.removeStickyEvent(event);
            mAdapter.setData(event.courseGroups, event.description, event.purchased);
            // The id is checked first, so getItemPositionById is only asked for an id present in
            // the new data.
            if (mAdapter.hasItemWithId(mScrollToCourseGroupId)) {
                int p = mAdapter.getItemPositionById(mScrollToCourseGroupId);
                Timber.i("get id %s scorll position: %s", mScrollToCourseGroupId, p);
                // Reset before scrolling so that later loads do not scroll again.
                mScrollToCourseGroupId = -233;
                CenterSmoothScroller s = new CenterSmoothScroller(mRecyclerView.getContext());
                s.setTargetPosition(p);
                mRecyclerView.getLayoutManager().startSmoothScroll(s);
            }
        } else {
            Timber.i("On CourseGroupLoadedEvent with packId: %s but current packId is %s", event.packId, mPackId);
        }
    }

    private void onRefresh(RefreshLayout layout) {
        // Closes the spinner at once without waiting for the content to reload.
        layout.finishRefresh();

        RefreshContentEvent event = new RefreshContentEvent();
        mInfoBus.post(event);
    }
}
