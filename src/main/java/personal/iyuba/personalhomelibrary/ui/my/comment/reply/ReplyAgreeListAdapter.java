/*
 * Shows the users who agreed with an item in a RecyclerView, one row per DoingAgreeItem with a
 * round avatar, name, bio and a VIP badge shown only for VIP users. setData replaces the list and
 * addData extends it, and both redraw every row. onBindViewHolder fills a row and wires its avatar
 * to open that user's PersonalHomeActivity.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.DoingAgreeItem;
import personal.iyuba.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.presonalhomelibrary.R;

public class ReplyAgreeListAdapter extends RecyclerView.Adapter<ReplyAgreeListAdapter.ReplyHolder> {

    /**
     * Held by reference, not copied; it stays null until setData runs, and until then getItemCount
     * reports zero rows.
     */
    private List<DoingAgreeItem> mReplyList;

    public void setData(List<DoingAgreeItem> replyData) {
        mReplyList = replyData;
        notifyDataSetChanged();
    }

    /**
     * Requires setData to have run first with a list that supports addAll; the new items are
     * appended to that same list object, so the caller's list grows too.
     */
    public void addData(List<DoingAgreeItem> addData) {
        mReplyList.addAll(addData);
        notifyDataSetChanged();
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reply_agree_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {
        holder.setData(mReplyList.get(position));
        holder.setListener(mReplyList.get(position));
    }

    @Override
    public int getItemCount() {
        return mReplyList != null ? mReplyList.size() : 0;
    }

    public class ReplyHolder extends RecyclerView.ViewHolder {

        ImageView mImageUser;
        TextView mTextUsername;
        TextView mTextMessage;
        ImageView mIvVip;

        public ReplyHolder(View itemView) {
            super(itemView);
            mImageUser = itemView.findViewById(R.id.image_user_round);
            mTextUsername = itemView.findViewById(R.id.text_username);
            mTextMessage = itemView.findViewById(R.id.text_message);
            mIvVip = itemView.findViewById(R.id.iv_vip_statues);
        }

        public void setData(DoingAgreeItem item) {
            Glide.with(itemView.getContext())
                    .load(User.getUserImage(item.uid))
                    .placeholder(R.drawable.defaultavatar_personal)
                    .circleCrop()
                    .dontAnimate()
                    .into(mImageUser);
            mTextUsername.setText(item.username);
            mTextMessage.setText(item.bio);
            // Non-VIP rows use GONE rather than INVISIBLE, so the badge takes no space; the VIP
            // branch sets visibility again because a recycled holder may arrive with the badge
            // hidden.
            if (item.isVip()) {
                mIvVip.setVisibility(View.VISIBLE);
                mIvVip.setImageResource(R.drawable.personal_ic_mine_vip);
            } else {
                mIvVip.setVisibility(View.GONE);
            }
        }

        /**
         * Called on every bind and replaces the listener left by a previous item, so a recycled
         * row opens the profile of its current user; the final argument 0 is passed unchanged to
         * buildIntent.
         */
        public void setListener(DoingAgreeItem bean) {
            mImageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemView.getContext().startActivity(
                            PersonalHomeActivity.buildIntent(itemView.getContext(), bean.uid, bean.username, 0));
                }
            });
        }

    }

}
