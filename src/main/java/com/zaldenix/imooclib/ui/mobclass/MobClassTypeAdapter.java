/*
 * Shows course types as a RecyclerView of round icons with titles and reports taps to an
 * ActionDelegate. setData swaps in the caller's list and redraws every row. Each holder keeps the
 * bean it was last bound to, so a click reports that bean.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.module.commonvar.CommonVars;

import java.util.ArrayList;
import java.util.List;

public class MobClassTypeAdapter extends RecyclerView.Adapter<MobClassTypeAdapter.IconHolder> {

    private List<CourseTypeDataBean> mData;

    private final ActionDelegate mDelegate;

    /**
     * Starts with an empty list so getItemCount works before setData is called.
     */
    public MobClassTypeAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.imooc_item_type, parent, false));
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    /**
     * Keeps the given list itself, not a copy, and refreshes all rows; a null list would make
     * getItemCount throw.
     */
    public void setData(List<CourseTypeDataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class IconHolder extends RecyclerView.ViewHolder {

        public ImageView pic;
        public TextView title;

        private CourseTypeDataBean item;

        public IconHolder(View view) {
            super(view);
            pic = view.findViewById(R.id.coursePackType_pic);
            title = view.findViewById(R.id.coursePackType_title);

            // The listener is set once per holder and reads item at click time, so it follows
            // rebinding as holders are reused.
            view.setOnClickListener(this::clickItem);
        }

        /**
         * The icon URL is built from CommonVars.domain and the type id; for id 12 the path ends in
         * /resource/nmicon/12b.png. A failed load shows the placeholder drawable, and the image is
         * cropped to a circle.
         */
        public void setItem(CourseTypeDataBean item) {
            this.item = item;

            title.setText(item.name);
            StringBuilder builder = new StringBuilder();
            builder.append("http://static3.")
                    .append(CommonVars.domain)
                    .append("/resource/nmicon/")
                    .append(item.id)
                    .append("b.png");
            Glide.with(itemView.getContext()).load(builder.toString())
                    .error(R.drawable.imooc_icon_place_holder)
                    .circleCrop()
                    .into(pic);
        }

        private void clickItem(View view) {
            mDelegate.onItemClick(item);
        }
    }

    public interface ActionDelegate {
        void onItemClick(CourseTypeDataBean item);
    }
}
