/*
 * Shows downloaded course packs in a RecyclerView and tracks which ones the user has ticked for
 * deletion. The host passes an ActionDelegate whose isShowDelete decides, both at bind time and on
 * each row tap, whether rows act as selectable checkboxes or open the pack. Each DownloadHolder
 * binds one DownloadedPack and records tick changes in the adapter's shared mSelectedData list.
 * getSelectedData hands that list out and resets it, so a caller should read the selection once
 * per delete pass.
 */
package com.zaldenix.imooclib.ui.download;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.module.commonvar.CommonVars;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadHolder> {
    private List<DownloadedPack> mData;
    private final ActionDelegate mDelegate;
    /**
     * Selected packs in the order they were ticked; contains and remove match by identity, since
     * DownloadedPack does not override equals.
     */
    private List<DownloadedPack> mSelectedData;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * show on the next rebind.
     */
    public void setData(List<DownloadedPack> packs) {
        mData = packs;
        notifyDataSetChanged();
    }

    /**
     * Returns the current selection and starts a fresh empty list, so a second call with no new
     * ticks returns an empty list.
     */
    public List<DownloadedPack> getSelectedData() {
        final List<DownloadedPack> data = mSelectedData;
        mSelectedData = new ArrayList<>();
        return data;
    }

    public List<DownloadedPack> getData() {
        return mData;
    }

    public DownloadAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
        mSelectedData = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public DownloadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imooc_item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    public class DownloadHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView tvclassNum;
        TextView content;
        ImageView pic;
        CheckBox check;
        TextView oldPrice;
        TextView newPrice;
        TextView viewCount;

        private DownloadedPack pair;

        public DownloadHolder(View view) {
            super(view);

            title = view.findViewById(R.id.text_title);
            tvclassNum = view.findViewById(R.id.text_lesson_number);

            content = view.findViewById(R.id.text_description);
            pic = view.findViewById(R.id.image_class);
            check = view.findViewById(R.id.check_box);

            oldPrice = view.findViewById(R.id.text_old_price);
            newPrice = view.findViewById(R.id.text_new_price);
            viewCount = view.findViewById(R.id.text_view_count);

            check.setOnCheckedChangeListener(this::onCheckChanged);
            view.findViewById(R.id.linear_container).setOnClickListener(this::click);

            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        void onCheckChanged(CompoundButton button, boolean checked) {
            if (checked) {
                // Stops a pack being added twice when a recycled, unchecked box is re-checked at
                // bind time for a pack that is already selected.
                if (mSelectedData.contains(pair) == false) {
                    mSelectedData.add(pair);
                }
            } else {
                mSelectedData.remove(pair);
            }
        }

        /**
         * In delete mode a tap toggles the checkbox, which fires onCheckChanged; otherwise the tap
         * is passed to the delegate.
         */
        void click(View view) {
            if (mDelegate.isShowDelete()) {
                check.toggle();
            } else {
                mDelegate.onItemClick(pair);
            }
        }

        public void setItem(DownloadedPack pair) {
            // pair must be set before setChecked below, because setChecked fires onCheckChanged
            // with this field; setting it later would add or remove the pack the holder showed
            // before.
            this.pair = pair;

            CoursePackDataBean bean = pair.coursePackDataBean;
            title.setText(bean.getName());
            content.setText(bean.getDesc());
            tvclassNum.setText(bean.getClassNum() + "小节");
            oldPrice.setText("原:" + bean.getRealPrice());
            newPrice.setText("现:" + bean.getPrice() + "爱语币");

            DecimalFormat df = new DecimalFormat("#.0");
            // Counts above 10000 are shown in units of 万 with one decimal: for example 25300
            // becomes 2.53, formatted as "2.5万". A count of exactly 10000 still takes the plain
            // branch and shows "10000".
            if (bean.getViewCount() > 10000) {
                viewCount.setText(df.format((float) (bean.getViewCount() / 10000.0)) + "万");
            } else {
                viewCount.setText(String.valueOf(bean.getViewCount()));
            }
            if (mDelegate.isShowDelete()) {
                check.setVisibility(View.VISIBLE);
                // Restores the tick from mSelectedData, because the holder may have been recycled
                // from another row.
                check.setChecked(mSelectedData.contains(pair));
            } else {
                check.setVisibility(View.GONE);
            }

            // The icon URL is built from CommonVars.domain and the pack's pic value, with the
            // placeholder shown while loading and on failure.
            Glide.with(itemView.getContext())
                    .load("http://static3." + CommonVars.domain + "/resource/packIcon/" + bean.getPic() + ".jpg")
                    .placeholder(R.drawable.imooc_icon_place_holder)
                    .error(R.drawable.imooc_icon_place_holder)
                    .into(pic);
        }
    }

    /**
     * Callbacks from rows to the host: open a pack, and report whether delete mode is on.
     */
    public interface ActionDelegate {
        void onItemClick(DownloadedPack pack);

        boolean isShowDelete();
    }
}
