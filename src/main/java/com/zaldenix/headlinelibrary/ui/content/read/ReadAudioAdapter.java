/*
 * Binds each ReadAudioBean to a swipeable row. The row shows the author's avatar and name, the
 * score and time, and either the matched sentence with its order number or a merge label; it also
 * handles the row's play, share and delete buttons. All rows share one Player obtained from the
 * ActionDelegate, plus one adapter field, playHolderPosition, naming the row that last started
 * playback. The holder that starts playback installs its own state listener on the player. That
 * listener and setItem compare playHolderPosition with the holder's current adapter position, so
 * only the holder showing the playing item animates. Delete and credit actions go back through the
 * delegate to the presenter.
 */
package com.zaldenix.headlinelibrary.ui.content.read;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.ui.content.Util;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;
import com.lid.lib.LabelTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ReadAudioAdapter extends RecyclerView.Adapter<ReadAudioAdapter.Holder> {
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_read_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        /**
         * Click handlers are wired once per holder. They read dataBean and the adapter position at
         * click time, so a recycled holder acts on whichever item it currently shows.
         */
        public Holder(View v) {
            super(v);
            mSwipeContainer = v.findViewById(R.id.swipe_container);
            mShareIv = v.findViewById(R.id.iv_comment_share);
            mOrderContainer = v.findViewById(R.id.sen_re);
            mOrderTv = v.findViewById(R.id.sen_index);
            comment_image = v.findViewById(R.id.comment_image);
            comment_time = v.findViewById(R.id.comment_time);
            comment_text = v.findViewById(R.id.comment_text);
            comment_score = v.findViewById(R.id.comment_score);
            audio_image = v.findViewById(R.id.audio_image);
            mMergeLabelTv = v.findViewById(R.id.compose_image);
            comment_name = v.findViewById(R.id.comment_name);

            View btnDelete = v.findViewById(R.id.image_delete);
            btnDelete.setOnClickListener(this::clickDelete);
            mShareIv.setOnClickListener(this::clickShare);
            audio_image.setOnClickListener(this::clickPlay);
        }

        public void setItem(ReadAudioBean data) {
            dataBean = data;

            // Swiping, which exposes the delete button, is allowed only for a logged-in user whose
            // id equals the bean's uid. The presenter sets that uid to the page's uid, so only the
            // owner of the listed recordings can swipe to delete.
            mSwipeContainer.setSwipeEnabled(IyuUserManager.getInstance().checkUserLogin() && IyuUserManager.getInstance().getUserId() == data.uid);

            // realIndex is the 1-based place of the matching sentence, set by the presenter. The
            // type check below runs afterwards and decides the container's final visibility.
            if (data.getRealIndex() > 0) {
                mOrderContainer.setVisibility(View.VISIBLE);
                mOrderTv.setText(String.valueOf(data.getRealIndex()));
            } else {
                mOrderContainer.setVisibility(View.GONE);
                mOrderTv.setText("");
            }

            // Avatar and name come from the delegate, not the bean, so every row shows the same
            // user.
            Glide.with(itemView.getContext())
                    .load(mDelegate.getUserPic())
                    .placeholder(R.drawable.headline_rank_blue)
                    .circleCrop()
                    .into(comment_image);
            if (TextUtils.isEmpty(mDelegate.getUsername())) {
                comment_name.setText(String.valueOf(mDelegate.getUid()));
            } else {
                comment_name.setText(mDelegate.getUsername());
            }

            // Type 4 rows show the merge label instead of the text and order number. They are the
            // only rows that can show the share button, and only while sharing is enabled
            // globally.
            if (data.getShuoshuotype() == 4) {
                mMergeLabelTv.setVisibility(View.VISIBLE);
                comment_text.setVisibility(View.GONE);
                mOrderContainer.setVisibility(View.GONE);

                mShareIv.setVisibility(IHeadlineManager.enableShare ? View.VISIBLE : View.GONE);
            } else {
                mMergeLabelTv.setVisibility(View.GONE);
                comment_text.setVisibility(View.VISIBLE);
                comment_text.setText(data.getContent());
                mOrderContainer.setVisibility(View.VISIBLE);

                mShareIv.setVisibility(View.GONE);
            }

            comment_score.setText(data.getScore() + "分");
            comment_time.setText(data.getCreateDate());

            // Rebinding restores the animation state. A recycled holder that now shows the playing
            // item restarts the frames and takes over as the player's listener; every other row is
            // reset to its first frame.
            if (mDelegate.getPlayer().isInPlayingBackState()) {
                if (playHolderPosition == getAdapterPosition()) {
                    ((AnimationDrawable) audio_image.getDrawable()).start();
                    mDelegate.getPlayer().setOnStateChangeListener(mListener);
                } else {
                    resetFrame();
                }
            } else {
                resetFrame();
            }
        }

        /**
         * Stops the speaker animation and shows its first frame, the idle look.
         */
        private void resetFrame() {
            AnimationDrawable frameAnimation = (AnimationDrawable) audio_image.getDrawable();
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
        }

        private void clickDelete(View v) {
            // The current adapter position is passed, so the removal targets the row as it stands
            // now, even after earlier deletions shifted positions.
            mDelegate.deleteWork(dataBean, getAdapterPosition());
        }

        private void clickShare(View v) {
            // The share is built and shown only inside the runnable handed to the privacy check.
            PrivacyCheckUtil.checkThenDo(itemView.getContext(), new Runnable() {
                @Override
                public void run() {
                    String showName;
                    if (TextUtils.isEmpty(mDelegate.getUsername())) {
                        showName = String.valueOf(mDelegate.getUid());
                    } else {
                        showName = mDelegate.getUsername();
                    }
                    // The share title is "<name> got <score> points in an zaldenix evaluation". The
                    // name falls back to the uid, as on the row itself.
                    String title = showName + "在爱语吧评测中获得了" + dataBean.getScore() + "分";
                    String desp = dataBean.getContent();
                    Timber.i("share read audio bean content: %s", desp);
                    // The link carries the work id, the audio address and the topic derived from
                    // the delegate's type, on a host built from the shared domain.
                    String targetUrl = "http://voa." + CommonVars.domain + "/voa/play.jsp?id=" +
                            dataBean.getId() + "&addr=" + dataBean.getShuoShuo() + "&apptype=" + HeadlineType.getTopic(mDelegate.getType());
                    String imgUrl = mDelegate.getUserPic();
                    Util.showShare(itemView.getContext(), title, desp, targetUrl, imgUrl, new ShareListener() {
                        @Override
                        public void onComplete(String platform, HashMap<String, Object> errorMap) {
                            // A completed share earns credit only for a logged-in user, using the
                            // id mapped from the platform name. Otherwise the user just sees a
                            // success toast.
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int platformSRId = Util.getPlatformSRId(platform);
                                mDelegate.addCredit(IyuUserManager.getInstance().getUserId(), platformSRId, dataBean.getId());
                            } else {
                                Toast.makeText(itemView.getContext(), R.string.headline_share_succeed, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String platform, Throwable throwable, HashMap<String, Object> errorMap) {
                            Toast.makeText(itemView.getContext(), R.string.headline_share_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(String platform, HashMap<String, Object> errorMap) {
                            Toast.makeText(itemView.getContext(), R.string.headline_share_cancel, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

        private void clickPlay(View v) {
            // Tapping the row that is already playing does nothing. Tapping another row stops the
            // current audio before taking over playHolderPosition and the listener, so one
            // recording plays at a time.
            if (mDelegate.getPlayer().isInPlayingBackState()) {
                if (playHolderPosition == getAdapterPosition()) {
                    // 点击项正在播放
                    Timber.i("%s audio is playing", playHolderPosition);
                } else {
                    mDelegate.getPlayer().stopPlay();
                    playHolderPosition = getAdapterPosition();
                    mDelegate.getPlayer().setOnStateChangeListener(mListener);
                    mDelegate.getPlayer().startToPlay("http://userspeech." + CommonVars.domain + "/voa/" + dataBean.getShuoShuo());
                }
            } else {
                playHolderPosition = getAdapterPosition();
                mDelegate.getPlayer().setOnStateChangeListener(mListener);
                mDelegate.getPlayer().startToPlay("http://userspeech." + CommonVars.domain + "/voa/" + dataBean.getShuoShuo());
            }
        }

        /**
         * The bean last bound by setItem, read by the click handlers.
         */
        ReadAudioBean dataBean;

        SwipeLayout mSwipeContainer;
        ImageView mShareIv;

        RelativeLayout mOrderContainer;
        TextView mOrderTv;

        ImageView comment_image;
        TextView comment_name;
        TextView comment_time;
        TextView comment_text;
        TextView comment_score;
        ImageView audio_image;
        LabelTextView mMergeLabelTv;

        // state codes as reported by Player
        private OnStateChangeListener mListener = new OnStateChangeListener() {
            @Override
            public void onStateChange(int cmd) {
                // Codes -1, 5, 6 and 7 return the animation to its idle frame, code 4 starts it,
                // and other codes are ignored. Each case acts only when this holder still shows
                // the row that started playback, so a holder recycled to another item leaves its
                // frames alone.
                switch (cmd) {
                    case -1:
                    case 5:
                    case 6:
                    case 7:
                        if (playHolderPosition == getAdapterPosition()) {
                            resetFrame();
                        }
                        break;
                    case 4:
                        if (playHolderPosition == getAdapterPosition()) {
                            ((AnimationDrawable) audio_image.getDrawable()).start();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public ReadAudioAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so deleteWork later removes from that same
     * list.
     */
    public void setData(List<ReadAudioBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * notifyItemRemoved shifts later rows to match the shortened list without rebinding every row.
     */
    public void deleteWork(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Shared by all holders. -1 means no row has started playback yet.
     */
    private int playHolderPosition = -1;

    private final ActionDelegate mDelegate;
    private List<ReadAudioBean> mData;

    /**
     * Implemented by the activity. It supplies page-wide values and forwards row actions to the
     * presenter.
     */
    interface ActionDelegate {
        Player getPlayer();

        int getUid();

        String getUsername();

        String getUserPic();

        String getType();

        void addCredit(int uid, int platformSrId, int workId);

        void deleteWork(ReadAudioBean bean, int position);
    }
}
