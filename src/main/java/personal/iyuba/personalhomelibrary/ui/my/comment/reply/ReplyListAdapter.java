/*
 * Renders reply rows in a RecyclerView from ReplyBean items, each with a round avatar, name, time,
 * message and a VIP or non-VIP badge. setData replaces the list and addData extends it, and both
 * redraw every row. A row's reply icon appears only when the bean's isShowReply is set, and its
 * click is forwarded to the SendMessage callback with that reply's id, grade and username. Tapping
 * the avatar opens the user's PersonalHomeActivity.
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

import personal.iyuba.personalhomelibrary.data.model.ReplyListInfo.ReplyBean;
import personal.iyuba.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.presonalhomelibrary.R;

public class ReplyListAdapter extends RecyclerView.Adapter<ReplyListAdapter.ReplyHolder> {

    /**
     * Stored by reference; it stays null until setData runs, which gives zero rows.
     */
    private List<ReplyBean> mReplyList;
    private SendMessage mSendMessage;

    public void setData(List<ReplyBean> replyData) {
        mReplyList = replyData;
        notifyDataSetChanged();
    }

    /**
     * Requires setData to have run with a list that supports addAll; the items are appended to the
     * caller's own list object.
     */
    public void addData(List<ReplyBean> addData) {
        mReplyList.addAll(addData);
        notifyDataSetChanged();
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reply_personal, parent, false));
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

    public void setSendMessage(SendMessage mSendMessage) {
        this.mSendMessage = mSendMessage;
    }

    /**
     * Callback the host supplies to start a reply to one row; it receives the row's id, grade and
     * username.
     */
    public interface SendMessage {
        void send(String messageId, String messageGrade, String messageUname);
    }

    public class ReplyHolder extends RecyclerView.ViewHolder {

        ImageView mImageUser;
        ImageView mIvSend;
        TextView mTextUsername;
        TextView mTextTime;
        TextView mTextMessage;
        ImageView mIvVip;

        public ReplyHolder(View itemView) {
            super(itemView);
            mImageUser = (ImageView) itemView.findViewById(R.id.image_user_round);
            mTextUsername = (TextView) itemView.findViewById(R.id.text_username);
            mTextTime = (TextView) itemView.findViewById(R.id.text_time);
            mTextMessage = (TextView) itemView.findViewById(R.id.text_message);
            mIvVip = itemView.findViewById(R.id.iv_vip_statues);
            mIvSend = itemView.findViewById(R.id.iv_comment);
        }

        public void setData(ReplyBean bean) {
            // Visibility is set in both branches because holders are recycled and may still show
            // the icon from an earlier row.
            if (bean.isShowReply) {
                mIvSend.setVisibility(View.VISIBLE);
            } else {
                mIvSend.setVisibility(View.GONE);
            }

            Glide.with(itemView.getContext())
                    .load(User.getUserImage(bean.uid))
                    .placeholder(R.drawable.defaultavatar_personal)
                    .circleCrop()
                    .dontAnimate()
                    .into(mImageUser);
            mTextUsername.setText(bean.username);
            mTextTime.setText(bean.getTime());
            mTextMessage.setText(bean.message);
            // Always shows a badge and only swaps its image, unlike the agree list, which hides
            // the badge for non-VIP users.
            mIvVip.setImageResource(bean.isVip() ? R.drawable.personal_ic_mine_vip : R.drawable.personal_ic_mine_non_vip);
        }

        public void setListener(ReplyBean bean) {
            mIvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no callback is set, taps on the reply icon do nothing.
                    if (mSendMessage != null) {
                        mSendMessage.send(bean.id, bean.grade, bean.username);
                    }

                }
            });
            // Rebinding replaces both listeners, so a recycled row acts on its current bean; the
            // final 0 is passed unchanged to buildIntent.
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
