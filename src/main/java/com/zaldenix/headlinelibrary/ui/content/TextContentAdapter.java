/*
 * Renders a headline's reading page in a RecyclerView: an optional header with picture, source,
 * date and title, one row per sentence with an optional Chinese line, a footer that reports the
 * word count, and an optional audio-control row. The headline, player, progress handler and user
 * actions all come from the ActionDelegate. The adapter itself keeps only the sentence list, the
 * translation toggle and the word count computed in setData. Row positions are derived from the
 * two construction-time flags and the sentence count, so getItemCount and getItemViewType must
 * stay in step.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;
import com.zaldenix.textpage.TextPage;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TextContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_AUDIO = 3;

    /**
     * Both flags are final, so the row layout that getItemViewType derives from them cannot shift
     * after construction.
     */
    private final boolean mShowHeader;
    private final boolean mShowAudio;
    private final ActionDelegate mDelegate;

    private List<HeadlineDetail> mData;
    /**
     * Starts from the persisted preference and is written back by toggleMode, so the translation
     * choice survives new adapters.
     */
    private boolean mShowZh;

    /**
     * Recomputed only in setData and handed to the delegate when the footer's complete button is
     * tapped.
     */
    private int mWordCount;

    public TextContentAdapter(ActionDelegate delegate) {
        this(true, delegate);
    }

    public TextContentAdapter(boolean showHeader, ActionDelegate delegate) {
        this(showHeader, false, delegate);
    }

    public TextContentAdapter(boolean showHeader, boolean showAudio, ActionDelegate delegate) {
        mShowHeader = showHeader;
        mShowAudio = showAudio;
        mDelegate = delegate;

        mData = new ArrayList<>();
        mShowZh = HeadlineInfoHelper.getInstance().getShowCn();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any unexpected view type falls through to a plain sentence row rather than failing.
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(inflater.inflate(R.layout.headline_item_text_content_header,
                        parent, false));
            case TYPE_DETAIL:
                return new DetailHolder(inflater.inflate(R.layout.headline_item_text_content,
                        parent, false));
            case TYPE_FOOTER:
                return new FooterHolder(inflater.inflate(R.layout.headline_item_text_content_footer,
                        parent, false));
            case TYPE_AUDIO:
                return new AudioHolder(inflater.inflate(R.layout.headline_item_text_content_audio,
                        parent, false));
        }

        return new DetailHolder(inflater.inflate(R.layout.headline_item_text_content,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer and audio rows need no per-bind data because they wire their listeners in their
        // constructors; sentence rows subtract one from the position when a header occupies slot
        // 0.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).setHeader();
        } else if (holder instanceof DetailHolder) {
            ((DetailHolder) holder).setItem(mData.get(position - (mShowHeader ? 1 : 0)));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so header, footer and audio appear only once sentences
        // exist; for example, 3 sentences with header and audio give 3 + 2 + 1 = 6 rows.
        int size = 0;
        if (mData.size() > 0) {
            size = mData.size() + (mShowHeader ? 2 : 1);
            size = mShowAudio ? size + 1 : size;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // With header and audio, 3 sentences map to 0 header, 1 to 3 sentences, 4 footer, 5 audio;
        // without a header the sentences start at 0, the footer sits at size and the audio row at
        // size + 1.
        if (mShowHeader) {
            if (mShowAudio) {
                if (position == 0) {
                    return TYPE_HEADER;
                } else if (position == mData.size() + 1) {
                    return TYPE_FOOTER;
                } else if (position == mData.size() + 2) {
                    return TYPE_AUDIO;
                } else {
                    return TYPE_DETAIL;
                }
            } else {
                if (position == 0) {
                    return TYPE_HEADER;
                } else if (position == mData.size() + 1) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_DETAIL;
                }
            }
        } else {
            if (mShowAudio) {
                if (position == mData.size()) {
                    return TYPE_FOOTER;
                } else if (position == mData.size() + 1) {
                    return TYPE_AUDIO;
                } else {
                    return TYPE_DETAIL;
                }
            } else {
                if (position == mData.size()) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_DETAIL;
                }
            }
        }
    }

    /**
     * The caller's list is stored by reference, and the word count is refreshed before the full
     * rebind so the footer reports the new total.
     */
    public void setData(List<HeadlineDetail> data) {
        mData = data;
        mWordCount = calculateWordCount(data);
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mData.size();
    }

    /**
     * A full rebind is needed because every visible sentence row reads mShowZh when bound to
     * decide whether its translation shows.
     */
    public void toggleMode() {
        mShowZh = !mShowZh;
        HeadlineInfoHelper.getInstance().putShowCn(mShowZh);
        notifyDataSetChanged();
    }

    private int calculateWordCount(List<HeadlineDetail> data) {
        int wordCount = 0;
        for (HeadlineDetail d : data) {
            String[] sents = d.sentence.split(" ");
            wordCount += sents.length;
        }

        return wordCount;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView mHeadlineIv;
        TextView mSourceTv;
        TextView mCreateTimeTv;
        TextView mTitleTv;

        public HeaderHolder(View itemView) {
            super(itemView);

            mHeadlineIv = itemView.findViewById(R.id.iv_headview_headlines);
            mSourceTv = itemView.findViewById(R.id.tv_headview_source);
            mCreateTimeTv = itemView.findViewById(R.id.tv_headview_createtime);
            mTitleTv = itemView.findViewById(R.id.tv_headview_title);
        }

        /**
         * Reads the headline from the delegate on every bind; Glide shows a placeholder while the
         * picture loads, then cross-fades it in.
         */
        public void setHeader() {
            mTitleTv.setText(mDelegate.getHeadline().title);
            mSourceTv.setText(itemView.getContext().getString(R.string.headline_source_info,
                    mDelegate.getHeadline().source));
            mCreateTimeTv.setText(getDisplayCreateTime(mDelegate.getHeadline().createTime));

            Glide.with(itemView.getContext())
                    .load(mDelegate.getHeadline().getPic())
                    .placeholder(R.drawable.headline_loading)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mHeadlineIv);
        }

        /**
         * Relies on Date.toString's "EEE MMM dd HH:mm:ss zzz yyyy" layout: token 2 is the day, 1
         * the month and 5 the year, giving "day month year".
         */
        private String getUSDate(String date) {
            ParsePosition pos = new ParsePosition(0);
            String[] dateArray = Constant.SDF_DAY.parse(date, pos)
                    .toString().split(" ");
            String currentDate = dateArray[2] + " " + dateArray[1] + " " + dateArray[5].substring(0, 4);
            return currentDate;
        }

        /**
         * Empty input gives an empty label; strings of 10 or more characters keep only their first
         * 10 (the day part) for reformatting, and shorter ones are shown unchanged.
         */
        private String getDisplayCreateTime(String createTime) {
            if (TextUtils.isEmpty(createTime)) {
                return "";
            } else {
                if (createTime.length() >= 10) {
                    String simpleData = createTime.substring(0, 10);
                    return getUSDate(simpleData);
                } else {
                    return createTime;
                }
            }
        }
    }

    class DetailHolder extends RecyclerView.ViewHolder {
        TextPage mSentenceTv;
        TextView mSentenceChTv;

        public DetailHolder(View itemView) {
            super(itemView);

            mSentenceTv = itemView.findViewById(R.id.textpage_sentence_en);
            mSentenceChTv = itemView.findViewById(R.id.text_sentence_zh);
            // Text selected in the English sentence is forwarded to the delegate, for example to
            // look up a word.
            mSentenceTv.setOnSelectListener(mDelegate::onDetailTextSelect);
        }

        /**
         * GONE collapses the translation's space, and visibility is reset on every bind because
         * holders are recycled.
         */
        public void setItem(HeadlineDetail detail) {
            mSentenceTv.setText(detail.sentence);

            if (mShowZh) {
                mSentenceChTv.setVisibility(View.VISIBLE);
                mSentenceChTv.setText(detail.sentenceCn);
            } else {
                mSentenceChTv.setVisibility(View.GONE);
            }
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.tv_complete_read).setOnClickListener(this::clickComplete);
        }

        /**
         * Reports the word count from the most recent setData, not just the rows on screen.
         */
        protected void clickComplete(View v) {
            mDelegate.onFinish(mWordCount);
        }
    }

    class AudioHolder extends RecyclerView.ViewHolder {
        ImageView mToggleIv;
        SeekBar mSeekBar;
        TextView mCurrentTv, mTotalTv;

        /**
         * Progress polling loop: each run updates the bar and the label from the player position
         * in milliseconds and reschedules itself 200 ms later on the delegate's handler; 65400 ms
         * shows as "01:05".
         */
        private Handler.Callback mCallBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int position = mDelegate.getPlayer().getCurrentPosition();
                mSeekBar.setProgress(position);
                mCurrentTv.setText(Util.formatTime(position/1000));
                // VIP users keep polling indefinitely; for others, once the position reaches 30000
                // ms the loop is not rescheduled, playback stops and the VIP hint is shown.
                if (IyuUserManager.getInstance().isVip()) {
                    mDelegate.getProgressMover().sendEmptyMessageDelayed(0, 200);
                } else {
                    // non-VIP users may only listen to the first 30 seconds
                    if (position < 30000) {
                        mDelegate.getProgressMover().sendEmptyMessageDelayed(0, 200);
                    } else {
                        mDelegate.getPlayer().stopPlay();
                        mDelegate.showVIPHint();
                    }
                }
                return true;
            }
        };

        public AudioHolder(View itemView) {
            super(itemView);

            mToggleIv = itemView.findViewById(R.id.image_toggle);
            mSeekBar = itemView.findViewById(R.id.seekbar);
            mCurrentTv = itemView.findViewById(R.id.text_current);
            mTotalTv = itemView.findViewById(R.id.text_total);

            mToggleIv.setOnClickListener(this::clickToggle);
            // Hooks this row into the player and handler shared through the delegate, so player
            // state changes and handler messages drive this row's views.
            mDelegate.getPlayer().setOnStateChangeListener(TextContentAdapter.AudioHolder.this::onStateChange);
            mDelegate.setupProgressCallback(mCallBack);
        }

        /**
         * Icons and polling follow the player state: 4 shows the pause icon and starts the loop;
         * -1, 5, 6 and 7 drop pending ticks and show the play icon; 6 also rewinds the display to
         * zero and 7 jumps it to the end; 3 sets the bar maximum to the duration in ms and fills
         * the total label.
         */
        private void onStateChange(int state) {
            switch (state) {
                case -1:
                    mDelegate.getProgressMover().removeCallbacksAndMessages(null);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    break;

                case 6:
                    mDelegate.getProgressMover().removeCallbacksAndMessages(null);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    mSeekBar.setProgress(0);
                    mCurrentTv.setText(Util.formatTime(0));
                    break;

                case 7:
                    mDelegate.getProgressMover().removeCallbacksAndMessages(null);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    mSeekBar.setProgress(mSeekBar.getMax());
                    mCurrentTv.setText(mTotalTv.getText());
                    break;

                case 5:
                    mDelegate.getProgressMover().removeCallbacksAndMessages(null);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    break;

                case 4:
                    mToggleIv.setImageResource(R.drawable.headline_audio_pause);
                    mDelegate.getProgressMover().sendEmptyMessageDelayed(0, 200);
                    break;

                case 3:
                    mSeekBar.setProgress(0);
                    int duration = mDelegate.getPlayer().getDuration();
                    mSeekBar.setMax(duration);
                    mCurrentTv.setText(Util.formatTime(0));
                    mTotalTv.setText(Util.formatTime(duration/1000));
                    break;
            }
        }

        /**
         * Resumable states restart first; active playback pauses; anything else starts a fresh
         * stream from the built URL.
         */
        private void clickToggle(View v) {
            if (mDelegate.getPlayer().isPausing() ||
                    mDelegate.getPlayer().isCompleted() ||
                    mDelegate.getPlayer().isInterrupted()) {
                mDelegate.getPlayer().restart();
            } else {
                if (mDelegate.getPlayer().isInPlayingBackState()) {
                    mDelegate.getPlayer().pause();
                } else {
                    String url = makeSoundUrl();
                    Timber.i("play url: %s", url);
                    mDelegate.getPlayer().startToPlay(url);
                }
            }
        }

        /**
         * The host prefix depends on VIP status, then the shared domain, a fixed path and the
         * headline's sound file name are appended.
         */
        private String makeSoundUrl() {
            String url;
            if (IyuUserManager.getInstance().isVip()) {
                url = "http://staticvip.";
            } else {
                url = "http://static0.";
            }

            url += CommonVars.domain + "/news/essay/";
            return url + mDelegate.getHeadline().sound;
        }
    }

    /**
     * Everything the adapter needs from its host: user-action callbacks, the player, the handler
     * that drives progress polling, and the headline shown in the header.
     */
    interface ActionDelegate {
        void onDetailTextSelect(String text);
        void onFinish(int wordCount);

        void showVIPHint();

        Player getPlayer();
        Handler getProgressMover();
        void setupProgressCallback(Handler.Callback callback);

        Headline getHeadline();
    }
}
