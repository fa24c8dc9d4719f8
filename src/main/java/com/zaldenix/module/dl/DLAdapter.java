/*
 * Lists downloaded parts in a RecyclerView, showing a title, category, date and a video or audio
 * icon for each. A tap posts a DLItemEvent on the default EventBus, carrying the whole list and
 * the tapped position. A long press asks for confirmation, then removes the item from the list,
 * cancels its download task through DLManager, deletes its stored row through BasicDLDBManager,
 * and notifies the optional OnItemDeleteListener. The list passed to setItems is held and edited
 * in place, so deletions also show in the caller's list.
 */
package com.zaldenix.module.dl;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Download RecyclerView Adapter
 */

class DLAdapter extends RecyclerView.Adapter<DLAdapter.DLHolder> {
    /**
     * Deletions edit this list directly, and clickItem sends this same list in its event.
     */
    private List<BasicDLPart> mData = new ArrayList<>();
    private final DLManager mDLManager;
    private final BasicDLDBManager mDBManager;
    /**
     * Optional and may stay null. Deletion checks for null before calling it.
     */
    private OnItemDeleteListener mItemDeleteListener;

    DLAdapter() {
        mDLManager = DLManager.getInstance();
        mDBManager = BasicDLDBManager.getInstance();
    }

    void setOnItemDeleteListener(OnItemDeleteListener mItemDeleteListener) {
        this.mItemDeleteListener = mItemDeleteListener;
    }

    @NonNull
    @Override
    public DLHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_item_dl_part, parent, false);
        return new DLHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DLHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setItems(List<BasicDLPart> newItems) {
        mData = newItems;
        notifyDataSetChanged();
    }

    class DLHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv, mCategoryTv, mDatetimeTv;
        ImageView mPartIv, mMediaTypeIv;

        private BasicDLPart item;

        public DLHolder(@NonNull View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(R.id.text_title);
            mCategoryTv = itemView.findViewById(R.id.text_category);
            mDatetimeTv = itemView.findViewById(R.id.text_datetime);
            mPartIv = itemView.findViewById(R.id.image_part);
            mMediaTypeIv = itemView.findViewById(R.id.image_media);

            // Both listeners sit on the inner linear container, not on the whole item view.
            View linearContainer = itemView.findViewById(R.id.linear_container);
            linearContainer.setOnClickListener(this::clickItem);
            linearContainer.setOnLongClickListener(this::longClickItem);
        }

        void setItem(BasicDLPart item) {
            this.item = item;

            // Uses getTitleCn when it is non-empty, otherwise getTitle.
            if (TextUtils.isEmpty(item.getTitleCn())) {
                mTitleTv.setText(item.getTitle());
            } else {
                mTitleTv.setText(item.getTitleCn());
            }
            mCategoryTv.setText(item.getCategoryName());
            // Shows only the first 10 characters of the creation time. A null or shorter value
            // leaves the date text as it was.
            if (item.getCreateTime() != null && item.getCreateTime().length() >= 10) {
                mDatetimeTv.setText(item.getCreateTime().substring(0, 10));
            }
            // With a null type, the media icon is left as it was.
            if (item.getType() != null) {
                mMediaTypeIv.setImageResource(getMediaTypeSign(item.getType()));
            }
            Glide.with(itemView.getContext())
                    .load(item.getPic())
                    .placeholder(R.drawable.basic_dl_loading)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mPartIv);
        }

        void clickItem(View view) {
            // Sends the live list together with the holder's current adapter position, so the
            // index refers to that same list.
            EventBus.getDefault().post(new DLItemEvent(DLAdapter.this.mData, this.getAdapterPosition()));
        }

        boolean longClickItem(View view) {
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.delete)
                    .setMessage(R.string.basic_dl_delete_confirmation)
                    .setIcon(R.drawable.basic_dl_ic_delete)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Order matters here. The item leaves the list before
                            // notifyItemRemoved, while getAdapterPosition still reports its old
                            // index. Next the download task is cancelled by its down tag and the
                            // stored row is deleted by id and type. The listener is told last.
                            dialog.dismiss();
                            DLAdapter.this.mData.remove(item);
                            DLAdapter.this.notifyItemRemoved(getAdapterPosition());

                            DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(item.getDownTag());
                            mDLManager.cancelTask(taskInfo, true);

                            mDBManager.deleteBasicHDsDLPart(item.getId(), item.getType());

                            if (mItemDeleteListener != null) {
                                mItemDeleteListener.onItemDelete(item);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();

            // Returning true consumes the long press, so no ordinary click is delivered as well.
            return true;
        }

        /**
         * Maps the seven listed type strings to the video icon and every other string to the audio
         * icon. For example, "ted" gives basic_dl_ic_video and "news" gives basic_dl_ic_audio.
         */
        private int getMediaTypeSign(String type) {
            switch (type) {
                case "series":
                case "ted":
                case "bbcwordvideo":
                case "japanvideos":
                case "meiyu":
                case "topvideos":
                case "voavideo":
                    return R.drawable.basic_dl_ic_video;

                default:
                    return R.drawable.basic_dl_ic_audio;
            }
        }
    }

    interface OnItemDeleteListener {
        void onItemDelete(BasicDLPart part);
    }
}
