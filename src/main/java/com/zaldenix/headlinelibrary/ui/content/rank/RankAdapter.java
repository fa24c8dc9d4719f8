/*
 * RecyclerView adapter for ranking rows, backed by the list mData that every mutator changes in
 * place and then fully refreshes with notifyDataSetChanged. setData replaces the list with a first
 * page, addData appends later pages, and clear empties it. Each Holder binds one RankUser: a medal
 * image for ranks 1 to 3 or a scrolling number for any other rank, then the avatar, the name and
 * the count/score line. A tap on a row passes the row's bound RankUser to the optional listener.
 * getChampion treats the first entry as the champion.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.RankUser;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {
    /**
     * Starts as an empty list, so getItemCount, addData and getChampion all work before setData is
     * first called.
     */
    private List<RankUser> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<RankUser> data) {
        // Keeps the caller's list itself rather than a copy, so addData and clear later change
        // that same list, and it must therefore accept additions and removals.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<RankUser> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_rank_info_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns null while the list is empty. Callers such as the champion click must handle that
     * case.
     */
    public RankUser getChampion() {
        if (mData.size() > 0) {
            return mData.get(0);
        }

        return null;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView mRankIv;
        TextView mRankTv;
        ImageView mUserIv;
        TextView mUserImageTv;
        TextView mUsernameTv;
        TextView mUserInfoTv;

        /**
         * Set on every bind. Holders are recycled, so a click reports the item the row shows now,
         * not the one it was created for.
         */
        private RankUser rankUser;

        public Holder(View itemView) {
            super(itemView);
            mRankIv = (ImageView) itemView.findViewById(R.id.rank_logo_image);
            mRankTv = (TextView) itemView.findViewById(R.id.rank_logo_text);
            mUserIv = (ImageView) itemView.findViewById(R.id.user_image);
            mUserImageTv = (TextView) itemView.findViewById(R.id.user_image_text);
            mUsernameTv = (TextView) itemView.findViewById(R.id.rank_user_name);
            mUserInfoTv = (TextView) itemView.findViewById(R.id.rank_user_info);
            // The listener is read when the click happens, so a listener set after the rows were
            // bound still receives clicks.
            itemView.setOnClickListener(this::clickItem);
        }

        public void setItem(RankUser rankUser) {
            this.rankUser = rankUser;
            // Ranks 1, 2 and 3 get the gold, silvery and copper images. Any other value, such as
            // 7, shows the text "7". INVISIBLE rather than GONE keeps the slot's width the same
            // for both kinds.
            switch (rankUser.ranking) {
                case 1:
                    mRankTv.setVisibility(View.INVISIBLE);
                    mRankIv.setVisibility(View.VISIBLE);
                    mRankIv.setImageResource(R.drawable.headline_rank_gold);
                    break;
                case 2:
                    mRankTv.setVisibility(View.INVISIBLE);
                    mRankIv.setVisibility(View.VISIBLE);
                    mRankIv.setImageResource(R.drawable.headline_rank_silvery);
                    break;
                case 3:
                    mRankTv.setVisibility(View.INVISIBLE);
                    mRankIv.setVisibility(View.VISIBLE);
                    mRankIv.setImageResource(R.drawable.headline_rank_copper);
                    break;
                // Each branch sets the visibility of both views. Without that, a recycled holder
                // that last showed a medal would keep showing it on a row ranked 12.
                default:
                    mRankIv.setVisibility(View.INVISIBLE);
                    mRankTv.setVisibility(View.VISIBLE);
                    mRankTv.setText(String.valueOf(rankUser.ranking));
                    mRankTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);//设置跑马灯效果
                    mRankTv.setSingleLine(true);//设置为单行模式
                    mRankTv.setSelected(true);//选中后跑马灯才会滚动
                    break;
            }

            // Shows either the loaded avatar or a letter badge made from the display name, as
            // decided by Util.setHeadView.
            Util.setHeadView(itemView.getContext(), rankUser.imgSrc, rankUser.getDisplayName(),
                    mUserIv, mUserImageTv);

            mUsernameTv.setText(rankUser.getDisplayName());
            // The format string receives count first and scores second.
            mUserInfoTv.setText(itemView.getContext()
                    .getString(R.string.headline_rank_sentence_info, rankUser.count, rankUser.scores));
        }

        private void clickItem(View v) {
            if (mListener != null) {
                mListener.onItemClicked(rankUser);
            }
        }
    }

    interface OnItemClickListener {
        void onItemClicked(RankUser rankUser);
    }
}
