/*
 * Shows a scrolling list of video posts and handles every tap on a row. The adapter holds the
 * caller's list by reference, and each Holder binds one post and wires its clicks. Opening the
 * player passes parallel lists built over the whole adapter list, together with the tapped index.
 * Deletion is only requested here: the confirm dialog calls the DelDoingListener, and that
 * listener's owner removes the row later through delItem.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.PersonalType;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.data.model.VideoData;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoViewPagerActivity;
import personal.iyuba.personalhomelibrary.ui.video.videoHome.VideoHomeActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareBottomDialog;
import personal.iyuba.personalhomelibrary.utils.TimeUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {

    /**
     * Null until setData is called; getItemCount treats null as empty, but addData and delItem
     * need a list already set.
     */
    private List<VideoData> mItemList;

    /**
     * Keeps the caller's list itself rather than a copy, so later addData calls grow that same
     * list.
     */
    public void setData(List<VideoData> data) {
        mItemList = data;
        notifyDataSetChanged();
    }

    public void addData(List<VideoData> data) {
        mItemList.addAll(data);
        notifyDataSetChanged();
    }

    public void delItem(int position) {
        mItemList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed index on, because each row's click listeners captured
        // their old position at bind time; after removing row 2 of 5, the rows that were 3 and 4
        // bind again with positions 2 and 3.
        notifyItemRangeChanged(position, getItemCount());
    }

    public List<VideoData> getData() {
        return mItemList;
    }

    private DelDoingListener mDelDoing;
    public void setDelListener(DelDoingListener listener){
        mDelDoing = listener;
    }

    /**
     * Receives the feed id and row position of a post the user confirmed for deletion; the adapter
     * only reports the request and does not remove the row itself.
     */
    public interface DelDoingListener {
        void del(int feedId, int position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setData(mItemList.get(position));
        // Passes the bind-time position, which the row's click listeners keep until the row is
        // bound again.
        holder.setListener(mItemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder implements VideoListItemImpl {
        ImageView ivImageUser;
        ImageView ivAddFollow;
        TextView tvUsername;
        TextView tvTime;
        ImageView ivPhoto;
        TextView tvMessage;
        TextView tvAgree;
        TextView tvComment;
        TextView tvBrowse;
        TextView tvShare;

        /**
         * The post currently bound; doingHandle compares against it so that a result arriving
         * after the row was reused for another post is dropped.
         */
        private VideoData mBean;

        private VideoListItemPresenter mPresenter;

        public Holder(View itemView) {

            super(itemView);

            ivImageUser = itemView.findViewById(R.id.iv_image_user);
            ivAddFollow = itemView.findViewById(R.id.iv_add_follow);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvAgree = itemView.findViewById(R.id.tv_agree);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvBrowse = itemView.findViewById(R.id.tv_browse);
            tvShare = itemView.findViewById(R.id.tv_share);

            // One presenter per Holder, attached to this Holder as its view, so like and share
            // results come back to this row's doingHandle.
            mPresenter = new VideoListItemPresenter();
            mPresenter.attachView(this);
        }

        public void setData(VideoData item) {

            // Recorded first so the share action and doingHandle work on the post that is bound
            // now.
            mBean = item;

            Glide.with(itemView.getContext())
                    .load(User.getUserImage(item.uid))
                    .placeholder(R.drawable.defaultavatar_personal)
                    .circleCrop()
                    .dontAnimate()
                    .into(ivImageUser);

            tvUsername.setText(item.username);
            tvTime.setText(TimeUtil.getTime(item.dateline));

            Glide.with(itemView.getContext())
                    .load(item.getThumbUrl())
                    .placeholder(R.drawable.personal_loading)
                    .dontAnimate()
                    .into(ivPhoto);

            //内容
            if (!TextUtils.isEmpty(item.body)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(item.body);
            } else {
                tvMessage.setVisibility(View.GONE);
            }

            // The share count view is hidden entirely when sharing is turned off for the library.
            tvShare.setVisibility(PersonalHomeManager.enableShare? View.VISIBLE :View.GONE);
            tvAgree.setText(item.getAgree());
            tvComment.setText("" + item.replyNum);
            tvBrowse.setText("" + item.readCount);
            tvShare.setText("" + item.shareTimes);

            // The signed-in user's own posts always show the followed icon; other posts show it
            // only when isConcern is exactly 1, and 0 or any other value shows the not-followed
            // icon.
            if (item.uid == IyuUserManager.getInstance().getUserId()) {
                ivAddFollow.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_follow_on_personal));
            } else {
                ivAddFollow.setImageDrawable(itemView.getContext().getResources().getDrawable(item.isConcern != 1 ? R.drawable.ic_follow_off_personal : R.drawable.ic_follow_on_personal));
            }

            // Sets only the like icon from agreeFlag; the count text was already set from getAgree
            // above.
            setAgree(item);
        }

        public void setListener(final VideoData item, final int pos) {
            ivImageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author's home page is told whether the author is followed, taken as
                    // isConcern == 1.
                    itemView.getContext().startActivity(VideoHomeActivity.getIntent(itemView.getContext(), item.uid, item.isConcern == 1));
                }
            });
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        // An agreeFlag of -1 means the post is not liked yet; any other value
                        // blocks a second like with a message and sends nothing.
                        if (item.agreeFlag != -1) {
                            showMessage("您已经点过赞了");
                            return;
                        }
                        // The presenter's result returns through doingHandle, which bumps the
                        // count and flips agreeFlag.
                        mPresenter.agreeDoing(item, item.feedId);
                    }
                }
            });
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        // Passes the post's id, author, text, thumbnail, feed id, like state and
                        // counters to the reply screen in one intent, only after the login check
                        // passes.
                        itemView.getContext().startActivity(ReplyActivity.buildIntent(
                                itemView.getContext(), item.id, item.getUid(), item.username, item.body, item.isVip(), TimeUtil.getTime(item.dateline),
                                item.idtype, item.getImage(), true, item.getThumbUrl(), item.getFeedId(), item.body, item.agreeFlag, item.agree, item.replyNum,
                                item.readCount, item.shareTimes, item.video));
                    }
                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share dialog opens only from the Runnable given to
                    // PrivacyCheckUtil.checkThenDo, and that Runnable shares mBean, the post bound
                    // when it runs.
                    PrivacyCheckUtil.checkThenDo(v.getContext(), new Runnable() {
                        @Override
                        public void run() {
                            onSharePermissionGranted();
                        }
                    });
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives three lists built over the whole adapter list in the
                    // same order plus the tapped position, so index pos of each list belongs to
                    // this post; with 5 posts and a tap on the third, pos is 2.
                    itemView.getContext().startActivity(VideoViewPagerActivity.buildIntent(
                            itemView.getContext(), getPlayList(), getFeedIdList(), getResourceList(), pos
                    ));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion is offered only when isAdmin is 1 or the author is the signed-in
                    // user. Returning true consumes the long press, so the normal click does not
                    // also open the player.
                    if (item.isAdmin != 1 && item.uid != IyuUserManager.getInstance().getUserId()) {
                        ToastFactory.showShort(itemView.getContext(), "没有权限，无法删除");
                    } else {
                        showDialog(item, pos);
                    }
                    return true;
                }
            });
        }

        private void showDialog(final VideoData item, final int position) {
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint_personal)
                    .setMessage("确定删除这条动态么？")
                    .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no listener set, confirming just closes the dialog; otherwise
                            // the row stays until the listener's owner removes it.
                            if (mDelDoing != null) {
                                mDelDoing.del(item.feedId, position);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel_personal, null)
                    .create().show();
        }

        /**
         * Each of these three builders walks mItemList in order, so their lists line up by index
         * with adapter positions.
         */
        private ArrayList<String> getPlayList() {
            ArrayList<String> list = new ArrayList<>();
            for (VideoData videoData : mItemList) {
                list.add(videoData.getImage());
            }
            return list;
        }

        private ArrayList<Integer> getFeedIdList() {
            ArrayList<Integer> list = new ArrayList<>();
            for (VideoData videoData : mItemList) {
                list.add(videoData.feedId);
            }
            return list;
        }

        private ArrayList<Integer> getResourceList() {
            ArrayList<Integer> list = new ArrayList<>();
            for (VideoData videoData : mItemList) {
                list.add(videoData.resourceFlag);
            }
            return list;
        }

        private void setAgree(VideoData bean) {

            Drawable top;
            // Only an agreeFlag of 0 gets the ic_agree_1 icon; -1 and any other value get
            // ic_agree_0.
            if (bean.agreeFlag == 0) {
                top = itemView.getResources().getDrawable(R.drawable.ic_agree_1_personal);
            } else {
                top = itemView.getResources().getDrawable(R.drawable.ic_agree_0_personal);
            }
            // setCompoundDrawables draws a drawable within bounds it already has, so the bounds
            // are set to its intrinsic size first.
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            tvAgree.setCompoundDrawables(top, null, null, null);
        }

        private void onSharePermissionGranted() {
            showShare(mBean);
        }

        private void showShare(final VideoData bean) {
            boolean isMine = bean.uid != IyuUserManager.getInstance().getUserId();
            boolean arttype = PersonalType.isArtType(bean.idtype);
            new ShareBottomDialog(itemView.getContext(), isMine, arttype).
                    setFeedId(bean.getFeedId()).
                    setAuthorId(bean.getUid()).
                    setType("video").
                    setVideoAll(bean.getImage()).
                    setShareStuff(bean).
                    setPlatformActionListener(new ShareListener() {
                @Override
                public void onComplete(String platform, HashMap<String, Object> hashMap) {
                    // A completed share is reported to the presenter, whose result comes back
                    // through doingHandle.
                    mPresenter.shareDoing(bean, bean.getFeedId());
                }

                @Override
                public void onError(String platform, Throwable throwable, HashMap<String, Object> hashMap) {
                    ToastFactory.showShort(itemView.getContext(), "分享失败");
                }

                @Override
                public void onCancel(String platform, HashMap<String, Object> hashMap) {
                    ToastFactory.showShort(itemView.getContext(), "分享已取消");
                }
            }).setRepeatListener(new ShareBottomDialog.RepeatListener() {
                @Override
                public void RepeatDoing() {
                    // Repost opens the publish screen with the thumbnail as preview, along with
                    // the post's text, video, author name and feed id.
                    String img_preview = bean.getThumbUrl();
                    itemView.getContext().startActivity(PublishRepeatActivity.getImageIntent(itemView.getContext(),
                            "video", bean.body, img_preview, bean.video, bean.username,
                            bean.getFeedId()));
                }
            }).show();
        }

        private boolean checkLogin() {
            // A user id of 0 means nobody is signed in; the prompt is shown and false returned, so
            // callers do nothing further.
            if (IyuUserManager.getInstance().getUserId() == 0) {
                showMessage("请先登录！");
            }
            return IyuUserManager.getInstance().getUserId() != 0;
        }
        
        @Override
        public void showMessage(String msg) {
            ToastFactory.showShort(itemView.getContext(), msg);
        }

        @Override
        public void doingHandle(VideoData bean, DoingHandleResult result, int type) {
            // Ignores results for a post no longer bound here, since a recycled Holder may now
            // show another post; the check compares references.
            if (mBean != bean) {
                return;
            }
            switch (type) {
                case 1:
                    // Type 1 raises the local count by one and flips agreeFlag between -1 and 0,
                    // so a first like turns -1 into 0 and setAgree then shows ic_agree_1; the text
                    // shows the server's agree value.
                    bean.agree++;
                    bean.agreeFlag = bean.agreeFlag == -1 ? 0 : -1;
                    tvAgree.setText(result.agree);
                    setAgree(bean);
                    break;
                // Type 2 and unknown types leave the row unchanged; types 3 and 4 copy the
                // server's read and share counts into their views.
                case 2:
                    break;
                case 3:
                    tvBrowse.setText(result.readCount);
                    break;
                case 4:
                    tvShare.setText(result.sharetimes);
                    break;
            }
        }
    }
}
