/*
 * Feeds a RecyclerView with a list of doing entries and wires up every action on a row; each
 * entry's idtype and icon strings decide which parts of the row are shown. setData and addData
 * replace or extend the list. getItemViewType asks the ActionDelegate for one layout type for the
 * whole list, and onCreateViewHolder builds either DoingNewHolder (type 1) or DoingHolder.
 * BaseDoingHolder holds the views and actions both layouts share and owns a DoingHolderPresenter:
 * clicks call the presenter, and its callbacks come back to the holder, which checks that a result
 * still belongs to its bound bean before touching views. A delete goes from the holder's confirm
 * dialog through the presenter and back into delItem, which edits the shared list.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.PersonalType;
import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.iyuba.personalhomelibrary.data.model.DoingDataBean;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.helper.skip.ArticleSkipHelper;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoPlayActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareBottomDialog;
import personal.iyuba.personalhomelibrary.utils.ArtTypeImageUtil;
import personal.iyuba.personalhomelibrary.utils.SavePhotoUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class DoingAdapter extends RecyclerView.Adapter<DoingAdapter.BaseDoingHolder> {

    /**
     * Gives the list-wide view type, the user id used for the avatar cache signature, and the
     * write-permission request used before saving a photo.
     */
    private final ActionDelegate mDelegate;
    /**
     * Starts as an empty list so getItemCount works before setData. Holders read it directly to
     * find the index of a row to delete.
     */
    private List<DoingDataBean> mData;

    public DoingAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addData and delItem change that same
     * list. data must not be null because getItemCount calls size on it. Every row is redrawn.
     */
    public void setData(List<DoingDataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. After setData that is the caller's list, so it must accept
     * addAll. All rows are rebound, not only the new range.
     */
    public void addData(List<DoingDataBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * delete doing item at the given list index
     *
     * @param index list index
     */
    private void delItem(int index) {
        // index is the row's list index looked up at the moment of the delete confirm. If the row
        // was gone by then, no delete is sent.
        mData.remove(index);
        // notifyItemRemoved animates the row away. The range change that follows rebinds the rows
        // after it so they match their new positions. Example: removing index 2 from 5 items
        // leaves 4 and rebinds from index 2 onward.
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so the whole list uses the one layout the delegate
        // picks.
        return mDelegate.getType();
    }

    @NonNull
    @Override
    public BaseDoingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 selects the compact layout with no user header. Any other value, 0 included,
        // selects the layout with avatar and username.
        if (viewType != 1) {
            return new DoingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_doing, parent, false));
        } else {
            return new DoingNewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_doing_new, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDoingHolder holder, int position) {
        // Binding only hands over the bean. Each holder's setItem decides from idtype and icon
        // which views to show.
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public interface ActionDelegate {
        /**
         * request write permission
         * use for save photo to local
         *
         * @param holder holder
         */
        void requestWritePermission(BaseDoingHolder holder);

        /**
         * get user id
         *
         * @return user id
         */
        int getUserId();

        /**
         * return current adapter view type
         *
         * @return type
         */
        int getType();
    }

    /**
     * Row for layout type 1. It has no avatar or username. A status icon marks the entry as
     * message, photo or video, and mIvInit opens the reply screen the same way the comment count
     * does.
     */
    public class DoingNewHolder extends BaseDoingHolder {

        ImageView mIvArtType;
        ImageView mIvArtImage;
        TextView mTimeTv;
        TextView mReplyTv;
        TextView mTVArtTitle;
        /**
         * Overlay over the photo, shown only for video entries.
         */
        ImageView mLlShadow;
        /**
         * Kind-of-entry icon: the message icon for text and article entries, and the photo or
         * video icon for entries with an image.
         */
        ImageView mStatues;
        ImageView mIvInit;

        public DoingNewHolder(View itemView) {
            super(itemView);
            mTimeTv = itemView.findViewById(R.id.text_time);
            mReplyTv = itemView.findViewById(R.id.tv_comment);
            mStatues = itemView.findViewById(R.id.iv_dong_statues);
            mTVArtTitle = itemView.findViewById(R.id.tv_text);
            mIvArtImage = itemView.findViewById(R.id.iv_title_image);
            mLlShadow = itemView.findViewById(R.id.iv_shadow);
            mIvInit = itemView.findViewById(R.id.iv_init);
            mIvArtType = itemView.findViewById(R.id.iv_art_type);
            // Both views start the same reply screen with the same bean data.
            mIvInit.setOnClickListener(this::clickInit);
            mReplyTv.setOnClickListener(this::clickReply);
        }

        @Override
        protected BaseDoingHolder self() {
            // Hands the base class this concrete holder, which it passes to the delegate in the
            // write-permission request.
            return this;
        }

        @Override
        public void setItem(DoingDataBean item) {
            super.setItem(item);
            mTimeTv.setText(item.getTime());
            // An empty message hides the text view so no blank line is left.
            if (TextUtils.isEmpty(item.getMessage())) {
                mMessageTv.setVisibility(View.GONE);
            } else {
                mMessageTv.setVisibility(View.VISIBLE);
                mMessageTv.setText(item.getMessage());
            }

            // Only doid and picid entries show the open-reply button.
            if (item.idtype.equals("doid") || item.idtype.equals("picid")) {
                mIvInit.setVisibility(View.VISIBLE);
            } else {
                mIvInit.setVisibility(View.GONE);
            }
            // uid entries hide the translate button; every other idtype shows it.
            mTranslateIv.setVisibility(item.idtype.equals("uid") ? View.GONE : View.VISIBLE);

            // The three branches never overlap. Article entries show the article card and hide the
            // photo. Other entries with a non-empty image show the photo. Everything else hides
            // both. Holders are reused, so each branch sets all the views it owns and the previous
            // item's state does not remain. Example: an article entry with an image takes the
            // first branch, and its image goes into the card's thumbnail, not mPhotoIv.
            if (PersonalType.isArtType(item.idtype)) {
                mArtContainer.setVisibility(View.VISIBLE);
                mLlShadow.setVisibility(View.GONE);
                mTVArtTitle.setText("查看原文: " + item.body);
                // Rounds only the left corners, radius 30 and margin 0, to match the card's left
                // edge.
                Glide.with(itemView.getContext())
                        .load(item.getImage())
                        .transform(new RoundedCornersTransformation(30, 0, RoundedCornersTransformation.CornerType.LEFT))
                        .placeholder(R.drawable.personal_loading)
                        .dontAnimate()
                        .into(mIvArtImage);
                mPhotoIv.setVisibility(View.GONE);
                mStatues.setImageResource(R.drawable.ic_doing_message_personal);
                // The small badge drawable is chosen from the idtype.
                Drawable artImage = ArtTypeImageUtil.getArtImage(itemView.getContext(), item.idtype);
                mIvArtType.setImageDrawable(artImage);
            } else if (!TextUtils.isEmpty(item.image)) {
                mArtContainer.setVisibility(View.GONE);
                mPhotoIv.setVisibility(View.VISIBLE);

                // For video the thumbnail URL is loaded and the shadow overlay shown. Otherwise
                // the image itself is loaded with no overlay.
                if (item.icon.equals("video")) {
                    mLlShadow.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext())
                            .load(item.getThumbUrl())
                            .placeholder(R.drawable.personal_loading)
                            .dontAnimate()
                            .into(mPhotoIv);
                    mStatues.setImageResource(R.drawable.ic_doing_video_personal);
                } else {
                    mLlShadow.setVisibility(View.GONE);
                    Glide.with(itemView.getContext())
                            .load(item.getImage())
                            .placeholder(R.drawable.personal_loading)
                            .dontAnimate()
                            .into(mPhotoIv);
                    mStatues.setImageResource(R.drawable.ic_doing_photo_personal);
                }
            } else {
                mLlShadow.setVisibility(View.GONE);
                mArtContainer.setVisibility(View.GONE);
                mPhotoIv.setVisibility(View.GONE);
                mStatues.setImageResource(R.drawable.ic_doing_message_personal);
            }

            // Browse and share counts appear only for picid and article entries. Share also needs
            // the global enableShare switch, so browse can show while share is hidden.
            if (item.idtype.equals("picid") || PersonalType.isArtType(item.idtype)) {
                mBrowseTv.setVisibility(View.VISIBLE);
                mShareTv.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);

                mBrowseTv.setText(item.readCount);
                mShareTv.setText(item.sharetimes);
            } else {
                mBrowseTv.setVisibility(View.GONE);
                mShareTv.setVisibility(View.GONE);
            }

            // Comment and agree counts appear for doid, picid and article entries. setAgree then
            // picks the icon from agreeFlag.
            if (item.idtype.equals("doid") || item.idtype.equals("picid") || PersonalType.isArtType(item.idtype)) {
                mReplyTv.setVisibility(View.VISIBLE);
                mReplyTv.setText(item.click2);
                mAgreeTv.setVisibility(View.VISIBLE);
                mAgreeTv.setText(item.agree);
                setAgree(item);
            } else {
                mReplyTv.setVisibility(View.GONE);
                mAgreeTv.setVisibility(View.GONE);
            }
        }


        /**
         * url is the thumbnail for video and the image otherwise. It is passed in addition to the
         * separate image and thumb values.
         */
        private void clickInit(View v) {
            String url = mBean.icon.equals("video") ? mBean.thumbUrl : mBean.image;
            itemView.getContext().startActivity(ReplyActivity.buildIntent(itemView.getContext(), mBean.id, mBean.uid, mBean.username, mBean.getMessage(),
                    mBean.isVip(), mBean.getTime(), mBean.getIdtype(), mBean.getImage(), mBean.icon.equals("video"), mBean.getThumbUrl(), mBean.feedid, mBean.body, mBean.agreeFlag,
                    mBean.getAgree(), mBean.getClick2(), mBean.getReadCount(), mBean.getShareNum(), url));
        }

        /**
         * Starts the same intent as clickInit, from the comment count.
         */
        private void clickReply(View v) {
            String url = mBean.icon.equals("video") ? mBean.thumbUrl : mBean.image;
            itemView.getContext().startActivity(ReplyActivity.buildIntent(itemView.getContext(), mBean.id, mBean.uid, mBean.username, mBean.getMessage(),
                    mBean.isVip(), mBean.getTime(), mBean.getIdtype(), mBean.getImage(), mBean.icon.equals("video"), mBean.getThumbUrl(), mBean.feedid, mBean.body, mBean.agreeFlag,
                    mBean.getAgree(), mBean.getClick2(), mBean.getReadCount(), mBean.getShareNum(), url));
        }

    }

    /**
     * doing holder
     */
    public class DoingHolder extends BaseDoingHolder {

        ImageView mIvArtType;
        ImageView mIvArtImage;
        ImageView mUserIv;
        TextView mUsernameTv;
        TextView mTimeTv;
        TextView mTvComment;
        ImageView mVip;
        CardView mPhotoCard;
        /**
         * Overlay inside the photo card, shown only for video entries.
         */
        LinearLayout mLlShadow;
        TextView mTVArtTitle;

        public DoingHolder(View itemView) {
            super(itemView);
            mUserIv = itemView.findViewById(R.id.image_user);
            mUsernameTv = itemView.findViewById(R.id.text_username);
            mTimeTv = itemView.findViewById(R.id.text_time);
            mTvComment = itemView.findViewById(R.id.tv_comment);
            mVip = itemView.findViewById(R.id.iv_user_vip);
            mPhotoCard = itemView.findViewById(R.id.card_photo);
            mLlShadow = itemView.findViewById(R.id.ll_shadow);
            mTVArtTitle = itemView.findViewById(R.id.tv_text);
            mIvArtImage = itemView.findViewById(R.id.iv_title_image);
            mIvArtType = itemView.findViewById(R.id.iv_art_type);

            // Message clicks act only for blog entries. The avatar opens the author's home page.
            mTvComment.setOnClickListener(this::clickComment);
            mUserIv.setOnClickListener(this::clickUser);
            mMessageTv.setOnClickListener(this::clickMessage);
        }

        @Override
        protected BaseDoingHolder self() {
            return this;
        }

        @Override
        public void setItem(DoingDataBean item) {
            // super first stores the bean and re-enables translate. The views are filled after
            // that.
            super.setItem(item);
            // set data to view
            mUsernameTv.setText(item.username);
            mTimeTv.setText(item.getTime());
            if (TextUtils.isEmpty(item.getMessage())) {
                mMessageTv.setVisibility(View.GONE);
            } else {
                mMessageTv.setVisibility(View.VISIBLE);
                mMessageTv.setText(item.getMessage());
            }

            // The URL comes from the row's uid, but the cache signature comes from the delegate's
            // user id through buildImageSignature.
            Glide.with(itemView.getContext())
                    .load(User.getUserImage(item.uid))
                    .placeholder(R.drawable.personal_avatar_round)
                    .signature(buildImageSignature(mDelegate.getUserId()))
                    .circleCrop()
                    .dontAnimate()
                    .into(mUserIv);

            // Unlike the type 1 layout, this one also shows counts for feedid entries.
            if (item.idtype.equals("doid") || item.idtype.equals("picid") || item.idtype.equals("feedid") || PersonalType.isArtType(item.idtype)) {
                mTvComment.setVisibility(View.VISIBLE);
                mTvComment.setText(item.click2);
                mAgreeTv.setVisibility(View.VISIBLE);
                mAgreeTv.setText(item.agree);
                setAgree(item);
            } else {
                mTvComment.setVisibility(View.GONE);
                mAgreeTv.setVisibility(View.GONE);
            }

            // Browse and share include feedid here as well. Share still depends on enableShare.
            if (item.idtype.equals("picid") || item.idtype.equals("feedid") || PersonalType.isArtType(item.idtype)) {
                mBrowseTv.setVisibility(View.VISIBLE);
                mShareTv.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);
                mBrowseTv.setText(item.readCount);
                mShareTv.setText(item.sharetimes);
            } else {
                mBrowseTv.setVisibility(View.GONE);
                mShareTv.setVisibility(View.GONE);
            }

            mTranslateIv.setVisibility(item.idtype.equals("uid") ? View.GONE : View.VISIBLE);

            // INVISIBLE keeps the badge's space reserved, unlike GONE.
            if (item.isVip()) {
                mVip.setVisibility(View.VISIBLE);
            } else {
                mVip.setVisibility(View.INVISIBLE);
            }

            // The photo card shows for picid, blogid and feedid even when the image is empty. The
            // shadow is reset to GONE first and turned on again only for video.
            if (item.idtype.equals("picid") || item.idtype.equals("blogid") || item.idtype.equals("feedid")) {
                mPhotoCard.setVisibility(View.VISIBLE);
                mLlShadow.setVisibility(View.GONE);
                if (item.icon.equals("video")) {
                    mLlShadow.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext())
                            .load(item.getThumbUrl())
                            .placeholder(R.drawable.personal_loading)
                            .dontAnimate()
                            .into(mPhotoIv);
                } else {
                    Glide.with(itemView.getContext())
                            .load(item.getImage())
                            .placeholder(R.drawable.personal_loading)
                            .dontAnimate()
                            .into(mPhotoIv);
                }
            } else {
                mPhotoCard.setVisibility(View.GONE);
            }

            // The article card is set apart from the photo card, so both sections are decided
            // separately on every bind.
            if (PersonalType.isArtType(item.idtype)) {
                mArtContainer.setVisibility(View.VISIBLE);
                mTVArtTitle.setText("查看原文: " + item.body);
                Glide.with(itemView.getContext())
                        .load(item.getImage())
                        .transform(new RoundedCornersTransformation(30, 0, RoundedCornersTransformation.CornerType.LEFT))
                        .placeholder(R.drawable.personal_loading)
                        .dontAnimate()
                        .into(mIvArtImage);
                Drawable artImage = ArtTypeImageUtil.getArtImage(itemView.getContext(), item.idtype);
                mIvArtType.setImageDrawable(artImage);
            } else {
                mArtContainer.setVisibility(View.GONE);
            }
        }

        private void clickComment(View v) {
            String url = mBean.icon.equals("video") ? mBean.thumbUrl : mBean.image;
            itemView.getContext().startActivity(ReplyActivity.buildIntent(itemView.getContext(), mBean.id, mBean.uid, mBean.username, mBean.getMessage(),
                    mBean.isVip(), mBean.getTime(), mBean.getIdtype(), mBean.getImage(), mBean.icon.equals("video"), mBean.getThumbUrl(), mBean.feedid, mBean.body, mBean.agreeFlag,
                    mBean.getAgree(), mBean.getClick2(), mBean.getReadCount(), mBean.getShareNum(), url));
        }

        private void clickUser(View v) {
            // checked local data
            if (mBean.uid.isEmpty()) mBean.uid = "0";
            // An empty uid is written back into the bean as "0". It then parses and the check
            // below skips it.
            int uid = Integer.parseInt(mBean.uid);
            // skip when uid is zero or the login user
            if (uid == 0 || uid == IyuUserManager.getInstance().getUserId()) {
                return;
            }

            // Opens the author's home page with the parsed id, username and a trailing 0.
            itemView.getContext().startActivity(PersonalHomeActivity.buildIntent(itemView.getContext(), uid, mBean.username, 0));
        }

        /**
         * click blog message
         *
         * @param v view
         */
        private void clickMessage(View v) {
            // only blog should be clicked
            if (mBean.idtype.equals("blogid")) {
                // Opens the blog page with the entry id and its long-form time.
                itemView.getContext().startActivity(WebBlogActivity.buildIntent(itemView.getContext(), mBean.id, mBean.getLongTime()));
            }

        }

        /**
         * get user stamp
         *
         * @param id user id
         * @return signature use for glide url
         */
        private ObjectKey buildImageSignature(int id) {
            // Compares the delegate's user id, not the row's uid, with the logged-in id. A match
            // uses the current-user stamp; anything else uses the default stamp. Glide treats a
            // different signature as a different cache entry, so a new stamp makes it load again
            // instead of reusing the cached avatar.
            if (id == IyuUserManager.getInstance().getUserId()) {
                return new ObjectKey(UserImageStampHelper.getInstance().getCurrentUserStamp());
            } else {
                return new ObjectKey(UserImageStampHelper.getInstance().getDefaultUserStamp());
            }
        }

    }

    /**
     * base holder with the shared doing views and actions
     */
    abstract class BaseDoingHolder extends RecyclerView.ViewHolder implements DoingHolderMvpView {
        /**
         * Looked up by ids that both layouts must contain. A missing id would leave a field null
         * and break the listener setup below.
         */
        TextView mMessageTv;
        TextView mTranslateIv;
        TextView mAgreeTv;
        RelativeLayout mArtContainer;
        TextView mShareTv;
        TextView mBrowseTv;

        /**
         * Shows a photo or a video thumbnail. Clicking it opens the viewer or the player, and a
         * long press deletes like the row does.
         */
        ImageView mPhotoIv;

        /**
         * presenter
         */
        protected DoingHolderPresenter mPresenter;
        /**
         * doing data
         */
        protected DoingDataBean mBean;

        /**
         * @param itemView item view
         */
        public BaseDoingHolder(View itemView) {
            // Views are looked up before the listeners are attached and before the presenter is
            // created.
            super(itemView);
            mMessageTv = itemView.findViewById(R.id.text_message);
            mTranslateIv = itemView.findViewById(R.id.iv_translate);
            mAgreeTv = itemView.findViewById(R.id.tv_agree);
            mArtContainer = itemView.findViewById(R.id.rl_art);
            mShareTv = itemView.findViewById(R.id.tv_share);
            mBrowseTv = itemView.findViewById(R.id.tv_browse);
            mPhotoIv = itemView.findViewById(R.id.iv_photo);

            // Listeners are set once, when the holder is created. They read mBean at click time,
            // so they always act on the item bound at that moment.
            mShareTv.setOnClickListener(this::clickShare);
            mAgreeTv.setOnClickListener(this::clickAgree);
            mTranslateIv.setOnClickListener(this::clickTranslate);
            mArtContainer.setOnClickListener(this::clickArt);
            mPhotoIv.setOnClickListener(this::clickPhoto);

            // A long press on the row or on the photo opens the same delete dialog.
            itemView.setOnLongClickListener(this::longClickItem);
            mPhotoIv.setOnLongClickListener(this::longClickItem);

            // One presenter per holder, attached with this holder as its view, so its callbacks
            // reach this holder.
            mPresenter = new DoingHolderPresenter();
            mPresenter.attachView(this);
        }


        public void setItem(DoingDataBean item) {
            // Re-enabling translate on every bind clears a disabled state left by a pending
            // translation for the previous item.
            mBean = item;
            mTranslateIv.setEnabled(true);
        }

        @Override
        public void showToast(String msg) {
            // Long toast in the row's context. The presenter's messages and the repeat-agree
            // notice both use it.
            ToastFactory.showLong(itemView.getContext(), msg);
        }

        /**
         * callback for delete doing
         *
         * @param pos pos to del
         */
        @Override
        public void onDeleteSucceed(int pos) {
            // pos is the index found when the delete was confirmed, so the row removed is the one
            // the user confirmed.
            DoingAdapter.this.delItem(pos);
        }

        /**
         * callback for translate
         *
         * @param data  data
         * @param trans translate result;
         */
        @Override
        public void onTranslateSucceed(DoingDataBean data, String trans) {
            // The identity check drops a translation that arrives for an item this holder no
            // longer shows. In that case the rebind has already enabled the translate button.
            if (mBean == data) {
                mMessageTv.setText(trans);
                // Caches the translation in the bean and marks the text as translated. Later
                // toggles then switch text without a new request.
                data.isChinese = true;
                data.senChinese = trans;
                mTranslateIv.setEnabled(true);
            }
        }

        @Override
        public void onTranslateFailed(DoingDataBean data) {
            // On failure the text stays as it is. Only the button is re-enabled, and only when the
            // holder still shows the same bean.
            if (mBean == data) {
                mTranslateIv.setEnabled(true);
            }
        }

        @Override
        public void doingHandle(DoingDataBean data, DoingHandleResult result, int type) {
            // type 1 is agree, 3 is browse and 4 is share; any other value does nothing. Results
            // for a bean this holder no longer shows are dropped entirely.
            if (mBean == data) {
                switch (type) {
                    case 1:
                        // Updates the bean's own count and flag so a later rebind reflects the
                        // agree, while the text view shows the count from the result. The flag
                        // goes from -1 to 0, and any other value goes back to -1.
                        data.agree = data.getAgree() + 1 + "";
                        data.agreeFlag = data.agreeFlag == -1 ? 0 : -1;
                        mAgreeTv.setText(result.agree);
                        setAgree(data);
                        break;
                    case 3:
                        mBrowseTv.setText(result.readCount);
                        break;
                    case 4:
                        mShareTv.setText(result.sharetimes);
                        break;
                    default:
                        break;
                }
            }
        }

        // do click operation zan
        private void clickAgree(View v) {
            // agreeFlag -1 means not yet agreed. Any other value blocks a second agree with a
            // toast.
            if (mBean.agreeFlag != -1) {
                showToast("您已经点过赞了");
            } else {
                mPresenter.agreeDoing(mBean, mBean.getFeedId());
            }
        }

        private void clickTranslate(View v) {
            // Three cases. If the text shows the original and nothing is cached, a translation is
            // requested. If the original is shown and a translation is cached, the cache is shown.
            // If the translation is shown, the original message comes back.
            if (!mBean.isChinese) {
                if (TextUtils.isEmpty(mBean.senChinese)) {
                    // Sends the text now in the view. With isChinese false that is the original
                    // message.
                    mPresenter.translate(mBean, mMessageTv.getText().toString(), "tochinese");
                    // The button stays disabled while the request runs, so repeated taps cannot
                    // start duplicate translations. The result, a failure or a rebind enables it again.
                    mTranslateIv.setEnabled(false);
                } else {
                    mMessageTv.setText(mBean.senChinese);
                    mBean.isChinese = true;
                }
            } else {
                mMessageTv.setText(mBean.getMessage());
                mBean.isChinese = false;
            }
        }

        /**
         * click photo
         *
         * @param v photo/video image view
         */
        protected void clickPhoto(View v) {
            // Records the click through the presenter first. Video opens the player with getImage;
            // anything else opens the full-screen viewer.
            mPresenter.clickDoing(mBean, mBean.getFeedId());

            if (mBean.icon.equals("video")) {
                itemView.getContext().startActivity(VideoPlayActivity.buildIntent(itemView.getContext(), mBean.getImage()));
            } else {
                showPhoto(mBean.getImage());
            }
        }

        /**
         * Builds a full-screen viewer dialog. Tapping the background or the photo closes it; a
         * long press offers to save.
         */
        private void showPhoto(String photUrl) {
            AlertDialog dialog = new AlertDialog.Builder(itemView.getContext(), R.style.DialogFill_personal).create();
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_photo_personal, null);
            // The window type is set before show. The content view and the full-screen layout are
            // applied after show.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            dialog.show();
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // The outer frame and the photo both dismiss on tap, so any touch closes the viewer.
            FrameLayout layout = view.findViewById(R.id.fl_layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView photo = view.findViewById(R.id.iv_photo);

            Glide.with(itemView.getContext())
                    .load(photUrl)
                    .placeholder(R.drawable.personal_loading)
                    .dontAnimate()
                    .into(photo);

            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Confirming the save dismisses the prompt and asks the delegate for write permission,
            // passing the concrete holder from self() so the save can target this holder.
            photo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(itemView.getContext())
                            .setTitle(R.string.hint)
                            .setMessage(R.string.tips_save_photo_personal)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mDelegate.requestWritePermission(self());
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                    dialog.show();

                    return false;
                }
            });
        }

        /**
         * @param v share button
         */
        private void clickShare(View v) {
            // share only after the privacy check passes
            PrivacyCheckUtil.checkThenDo(v.getContext(), new Runnable() {
                @Override
                public void run() {
                    onSharePermissionGranted();
                }
            });
        }

        /**
         * on share permission granted
         */
        public void onSharePermissionGranted() {
            // The report option is offered only when the row's uid string differs from the
            // logged-in id turned into a string.
            boolean showReport = !mBean.uid.equals(String.valueOf(IyuUserManager.getInstance().getUserId()));
            boolean isArt = PersonalType.isArtType(mBean.idtype);

            // The share dialog gets the feed id, author, icon type, video URL and the whole bean
            // as share content. Its art flag changes what the dialog offers.
            new ShareBottomDialog(itemView.getContext(), showReport, isArt)
                    .setFeedId(mBean.feedid)
                    .setAuthorId(mBean.uid)
                    .setType(mBean.icon)
                    .setVideoAll(mBean.getImage())
                    .setShareStuff((mBean))
                    .setPlatformActionListener(new ShareListener() {
                        @Override
                        public void onComplete(String platform, HashMap<String, Object> hashMap) {
                            // A finished share is reported to the presenter with feedid parsed as
                            // an int. Errors and cancels only show a toast.
                            mPresenter.shareDoing(mBean, Integer.parseInt(mBean.feedid));
                        }

                        @Override
                        public void onError(String platform, Throwable throwable, HashMap<String, Object> hashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享失败");
                        }

                        @Override
                        public void onCancel(String platform, HashMap<String, Object> hashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享已取消");
                        }
                    })
                    .setRepeatListener(new ShareBottomDialog.RepeatListener() {
                        @Override
                        public void RepeatDoing() {
                            // Reposting an article entry passes idtype, body, id, image and
                            // originalName. Other entries pass icon and body, the thumbnail for
                            // video or the image otherwise, and the raw image field.
                            if (PersonalType.isArtType(mBean.idtype)) {
                                itemView.getContext().startActivity(PublishRepeatActivity.getArtIntent(itemView.getContext(), mBean.idtype, mBean.body, mBean.id, mBean.getImage(), mBean.originalName, mBean.feedid));
                            } else {
                                String image;
                                if (mBean.icon.equals("video")) {
                                    image = mBean.getThumbUrl();
                                } else {
                                    image = mBean.getImage();
                                }
                                itemView.getContext().startActivity(PublishRepeatActivity.getImageIntent(itemView.getContext(), mBean.icon, mBean.body, image, mBean.image, mBean.originalName, mBean.feedid));
                            }

                        }
                    })
                    .show();
        }

        /**
         * save image to local storage
         */
        public void onSavePermissionGranted() {
            // Saves the image URL of the bean bound at the time the permission result arrives.
            SavePhotoUtil.saveImage(itemView.getContext(), mBean.getImage());
        }

        protected void clickArt(View v) {
            // Rejects an entry with neither body nor image, or with no id. Example: body "" and
            // image "" shows the error; id "" shows it even when body is set.
            if ((mBean.body.isEmpty() && mBean.image.isEmpty()) || mBean.id.isEmpty()) {
                ToastFactory.showShort(itemView.getContext(), "数据错误");
                return;
            }
            // Records the click, posts a PersonalSkipEvent with the numeric id and idtype for any
            // subscriber, and then opens the article screen.
            mPresenter.clickDoing(mBean, mBean.getFeedId());
            EventBus.getDefault().post(new PersonalSkipEvent(Integer.parseInt(mBean.id), mBean.idtype));

            ArticleSkipHelper.Instance(itemView.getContext()).toArticle(mBean.idtype, Integer.parseInt(mBean.id));
        }

        /**
         * long click item
         * show del dialog
         *
         * @return long click
         */
        private boolean longClickItem(View v) {
            // Only an admin entry (isAdmin 1) or the logged-in user's own entry may be deleted.
            // Everyone else gets a toast.
            if (mBean.isAdmin == 1 || mBean.getUid() == IyuUserManager.getInstance().getUserId()) {
                // Captures the bean now, because the holder may be rebound to another item while
                // the dialog is open.
                final DoingDataBean bean = mBean;
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle(R.string.hint_personal)
                        .setMessage("确定删除这条动态么？")
                        .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row's index is looked up when the user confirms, not when
                                // the dialog opens. The presenter passes it back through
                                // onDeleteSucceed to remove that row.
                                int index = mData.indexOf(bean);
                                if (index >= 0) {
                                    mPresenter.deleteDoing(IyuUserManager.getInstance().getUserId(), bean.getFeedId(), index);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel_personal, null)
                        .create()
                        .show();
            } else {
                ToastFactory.showShort(itemView.getContext(), "没有权限，无法删除");
            }


            // Returns true in both branches, so the long press is consumed and no click follows
            // it.
            return true;
        }

        /**
         * concrete holder for the write permission request
         *
         * @return the holder itself
         */
        protected abstract BaseDoingHolder self();

        /**
         * set agree drawable
         *
         * @param item item
         */
        protected void setAgree(DoingDataBean item) {
            Drawable drawable;
            // agreeFlag -1 selects the not-agreed icon; any other value selects the agreed icon.
            if (item.agreeFlag == -1) {
                drawable = itemView.getResources().getDrawable(R.drawable.ic_agree_0_personal);
            } else {
                drawable = itemView.getResources().getDrawable(R.drawable.ic_agree_1_personal);
            }
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size. Without them the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mAgreeTv.setCompoundDrawables(drawable, null, null, null);

        }
    }
}
