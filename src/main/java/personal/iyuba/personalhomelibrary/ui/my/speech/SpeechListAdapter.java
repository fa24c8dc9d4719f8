/*
 * Lists a user's recorded speech works in a RecyclerView and drives one shared audio player across
 * all rows. The adapter remembers the bean being played (mPlayingWork) and the holder showing it
 * (mPlayHolder). clickPlay sets both. The player's state listener, registered once in the
 * constructor, animates only that holder's play button, and only while the holder still shows that
 * bean. Each SpeechHolder binds a bean in setItem and routes taps to deleting, sharing, upvoting,
 * opening the article or opening a user's home page. Network work goes to its
 * SpeechHolderPresenter, and deletions and share reports go to the ActionDelegate; rows leave the
 * list only when removeItem is called.
 */
package personal.iyuba.personalhomelibrary.ui.my.speech;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;
import com.lid.lib.LabelTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.PersonalType;
import personal.iyuba.personalhomelibrary.data.local.HLDBManager;
import personal.iyuba.personalhomelibrary.data.model.Exam;
import personal.iyuba.personalhomelibrary.data.model.ResetSpeechStuff;
import personal.iyuba.personalhomelibrary.data.model.SpeechListBean;
import personal.iyuba.personalhomelibrary.data.model.Voa;
import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.helper.skip.ArticleSkipHelper;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareDialog;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class SpeechListAdapter extends RecyclerView.Adapter<SpeechListAdapter.SpeechHolder>{

    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData then swaps in the
     * caller's list object, so addData and removeItem change that same list.
     */
    private List<SpeechListBean> mData = new ArrayList<>();
    /**
     * Bean whose audio was last handed to the player, compared by reference everywhere; after
     * setData with newly built bean objects, no row matches it and none shows as playing.
     */
    private SpeechListBean mPlayingWork;
    /**
     * The holder that last started playback or was bound to the playing work. RecyclerView recycles holders, so this holder may now
     * show a different bean. Every use checks holder.bean against mPlayingWork first.
     */
    private SpeechHolder mPlayHolder;

    /**
     * Supplies the shared Player and carries out deletion and share reporting; the constructor
     * calls getPlayer at once, so it cannot be null.
     */
    private final ActionDelegate mDelegate;

    private final HLDBManager mDBManager = HLDBManager.getInstance();


    /**
     * Registering the listener here ties every player state change to whichever holder is in
     * mPlayHolder at that moment.
     */
    public SpeechListAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mDelegate.getPlayer().setOnStateChangeListener(new OnStateChangeListener() {

            @Override
            public void onStateChange(int state) {
                // Before any row has started playback there is no holder to update, so state
                // changes are ignored.
                if (mPlayHolder == null) {
                    return;
                }
                // The recorded holder may have been recycled to show another bean; animating it
                // then would mark the wrong row as playing.
                if (mPlayHolder.bean != mPlayingWork) {
                    return;
                }
                // State 4 starts the button animation, states -1, 0, 5, 6 and 7 stop it and show
                // the first frame, and any other state leaves the button as it is.
                switch (state) {
                    case 4:
                        mPlayHolder.setPlayBtnImage(true);
                        break;
                    case -1:
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                        mPlayHolder.setPlayBtnImage(false);
                        break;
                    default:
                        // do nothing
                        break;
                }
            }

        });
    }

    /**
     * Keeps the given list itself rather than a copy, and rebinds every row.
     */
    public void setData(List<SpeechListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after setData is the caller's list; notifyDataSetChanged
     * rebinds all rows, not only the new range.
     */
    public void addData(List<SpeechListBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removing and then notifying with the same index lets RecyclerView animate just that row
     * away; the index must be within 0 to size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }


    @NonNull
    @Override
    public SpeechHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the layout params come from the parent while RecyclerView
        // attaches the row itself.
        return new SpeechHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_speech_bean, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpeechHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Non-static inner class, so every holder reads and writes the adapter's mPlayingWork,
     * mPlayHolder and mDelegate.
     */
    public class SpeechHolder extends RecyclerView.ViewHolder implements SpeechHolderMvpView {

        TextView mTimeTv;
        TextView mUpVoteTv;
        TextView mTextTv;
        ImageButton mPlaySpeechBtn;
        TextView mScoreTv;
        LabelTextView mTypeTv;
        ImageButton mShareBtn;
        ImageView mTitleIv;
        ImageView mUserIv;
        TextView mUsernameTv;

        /**
         * Replaced on every bind; the click handlers read it at click time, so they act on
         * whatever bean the row shows at that moment.
         */
        SpeechListBean bean;
        /**
         * Avatar URL of the bound bean, used as the share image when no article title is fetched.
         */
        private String userImage;

        private SpeechHolderPresenter mPresenter;


        /**
         * Click listeners are set once per holder because they read bean at click time;
         * share-button visibility is read from PersonalHomeManager.enableShare only here, so
         * changing that flag later affects only holders created afterwards.
         */
        public SpeechHolder(@NonNull View itemView) {
            super(itemView);
            mTimeTv = itemView.findViewById(R.id.text_time);
            mUpVoteTv = itemView.findViewById(R.id.tv_up_vote);
            mTextTv = itemView.findViewById(R.id.tv_text);
            mPlaySpeechBtn = itemView.findViewById(R.id.ib_play_speech);
            mScoreTv = itemView.findViewById(R.id.tv_score);
            mTypeTv = itemView.findViewById(R.id.tv_type);
            mShareBtn = itemView.findViewById(R.id.ib_share);
            mTitleIv = itemView.findViewById(R.id.iv_title_image);
            mUserIv = itemView.findViewById(R.id.user_image);
            mUsernameTv = itemView.findViewById(R.id.user_name);

            mUserIv.setOnClickListener(this::clickUserImage);
            mShareBtn.setOnClickListener(this::clickShare);
            mUpVoteTv.setOnClickListener(this::clickUpvote);
            mTextTv.setOnClickListener(this::clickText);
            mPlaySpeechBtn.setOnClickListener(this::clickPlay);
            mShareBtn.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);

            // Each holder owns a presenter with itself as the view; results return through the
            // SpeechHolderMvpView callbacks below.
            mPresenter = new SpeechHolderPresenter();
            mPresenter.attachView(this);
        }

        public void setItem(SpeechListBean item) {
            bean = item;

            mTimeTv.setText(item.getCreateDate());

            // Hiding the view when the URL is empty keeps a recycled row from showing the previous
            // bean's cover.
            if (TextUtils.isEmpty(item.image)) {
                mTitleIv.setVisibility(View.GONE);
            } else {
                mTitleIv.setVisibility(View.VISIBLE);
                // Rounds the left corners only, with radius 30 and margin 0.
                Glide.with(itemView.getContext())
                        .load(item.image)
                        .transform(new RoundedCornersTransformation(
                                30,
                                0,
                                RoundedCornersTransformation.CornerType.LEFT))
                        .placeholder(R.drawable.personal_loading)
                        .dontAnimate()
                        .into(mTitleIv);
            }

            userImage = item.ImgSrc;

            Glide.with(itemView.getContext())
                    .load(item.ImgSrc)
                    .placeholder(R.drawable.personal_loading)
                    .circleCrop()
                    .dontAnimate()
                    .into(mUserIv);

            mUsernameTv.setText(item.getUserName());
            mTextTv.setText(ResetSpeechStuff.initArticleName(
                    item.TopicCategory, item));
            mUpVoteTv.setText(item.getAgreeCount());
            mScoreTv.setText(item.getScore() + "分");
            // Type "2" gets the first label and colour; "4" and every other value get the second
            // label and colour.
            if (item.getShuoShuoType().equals("2")) {
                mTypeTv.setLabelText("跟读");
                mTypeTv.setLabelBackgroundColor(itemView.getContext().getResources()
                        .getColor(R.color.speech_play_one_personal));
            } else if (item.getShuoShuoType().equals("4")) {
                mTypeTv.setLabelText("播音");
                mTypeTv.setLabelBackgroundColor(itemView.getContext().getResources()
                        .getColor(R.color.total_score_personal));
            } else {
                mTypeTv.setLabelText("播音");
                mTypeTv.setLabelBackgroundColor(itemView.getContext().getResources()
                        .getColor(R.color.total_score_personal));
            }

            // 如果是自己使用长按删除
            if (IyuUserManager.getInstance().checkUserLogin()
                    && String.valueOf(IyuUserManager.getInstance().getUserId()).equals(item.getUserid())) {
                mPlaySpeechBtn.setOnLongClickListener(this::onLongClick);
                mTextTv.setOnLongClickListener(this::onLongClick);
                mUserIv.setOnLongClickListener(this::onLongClick);
                itemView.setOnLongClickListener(this::onLongClick);
            } else {
                // Holders are recycled, so the listeners must be cleared here; otherwise a row now
                // showing another user's work would keep the delete action from an earlier bind.
                mPlaySpeechBtn.setOnLongClickListener(null);
                mTextTv.setOnLongClickListener(null);
                mUserIv.setOnLongClickListener(null);
                itemView.setOnLongClickListener(null);
            }

            // Binding the playing bean makes this holder mPlayHolder, so later state changes reach
            // the row that now shows it; every other row stops its animation, which a recycled
            // holder may still be running.
            if (mPlayingWork == bean) {
                mPlayHolder = this;
                if (mDelegate.getPlayer().isInPlayingBackState()) {
                    setPlayBtnImage(true);
                } else {
                    setPlayBtnImage(false);
                }
            } else {
                setPlayBtnImage(false);
            }
        }

        /**
         * Casts the button drawable to AnimationDrawable, so ib_play_speech needs an
         * animation-list drawable; stopping also selects frame 0, so the idle button shows its
         * first frame rather than wherever the animation halted.
         */
        public void setPlayBtnImage(boolean isPlaying) {
            if (isPlaying) {
                AnimationDrawable drawable = (AnimationDrawable) mPlaySpeechBtn.getDrawable();
                drawable.start();
            } else {
                AnimationDrawable drawable = (AnimationDrawable) mPlaySpeechBtn.getDrawable();
                drawable.stop();
                drawable.selectDrawable(0);
            }
        }

        /**
         * Asks for confirmation before deleting; returning true consumes the long press, so no
         * click follows it.
         */
        private boolean onLongClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint)
                    .setMessage("确定要删除吗?");
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resets the player before the delegate deletes the work, so the player is not
                    // left playing audio of a removed row.
                    if (bean == mPlayingWork) {
                        if (mDelegate.getPlayer().isInPlayingBackState()) {
                            mDelegate.getPlayer().reset();
                        }
                    }
                    // getAdapterPosition is read when confirm is pressed, so it reflects any moves
                    // made while the dialog was open.
                    mDelegate.deleteSpeechBean(Integer.parseInt(bean.getId()), getAdapterPosition());
                }
            }).setNegativeButton(R.string.cancel, null).create().show();
            return true;
        }

        /**
         * The share runs only through PrivacyCheckUtil.checkThenDo. For title-lookup categories,
         * the presenter fetches the article and answers in onVoaTitleLoaded. Other categories
         * share at once using the article name built by ResetSpeechStuff.
         */
        private void clickShare(View v) {
            PrivacyCheckUtil.checkThenDo(v.getContext(), new Runnable() {
                @Override
                public void run() {
                    // The category tested is the global PersonalHomeManager.categoryType, not
                    // bean.TopicCategory.
                    if (isTitleApiEnable(PersonalHomeManager.categoryType)) {
                        mPresenter.getVoaTitleThenShare(bean);
                    } else {
                        onExamShare(ResetSpeechStuff.initArticleName(bean.TopicCategory, bean)
                                , bean);
                    }
                }
            });
        }


        private void clickText(View v) {
            // The row is refused only when both the title and the image are null; either one alone
            // is enough to continue.
            if (bean.getTitle() == null && bean.image == null) {
                showToast("数据错误");
                return;
            }

            // Pauses instead of resetting, so a later tap on play can resume through restart in
            // clickPlay.
            if (mDelegate.getPlayer().isInPlayingBackState()) {
                mDelegate.getPlayer().pause();
            }

            String type = bean.TopicCategory;
            // An empty topic id is set to "0" on the bean itself, so the parseInt calls below get
            // a number.
            if (bean.getTopicid().isEmpty()) {
                bean.setTopicid("0");
            }

            // 考试类型跳转考试页面
            if (PersonalType.isExam(bean.TopicCategory)) {
                Exam exam = new Exam();
                exam.topicId = bean.getTopicid();
                exam.paraId = bean.getParaid();
                exam.idIndex = bean.getIdIndex();

                ArtDataSkipEvent event =
                        new ArtDataSkipEvent(type, null, null, exam);
                EventBus.getDefault().post(event);
                return;
            } else {
                PersonalSkipEvent skipEvent = new PersonalSkipEvent(Integer.parseInt(bean.getTopicid()), type);
                EventBus.getDefault().post(skipEvent);
                ArticleSkipHelper.Instance(itemView.getContext())
                        .toArticle(type, Integer.parseInt(bean.getTopicid()));
            }
        }

        private void clickUserImage(View v) {
            // Pauses rather than resets before leaving for the user's home page, keeping the
            // current playback position.
            if (mDelegate.getPlayer().isInPlayingBackState()) {
                mDelegate.getPlayer().pause();
            }

            int userId = Integer.parseInt(bean.getUserid());
            itemView.getContext().startActivity(PersonalHomeActivity.buildIntent(itemView.getContext(),
                    userId, bean.getUserName(), 0));
        }

        private void clickUpvote(View v) {
            // The local record for this bean and user is checked first; it is saved only in
            // onUpVoteSuccess, so a failed request leaves the user free to try again.
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int uid = IyuUserManager.getInstance().getUserId();
                boolean upVoted = mDBManager.findUpVoteRecord(bean.getId(), uid);
                Timber.i("点没点过 : %s", upVoted);
                if (!upVoted) {
                    mPresenter.upVote(bean, uid);
                } else {
                    showToast("您已经点赞过该条了...");
                }
            } else {
                showToast("请先登录！");
            }
        }

        private void clickPlay(View v) {
            // For example, tapping the playing row pauses it; tapping it again while paused,
            // completed or interrupted calls restart; in any other state the URL starts anew.
            // Tapping a different row resets the player before starting that row's audio.
            if (mPlayingWork == bean) {
                if (mDelegate.getPlayer().isInPlayingBackState()) {
                    mDelegate.getPlayer().pause();
                } else if (mDelegate.getPlayer().isPausing()
                        || mDelegate.getPlayer().isCompleted()
                        || mDelegate.getPlayer().isInterrupted()) {
                    mDelegate.getPlayer().restart();
                } else {
                    playAudioComment();
                }
            } else {
                mDelegate.getPlayer().reset();
                playAudioComment();
            }
        }

        /**
         * Both fields are set before startToPlay, so state callbacks fired during start are
         * matched to this row; HomePauseEvent goes out to EventBus subscribers before playback
         * begins.
         */
        private void playAudioComment() {
            mPlayingWork = bean;
            mPlayHolder = this;
            EventBus.getDefault().post(new HomePauseEvent());
            mDelegate.getPlayer().startToPlay(bean.getShuoShuoUrl());
        }

        private boolean isTitleApiEnable(String type) {
            // Eight categories qualify; calling equals on the literals means a null type returns
            // false instead of throwing.
            return "voa".equals(type) ||
                    "csvoa".equals(type) ||
                    "bbc".equals(type) ||
                    "voavideo".equals(type) ||
                    "meiyu".equals(type) ||
                    "ted".equals(type) ||
                    "bbcwordvideo".equals(type) ||
                    "topvideos".equals(type);
        }

        @Override
        public void showToast(String error) {
            ToastFactory.showShort(itemView.getContext(), error);
        }
        /**
         * Records the vote locally and increments the count string on the bean. It redraws only if
         * this holder still shows that bean; otherwise the new count appears when the bean is next
         * bound.
         */
        @Override
        public void onUpVoteSuccess(SpeechListBean bean, int userId) {
            mDBManager.saveUpVoteRecord(bean.getId(), userId);
            bean.setAgreeCount(String.valueOf(Integer.parseInt(bean.getAgreeCount()) + 1));
            if (this.bean == bean) {
                mUpVoteTv.setText(bean.getAgreeCount());
            }
        }

        /**
         * Fills the bean that was shared, which may no longer be the bound bean if the holder was
         * rebound while the title request ran.
         */
        @Override
        public void onVoaTitleLoaded(Voa voa, SpeechListBean shareBean) {
            shareBean.titleVoa = voa.title;
            shareBean.titleCn = voa.title_cn;
            shareBean.description = voa.desccn;
            shareBean.imgsrc = voa.getPic();
            showShare(shareBean);
        }

        public void onSharePermissionGranted() {
            // Nothing to do.
        }

        /**
         * Uses the article name for the title, Chinese title and description, and the uploader's
         * avatar as the picture.
         */
        private void onExamShare(String titleName, SpeechListBean shareBean){
            shareBean.titleVoa = titleName;
            shareBean.titleCn = titleName;
            shareBean.description = titleName;
            shareBean.imgsrc = userImage;
            showShare(shareBean);
        }

        private void showShare(SpeechListBean shareBean){
            new ShareDialog(itemView.getContext())
                    .setShareTitle("学习，登录，分享等可获积分，积分可兑换话费，VIP卡，VOA和四六级考试书等。")
                    .setShareStuff(shareBean)
                    .setPlatformActionListener(new ShareListener() {
                        @Override
                        public void onComplete(String platform, HashMap<String, Object> hashMap) {
                            // 46 is the default for platforms not listed; QQ, Wechat and
                            // WechatFavorite report 45, and WechatMoments, QZone and SinaWeibo
                            // keep 46.
                            int shareType = 46;
                            if ("QQ".equals(platform)){
                                shareType = 45;
                            }else if ("Wechat".equals(platform)){
                                shareType = 45;
                            }else if ("WechatMoments".equals(platform)){
                                shareType = 46;
                            }else if ("WechatFavorite".equals(platform)){
                                shareType = 45;
                            }else if ("QZone".equals(platform)){
                                shareType = 46;
                            }else if ("SinaWeibo".equals(platform)){
                                shareType = 46;
                            }

                            // The share is reported only for a logged-in user; otherwise the user
                            // gets a hint to log in for points.
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int uid = IyuUserManager.getInstance().getUserId();
                                mDelegate.report(uid, Integer.parseInt(shareBean.getTopicid()), shareType);
                            } else {
                                ToastFactory.showShort(itemView.getContext(), "登陆后分享可获取积分!");
                            }
                        }

                        @Override
                        public void onError(String platform, Throwable throwable, HashMap<String, Object> hashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享失败");
                        }

                        @Override
                        public void onCancel(String platform, HashMap<String, Object> hashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享已取消");
                        }
                    }).show();
        }
    }

    /**
     * Implemented by the host. deleteSpeechBean receives the parsed bean id and the adapter
     * position; the row disappears only if the host then calls removeItem.
     */
    public interface ActionDelegate {
        void deleteSpeechBean(int topicID, int adapterPos);

        void report(int uid, int topicid, int type);

        Player getPlayer();
    }
}
