/*
 * Shows a list of user comments in a RecyclerView and wires each row's buttons. Each row shows an
 * avatar, name, VIP mark, a text or audio body, time, vote count, the linked article and inline
 * replies. Each CommentHolder fills its views in setData, installs click handlers in setListener,
 * and hands voting, translation and replying to its own CommentHolderPresenter, which answers
 * through the CommentHolderMvpView callbacks. Audio goes through the Player supplied by
 * ActionDelegate, and the adapter-wide mPlayingWork records which comment is playing so that each
 * row's state listener can drive the play-button animation and the bean's isAudioCommentPlaying
 * flag. Behaviour switches on the global PersonalHomeManager.categoryType; in "concept" rows the
 * title image is hidden and audio comments can appear.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.PersonalType;
import personal.iyuba.personalhomelibrary.data.local.HLDBManager;
import personal.iyuba.personalhomelibrary.data.model.BackBean;
import personal.iyuba.personalhomelibrary.data.model.CommentDataBean;
import personal.iyuba.personalhomelibrary.data.model.Exam;
import personal.iyuba.personalhomelibrary.data.model.ResetSpeechStuff;
import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.helper.skip.ArticleSkipHelper;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.CommentInputDialog;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareDialog;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * The adapter itself holds only the data list, the shared reply dialog field, the playing-comment
 * marker and the delegate; all per-row work is done in CommentHolder.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentHolder> {

    /**
     * Singleton store of local upvote records, read before a vote is sent and written after a vote
     * succeeds.
     */
    private final HLDBManager mDBManager;
    /**
     * Rows read this list by position; setData replaces the reference and addData appends to it in
     * place.
     */
    private List<CommentDataBean> mData;
    /**
     * Package-private and shared by all rows. Each CommentHolder constructor replaces it, so the
     * dialog in use is the one made by the most recently built holder, and the reply click sets
     * its sender and target ids just before showing it.
     */
    CommentInputDialog mCommentDialog;
    /**
     * Supplies the audio Player and receives share reports and refresh requests; rows call it
     * without a null check.
     */
    private final ActionDelegate mDelegate;

    public CommentListAdapter(ActionDelegate delegate) {
        this.mDBManager = HLDBManager.getInstance();
        this.mDelegate = delegate;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later addData calls append into that same list.
     */
    public void setData(List<CommentDataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, then redraws every row rather than only the new range.
     */
    public void addData(List<CommentDataBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_comments_personal, parent, false));
    }

    /**
     * Binds one comment row and receives the presenter's results. Holders are recycled, so the
     * callbacks compare the bean they carry with commentDataBean before touching views; a late
     * result for a row that now shows another comment does not change that row's views.
     */
    public class CommentHolder extends RecyclerView.ViewHolder implements CommentHolderMvpView {
        ImageView imageUserHead;
        ImageView imageVip;
        TextView tvUserName;
        TextView textTime;
        TextView tvUpVote;
        ImageView ivTranslate;
        ImageView ivAgree;
        TextView textBody;
        TextView tvText;
        ImageView ivTitleImage;
        LinearLayout llBackList;
        TextView tvReply;
        TextView tvShare;
        ImageButton ibPlay;

        /**
         * Set only in concept mode, where setData builds it from the topic id.
         */
        private String artTitle;
        /**
         * Created and attached once in the constructor, so it stays with the holder across rebinds
         * to other comments.
         */
        private CommentHolderPresenter mPresenter;

        /**
         * Given to the shared dialog on each reply click; the dialog calls back with the text and
         * topic id, and the presenter posts them under the logged-in user and the current
         * category.
         */
        private CommentInputDialog.CommentReplySender mSender = new CommentInputDialog.CommentReplySender() {

            @Override
            public void sendSend(String comment, String articleTitle, int topicId) {
                //发送评论到服务器
                mPresenter.send(IyuUserManager.getInstance().getUserId(), topicId, comment, PersonalHomeManager.categoryType, articleTitle);
            }
        };
        /**
         * Comment currently bound to this row, replaced on every setData; compared by reference
         * with mPlayingWork and with beans returned by the presenter.
         */
        private CommentDataBean commentDataBean;

        /**
         * Installed on the shared Player when this row starts playback, or when it is rebound
         * while its comment plays. If the row has since been recycled to another comment, the flag
         * is still updated on mPlayingWork but the animation is left alone, because this row's
         * button no longer belongs to that comment.
         */
        private OnStateChangeListener mListener = new OnStateChangeListener() {
            @Override
            public void onStateChange(int stateCode) {
                //4 时开始播放动画，-1、5、6、7 时停止动画
                switch (stateCode) {
                    // Start the animation only if this row still shows the playing comment.
                    case 4:
                        if (commentDataBean == mPlayingWork) {
                            commentDataBean.isAudioCommentPlaying = true;
                            AnimationDrawable anim = (AnimationDrawable) ibPlay.getDrawable();
                            anim.start();
                        } else if (mPlayingWork != null) {
                            mPlayingWork.isAudioCommentPlaying = true;
                        }
                        break;
                    // Each of these codes ends playback: the flag is cleared, and the animation is
                    // stopped and reset to its first frame when this row shows the comment.
                    case -1:
                    case 5:
                    case 6:
                    case 7:
                        if (commentDataBean == mPlayingWork) {
                            commentDataBean.isAudioCommentPlaying = false;
                            AnimationDrawable anim = (AnimationDrawable) ibPlay.getDrawable();
                            anim.stop();
                            anim.selectDrawable(0);
                        } else if (mPlayingWork != null) {
                            mPlayingWork.isAudioCommentPlaying = false;
                        }
                        // Cleared in every stopping case, even when no row shows the comment, so
                        // the next play tap takes the nothing-playing path.
                        mPlayingWork = null;
                        break;
                }


            }
        };

        /**
         * Looks up each view once and creates this holder's presenter and a new reply dialog,
         * which replaces the adapter's shared one.
         */
        public CommentHolder(@NonNull View view) {
            super(view);
            imageUserHead = view.findViewById(R.id.image_user_head);
            imageVip = view.findViewById(R.id.image_vip);
            tvUserName = view.findViewById(R.id.text_username);
            textTime = view.findViewById(R.id.text_time);
            tvUpVote = view.findViewById(R.id.tv_up_vote);
            ivTranslate = view.findViewById(R.id.ib_translate);
            ivAgree = view.findViewById(R.id.iv_agree);
            textBody = view.findViewById(R.id.text_body);
            tvText = view.findViewById(R.id.tv_text);
            ivTitleImage = view.findViewById(R.id.iv_title_image);
            llBackList = view.findViewById(R.id.ll_back_list);
            tvReply = view.findViewById(R.id.tv_reply);
            tvShare = view.findViewById(R.id.tv_share);
            ibPlay = view.findViewById(R.id.iv_voice_play);

            mPresenter = new CommentHolderPresenter();
            mPresenter.attachView(this);
            // Share visibility reads the global flag only when the holder is created; later
            // changes to the flag do not reach existing holders.
            tvShare.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);

            mCommentDialog = new CommentInputDialog(view.getContext());
        }

        /**
         * Refills every view for comment b; position is unused. Branches set visibility both ways
         * because a recycled row keeps whatever visibility its previous comment left.
         */
        public void setData(CommentDataBean b, int position) {
            commentDataBean = b;
            Glide.with(itemView.getContext()).load(b.getImgSrc()).placeholder(R.drawable.defaultavatar_personal).circleCrop().dontAnimate().into(imageUserHead);
            if (PersonalHomeManager.categoryType.equals("concept")) {
                ivTitleImage.setVisibility(View.GONE);
            } else {
                Glide.with(itemView.getContext()).load(b.getTitleImage()).placeholder(R.drawable.personal_loading).transform(new RoundedCornersTransformation(30, 0, RoundedCornersTransformation.CornerType.LEFT)).dontAnimate().into(ivTitleImage);
            }
            // A blank name falls back to the user id and is written back into the bean, so later
            // clicks see the same value.
            if (TextUtils.isEmpty(b.getUserName())) {
                b.setUserName(b.getUserid());
            }
            tvUserName.setText(b.getUserName());

            // The VIP mark shows for any value other than "0" or empty.
            if (!b.getVip().equals("0") && !b.getVip().equals(""))
                imageVip.setVisibility(View.VISIBLE);
            else {
                imageVip.setVisibility(View.GONE);
            }
            // Outside concept mode the body is always text; in concept mode ShuoShuoType "1" marks
            // an audio comment, shown as a play button instead of text.
            if (!PersonalHomeManager.categoryType.equals("concept")) {
                textBody.setText(b.getShuoShuo());
            } else if (!b.ShuoShuoType.equals("1")) {
                textBody.setVisibility(View.VISIBLE);
                ibPlay.setVisibility(View.GONE);
                textBody.setText(b.getShuoShuo());
            } else {
                textBody.setVisibility(View.GONE);
                ibPlay.setVisibility(View.VISIBLE);
            }

            textTime.setText(b.getCreateDate());

            // Concept rows build the link text from the topic id; other rows prefix the comment's
            // article title.
            if (PersonalHomeManager.categoryType.equals("concept")) {
                artTitle = ResetSpeechStuff.initArticleName("concept", String.valueOf(b.TopicId));
                tvText.setText(artTitle);
            } else
                tvText.setText("查看原文: " + b.getTitle());
            tvUpVote.setText(b.getAgreeCount());

            // Replies are rebuilt from scratch in setBackView; a null or empty list hides the
            // container.
            List<BackBean> backBeans = b.getBackList();
            if (backBeans != null && backBeans.size() > 0) {
                llBackList.setVisibility(View.VISIBLE);
                setBackView(backBeans);
            } else {
                llBackList.setVisibility(View.GONE);
            }

            // Restores the animation after recycling. A playing comment re-registers this row's
            // listener on the player so that later state changes reach the row now showing it;
            // otherwise the animation is stopped and reset to frame 0.
            if (commentDataBean.isAudioCommentPlaying) {
                ((AnimationDrawable) ibPlay.getDrawable()).start();
                mDelegate.getPlayer().setOnStateChangeListener(mListener);
            } else {
                AnimationDrawable anim = (AnimationDrawable) ibPlay.getDrawable();
                anim.stop();
                anim.selectDrawable(0);
            }
        }

        /**
         * Installs all click handlers for bean. They capture bean directly, so each rebind
         * replaces them with handlers for the new comment; position is unused.
         */
        public void setListener(CommentDataBean bean, int position) {
            imageUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A blank user id becomes "0" before parsing; a non-numeric id makes
                    // Integer.valueOf throw NumberFormatException.
                    if (TextUtils.isEmpty(bean.getUserid())) {
                        bean.setUserid("0");
                    }
                    if (TextUtils.isEmpty(bean.getUserName())) {
                        bean.setUserName(bean.getUserid());
                    }
                    int otherUserId = Integer.valueOf(bean.getUserid());
                    itemView.getContext().startActivity(PersonalHomeActivity.buildIntent(itemView.getContext(), otherUserId, bean.getUserName(), 0));
                }
            });

            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share dialog is opened from the Runnable passed to
                    // PrivacyCheckUtil.checkThenDo rather than directly.
                    PrivacyCheckUtil.checkThenDo(v.getContext(), new Runnable() {
                        @Override
                        public void run() {
                            showShare();
                        }
                    });
                }
            });

            tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        // The dialog is shared, so the sender, reply target id and topic id are
                        // set again on every click before show.
                        mCommentDialog.setCommentReplySender(mSender, String.valueOf(bean.id), bean.TopicId);//设置评论回复的人的ID
                        mCommentDialog.show();
                    } else {
                        ToastFactory.showShort(itemView.getContext(), "请先登录！");
                    }
                }
            });

            ivTranslate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The translate button toggles between original and Chinese. The first
                    // translation is requested from the server and the button stays disabled until
                    // it ends; after that the cached senChinese is reused.
                    if (bean.isChinese) {//中文状态点击后显示原文
                        textBody.setText(bean.getShuoShuo());
                        bean.isChinese = false;
                    } else {//翻译成中文
                        if (bean.senChinese == null || bean.senChinese.equals("")) {
                            // In this branch textBody still shows the original text, so that is
                            // what is sent for translation.
                            mPresenter.translate(bean, textBody.getText().toString(), "tochinese");
                            ivTranslate.setEnabled(false);
                        } else {
                            textBody.setText(bean.senChinese);
                            bean.isChinese = true;
                        }
                    }
                }
            });

            ivAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {

                        int userId = IyuUserManager.getInstance().getUserId();
                        // A vote is sent only if no local record exists for this comment and user;
                        // the record is written in onUpVoteSuccess.
                        boolean isClick = mDBManager.findUpVoteRecord(bean.getId(), userId);
                        Timber.i("点没点过 : %s", isClick);
                        if (!isClick) {
                            mPresenter.upVote(bean, userId);
                        } else {
                            showToast("您已经评论过该条了...");
                        }
                    } else {
                        ToastFactory.showShort(itemView.getContext(), "请先登录！");
                    }
                }
            });

            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = PersonalHomeManager.categoryType;
                    // Exam categories post an event carrying only the topic id inside an Exam;
                    // other categories post a skip event and also open the article through
                    // ArticleSkipHelper.
                    if (PersonalType.isExam(type)) {
                        Exam exam = new Exam();
                        exam.topicId = String.valueOf(bean.getTopicId());
                        EventBus.getDefault().post(new ArtDataSkipEvent(type, null, null, exam));
                    } else {
                        EventBus.getDefault().post(new PersonalSkipEvent(bean.getTopicId(), type));
                        ArticleSkipHelper.Instance(itemView.getContext()).toArticle(type, bean.getTopicId());
                    }
                }
            });

            ibPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases against the adapter-wide mPlayingWork. With nothing playing,
                    // this comment starts. For a different comment, that one is stopped first if
                    // it is flagged playing, then this one starts. Tapping the same comment stops
                    // it, and mPlayingWork is left for the listener's stop states to clear.
                    if (mPlayingWork == null) {
                        playAudioComment(bean, mListener);
                    } else if (mPlayingWork != bean) {
                        if (mPlayingWork.isAudioCommentPlaying) {
                            mDelegate.getPlayer().stopPlay();
                        }
                        playAudioComment(bean, mListener);
                    } else {
                        if (bean.isAudioCommentPlaying) {
                            mDelegate.getPlayer().stopPlay();
                        }
                    }
                }
            });

        }

        /**
         * Clears old views first, so rebinding never duplicates replies. Each reply's translate
         * button captures its own TextView and button and passes them to the presenter, so the
         * result lands on that view without any bean check.
         */
        private void setBackView(List<BackBean> backBeans) {
            llBackList.removeAllViews();
            for (BackBean backBean : backBeans) {
                View view = View.inflate(itemView.getContext(), R.layout.item_comment_back_personal, null);
                TextView tvBackUserName = view.findViewById(R.id.text_username);
                TextView tvMessage = view.findViewById(R.id.text_body);
                TextView tvBackTime = view.findViewById(R.id.text_time);
                ImageView ivTranslate = view.findViewById(R.id.ib_translate);
                ivTranslate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backBean.isChinese) {
                            tvMessage.setText(backBean.ShuoShuo);
                            backBean.isChinese = false;
                        } else {
                            if (backBean.senChinese == null || backBean.senChinese.equals("")) {
                                ivTranslate.setEnabled(false);
                                mPresenter.translate(backBean, backBean.ShuoShuo, "tochinese", tvMessage, ivTranslate);
                            } else {
                                tvMessage.setText(backBean.senChinese);
                                backBean.isChinese = true;
                            }
                        }
                    }
                });
                // A blank reply name falls back to the numeric user id and is stored on the bean.
                if (TextUtils.isEmpty(backBean.UserName)) {
                    backBean.UserName = String.valueOf(backBean.Userid);
                }
                tvBackUserName.setText(backBean.UserName);
                tvMessage.setText(backBean.ShuoShuo);
                tvBackTime.setText(backBean.CreateDate);
                llBackList.addView(view);
            }
        }

        @Override
        public void showToast(String msg) {
            ToastFactory.showShort(itemView.getContext(), msg);
        }

        /**
         * Saves the local record first so that later taps are refused, then raises the count,
         * which is held as a string: "12" becomes "13". The view changes only if this row still
         * shows bean.
         */
        @Override
        public void onUpVoteSuccess(CommentDataBean bean, int userId) {
            mDBManager.saveUpVoteRecord(bean.getId(), userId);
            bean.setAgreeCount(String.valueOf(Integer.valueOf(bean.getAgreeCount()) + 1));
            if (commentDataBean == bean) {
                tvUpVote.setText(bean.getAgreeCount());
            }
        }

        /**
         * Applied only while this row still shows bean; otherwise the result is dropped, the bean
         * gets no cached translation, and a later tap requests it again.
         */
        @Override
        public void onTranslateSuccess(CommentDataBean bean, String res) {
            if (commentDataBean == bean) {
                textBody.setText(res);
                bean.isChinese = true;
                bean.senChinese = res;
                ivTranslate.setEnabled(true);
            }
        }

        /**
         * Reply translations go straight to the passed views and are cached on the reply bean,
         * with no check that the row still shows the same comment.
         */
        @Override
        public void onTranslateSuccess(BackBean bean, String res, TextView tvMsg, ImageView ivTranslate) {
            tvMsg.setText(res);
            bean.isChinese = true;
            bean.senChinese = res;
            ivTranslate.setEnabled(true);
        }

        /**
         * Re-enables the button only when the row still shows bean, so a rebound row's button is
         * left as its new binding set it.
         */
        @Override
        public void onTranslateFailed(CommentDataBean bean) {
            if (commentDataBean == bean) {
                ivTranslate.setEnabled(true);
            }
        }

        @Override
        public void onTranslateFailed(ImageView ivTranslate) {
            ivTranslate.setEnabled(true);
        }

        /**
         * The new reply is not inserted locally; the credit change is logged and the delegate is
         * asked to refresh.
         */
        @Override
        public void onSendCommentSuccess(int credit) {
            Timber.i("credit change : %s", credit);
            mDelegate.refresh();
        }

        /**
         * Shares the currently bound comment. When a share completes, a logged-in user's share is
         * reported through the delegate with a type code chosen from the platform name; a user who
         * is not logged in gets a toast instead.
         */
        private void showShare() {
            ShareDialog dialog = new ShareDialog(itemView.getContext());

            dialog
                    .setShareTitle("学习，登录，分享等可获积分，积分可兑换话费，VIP卡，VOA和四六级考试书等。")
                    .setShareStuff(commentDataBean)
                    .setPlatformActionListener(new ShareListener() {
                        @Override
                        public void onComplete(String platFormName, HashMap<String, Object> stringObjectHashMap) {
                            // 46 is the default for any name not matched; of the branches below,
                            // only the first changes it, to 45, and the other two assign 46 again.
                            int type = 46;
                            if ("QQ".equals(platFormName) || "Wechat".equals(platFormName) || "WechatFavorite".equals(platFormName)) {
                                type = 45;
                            } else if ("QZone".equals(platFormName) || "WechatMoments".equals(platFormName)) {
                                type = 46;
                            } else if ("SinaWeibo".equals(platFormName)) {
                                type = 46;
                            }
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int userid = IyuUserManager.getInstance().getUserId();
                                mDelegate.report(userid, commentDataBean.getTopicId(), type);
                            } else {
                                ToastFactory.showShort(itemView.getContext(), "登陆后分享可获取积分!");
                            }
                        }

                        @Override
                        public void onError(String platFormName, Throwable throwable, HashMap<String, Object> stringObjectHashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享失败");
                        }

                        @Override
                        public void onCancel(String platFormName, HashMap<String, Object> stringObjectHashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享已取消");
                        }
                    })
                    .show();
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        // setData runs before setListener, and both get the same bean, so the views and handlers
        // of a row always match.
        holder.setData(mData.get(position), position);
        holder.setListener(mData.get(position), position);
    }

    /**
     * Shared by all holders: the comment whose audio was last started, or null once a listener
     * sees a stop state, so only one comment is tracked as playing at a time.
     */
    private CommentDataBean mPlayingWork;

    /**
     * Marks bean as playing and points the player's listener at the row that was tapped. It posts
     * HomePauseEvent before starting, then plays the comment's audio URL.
     */
    private void playAudioComment(CommentDataBean bean, OnStateChangeListener stateChangeListener) {
        mPlayingWork = bean;
        mDelegate.getPlayer().setOnStateChangeListener(stateChangeListener);
        EventBus.getDefault().post(new HomePauseEvent());
        mDelegate.getPlayer().startToPlay(mPlayingWork.getShuoShuoUrl());
    }


    /**
     * Host-side hooks: the shared Player, share reporting with user, topic and type code, and
     * reloading the list after a reply is sent.
     */
    public interface ActionDelegate {
        public Player getPlayer();

        public void report(int userId, int topicId, int type);

        public void refresh();
    }


}
