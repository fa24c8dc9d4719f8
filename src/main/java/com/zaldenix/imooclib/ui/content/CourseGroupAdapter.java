/*
 * Shows a list of course groups, where each row has a title and a nested list of that group's
 * courses driven by its own CourseAdapter. setData swaps in the groups, rebuilds the
 * id-to-position lookup and resets every group to expanded before redrawing. Tapping a row's title
 * collapses or expands its nested list. The choice is stored per adapter position so that recycled
 * rows keep their state when rebound.
 */
package com.zaldenix.imooclib.ui.content;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.CourseGroup;
import com.zaldenix.imooclib.data.model.CoursePackDesc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseGroupAdapter extends RecyclerView.Adapter<CourseGroupAdapter.GroupHolder> {

    private final DLManager mDLManager;
    private final IMoocDBManager mDBManager;
    private List<CourseGroup> mData = new ArrayList<>();
    private boolean mPurchased = false;
    /**
     * Maps each group id to its index in mData; it is rebuilt on every setData, and a duplicate id
     * keeps the last index.
     */
    private HashMap<Integer, Integer> mIdPositionMap = new HashMap<>();
    /**
     * Keyed by adapter position, where true means the nested course list is shown; getters return
     * false for positions never stored.
     */
    private SparseBooleanArray mCourseVisibilityMap = new SparseBooleanArray();

    private CoursePackDesc mDescription;

    public CourseGroupAdapter(DLManager DLManager, IMoocDBManager dbManager) {
        mDLManager = DLManager;
        mDBManager = dbManager;
    }

    public void setData(List<CourseGroup> data, CoursePackDesc description, boolean purchased) {
        mData = data;

        mIdPositionMap.clear();
        for (int i = 0; i < data.size(); i++) {
            mIdPositionMap.put(data.get(i).id, i);
        }

        mPurchased = purchased;

        mDescription = description;

        // A fresh map means every group starts expanded for new data; reusing the old map would
        // apply stale positions to different groups.
        mCourseVisibilityMap = initVisibilityMap(data.size());

        notifyDataSetChanged();
    }

    private SparseBooleanArray initVisibilityMap(int size) {
        SparseBooleanArray map = new SparseBooleanArray(size);
        for (int i = 0; i < size; i++) {
            map.put(i, true);
        }
        return map;
    }

    /**
     * An unknown id returns 0, the same as the first group's position, so callers use
     * hasItemWithId to tell the two apart.
     */
    public int getItemPositionById(int id) {
        if (mIdPositionMap.containsKey(id)) {
            return mIdPositionMap.get(id);
        } else {
            return 0;
        }
    }

    public boolean hasItemWithId(int id) {
        return mIdPositionMap.containsKey(id);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.imooc_item_course_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.setItem(mData.get(position), position);
    }

    class GroupHolder extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        RecyclerView mRecyclerView;

        private CourseAdapter mAdapter;
        private CourseGroup courseGroup;

        public GroupHolder(View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(R.id.text_title);
            mRecyclerView = itemView.findViewById(R.id.recycler);

            itemView.findViewById(R.id.relative_container).setOnClickListener(this::clickTitle);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            // Each holder owns one nested adapter for its lifetime, and setItem only refills it
            // with the bound group's courses.
            mAdapter = new CourseAdapter(mDLManager, mDBManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        public void setItem(CourseGroup item, int position) {
            courseGroup = item;
            mTitleTv.setText(item.name);
            // ownerId is a string parsed here, so a non-numeric value throws
            // NumberFormatException; binding relies on setData having set mDescription first.
            mAdapter.setData(item.courses, mPurchased,
                    Integer.parseInt(mDescription.ownerId), mDescription.id, item.id);

            boolean visible = mCourseVisibilityMap.get(position);
            mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        void clickTitle(View view) {
            // Reads and flips the stored state for the row's current position, then shows or hides
            // the list to match the new value.
            boolean currentVisible = mCourseVisibilityMap.get(getBindingAdapterPosition());
            mCourseVisibilityMap.put(getBindingAdapterPosition(), !currentVisible);
            mRecyclerView.setVisibility(currentVisible ? View.GONE : View.VISIBLE);
        }
    }
}
