/*
 * Binds a two-sided chat list for a RecyclerView: text with inline emoticons, voice clips, images,
 * videos, article cards, places and shared media with a note, plus messages shown as withdrawn.
 * Messages are kept in reverse of display order, and each adapter position is mapped back to a
 * list index before anything is read. Each bind first runs setItem to fill the views and then
 * setListener to wire clicks and long presses. Both read the adapter-wide flag, user id and shared
 * Player. Voice playback goes through one shared Player and a single mPlayingWork reference;
 * withdraw and avatar long-press requests are passed out through ClickInterface.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.iyuba.personalhomelibrary.data.model.GroupShareBean;
import personal.iyuba.personalhomelibrary.data.model.MessageBean;
import personal.iyuba.personalhomelibrary.data.model.TwoIntBean;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.helper.skip.ArticleSkipHelper;
import personal.iyuba.personalhomelibrary.ui.gallery.GalleryActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.location.LocationCoderActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoPlayActivity;
import personal.iyuba.personalhomelibrary.ui.video.videoHome.VideoHomeActivity;
import personal.iyuba.personalhomelibrary.utils.ArtTypeImageUtil;
import personal.iyuba.personalhomelibrary.utils.ResourcesUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {
    private static final String TIME_FORMAT = "MM-dd kk:mm";

    /**
     * Stored in reverse of display order: adapter position 0 shows the last element and the last
     * position shows index 0. Every read from the adapter goes through getReversePosition.
     */
    private List<MessageBean> mData = new ArrayList<>();

    /**
     * Placeholder id until setUserId is called; getItemViewType compares each message against it
     * to pick the row layout.
     */
    private int mUserId = -233;

    private String mUName;
    /**
     * Set by setData. When it equals "special", rows show sender names, the avatar gets a
     * long-press callback, and other users' messages can be withdrawn when their status is 3.
     * setItem and setListener call flag.equals, so setData must run before any row is bound.
     */
    private String flag;

    public void setPlayer(Player player) {
        mPlayer = player;
    }

    /**
     * One player shared by every row. It must be set before a voice row is tapped, because
     * playAudioComment and the voice click handler call it directly.
     */
    private Player mPlayer;

    public void setUserId(int userId, String UName) {
        mUserId = userId;
        mUName = UName;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * to that list show up here. The list must already be in reverse display order.
     */
    public void setData(List<MessageBean> data, String flag) {
        mData = data;
        this.flag = flag;
        notifyDataSetChanged();

    }

    /**
     * Appends to the end of mData. Because of the reversed mapping, these items appear at the top
     * of the list (position 0 onward), not the bottom.
     */
    public void addItem(List<MessageBean> messageBeans) {
        mData.addAll(messageBeans);
        notifyDataSetChanged();
    }

    public int getListSize() {
        return mData.size();
    }

    /**
     * Returns the id of mData's first element, which is the row at the last adapter position.
     * Returns 0 for an empty list.
     */
    public int getMessageId() {
        if (mData.size() > 0) {
            return mData.get(0).id;
        }
        return 0;
    }

    public List<MessageBean> getList() {
        return mData;
    }

    /**
     * Appends like addItem but does not call notify, so the caller must refresh the view itself.
     */
    public void setList(List<MessageBean> list) {
        mData.addAll(list);
    }

    /**
     * The message whose audio was started most recently, shared by all holders. Holder listeners
     * compare their own item to it to decide whether to animate the voice icon.
     */
    private MessageBean mPlayingWork;

    /**
     * Records the message and swaps in the tapped holder's state listener before starting, so
     * state callbacks reach only the holder tapped last. It posts HomePauseEvent to EventBus
     * before playback. If startToPlay throws, it shows a short toast and logs the URL instead of
     * crashing.
     */
    private void playAudioComment(MessageBean message, OnStateChangeListener listener,Context mContext) {
        mPlayingWork = message;

        mPlayer.setOnStateChangeListener(listener);

        EventBus.getDefault().post(new HomePauseEvent());

        try {
            mPlayer.startToPlay(mPlayingWork.getVideoUrl());
        } catch (Exception e) {
            e.printStackTrace();
            ToastFactory.showShort(mContext, "播放错误！");
            Timber.e("播放错误" + mPlayingWork.getVideoUrl());
        }
    }

    /**
     * Maps the message at the reversed index to a view type: TO when isMessageFrom(mUserId) is
     * true, otherwise FROM.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.get(getReversePosition(position)).isMessageFrom(mUserId))
            return Type.TO;
        else
            return Type.FROM;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder messageViewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // TO rows inflate item_chatting_from_personal with ToViewHolder, and FROM rows inflate
        // item_chatting_to_personal with FromViewHolder. Any other view type would return null.
        switch (viewType) {
            case Type.TO:
                messageViewHolder = new ToViewHolder(layoutInflater.inflate(R.layout.item_chatting_from_personal, parent, false));
                break;
            case Type.FROM:
                messageViewHolder = new FromViewHolder(layoutInflater.inflate(R.layout.item_chatting_to_personal, parent, false));
                break;
        }

        return messageViewHolder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The previous message is the one shown in the row above (position - 1). For position 0 it
        // stays null, so the time label always shows there.
        MessageBean lastMessage = null;
        if (position != 0) {
            lastMessage = mData.get(getReversePosition(position - 1));
        }
        MessageBean item = mData.get(getReversePosition(position));
        holder.setItem(item, lastMessage, position);
        // Must follow setItem, because setListener reads mItem, which setItem assigns; here both
        // receive the same object.
        holder.setListener(mData.get(getReversePosition(position)),position);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload is treated as a partial update to the withdrawn state. The first
        // payload replaces the stored message at the reversed index, the content and avatar views
        // are hidden, and the note is shown. A payload that is not a MessageBean throws a
        // ClassCastException, which is caught and printed. An empty payload list falls through to
        // the full bind.
        if (payloads.size() > 0) {
            try{
                MessageBean bean = (MessageBean) payloads.get(0);
                mData.set(getReversePosition(position), bean);
                holder.mTvWithdraw.setVisibility(View.VISIBLE);
                holder.mUserName.setVisibility(View.GONE);
                holder.mUserIv.setVisibility(View.GONE);
                holder.mContentTv.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(bean.note)){
                    holder.mTvWithdraw.setText(bean.note);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
        Timber.e("payloads" + payloads.size());
    }

    /**
     * For example, with 5 messages, position 0 maps to index 4 and position 4 maps to index 0.
     */
    private int getReversePosition(int position) {
        return mData.size() - position - 1;
    }

    /**
     * 功能：三种消息类型的ViewHolder
     */

    interface Type {
        /**
         * Arbitrary view-type ids returned by getItemViewType and switched on in
         * onCreateViewHolder.
         */
        int TO = 233;
        int FROM = 466;
    }

    /**
     * Row holder for messages where isMessageFrom(mUserId) is false. It adds a clickable avatar on
     * top of the shared binding.
     */
    class FromViewHolder extends MessageViewHolder {

        FromViewHolder(View v) {
            super(v);
        }

        @Override
        public void setItem(MessageBean item, MessageBean lastMessage, int position) {
            super.setItem(item, lastMessage, position);
            // The signature comes from the current user stamp, so Glide reloads this avatar
            // whenever that stamp changes instead of serving a cached image.
            Glide.with(itemView.getContext())
                    .load(UserUtil.getUserImage(mItem.fromUid))
                    .signature(new ObjectKey(UserImageStampHelper.getInstance().getCurrentUserStamp()))
                    .placeholder(R.drawable.defaultavatar_personal)
                    .circleCrop()
                    .dontAnimate()
                    .into(mUserIv);
            //跳转个人头像
            mUserIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the sender's home page with the sender's uid, but passes the adapter's
                    // mUName rather than the message's own sender name.
                    Intent intent = PersonalHomeActivity.buildIntent(itemView.getContext(),mItem.fromUid,mUName,0);
                    itemView.getContext().startActivity(intent);
                }
            });
            // The avatar long press is wired only in "special" mode. It reports the sender's name
            // and uid through ClickInterface when an interface is set.
            if (flag.equals("special")) {
                mUserIv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(mInterface != null){
                            mInterface.photoLong(mItem.fromUName, mItem.fromUid);
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Row holder for messages where isMessageFrom(mUserId) is true. Its avatar is keyed on the
     * default user stamp and has no click handlers.
     */
    class ToViewHolder extends MessageViewHolder {

        ToViewHolder(View v) {
            super(v);
        }

        @Override
        public void setItem(MessageBean item, MessageBean lastMessage, int position) {
            super.setItem(item, lastMessage, position);
            Glide.with(itemView.getContext())
                    .load(UserUtil.getUserImage(mItem.fromUid))
                    .signature(new ObjectKey(UserImageStampHelper.getInstance().getDefaultUserStamp()))
                    .placeholder(R.drawable.defaultavatar_personal)
                    .circleCrop()
                    .dontAnimate()
                    .into(mUserIv);
        }
    }

    /**
     * Base holder that looks up every content view once. It binds one message by showing a single
     * content block, and it wires that block's click and long-press actions.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView mTimeTv;
        ImageView mUserIv;

        TextView mContentTv;
        LinearLayout mLlVoice;
        ImageView mVoiceImage;
        TextView mVoiceTime;

        RelativeLayout mRlArt;
        TextView mArtTitle, mArtDesc;
        ImageView mArtImage, mArtImageBg, mExpressionIv;
        TextView mTvWithdraw;
        FrameLayout mRlImageVideo;
        ImageView mIvShadow;
        ImageView mImageIv;
        ImageView mVideoIv;
        CardView mCvMap;
        TextView mTvLocation;
        ImageView mViewLocal;

        TextView mUserName;

        /**
         * The message last bound to this holder. The click, state and thread callbacks read it
         * when they fire, not when they are created.
         */
        MessageBean mItem;
        TextView mTvShareNote;

        public MessageViewHolder(View v) {
            super(v);
            mTimeTv = (TextView) v.findViewById(R.id.chatting_time_tv);
            mUserIv = (ImageView) v.findViewById(R.id.chatting_content_iv);
            mContentTv = (TextView) v.findViewById(R.id.chatting_content_itv);
            mLlVoice = (LinearLayout) v.findViewById(R.id.ll_voice);
            mVoiceImage = (ImageView) v.findViewById(R.id.iv_voice_image);
            mVoiceTime = (TextView) v.findViewById(R.id.tv_voice_time);
            mRlArt = (RelativeLayout) v.findViewById(R.id.rl_art);
            mArtTitle = (TextView) v.findViewById(R.id.tv_art_title);
            mArtDesc = (TextView) v.findViewById(R.id.tv_art_desc);
            mArtImage = (ImageView) v.findViewById(R.id.riv_art_image);
            mArtImageBg = (ImageView) v.findViewById(R.id.iv_art_bg);
            mExpressionIv = (ImageView) v.findViewById(R.id.iv_expression);
            mRlImageVideo = (FrameLayout) v.findViewById(R.id.rl_image_video);
            mImageIv = (ImageView) v.findViewById(R.id.iv_image);
            mVideoIv = (ImageView) v.findViewById(R.id.iv_video);
            mIvShadow = (ImageView) v.findViewById(R.id.iv_shadow);
            mCvMap = (CardView) v.findViewById(R.id.cv_map);
            mTvLocation = (TextView) v.findViewById(R.id.tv_location);
            mViewLocal = (ImageView) v.findViewById(R.id.v_local);

            mUserName = (TextView) v.findViewById(R.id.user_name);
            mTvShareNote = v.findViewById(R.id.tv_share_note);
            mTvWithdraw = (TextView) v.findViewById(R.id.tv_withdraw);
        }

        /**
         * Fills the row in three steps: time label, reset of every content block, then either the
         * withdrawn look or exactly one content block chosen by item.types.
         */
        public void setItem(MessageBean item, MessageBean lastMessage, int position) {
            mItem = item;
            mTimeTv.setText(item.getTime());
            mTimeTv.setVisibility(View.VISIBLE);

            // The time label shows only when the gap from the row above is more than 120 dateline
            // units. For example, datelines 1000 and 1100 give a gap of 100, so it is hidden; 1000
            // and 1200 give 200, so it is shown.
            if (lastMessage != null) {
                long l = item.dateline - lastMessage.dateline;
                mTimeTv.setVisibility(l > 60 * 2 ? View.VISIBLE : View.GONE);
            } else {
                mTimeTv.setVisibility(View.VISIBLE);
            }
            // Recycled holders keep the visibility left by their previous message, so every block
            // is hidden before the one for this message is shown.
            GoneView();

            // Any flg other than 1 renders the row as withdrawn. It shows the note, if present, in
            // mTvWithdraw and hides the name and avatar; no content block is shown.
            if (item.flg != 1) {
                Timber.e("flg:" + flag + "position:" + position);
                mTvWithdraw.setVisibility(View.VISIBLE);
                mUserName.setVisibility(View.GONE);
                mUserIv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.note)) {
                    mTvWithdraw.setText(item.note);
                }
            } else {
                mTvWithdraw.setVisibility(View.GONE);
                if (flag.equals("special")) {
                    mUserName.setVisibility(View.VISIBLE);
                    mUserName.setText(item.fromUName);
                } else {
                    mUserName.setVisibility(View.GONE);
                }
                mUserIv.setVisibility(View.VISIBLE);

                // Types handled: 0 text with emotions, 1 video, 2 voice, 3 image, 5 article card,
                // 6 plain text, 7 place, 8 shared picture or video with a note. Any other value
                // shows only the time and avatar.
                int types = item.types;
                if (types == 0) {

                    mContentTv.setVisibility(View.VISIBLE);
                    // Emoticon parsing runs only when the note has both brackets. Otherwise the
                    // raw note is shown as plain text.
                    if (!TextUtils.isEmpty(item.note) && item.note.contains("[") && item.note.contains("]")) {
                        SpannableString tempText = setEmotion(item.note);
                        mContentTv.setText(tempText);
                    } else {
                        mContentTv.setText(item.note);
                    }
                } else if (types == 1) {
                    VideoType(item.getThumbVideoUrl());
                    mTvShareNote.setVisibility(View.GONE);
                } else if (types == 2) {
                    mLlVoice.setVisibility(View.VISIBLE);
                    // A cached playTime skips probing the audio. The value is written back on the
                    // message in onPrepared or the catch block, so later binds of the same message
                    // reuse it.
                    if (item.playTime != 0) {
                        mVoiceTime.setText(String.valueOf(item.playTime));
                    } else {
                        // This local MediaPlayer shadows the adapter's mPlayer field. It is used
                        // only to read the clip's duration and is released on prepare, error or
                        // exception.
                        MediaPlayer mPlayer = new MediaPlayer();
                        try {
                            mPlayer.setDataSource(item.getVideoUrl());
                            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    mp.release();
                                    return true;
                                }
                            });
                            mPlayer.prepareAsync();
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer player) {
                                    // Converts milliseconds to whole seconds, rounded down, with a
                                    // floor of 1. For example, 3450 ms gives 3, and 400 ms gives
                                    // 0, which is raised to 1.
                                    int temp = (int) (0.001 * mPlayer.getDuration());
                                    temp = temp < 1 ? 1 : temp;
                                    item.playTime = temp;
                                    mVoiceTime.setText(temp + "''");
                                    mPlayer.release();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            item.playTime = 1;
                            mVoiceTime.setText(item.playTime + "''");
                            Timber.d("语音时间错误:" + e.getMessage());
                            mPlayer.release();
                        }
                    }
                } else if (types == 3) {
                    ImageType(item.getThumbUrl());
                    mTvShareNote.setVisibility(View.GONE);
                } else if (types == 5) {
                    mRlArt.setVisibility(View.VISIBLE);
                    // Drops the first six characters and takes the text up to ";desc:" as the
                    // title. For example, "abcdefNews;desc:x" gives "News". A note shorter than
                    // six characters, or one without ";desc:" after them, throws a
                    // StringIndexOutOfBoundsException.
                    String note = item.note.substring(6);
                    String title = note.substring(0, note.indexOf(";desc:"));
                    mArtTitle.setText(title);
                    Glide.with(itemView.getContext())
                            .load(mItem.getImage())
                            .placeholder(R.drawable.personal_loading)
                            .dontAnimate()
                            .into(mArtImageBg);
                    // The small icon is chosen from topicIdtype by ArtTypeImageUtil and drawn with
                    // 4 dp rounded corners. The background image comes from the message's image
                    // URL.
                    Glide.with(itemView.getContext())
                            .load(ArtTypeImageUtil.getArtImageId(item.topicIdtype))
                            .transform(new RoundedCornersTransformation(DensityUtil.dp2px(itemView.getContext(), 4), 0))
                            .into(mArtImage);
                } else if (types == 6) {

                    mContentTv.setVisibility(View.VISIBLE);
                    mContentTv.setText(item.note);
                } else if (types == 7) {
                    mCvMap.setVisibility(View.VISIBLE);
                    mTvLocation.setText(item.note);
                } else if (types == 8) {
                    // A shared item loads into the video thumbnail view when topicIdtype is
                    // "video" and into the image view otherwise; the note is shown under it.
                    // topicIdtype must not be null here.
                    if (item.topicIdtype.equals("video")) {
                        VideoType(item.getVideoUrl());
                    } else {
                        ImageType(item.getImage());
                    }
                    mTvShareNote.setVisibility(View.VISIBLE);
                    mTvShareNote.setText(item.note);
                }
            }
        }

        /**
         * Shows the media frame with only the image view visible. The shadow overlay and video
         * view stay hidden.
         */
        private void ImageType(String imageUrl) {
            mRlImageVideo.setVisibility(View.VISIBLE);
            mImageIv.setVisibility(View.VISIBLE);
            mIvShadow.setVisibility(View.GONE);
            mVideoIv.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(imageUrl)
                    .placeholder(itemView.getContext().getResources().getDrawable(R.drawable.personal_loading))
                    .dontAnimate()
                    .into(mImageIv);

        }

        /**
         * Shows the media frame with the shadow overlay and video view visible and the image view
         * hidden. Glide loads the given URL into the video view as its thumbnail.
         */
        private void VideoType(String videoUrl) {
            mRlImageVideo.setVisibility(View.VISIBLE);
            mIvShadow.setVisibility(View.VISIBLE);
            mImageIv.setVisibility(View.GONE);
            mVideoIv.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                    .load(videoUrl)
                    .placeholder(itemView.getContext().getResources().getDrawable(R.drawable.personal_loading))
                    .dontAnimate()
                    .into(mVideoIv);
        }

        /**
         * Hides every content block that setItem may show. The withdrawn label, name and avatar
         * are set explicitly by setItem instead.
         */
        private void GoneView() {
            mLlVoice.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
            mRlArt.setVisibility(View.GONE);
            mExpressionIv.setVisibility(View.GONE);
            mRlImageVideo.setVisibility(View.GONE);
            mCvMap.setVisibility(View.GONE);
            mTvShareNote.setVisibility(View.GONE);
        }

        /**
         * Parallel lists filled by resetEmo: entry i in index gives the character range for the
         * span held in entry i of drawables.
         */
        ArrayList<TwoIntBean> index;
        ArrayList<ImageSpan> drawables;

        /**
         * Builds a spannable copy of the note and covers each bracketed token with its emoticon
         * image. The spans use the original note's offsets, which stay valid because resetEmo
         * swaps brackets without changing the string's length.
         */
        private SpannableString setEmotion(String note) {
            index = new ArrayList<>();
            drawables = new ArrayList<>();
            SpannableString tempText = new SpannableString(note);
            resetEmo(note);
            for (int i = 0; i < index.size(); i++) {
                tempText.setSpan(drawables.get(i), index.get(i).x,
                        index.get(i).y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return tempText;
        }

        /**
         * Handles the first "[ ... ]" pair in the note, records its range and image, then recurses
         * on a copy whose first '[' and first ']' have been replaced. The next call therefore
         * finds the following pair, and recursion stops once no '[' or no ']' remains. A ']' that
         * comes before the first '[' makes substring throw.
         */
        private void resetEmo(String note) {
            if (note.contains("[") && note.contains("]")) {
                int emotionLeft = note.indexOf("[");
                // The end is exclusive, one past ']'. For example, in "hi[smile]", left is 2 and
                // right is 9.
                int emotionRight = note.indexOf("]") + 1;
                TwoIntBean tib = new TwoIntBean();
                tib.x = emotionLeft;
                tib.y = emotionRight;
                index.add(tib);
                String temp = note.substring(emotionLeft, emotionRight);
                String[] tempArr = itemView.getContext().getResources().getStringArray(R.array.emotion_values1_personal);
                Drawable dw = itemView.getContext().getResources().getDrawable(R.drawable.image_chat_personal_1);
                // Looks up the whole token, brackets included, in the value list. If nothing
                // matches, the default chat drawable loaded just above is kept.
                for (int i = 0; i < tempArr.length; i++) {
                    if (tempArr[i].equals(temp)) {
                        // The value index is split across four image arrays of 23 entries each:
                        // 0-22 use the first, 23-45 the second, 46-68 the third, and 69 and up the
                        // fourth at i - 69. For example, i = 50 uses the third array's entry 4.
                        if (i < 23) {
                            int[] emoId = ResourcesUtil.fromTypedArray(itemView.getContext(),R.array.emotion_images1_personal);
                            dw = itemView.getContext().getResources().getDrawable(emoId[i]);
                        } else if (i < 46) {
                            int[] emoId = ResourcesUtil.fromTypedArray(itemView.getContext(),R.array.emotion_images2_personal);
                            dw = itemView.getContext().getResources().getDrawable(emoId[i - 23]);
                        } else if (i < 69) {
                            int[] emoId = ResourcesUtil.fromTypedArray(itemView.getContext(),R.array.emotion_images3_personal);
                            dw = itemView.getContext().getResources().getDrawable(emoId[i - 46]);
                        } else {
                            int[] emoId = ResourcesUtil.fromTypedArray(itemView.getContext(),R.array.emotion_images4_personal);
                            dw = itemView.getContext().getResources().getDrawable(emoId[i - 69]);
                        }
                    }
                }
                // ImageSpan needs explicit bounds; the drawable's intrinsic size is used so the
                // emoticon draws at its natural size.
                dw.setBounds(0, 0, dw.getIntrinsicWidth(), dw
                        .getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(dw,
                        ImageSpan.ALIGN_BOTTOM);
                drawables.add(imageSpan);
                // 已处理的表情括号换掉，再处理下一个
                note = note.replaceFirst("\\[", "{");
                note = note.replaceFirst("]", "}");
                resetEmo(note);
            }
        }

        /**
         * 点击图片，跳转各个功能
         */
        private void setListener(MessageBean item,int position) {
            mTvShareNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty url must be a plain integer. Integer.valueOf throws
                    // NumberFormatException otherwise, and the click then crashes instead of
                    // opening the video home.
                    if(!TextUtils.isEmpty(item.url)){
                        int vid = Integer.valueOf(item.url);
                        Intent intent = VideoHomeActivity.getIntent(itemView.getContext(), vid,false);
                        itemView.getContext().startActivity(intent);
                    }
                }
            });
            mViewLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored longitude and latitude strings must parse as floats. A null or
                    // malformed value throws, and the location screen is not opened.
                    float longitude = Float.parseFloat(item.longitude);
                    float latitude = Float.parseFloat(item.latitude);
                    String placeMark = item.note;
                    itemView.getContext().startActivity(LocationCoderActivity.getIntent(itemView.getContext(), longitude, latitude,placeMark));
                }
            });

            mLlVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every branch starts playback of the tapped item. Only when a different
                    // message is current and still flagged as playing is the shared player stopped
                    // first.
                    if (mPlayingWork == null) {
                        playAudioComment(item, mListener,itemView.getContext());
                    } else if (mPlayingWork != item) {
                        if (mPlayingWork.isAudioCommentPlaying) {
                            mPlayer.stopPlay();
                        }
                        playAudioComment(item, mListener,itemView.getContext());
                    } else {
                        playAudioComment(item, mListener,itemView.getContext());
                    }
                }
            });

            mRlArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts PersonalSkipEvent before ArticleSkipHelper opens the article for the
                    // same topic id and type.
                    EventBus.getDefault().post(new PersonalSkipEvent(item.topicId, item.topicIdtype));
                    ArticleSkipHelper.Instance(itemView.getContext()).toArticle(item.topicIdtype, item.topicId);
                }
            });
            mRlImageVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A video message plays its own video URL, and a shared video plays by
                    // topicId. Anything else opens the gallery.
                    if (item.types == 1) {
                        itemView.getContext().startActivity(VideoPlayActivity.buildIntent(itemView.getContext(), item.getVideoUrl()));
                    } else if (item.types == 8 && item.topicIdtype.equals("video")) {
                        itemView.getContext().startActivity(VideoPlayActivity.buildIntent(itemView.getContext(), item.topicId));
                    } else {
                        List<GroupShareBean> list = new ArrayList<>();
                        int pos = 0;
                        // Copies and reverses mData to get display order, so the gallery lists
                        // pictures top to bottom as they appear in the chat.
                        List<MessageBean> temp = new ArrayList<>(mData);
                        Collections.reverse(temp);
                        for (MessageBean bean : temp) {
                            if (bean.types == 3 || (bean.types == 8&&bean.topicIdtype.equals("pic"))) {
                                // A shared picture keeps its topicId as the gallery id. Plain
                                // image messages get 0.
                                int wcid = bean.types == 8 ? bean.topicId : 0;
                                list.add(new GroupShareBean(bean.getImageShare(), wcid));
                            }
                            // pos becomes the clicked message's index in the gallery list. For
                            // example, display order [text, image A, shared pic B, image C] with B
                            // tapped gives the list [A, B, C] and pos 1.
                            if (bean == item) {
                                pos = list.size() - 1;
                            }
                        }
                        Timber.e("分享图片imageurl:" + item.getImageShare());
                        itemView.getContext().startActivity(GalleryActivity.buildIntent(itemView.getContext(), list, pos));
                    }
                }
            });
            // Withdraw rules: own messages can be withdrawn when userStatus is 3 or when
            // withinTwoMin is true, and otherwise the toast explains that too much time has
            // passed. Other users' messages can be withdrawn only in "special" mode with
            // userStatus 3.
            if (item.isMy) {
                if (mItem.userStatus == 3) {
                    setLongClick(position, true, false);
                } else {
                    if (mItem.withinTwoMin()) {
                        setLongClick(position, true, false);
                    } else {
                        setLongClick(position, false, true);
                    }
                }
            } else {
                if (flag.equals("special")) {
                    if (mItem.userStatus == 3) {
                        setLongClick(position, true, false);
                    } else {
                        setLongClick(position, false, false);
                    }
                } else {
                    setLongClick(position, false, false);
                }
            }
        }

        /**
         * Receives the shared player's states while this holder's listener is installed. States
         * -1, 5, 6 and 7 clear the playing flag, and 4 sets it. The voice animation is touched
         * only when this holder's message is the current mPlayingWork. The voice image's drawable
         * must be an AnimationDrawable, or the cast throws.
         */
        private OnStateChangeListener mListener = new OnStateChangeListener() {
            @Override
            public void onStateChange(int state) {
                switch (state) {
                    case -1:
                    case 5:
                    case 6:
                    case 7:
                        if (mItem == mPlayingWork) {
                            mItem.isAudioCommentPlaying = false;
                            AnimationDrawable animationDrawable = (AnimationDrawable) mVoiceImage.getDrawable();
                            animationDrawable.stop();
                            // Resets the animation to its first frame so the icon rests in its
                            // idle pose after stopping.
                            animationDrawable.selectDrawable(0);
                        } else {
                            mItem.isAudioCommentPlaying = false;
                        }
                        break;

                    case 4:
                        if (mItem == mPlayingWork) {
                            mItem.isAudioCommentPlaying = true;
                            AnimationDrawable animationDrawable = (AnimationDrawable) mVoiceImage.getDrawable();
                            animationDrawable.start();
                        } else {
                            mItem.isAudioCommentPlaying = true;
                        }
                        break;
                }
            }
        };

        /**
         * Attaches the same long-press decision to all five content blocks. The position and both
         * flags are captured at bind time, so they reflect the values computed in setListener for
         * this bind.
         */
        private void setLongClick(int position,boolean isTrue,boolean isOutTime) {
            mContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
            mLlVoice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
            mRlArt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
            mRlImageVideo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
            mCvMap.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
        }

        /**
         * isTrue opens the withdraw dialog. Otherwise isOutTime picks between the toast about the
         * time limit and the generic "cannot withdraw" toast.
         */
        private void setLongClick2(int position,boolean isTrue,boolean isOutTime){
            if (isTrue) {
                showWithdraw(position);
            } else {
                if (isOutTime) {
                    showMessage("发送超过2分钟，不能撤回！");
                } else {
                    showMessage("无法撤回");
                }
            }
        }

        private void showMessage(String msg) {
            ToastFactory.showShort(itemView.getContext(), msg);
        }

        /**
         * A one-item dialog. Choosing it sends the current logged-in user id, the message's
         * sender, group, message id and bound position to ClickInterface.withDraw, and the dialog
         * is dismissed whether or not an interface is set.
         */
        private void showWithdraw(int position) {
            String[] strings = {"撤回这一条消息"};
            AlertDialog dialog = new AlertDialog
                    .Builder(itemView.getContext())
                    .setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                if(mInterface != null){
                                    int fromUid = IyuUserManager.getInstance().getUserId();
                                    mInterface.withDraw(fromUid, mItem.fromUid, mItem.toGroupid,mItem.id, position);
                                }
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }

        /**
         * Created on the thread that builds the holder, so handleMessage runs on that thread's
         * Looper. It shows the bitmap the worker thread stored on mItem.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                mVideoIv.setImageBitmap(mItem.videoImage);
            }
        };

        /**
         * The worker fetches the first frame of mItem's video off the UI thread, stores it on the
         * message, and then signals the handler to display it.
         */
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mItem.videoImage = getBitmapFormUrl(mItem.getVideoUrl());
                handler.sendEmptyMessage(0);
            }
        });

        /**
         * Returns the video's first frame, or null when setDataSource rejects the URL with
         * IllegalArgumentException. The retriever is released in finally on both paths.
         */
        private Bitmap getBitmapFormUrl(String url) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            Bitmap b = null;
            try {
                media.setDataSource(url, new HashMap<String, String>());
                // 获取视频上的第一帧图片
                b = media.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                Timber.e(e);
            } finally {
                try {
                    media.release();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
            return b;
        }
    }

    /**
     * Receiver for avatar long presses and withdraw requests; each call site checks it for null
     * before use.
     */
    private ClickInterface mInterface;

    public void setInterface(ClickInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * photoLong receives the sender's name and uid from a "special" avatar long press. withDraw
     * receives the requesting user, the message's sender, group and message id, and the adapter
     * position to update.
     */
    interface ClickInterface{
        void photoLong(String username,int userId);

        void withDraw(int fromUid,int userId,int gId,int messageId,int position);
    }
}
