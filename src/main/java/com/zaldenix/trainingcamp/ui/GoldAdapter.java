/*
 * Binds lesson rows in a RecyclerView, reading both the items and their count from an
 * ActionDelegate rather than a list held by the adapter. Each Holder shows a one-based row number,
 * the lesson title and read count, and a rounded background image. It also shows a study state and
 * a date taken from the lesson record. The last bound LessonInfo is kept on the holder so that
 * tapping the row can post a PlayLessonEvent on the default EventBus.
 */
package com.zaldenix.trainingcamp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.ViewTarget;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.trainingcamp.Constant;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.event.PlayLessonEvent;

import java.util.Date;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

public class GoldAdapter extends RecyclerView.Adapter<GoldAdapter.Holder> {

    /**
     * The adapter keeps no data of its own, so whoever implements this must call the adapter's
     * notify methods after changing what these return.
     */
    interface ActionDelegate {
        LessonInfo getItem(int position);

        int getItemCount();
    }

    private final ActionDelegate mDelegate;

    public GoldAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.traincamp_item_gold, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position is passed along only to build the visible row number.
        holder.setItem(mDelegate.getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mDelegate.getItemCount();
    }

    class Holder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind and read by clickContainer, so a click always acts on the row's
         * current lesson.
         */
        private LessonInfo info;
        RelativeLayout mContainer;
        TextView mTitleTv;
        TextView mNumbersTv;
        TextView mLessonNumberTv;
        TextView mStateTv;
        TextView mDateTv;

        public Holder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.container);
            mTitleTv = itemView.findViewById(R.id.text_title);
            mNumbersTv = itemView.findViewById(R.id.text_numbers);
            mLessonNumberTv = itemView.findViewById(R.id.text_lesson_number);
            mStateTv = itemView.findViewById(R.id.text_study_state);
            mDateTv = itemView.findViewById(R.id.text_date);
            mContainer.setOnClickListener(this::clickContainer);
        }

        public void setItem(LessonInfo lessonInfo, int position) {
            info = lessonInfo;
            // Position 0 is shown as "1".
            mLessonNumberTv.setText(String.valueOf(position + 1));
            if (info.voaInfo != null) {
                mTitleTv.setText(info.voaInfo.Title_cn);
                mNumbersTv.setVisibility(View.VISIBLE);
                mNumbersTv.setText(itemView.getResources()
                        .getString(R.string.traincamp_readcount_content, info.voaInfo.ReadCount));
                // The picture is tinted with a translucent white filter and given 6dp rounded
                // corners. It is then set as the container's background rather than into an
                // ImageView.
                Glide.with(itemView.getContext())
                        .load(info.voaInfo.Pic)
                        .placeholder(R.drawable.trainingcamp_pager_placeholder)
                        .transform(new MultiTransformation<>(new ColorFilterTransformation(0x28FFFFFF),
                                new RoundedCornersTransformation(DensityUtil.dp2px(itemView.getContext(), 6.0F), 0)))
                        .into(new ViewTarget<View, Drawable>(mContainer) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // getCurrent unwraps container drawables such as state lists to
                                // the one now in use; a plain drawable returns itself.
                                this.view.setBackground(resource.getCurrent());
                            }
                        });
            } else {
                // Without voaInfo the read count is hidden and the title is left untouched. The
                // placeholder is still rounded so these rows match the loaded ones.
                mNumbersTv.setVisibility(View.GONE);
                Glide.with(itemView.getContext())
                        .load(R.drawable.trainingcamp_pager_placeholder)
                        .transform(new RoundedCornersTransformation(DensityUtil.dp2px(itemView.getContext(), 6.0F), 0))
                        .into(new ViewTarget<View, Drawable>(mContainer) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                this.view.setBackground(resource.getCurrent());
                            }
                        });
            }
            if (info.lessonRecord != null) {
                // Step 4 and any step other than 1 or 4 mark the view selected; only step 1 leaves
                // it unselected.
                if (info.lessonRecord.step == 4) {
                    mStateTv.setText("已学习");
                    mStateTv.setSelected(true);
                } else if (info.lessonRecord.step == 1) {
                    mStateTv.setText("未学习");
                    mStateTv.setSelected(false);
                } else {
                    mStateTv.setText("学习中");
                    mStateTv.setSelected(true);
                }
                // finishDay is a day count since the epoch
                mDateTv.setText(Constant.SDF.format(new Date(info.lessonRecord.finishDay * 86400000L)));
            } else {
                // The date is cleared so a recycled view doesn't keep the previous row's date.
                mStateTv.setText("未学习");
                mStateTv.setSelected(false);
                mDateTv.setText("");
            }
        }

        private void clickContainer(View view) {
            // Rows without voaInfo ignore clicks.
            if (info.voaInfo != null) {
                EventBus.getDefault().post(new PlayLessonEvent(info.voaInfo));
            }
        }
    }
}
