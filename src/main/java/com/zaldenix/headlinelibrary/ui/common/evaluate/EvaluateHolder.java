/*
 * Shows one sentence of a list as a RecyclerView row: the English text, coloured by score once it
 * has been read, and the Chinese line. Only the one active row shows a bottom bar to play the
 * original, record and score a reading, replay the recording, send the result and share it. All
 * rows share the active item and holder through ActiveDelegate, and share the player, recorder and
 * speech engine. A holder registers its listeners on those managers when it is clicked or is bound
 * as the active item, and the listeners update views only while item is still the active item.
 * Evaluation runs through clickEvaluate, the permission requester, onEvaluatePermissionGranted and
 * then mEvaluateListener, which scores the reading, saves it to the database, moves the audio
 * files and refreshes the row. Sending goes through the presenter, which reports back in
 * onSendComplete; sharing goes through the privacy check, the permission requester and
 * onSharePermissionGranted.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.manager.evaluate.ResultParser;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.mse.IyuSpeechError;
import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.parse.ColorInfo;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;
import com.zaldenix.widget.rpb.RoundProgressBar;
import com.lid.lib.LabelTextView;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 评测holder
 */
public class EvaluateHolder extends RecyclerView.ViewHolder implements EvaluateHolderMvpView {

    /**
     * Sentence bound to this row by setItem. Listener callbacks compare it to the delegate's
     * active item with ==, so the adapter and the delegate must pass the same ReadEvaluateItem
     * instance.
     */
    protected ReadEvaluateItem item;

    /**
     * When false, onEvaluatePermissionGranted reports order 0 to the record manager instead of
     * item.order.
     */
    private boolean isOrderUseful = true;
    /**
     * Copied once in the constructor from the static IHeadlineManager.freeEvaluateCount, so a
     * later change to that static does not reach holders that already exist.
     */
    int freeEvaluateLimit;

    ////////////////////////////////////////////////////////////////////////////////// 句首 中英文部分

    LabelTextView mEnTv;    //英文部分
    TextView mChTv;   //中文部分

    ////////////////////////////////////////////////////////////////////////////////// bottom geometry

    View mLine;
    /**
     * The separator line and this container form the bottom bar, which is collapsed (GONE) on
     * every row except the active one.
     */
    LinearLayout mButtonsContainer;
    ////////////////////////////////////////////////////////////////////////////////// 听原文

    ImageView mSentencePlayIv;  //播放原文按钮
    /**
     * Its max and progress come from the play manager's duration and position, either restored in
     * setItem or pushed by mOriginalListener.
     */
    RoundProgressBar playProgressBar;   //播放原文进度条

    ////////////////////////////////////////////////////////////////////////////////// 评测
    ImageView mReadIv;  //评测按钮
    /**
     * Shows the microphone volume reported by onVolumeChanged during evaluation and is reset to 0
     * at the start and end of speech.
     */
    RoundProgressBar readProgressBar; //评测进度条

    ////////////////////////////////////////////////////////////////////////////////// 录音回放
    FrameLayout mReadPlayContainer; //录音回放按钮容器
    ImageView mReadPlayIv;      //录音回放按钮
    /**
     * While a recording plays, this container replaces mReadPlayIv; the listener swaps the two on
     * start, pause, resume and stop.
     */
    ConstraintLayout mRecordPlayContainer;  //录音回放容器
    RoundProgressBar recordPlayProgressBar; //录音回放进度条

    ////////////////////////////////////////////////////////////////////////////////// 发送

    TextView mSendIv;  //发送按钮

    ////////////////////////////////////////////////////////////////////////////////// 分享

    TextView mShareIv; //分享按钮

    ////////////////////////////////////////////////////////////////////////////////// 评测结果

    TextView mReadResultTv; //评测结果按钮


    /**
     * Created and attached in the constructor; it calls back checkAndSetSendImageClickable and
     * onSendComplete when a send goes through it.
     */
    private EvaluateHolderPresenter mPresenter;

    /**
     * Shared by all rows; it records which single item and holder are expanded, and most UI
     * callbacks check it before touching views.
     */
    protected final ActiveDelegate mActiveDelegate;
    protected final HLDBManager mDBManager;
    protected final IPlayManager mPlayManager;
    /**
     * Process-wide speech engine. It keeps one listener, so whichever holder set it last gets the
     * results, which is why the result handler works on the active item rather than on item.
     */
    protected final IyuIseManager mIyuIseManager;
    protected final EvaluateCountChecker mCountChecker;
    protected final OnEvaluatedListener mEvaluatedListener;
    protected final RecordPlayer mRecordPlayer;
    protected final OutsidePlayStopper mOutsidePlayStopper;
    protected final ReadEvaluateRecordManager mReadRecordManager;
    protected final ShareReporter mReporter;
    protected final PermissionRequester mPermissionRequester;

    /**
     * Looks up the views, wires the click handlers, creates the presenter and keeps the
     * collaborators. The database, record and speech managers are singletons; the player,
     * recorder, delegate and callbacks come from the caller so that every row can share them.
     */
    public EvaluateHolder(View itemView, boolean isOrderUseful, RecordPlayer recordPlayer, IPlayManager playManager,
                          OutsidePlayStopper outsidePlayStopper, PermissionRequester permissionRequester,
                          ShareReporter reporter, OnEvaluatedListener evaluatedListener, EvaluateCountChecker countChecker,
                          ActiveDelegate activeDelegate) {
        super(itemView);

        mEnTv = itemView.findViewById(R.id.sen_en);
        mChTv = itemView.findViewById(R.id.sen_zh);
        mLine = itemView.findViewById(R.id.sep_line);
        mButtonsContainer = itemView.findViewById(R.id.bottom_view);
        mSentencePlayIv = itemView.findViewById(R.id.image_sen_play);
        playProgressBar = itemView.findViewById(R.id.sen_play);
        mReadIv = itemView.findViewById(R.id.image_sen_i_read);
        readProgressBar = itemView.findViewById(R.id.sen_i_read);
        mReadPlayContainer = itemView.findViewById(R.id.sen_read_button);
        mReadPlayIv = itemView.findViewById(R.id.sen_read_play);
        mRecordPlayContainer = itemView.findViewById(R.id.sen_read_playing_container);
        recordPlayProgressBar = itemView.findViewById(R.id.sen_read_playing);
        mSendIv = itemView.findViewById(R.id.sen_read_send);
        mShareIv = itemView.findViewById(R.id.sen_read_share);
        mReadResultTv = itemView.findViewById(R.id.sen_read_result);

        // A tap anywhere on the sentence text makes this row the active one.
        itemView.findViewById(R.id.linear_text_container).setOnClickListener(this::clickTextPart); //点击展开
        playProgressBar.setOnClickListener(this::clickPlayOriginal);    //播放原文
        readProgressBar.setOnClickListener(this::clickEvaluate);    //评测
        mReadPlayContainer.setOnClickListener(this::clickPlayRecorded); //录音回放
        mSendIv.setOnClickListener(this::clickSend);    //发送
        mShareIv.setOnClickListener(this::clickShare);  //分享

        freeEvaluateLimit = IHeadlineManager.freeEvaluateCount;
        mPresenter = new EvaluateHolderPresenter();
        mPresenter.attachView(this);

        this.isOrderUseful = isOrderUseful;
        mDBManager = HLDBManager.getInstance();
        mReadRecordManager = ReadEvaluateRecordManager.getInstance();
        mIyuIseManager = IyuIseManager.getInstance();
        mPlayManager = playManager;
        mRecordPlayer = recordPlayer;
        mOutsidePlayStopper = outsidePlayStopper;
        mPermissionRequester = permissionRequester;

        mReporter = reporter;
        mEvaluatedListener = evaluatedListener;
        mCountChecker = countChecker;
        mActiveDelegate = activeDelegate;

        // mShareListener is declared near the share code but set here, once per holder; its
        // shareItem is filled in each time a share starts.
        mShareListener = new EvaluateShareListener();
    }

    /**
     * Called on every bind, including when a recycled view gets a new item. It restores text,
     * score and buttons from the item; if this item is active, it also rebuilds the player, engine
     * and recorder state and re-registers the listeners so that playback still running reaches
     * this holder's views.
     */
    public void setItem(ReadEvaluateItem readEvaluateItem) {
        this.item = readEvaluateItem;

        // The sentence's order number is shown as the label on the English text view.
        mEnTv.setLabelText(String.valueOf(item.order));
        mChTv.setText(item.sentenceCN);

        setEnTextPart();
        setReadResultPart();

        // Replay needs a finished reading, send needs isSendable, and share needs both isShareable
        // and the global IHeadlineManager.enableShare switch.
        setViewVisibilityAndClickable(mReadPlayContainer, item.isRead());
        setViewVisibilityAndClickable(mSendIv, item.isSendable());
        setViewVisibilityAndClickable(mShareIv, item.isShareable() && IHeadlineManager.enableShare);

        // Identity comparison: only the exact instance the delegate holds as active gets the
        // expanded bar and live state.
        if (mActiveDelegate.getActiveItem() == item) {
            setBottomPartVisible(true);
            // A paused player keeps its max and position but gets no listener here;
            // clickPlayOriginal registers it again before resuming.
            if (mPlayManager.isPlaying()) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_stop);
                playProgressBar.setMax((int) mPlayManager.getDuration());
                playProgressBar.setProgress((int) mPlayManager.getCurrent());
                mPlayManager.setOriginalPlaybackListener(mOriginalListener);
            } else if (mPlayManager.isPausing()) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
                playProgressBar.setMax((int) mPlayManager.getDuration());
                playProgressBar.setProgress((int) mPlayManager.getCurrent());
            } else {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
                playProgressBar.setProgress(0);
            }

            if (mIyuIseManager.isEvaluating()) {
                mReadIv.setSelected(true);
                // Progress starts at 0 even mid-evaluation; onVolumeChanged then fills it from the
                // re-registered listener.
                readProgressBar.setProgress(0);
                mIyuIseManager.setEvaluateListener(mEvaluateListener);
            } else {
                mReadIv.setSelected(false);
                readProgressBar.setProgress(0);
            }

            // Same three-way restore as for the original audio: playing shows the progress
            // container and re-registers, pausing keeps position with the play icon, and anything
            // else resets.
            if (mRecordPlayer.isPlaying()) {
                mReadPlayIv.setVisibility(View.GONE);
                mRecordPlayContainer.setVisibility(View.VISIBLE);
                recordPlayProgressBar.setMax(mRecordPlayer.getDuration());
                recordPlayProgressBar.setProgress(mRecordPlayer.getCurrent());
                mRecordPlayer.setRecordPlaybackListener(mRecordPlayListener);
            } else if (mRecordPlayer.isPausing()) {
                mReadPlayIv.setVisibility(View.VISIBLE);
                mRecordPlayContainer.setVisibility(View.GONE);
                recordPlayProgressBar.setMax(mRecordPlayer.getDuration());
                recordPlayProgressBar.setProgress(mRecordPlayer.getCurrent());
            } else {
                mReadPlayIv.setVisibility(View.VISIBLE);
                mRecordPlayContainer.setVisibility(View.GONE);
                recordPlayProgressBar.setProgress(0);
            }

        } else {
            // A non-active row is reset to idle in full, so a recycled view that last showed the
            // active row does not keep its play, record or volume state.
            setBottomPartVisible(false);
            mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
            playProgressBar.setProgress(0);
            mReadIv.setSelected(false);
            readProgressBar.setProgress(0);
            mReadPlayIv.setVisibility(View.VISIBLE);
            mRecordPlayContainer.setVisibility(View.GONE);
            recordPlayProgressBar.setProgress(0);
        }

    }

    /**
     * readResult is the coloured spannable built after an accepted evaluation; until then it is
     * null and the plain sentence is shown.
     */
    private void setEnTextPart() {
        if (item.readResult != null) { //显示彩色英文
            mEnTv.setText(item.readResult);
        } else {
            mEnTv.setText(item.sentence);
        }
    }

    private void setReadResultPart() {
        // A score of 0 or more means the sentence was scored; a negative readScore means no
        // result. INVISIBLE keeps the badge's space in the layout.
        if (item.readScore >= 0) {  //有评测结果
            mReadResultTv.setVisibility(View.VISIBLE);
            setReadScoreViewContent(mReadResultTv, item.readScore);
        } else {    //无评测结果
            mReadResultTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置发音评测分数显示
     *
     * @param readResult res
     * @param score      score
     */
    private void setReadScoreViewContent(TextView readResult, int score) {
        // Three bands: below 50 shows no number on the low background, 50 to 80 shows the number
        // on the middle background, and above 80 the number on the high background. For example,
        // 49 gives an empty low badge, 50 and 80 give the middle band, and 81 the high band.
        if (score < 50) {
            readResult.setText("");
            readResult.setBackgroundResource(R.drawable.headline_sen_score_lower60);
        } else if (score > 80) {
            readResult.setText(String.valueOf(score));
            readResult.setBackgroundResource(R.drawable.headline_sen_score_higher_80);
        } else {
            readResult.setText(String.valueOf(score));
            readResult.setBackgroundResource(R.drawable.headline_sen_score_60_80);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the other buttons in place when one is hidden, and
     * clickable is set along with it so that a hidden button cannot take taps.
     */
    private void setViewVisibilityAndClickable(View view, boolean enable) {
        if (enable) {
            view.setVisibility(View.VISIBLE);
            view.setClickable(true);
        } else {
            view.setVisibility(View.INVISIBLE);
            view.setClickable(false);
        }
    }

    /**
     * GONE collapses the bar so that inactive rows take less height.
     */
    private void setBottomPartVisible(boolean visible) {
        if (visible) {
            mLine.setVisibility(View.VISIBLE);
            mButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
            mButtonsContainer.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////// 句首 中英文部分

    //点击展开
    protected void clickTextPart(View view) {
        // A repeated tap on the row that is already active does nothing, so any playback or
        // evaluation under way keeps running.
        if (mActiveDelegate.getActiveItem() == item) {
            Timber.i("ReadEvaluateItem at order %s is already active", item.order);
            return;
        }
        Timber.i("click new ReadEvaluateItem at order %s", item.order);
        //停止外部播放
        if (mOutsidePlayStopper != null) {
            mOutsidePlayStopper.stopOutsidePlay();
        }
        EvaluateUtil.stopAllRunningJob(mPlayManager, mRecordPlayer, mIyuIseManager);

        // The item is set before the old holder is collapsed; the old holder is read before
        // setActiveHolder replaces it, so it must be collapsed at this point.
        mActiveDelegate.setActiveItem(item);
        if (mActiveDelegate.getActiveHolder() != null && mActiveDelegate.getActiveHolder() != this) {
            mActiveDelegate.getActiveHolder().setBottomPartVisible(false);
            mReadIv.setSelected(false);
        }

        mActiveDelegate.setActiveHolder(this);
        // Expands this row once the delegate reports it as the active holder, and clears the
        // record button's selected state.
        if (mActiveDelegate.getActiveHolder() != null && mActiveDelegate.getActiveHolder() == this) {
            setBottomPartVisible(true);
            mReadIv.setSelected(false);
        }

    }

    ////////////////////////////////////////////////////////////////////////////////// 播放原文

    private OriginalPlaybackListener mOriginalListener = new OriginalPlaybackListener() {
        // Each callback changes views only while this holder's item is active, since the shared
        // player may outlive a rebind of this holder.
        @Override
        public void onStart(int duration) {
            if (mActiveDelegate.getActiveItem() == item) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_stop);
                playProgressBar.setMax(duration);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mActiveDelegate.getActiveItem() == item) {
                playProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onPause() {
            if (mActiveDelegate.getActiveItem() == item) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
            }
        }

        @Override
        public void onResume() {
            if (mActiveDelegate.getActiveItem() == item) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_stop);
            }
        }

        @Override
        public void onStop() {
            if (mActiveDelegate.getActiveItem() == item) {
                playProgressBar.setProgress(0);
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
            }
        }

        @Override
        public void onError() {
            // Errors are shown as a toast even when this row is no longer active.
            showToast("播放错误，请稍后再试!");
        }
    };

    /**
     * Stops the other audio sources first: evaluation is cancelled (no result is produced),
     * outside playback is stopped and any recording replay is stopped. Then the player's state
     * decides what the tap does.
     */
    void clickPlayOriginal(View view) {
        //停止评测
        if (mIyuIseManager.isEvaluating()) {
            mIyuIseManager.cancelEvaluate();
        }
        if (mOutsidePlayStopper != null) {
            mOutsidePlayStopper.stopOutsidePlay();
        }
        //停止录音回放
        if (mRecordPlayer.isPlaying()) {
            mRecordPlayer.stop();
        }

        // Registered before play or resume so that onStart and onProgress reach this holder even
        // if another holder set the listener last.
        mPlayManager.setOriginalPlaybackListener(mOriginalListener);

        Timber.i("click play original, mPlayManager state: %s", mPlayManager.getPlayerState());
        // A tap toggles: playing goes to pause, paused goes to resume, and idle, stopped or error
        // starts item from the beginning. While the player is still preparing, the tap is ignored.
        if (mPlayManager.isPlaying()) {
            mPlayManager.pause();
        } else if (mPlayManager.isPausing()) {
            mPlayManager.resume();
        } else if (mPlayManager.isIdle() || mPlayManager.isStopped() || mPlayManager.isError()) {
            mPlayManager.play(item);
        } else if (mPlayManager.isPreparing()) {
            Timber.i("mPlayManager is preparing, ignore this click event.");
        } else {
            Timber.i("wrong place");
        }
    }

    ////////////////////////////////////////////////////////////////////////////////// 发音评测

    private OnEvaluateListener mEvaluateListener = new OnEvaluateListener() {
        @Override
        public void onResultAccepted(SentenceResult sentenceResult) {
            // Works on the active item, not on item, because this listener belongs to whichever
            // holder started evaluation and that holder may have been rebound since. The views are
            // refreshed only when the two match.
            ReadEvaluateItem evaluateItem = mActiveDelegate.getActiveItem();
            Pair<ColorInfo, String> senResult = ResultParser.getSenResult(sentenceResult, evaluateItem.sentence, evaluateItem.type);

            //若没有测评过，则测评次数+1
            if (!evaluateItem.isRead()) {
                mCountChecker.increaseEvaluateCount(evaluateItem.voaid);
            }

            // The engine's total score times 20, truncated to int, gives the shown score: for
            // example 4.5 gives 90 (high band) and 2.0 gives 40 (low band with no number).
            evaluateItem.readScore = (int) (sentenceResult.totalScore * 20);
            evaluateItem.lowScoreWords = senResult.second;
            evaluateItem.readResult = ResultParser.makeSpannable(evaluateItem.sentence, senResult.first);

            // The send reply belongs to the earlier recording, so it is cleared; the new result is
            // stored without one until onSendComplete sets it.
            evaluateItem.rvc = null;
            evaluateItem.url = sentenceResult.url;
            // The database row is written first, then the recordings are moved from their
            // temporary paths to the saved paths.
            saveInfo(evaluateItem, senResult.first);

            saveFile(evaluateItem);

            showToast("评测成功");

            // Completes the reading record that onEvaluatePermissionGranted began with initialize,
            // giving it the final score and the low-score words.
            mReadRecordManager.accomplish(evaluateItem.readScore, evaluateItem.lowScoreWords);

            if (evaluateItem == item) {
                //评测结果
                setEnTextPart();
                setReadResultPart();
                //录音回放
                setViewVisibilityAndClickable(mReadPlayContainer, item.isRead());
                //发送
                setViewVisibilityAndClickable(mSendIv, item.isSendable());
            }

            if (mEvaluatedListener != null) {
                mEvaluatedListener.onChanged();
            }

            // The study event carries voaid as a string.
            EventBus.getDefault().post(new HeadlineStudiedEvent(String.valueOf(evaluateItem.voaid)));
        }

        @Override
        public void onBeginOfSpeech() {
            if (mActiveDelegate.getActiveItem() == item) {
                readProgressBar.setProgress(0);
                mReadIv.setSelected(true);
            }
        }

        @Override
        public void onEndOfSpeech(double volumeSum) {
            if (mActiveDelegate.getActiveItem() == item) {
                readProgressBar.setProgress(0);
                mReadIv.setSelected(false);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            if (mActiveDelegate.getActiveItem() == item) {
                readProgressBar.setProgress(volume);
            }
        }

        @Override
        public void onError(IyuSpeechError error) {
            Timber.e(error);
            showToast("评测出现错误!");
        }

        /**
         * 音频保存
         * @param item ReadEvaluateItem对象
         */
        private void saveFile(ReadEvaluateItem item) {
            // Creates the saving directory if needed; the mkdirs result is not checked. Each
            // renameTo returns false on failure, and that result is only logged, so a failed move
            // leaves the file at its recording path.
            File dir = new File(item.getSavingDirPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File fileResult;
            fileResult = new File(item.getRecordPCMPath()); //录音pcm格式保存路径
            File saveFileResult = new File(item.getSavingPCMPath());//录音文件的保存路径
            Timber.i("saving pcm file result: %s", fileResult.renameTo(saveFileResult));
            fileResult = new File(item.getRecordMp3Path()); //录音转mp3后保存路径
            saveFileResult = new File(item.getSavingMP3Path());
            Timber.i("saving mp3 file result: %s", fileResult.renameTo(saveFileResult));
        }

        /**
         * 保存UserEvaluateResult
         * @param item ReadEvaluateItem对象
         * @param colorInfo 评测单词结果
         */
        private void saveInfo(ReadEvaluateItem item, ColorInfo colorInfo) {
            // Builds the stored result for the current user from the item's ids, score, low-score
            // words, colour info, url and rvc. Integer.parseInt throws NumberFormatException if
            // paraID or indexID is not a decimal number, and in that case nothing is saved.
            UserEvaluateResult evaluateResult = new UserEvaluateResult();
            evaluateResult.userId = IyuUserManager.getInstance().getUserId();
            evaluateResult.topic = HeadlineType.getTopic(item.type);
            evaluateResult.voaId = item.voaid;
            evaluateResult.paraId = Integer.parseInt(item.paraID);
            evaluateResult.indexId = Integer.parseInt(item.indexID);
            evaluateResult.score = item.readScore;
            evaluateResult.lowScoreWords = item.lowScoreWords;
            evaluateResult.colorInfo = colorInfo;
            evaluateResult.url = item.url;
            evaluateResult.rvc = item.rvc;

            mDBManager.saveEvaluateResult(evaluateResult, true);
        }
    };

    /**
     * Local alias of the engine's listener type, used as the declared type of mEvaluateListener.
     */
    private interface OnEvaluateListener extends IyuIseManager.OnEvaluateListener {
    }

    /**
     * Checks are made in order: network, login (posts RequestLoginEvent and stops), then the free
     * limit. After that it stops the other audio and asks the permission requester; evaluation
     * itself starts in onEvaluatePermissionGranted.
     */
    void clickEvaluate(View view) {
        //检查网络
        if (!HeadlineNetWorkState.isConnectingToInternet(itemView.getContext())) {
            showToast(R.string.headline_no_internet);
            return;
        }

        //是否登录
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            showToast(R.string.headline_please_sign_in);
            EventBus.getDefault().post(new RequestLoginEvent());
            return;
        }

        //测评次数限制 非VIP且句子没有评测过，评测次数达到免费上限时提示开通vip
        if (!IyuUserManager.getInstance().isVip() && !item.isRead() && mCountChecker.isEnable()
                && mCountChecker.getEvaluateCount(item.voaid) >= freeEvaluateLimit) {
            // The limit applies only to a non-VIP user, an unread sentence and an enabled checker.
            // With a limit of 3, a count of 3 shows this dialog and a count of 2 lets the user go
            // on. The positive button posts HeadlineGoVIPEvent; the negative one only closes the
            // dialog.
            new AlertDialog.Builder(itemView.getContext()).setTitle(R.string.hint)
                    .setMessage(itemView.getResources().getString(R.string.headline_evaluate_limit_hint, freeEvaluateLimit))
                    .setPositiveButton(R.string.headline_upgrade_now, (dialog, which) -> {
                        dialog.dismiss();
                        EventBus.getDefault().post(new HeadlineGoVIPEvent());
                    })
                    .setNegativeButton(R.string.headline_next_time, null).create().show();
            return;
        }

        if (mOutsidePlayStopper != null) {
            mOutsidePlayStopper.stopOutsidePlay();
        }
        if (mPlayManager.isPlaying()) {
            mPlayManager.stop();
        }
        if (mRecordPlayer.isPlaying()) {
            mRecordPlayer.stop();
        }

        mPermissionRequester.requestEvaluate(this);
    }

    /**
     * A second tap while the engine is evaluating ends the reading with stopEvaluating, which
     * leads to a result; otherwise a new evaluation of item starts. The listener is set in both
     * branches so that the result comes back to this holder.
     */
    public void onEvaluatePermissionGranted() {
        if (mIyuIseManager.isEvaluating()) {
            mIyuIseManager.setEvaluateListener(mEvaluateListener);
            mIyuIseManager.stopEvaluating();
        } else {
            mIyuIseManager.setEvaluateListener(mEvaluateListener);
            mIyuIseManager.startEvaluate(item, IyuUserManager.getInstance().getUserId());
            // Order 0 is reported when this list does not use sentence order.
            int order = isOrderUseful ? item.order : 0;

            // The word count comes from splitting on single spaces: "How are you" gives 3, a
            // double space adds an empty token, so "a  b" gives 3, and trailing spaces are dropped
            // by split.
            mReadRecordManager.initialize(IyuUserManager.getInstance().getUserId(),
                    item.voaid, item.sentence.split(" ").length, order,
                    HeadlineType.getTopic(item.type));
        }
    }

    ////////////////////////////////////////////////////////////////////////////////// 回放

    private RecordPlayer.RecordPlaybackListener mRecordPlayListener = new RecordPlayer.RecordPlaybackListener() {
        // Mirrors the original-audio listener for recording replay, swapping the replay icon and
        // the progress container; every callback is limited to the active item.
        @Override
        public void onStart(int duration) {
            if (mActiveDelegate.getActiveItem() == item) {
                mReadPlayIv.setVisibility(View.GONE);
                mRecordPlayContainer.setVisibility(View.VISIBLE);
                recordPlayProgressBar.setMax(duration);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mActiveDelegate.getActiveItem() == item) {
                recordPlayProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onPause() {
            if (mActiveDelegate.getActiveItem() == item) {
                mRecordPlayContainer.setVisibility(View.GONE);
                mReadPlayIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResume() {
            if (mActiveDelegate.getActiveItem() == item) {
                mReadPlayIv.setVisibility(View.GONE);
                mRecordPlayContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStop() {
            if (mActiveDelegate.getActiveItem() == item) {
                recordPlayProgressBar.setProgress(0);
                mRecordPlayContainer.setVisibility(View.GONE);
                mReadPlayIv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Stops the original audio and outside playback, and cancels any evaluation, so that nothing
     * is scored. Then it toggles: playing goes to pause, paused goes to resume, and it plays only
     * when the recorder reports isStoppedAndCouldPlay; in any other state the tap does nothing.
     */
    void clickPlayRecorded(View view) {
        if (mPlayManager.isPlaying()) {
            mPlayManager.stop();
        }
        if (mOutsidePlayStopper != null) {
            mOutsidePlayStopper.stopOutsidePlay();
        }
        if (mIyuIseManager.isEvaluating()) {
            mIyuIseManager.cancelEvaluate();
        }
        mRecordPlayer.setRecordPlaybackListener(mRecordPlayListener);

        if (mRecordPlayer.isPlaying()) {
            mRecordPlayer.pause();
        } else if (mRecordPlayer.isPausing()) {
            mRecordPlayer.resume();
        } else if (mRecordPlayer.isStoppedAndCouldPlay()) {
            mRecordPlayer.play(item);
        }

    }

    ////////////////////////////////////////////////////////////////////////////////// 发送评测结果 present

    void clickSend(View view) {
        // A logged-in user's id and username go with the item to the presenter; otherwise the user
        // is asked to sign in, as in clickEvaluate.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mPresenter.send(IyuUserManager.getInstance().getUserId(),
                    IyuUserManager.getInstance().getUsername(), item);
        } else {
            showToast(R.string.headline_please_sign_in);
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    @Override
    public void checkAndSetSendImageClickable(ReadEvaluateItem result, boolean enable) {
        // Ignored when the presenter reports on an item that is no longer bound here, since the
        // holder may have been recycled while the send was running.
        if (result == item) {
            mSendIv.setClickable(enable);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////// 分享

    private EvaluateShareListener mShareListener;

    /**
     * The privacy check runs first; only after it does the permission requester get this holder,
     * and the share itself is built in onSharePermissionGranted.
     */
    void clickShare(View view) {
        PrivacyCheckUtil.checkThenDo(view.getContext(), new Runnable() {
            @Override
            public void run() {
                mPermissionRequester.requestShare(EvaluateHolder.this);
            }
        });

    }

    public void onSharePermissionGranted() {
        ShareObject object = new ShareObject()
                .setTitle(item.getShareTitle(itemView.getContext()))
                .setText(item.getShareShortText(itemView.getContext()))
                .setShareUrl(item.getShareUrl())
                .setImageUrl(item.getShareImageUrl());
        // The item is kept on the listener so that the later share callback reports the sentence
        // that was shared, even if this holder has been rebound by then.
        mShareListener.shareItem = item;
        ShareExecutor.getInstance().oneKeyShare(getContext(), object, "webpage", mShareListener);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int msg) {
        Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void onSendComplete(ReadEvaluateItem result, int re, ReadVoiceComment rvc) {
        // The reply is stored on the result item and in the database whether or not it is still
        // bound here; only the button refresh depends on it being item, and it may show share
        // after a send.
        result.rvc = rvc;
        mDBManager.updateEvaluateRVC(re, result.type, result.voaid, Integer.parseInt(result.paraID),
                Integer.parseInt(result.indexID), result.rvc);
        if (result == item) {
            setViewVisibilityAndClickable(mSendIv, item.isSendable());
            setViewVisibilityAndClickable(mShareIv, item.isShareable() && IHeadlineManager.enableShare);
        }
    }

    /**
     * One instance per holder. Its shareItem is overwritten on every share, so when shares
     * overlap, the callback reports the item shared last.
     */
    private class EvaluateShareListener implements ShareListener {
        public ReadEvaluateItem shareItem;

        @Override
        public void onComplete(String platform, HashMap<String, Object> data) {
            int type;
            // The three platform names in this first test map to report type 45; every other
            // platform, including those tested separately below, maps to 46.
            if ("QQ".equals(platform) || "Wechat".equals(platform) || "WechatFavorite".equals(platform)) {
                type = 45;
            } else if ("QZone".equals(platform) || "WechatMoments".equals(platform)) {
                type = 46;
            } else if ("SinaWeibo".equals(platform)) {
                type = 46;
            } else {
                type = 46;
            }

            // Reports only for a logged-in user with a reporter and a share item present; a user
            // who is not logged in gets a toast instead, and nothing is reported.
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (mReporter != null && shareItem != null) {
                    int uid = IyuUserManager.getInstance().getUserId();
                    mReporter.report(uid, shareItem.voaid, type);
                }
            } else {
                showToast("登陆后分享可获取积分!");
            }

        }

        @Override
        public void onError(String platform, Throwable t, HashMap<String, Object> data) {
            showToast(getContext().getString(R.string.headline_share_error));
        }

        @Override
        public void onCancel(String platform, HashMap<String, Object> data) {
            showToast(getContext().getString(R.string.headline_share_cancel));
        }
    }

    /**
     * Supplied by the caller and called after a share completes, with the user id, the sentence's
     * voaId and the platform type (45 or 46).
     */
    public interface ShareReporter {
        void report(int uid, int voaId, int type);
    }

    /**
     * Counts evaluations per voaId for the free limit; when isEnable returns false, clickEvaluate
     * does not apply the limit.
     */
    public interface EvaluateCountChecker {
        int getEvaluateCount(int voaId);

        void increaseEvaluateCount(int voaId);

        boolean isEnable();
    }

    /**
     * Called after each accepted evaluation result, once the item and the database are updated.
     */
    public interface OnEvaluatedListener {

        void onChanged();
    }

    /**
     * Given this holder so that the evaluate or share flow can go on once permission is granted,
     * through onEvaluatePermissionGranted or onSharePermissionGranted.
     */
    public interface PermissionRequester {

        void requestEvaluate(EvaluateHolder holder);

        void requestShare(EvaluateHolder holder);
    }

    /**
     * Shared state for the whole list: the one expanded item and the holder showing it, read by
     * every row's listeners and changed by clickTextPart.
     */
    public interface ActiveDelegate {
        ReadEvaluateItem getActiveItem();

        void setActiveItem(ReadEvaluateItem item);

        EvaluateHolder getActiveHolder();

        void setActiveHolder(EvaluateHolder holder);
    }
}
