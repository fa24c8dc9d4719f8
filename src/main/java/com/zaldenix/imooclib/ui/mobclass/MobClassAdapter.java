/*
 * Feeds a RecyclerView of course packs headed by one image carousel: row 0 is the carousel and
 * each later row shows the course at index row - 1. setData swaps both lists and addData appends
 * courses, and each forces a full rebind. With no courses the adapter reports zero rows, so the
 * carousel is hidden too. Clicks on either kind of row go to the ActionDelegate given at
 * construction, which receives the bound banner or course bean.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.module.commonvar.CommonVars;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程区域适配器
 */
public class MobClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: setData stores the caller's list and addData appends into that same list,
     * so it must allow adding.
     */
    private List<CoursePackDataBean> mCourseData;
    private List<SlideShowDataBean> mBannerData;
    private final ActionDelegate mDelegate;

    public MobClassAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mCourseData = new ArrayList<>();
        mBannerData = new ArrayList<>();
    }

    /**
     * Replaces both lists and rebinds everything. The new banner list reaches the carousel only
     * because BannerHolder compares list identity, so pass a new list object to change the slides.
     */
    public void setData(List<CoursePackDataBean> courses, List<SlideShowDataBean> banners) {
        mCourseData = courses;
        mBannerData = banners;
        notifyDataSetChanged();
    }

    public void addData(List<CoursePackDataBean> moreCourses) {
        mCourseData.addAll(moreCourses);
        notifyDataSetChanged();
    }

    /**
     * Type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private interface ViewType {
        int BANNER = 1;
        int NORMAL = 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The carousel takes position 0 only when there is at least one course, matching
        // getItemCount. For example, 3 courses give 4 rows: row 0 is the banner and rows 1 to 3
        // are courses.
        if (mCourseData.size() > 0 && position == 0) {
            return ViewType.BANNER;
        }
        return ViewType.NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ViewType.BANNER:
                return new BannerHolder(inflater.inflate(R.layout.imooc_item_mob_class_banner, parent, false));
            case ViewType.NORMAL:
            default:
                return new NormalHolder(inflater.inflate(R.layout.imooc_item_mob_class, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // The index is shifted by one to skip the carousel row, so row 1 shows course 0.
            case ViewType.NORMAL:
                ((NormalHolder) holder).setItem(mCourseData.get(position - 1));
                break;
            case ViewType.BANNER:
                ((BannerHolder) holder).setContent(mBannerData);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty course list yields no rows, so banners are never shown on their own.
        if (mCourseData.size() > 0) {
            return mCourseData.size() + 1;
        }
        return 0;
    }

    /**
     * Builds the carousel once per holder, with a circle indicator on the right and an image
     * adapter that loads each URL through Glide. setContent supplies the URLs later.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        Banner mBanner;
        private List<SlideShowDataBean> mData;

        public BannerHolder(View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.banner);
            mBanner.setIndicator(new CircleIndicator(itemView.getContext()));
            mBanner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
            mBanner.setAdapter(new BannerImageAdapter<String>(new ArrayList<>()) {
                @Override
                public void onBindView(BannerImageHolder holder, String url, int position, int size) {
                    Glide.with(holder.imageView).load(url).into(holder.imageView);
                }
            });
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The carousel position indexes mData because the URL list was built from
                    // mData in the same order.
                    if (mDelegate != null) {
                        mDelegate.onBannerClicked(mData.get(position));
                    }
                }
            });
        }

        public void setContent(List<SlideShowDataBean> data) {
            // The identity check skips rebuilding when the same list is bound again, for example
            // after addData's full rebind, so the carousel is not reset on every scroll or page
            // load.
            if (mData != data) {
                mData = data;
                List<String> titles = new ArrayList<>(mData.size());
                List<String> images = new ArrayList<>(mData.size());
                for (SlideShowDataBean item : mData) {
                    titles.add(item.description);
                    // Each slide URL is the app host on CommonVars.domain, then the dev path, then
                    // the bean's pic value.
                    images.add("http://app." + CommonVars.domain + "/dev/" + item.pic);
                }
                mBanner.setDatas(images);
            }
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        ImageView mClassIv;
        TextView mDescriptionTv;
        TextView mLessonNumberTv;
        TextView mOldPriceTv;
        TextView mNewPriceTv;
        TextView mViewCountTv;
        private CoursePackDataBean item;

        public NormalHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.text_title);
            mClassIv = itemView.findViewById(R.id.image_class);
            mDescriptionTv = itemView.findViewById(R.id.text_description);
            mLessonNumberTv = itemView.findViewById(R.id.text_lesson_number);
            mOldPriceTv = itemView.findViewById(R.id.text_old_price);
            mNewPriceTv = itemView.findViewById(R.id.text_new_price);
            mViewCountTv = itemView.findViewById(R.id.text_view_count);

            itemView.findViewById(R.id.linear_container).setOnClickListener(this::click);
            // Strikes through the old price once at creation, since every bound course shows its
            // former price in this view.
            mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void setItem(CoursePackDataBean item) {
            this.item = item;
            mTitleTv.setText(item.getName());
            mDescriptionTv.setText(item.getDesc());
            mLessonNumberTv.setText(item.getClassNum() + "小节");

            // A global switch picks the price form. When true, the real and current prices are
            // shown in the coin unit; when false, the cash values are shown in yuan.
            if (ImoocManager.showPriceInIyubi) {
                mOldPriceTv.setText("原:" + item.getRealPrice());
                mNewPriceTv.setText("现:" + item.getPrice() + "爱语币");
            } else {
                mOldPriceTv.setText("原价:" + item.getRealPriceInCash() + "元");
                mNewPriceTv.setText("现价:" + item.getPriceInCash() + "元");
            }
            DecimalFormat df = new DecimalFormat("#.0");
            // Counts above 10000 are shown in units of ten thousand with one decimal. For example,
            // 25300 becomes 2.53 and prints as 2.5万, while exactly 10000 still prints as a plain
            // number.
            if (item.getViewCount() > 10000) {
                mViewCountTv.setText(df.format((float) (item.getViewCount() / 10000.0)) + "万");
            } else {
                mViewCountTv.setText(String.valueOf(item.getViewCount()));
            }
            // The cover image comes from the static host under packIcon, named pic plus .jpg. The
            // same placeholder covers both loading and a failed load.
            String url = "http://static3." + CommonVars.domain + "/resource/packIcon/" + item.getPic() + ".jpg";
            Glide.with(itemView.getContext()).load(url)
                    .placeholder(R.drawable.imooc_icon_place_holder)
                    .error(R.drawable.imooc_icon_place_holder)
                    .into(mClassIv);
        }

        /**
         * Uses the item last passed to setItem, so a recycled holder reports the course it
         * currently shows.
         */
        private void click(View view) {
            mDelegate.onCourseClicked(item);
        }
    }

    interface ActionDelegate {
        void onBannerClicked(SlideShowDataBean bean);
        void onCourseClicked(CoursePackDataBean course);
    }
}
