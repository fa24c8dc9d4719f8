/*
 * Binds Comment objects to list rows, each showing the author, text, avatar, like count and a
 * collapsible set of replies. Each CommentHolder owns a CommentHolderPresenter for likes and
 * translation and a ReplyAdapter for the expanded reply list. Per-comment view state (expanded,
 * translated, liked, like count) lives on the Comment itself, because holders are recycled and
 * rebound through setItem. Presenter results arrive later, so each callback updates the Comment it
 * was started for and touches the views only if the holder still shows that same object.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.headlinelibrary.data.model.ReplyComment;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before the first setData.
     */
    private List<Comment> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    private HLDBManager manager = HLDBManager.getInstance();

    /**
     * Keeps the caller's list as the backing list without copying it, so later addData calls
     * append to that same list; every row is then rebound.
     */
    public void setData(List<Comment> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current backing list, which must be mutable: either the initial
     * ArrayList or the list passed to setData.
     */
    public void addData(List<Comment> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Comment comment);
    }

    /**
     * Holders are reused for different positions, so setItem sets every piece of row state again
     * and keeps the current item in comment.
     */
    class CommentHolder extends RecyclerView.ViewHolder implements CommentHolderMvpView {
        ImageView user_pic;
        TextView user_name;
        ImageView user_vip;
        TextView user_content;
        TextView user_time;
        TextView comment_more;
        RecyclerView comment_more_list;
        TextView comment_like_count;
        LinearLayout comment_show_lin;
        TextView comment_one_pos;
        TextView comment_one_usn;
        TextView comment_one_con;
        TextView comment_one_tim;
        ImageView iv_trans;

        /**
         * The comment bound last. Callbacks compare against it by reference to tell whether the
         * holder has since been rebound to another comment.
         */
        private Comment comment;
        private CommentHolderPresenter mPresenter;
        private ReplyAdapter mAdapter;

        public CommentHolder(View view) {
            super(view);
            user_pic = view.findViewById(R.id.user_pics);
            user_name = view.findViewById(R.id.comment_item_usernames);
            user_vip = view.findViewById(R.id.comment_user_vips);
            user_content = view.findViewById(R.id.comment_item_contents);
            user_time = view.findViewById(R.id.comment_item_sendtimes);
            comment_more = view.findViewById(R.id.get_mores);
            comment_more_list = view.findViewById(R.id.more_comments);
            comment_like_count = view.findViewById(R.id.comment_like_counts);
            comment_show_lin = view.findViewById(R.id.comment_show_lin);
            comment_one_pos = view.findViewById(R.id.comment_positions);
            comment_one_usn = view.findViewById(R.id.comment_names);
            comment_one_con = view.findViewById(R.id.comment_contents);
            comment_one_tim = view.findViewById(R.id.comment_citem_sendtime);
            iv_trans = view.findViewById(R.id.iv_trans);
            iv_trans.setOnClickListener(this::transContent);

            view.findViewById(R.id.linear_container).setOnClickListener(this::clickItem);

            comment_more.setOnClickListener(this::clickMore);
            comment_like_count.setOnClickListener(this::clickLike);

            // Each holder gets its own presenter, attached here, which delivers like and
            // translation results back to this holder.
            mPresenter = new CommentHolderPresenter();
            mPresenter.attachView(this);

            comment_more_list.setLayoutManager(new LinearLayoutManager(view.getContext()));
            mAdapter = new ReplyAdapter();
            comment_more_list.setAdapter(mAdapter);
        }

        /**
         * Fills the single preview row from replies.get(0), so the comment must have at least one
         * reply; the position label is fixed at "1".
         */
        private void setFirstReply() {
            ReplyComment replyComment = comment.replies.get(0);
            comment_one_tim.setText(replyComment.createDate);
            comment_one_usn.setText(replyComment.getUsername() + ":");
            comment_one_pos.setText("1");
            comment_one_con.setText(replyComment.shuoShuo);
        }

        /**
         * isshowmore is stored on the Comment, so the expanded or collapsed state survives the
         * holder being recycled and rebound.
         */
        private void setReplyPart() {
            if (comment.isshowmore) { // 全部显示
                comment_show_lin.setVisibility(View.GONE);
                comment_more.setText("点击收起");
                comment_more_list.setVisibility(View.VISIBLE);
                mAdapter.setData(comment.replies);
            } else { // 部分显示
                comment_show_lin.setVisibility(View.VISIBLE);
                setFirstReply();
                comment_more.setText("点击显示更多评论");
                comment_more_list.setVisibility(View.GONE);
            }
        }

        private void setUpVotePart() {
            comment_like_count.setText(String.valueOf(comment.agreeCount));
            int selector = comment.isselectzan ? R.drawable.headline_comment_upvote_selected : R.drawable.headline_comment_upvote_unselected;
            comment_like_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, selector, 0);
        }

        public void setItem(Comment comment) {
            this.comment = comment;

            // TextUtils.isEmpty treats null and "" alike, so either one falls back to showing the
            // Userid.
            user_name.setText(TextUtils.isEmpty(comment.UserName) ? comment.Userid : comment.UserName);
            user_time.setText(comment.CreateDate);
            user_content.setText(comment.ShuoShuo);

            // Only the exact value "0" counts as non-VIP; any other value shows the badge and the
            // gold name color.
            if (comment.vip.equals("0")) {
                user_vip.setVisibility(View.GONE);
                user_name.setTextColor(Color.parseColor("#505050"));
            } else {
                user_vip.setVisibility(View.VISIBLE);
                user_name.setTextColor(Color.parseColor("#E2AF48"));
            }

            Timber.i("comment img src: %s", comment.ImgSrc);
            // Glide shows the loading drawable until the avatar arrives and the failed drawable on
            // error, and crops the image to a circle.
            Glide.with(itemView.getContext())
                    .load(comment.ImgSrc)
                    .placeholder(R.drawable.headline_loading)
                    .error(R.drawable.headline_failed)
                    .circleCrop()
                    .into(user_pic);

            setUpVotePart();

            // Each branch sets every reply view's visibility, because a recycled holder may still
            // show the previous comment's reply views. With more than one reply the toggle appears
            // and setReplyPart picks expanded or collapsed; otherwise the first reply is shown
            // alone with no toggle.
            if (comment.hasReply()) {
                if (comment.replies.size() > 1) {
                    comment_more.setVisibility(View.VISIBLE);
                    setReplyPart();
                } else {
                    comment_more.setVisibility(View.GONE);
                    comment_more_list.setVisibility(View.GONE);
                    comment_show_lin.setVisibility(View.VISIBLE);
                    setFirstReply();
                }
            } else {
                comment_show_lin.setVisibility(View.GONE);
                comment_more.setVisibility(View.GONE);
                comment_more_list.setVisibility(View.GONE);
            }
        }

        /**
         * Switches between the original and the translated text. Switching back is done here,
         * while translating goes through the presenter and finishes in onTranslateResult.
         */
        void transContent(View view) {
            if (comment.isTrans) {
                user_content.setText(comment.ShuoShuo);
                iv_trans.setImageResource(R.drawable.headline_ic_ch_en);
                comment.isTrans = false;
            } else mPresenter.translate(comment, "tochinese");
        }

        void clickItem(View view) {
            if (mListener != null)
                mListener.onItemClick(comment);
        }

        void clickMore(View view) {
            // Flips the stored state and redraws only the reply part, without a full rebind.
            comment.isshowmore = !comment.isshowmore;
            setReplyPart();
        }

        /**
         * A signed-in user can like a comment once, and clicks on an already liked comment do
         * nothing. A signed-out user gets a toast, and a RequestLoginEvent is posted on the
         * default EventBus for whichever subscriber handles sign-in.
         */
        void clickLike(View view) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (!comment.isselectzan)
                    mPresenter.upVoteComment(comment, IyuUserManager.getInstance().getUserId());
            } else {
                showToast(itemView.getContext().getString(R.string.headline_please_sign_in));
                EventBus.getDefault().post(new RequestLoginEvent());
            }
        }

        @Override
        public void showToast(String message) {
            Toast.makeText(itemView.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUpVoteSucceed(Comment comment, int uid) {
            // Records the like locally under the user id and comment id, then updates the model:
            // for example, agreeCount 4 becomes 5 and the icon turns selected. The Comment is
            // updated even if this holder was rebound, so the change shows the next time it is
            // bound.
            manager.saveClickZan(String.valueOf(uid), comment.id);
            comment.isselectzan = true;
            comment.agreeCount++;
            if (this.comment == comment) setUpVotePart();
        }

        @Override
        public void onTranslateResult(Comment comment, String result) {
            // The result can arrive after the hosting activity is destroyed, and then it is
            // dropped. The cast takes the item view's context to be an Activity.
            if(((Activity)itemView.getContext()).isDestroyed()) return;
            // The flag is set on the requested Comment even when this holder now shows another
            // one, but only a matching holder swaps its icon and text.
            comment.isTrans = true;
            if (this.comment == comment) {
                iv_trans.setImageResource(R.drawable.headline_ic_en_ch);
                user_content.setText(result);
            }
        }
    }
}
