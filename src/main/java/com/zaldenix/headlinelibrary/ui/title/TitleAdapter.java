/*
 * Binds headline items into RecyclerView rows, using either a large picture layout or a small
 * layout with controls, and routes row taps either to a registered listener or to a content screen
 * chosen by the headline type. The hosting screen's ActionDelegate picks the layout, maps
 * positions back to the original data and can hide downloads. Small rows also show listening and
 * evaluation progress from the local database, toggle the current user's favourite, and drive a
 * download task through the shared DLManager. Non-VIP downloads pass through a DLHolderPresenter
 * that checks and deducts credit and calls back into the holder. Because holders are recycled,
 * each download listener remembers its own headline and updates views only while the holder still
 * shows that headline.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.ui.common.DLHolderMvpView;
import com.zaldenix.headlinelibrary.ui.common.DLHolderPresenter;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivity;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.widget.pw.ProgressWheel;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * TitleBaseAdapter supplies the `data` list that onBindViewHolder and the click handler read.
 */
public class TitleAdapter extends TitleBaseAdapter<Headline, TitleAdapter.TitleHolder> {
    /**
     * Local headline store, read for listening and evaluation counts and for stored details.
     */
    private final HLDBManager mHLDBManager;
    /**
     * Favourite store, queried and written per headline id, user id and type.
     */
    private final BasicFavorDBManager mFavorDBManager;
    /**
     * Download manager shared by all small rows; tasks are looked up, added, stopped, resumed and
     * cancelled through it.
     */
    private final DLManager mDLManager;
    /**
     * Used without a null check on view creation, on clicks and on small-row binds, so a non-null
     * delegate is required.
     */
    private final ActionDelegate mDelegate;

    /**
     * Optional; when set it receives every row tap, and the type-based navigation is skipped.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * The adapter asks these callbacks each time it needs the answer and does not cache the
     * results, so a change on the host side takes effect on the next bind or click.
     */
    public interface ActionDelegate {
        /**
         * @return 列表位置在原始数据中对应的位置
         */
        int getOriginalPosition(int position);

        /**
         * @return ViewHolder类型, 1为大图样式, 其余为小图样式
         */
        int getHolderType();

        /**
         * When true, small rows hide the download controls even for types that support
         * downloading.
         */
        boolean needHideDownload();
    }

    /**
     * The managers come from their singletons once per adapter; only the delegate is passed in.
     */
    public TitleAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mDLManager = DLManager.getInstance();
        mHLDBManager = HLDBManager.getInstance();
        mFavorDBManager = BasicFavorDBManager.getInstance();
    }

    /**
     * Receives the headline bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClicked(Headline headline);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout depends only on the delegate, not on viewType or the item: getHolderType()
        // returning 1 gives LargeHolder, and any other value, such as 0 or 2, gives SmallHolder.
        switch (mDelegate.getHolderType()) {
            case 1:
                return new LargeHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.headline_item_title_large, parent, false));
        }
        return new SmallHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_title_small, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        // setItem stores the headline that clicks will use; the subclasses override it to fill
        // their views as well.
        holder.setItem(data.get(position));
    }

    /**
     * Parses the time with Constant.SDF. A time on today's local year, month and day is shown in
     * SDF_MINUTE form, and any other day in SDF_DAY form.
     */
    private String getNewsTime(String time) {
        String content;
        try {
            Date parse = Constant.SDF.parse(time);
            Date date = new Date();
            // Calendar fields are compared, not elapsed time, so an item from one minute before
            // midnight switches to the day form just after midnight.
            if (parse.getYear() == date.getYear() && parse.getMonth() == date.getMonth() && parse.getDate() == date.getDate()) {
                content = Constant.SDF_MINUTE.format(parse);
            } else {
                content = Constant.SDF_DAY.format(parse);
            }
        } catch (ParseException e) {
            // An unparseable time is shown as the raw string instead of failing the bind.
            content = time;
        }
        return content;
    }

    /**
     * Both layouts must contain a linear_container view, because the constructor looks it up and
     * attaches the tap handler to it.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind. The click handlers and the download listeners compare against it
         * to know what the row shows now.
         */
        Headline headline;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            // The handler reads `headline` at tap time, so a tap always acts on the current
            // binding.
            itemView.findViewById(R.id.linear_container).setOnClickListener(this::clickItem);
        }

        public void setItem(Headline headline) {
            this.headline = headline;
        }

        private void clickItem(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(headline);
                return;
            }

            // The delegate turns the adapter position into a position in the original data; the
            // list-based screens below receive the whole `data` list together with that position.
            int position = mDelegate.getOriginalPosition(getBindingAdapterPosition());
            // Types not listed here start no screen, so the tap does nothing.
            switch (headline.type) {
                case "voa":
                case "bbc":
                case "csvoa":
                    // Audio types open a screen that gets the list and the position, so it can
                    // move between items.
                    itemView.getContext().startActivity(AudioContentActivityNew.buildIntent(itemView.getContext(), data, position));
                    break;
                case "voavideo":
                case "bbcwordvideo":
                case "japanvideos":
                case "ted":
                case "meiyu":
                case "topvideos":
                    itemView.getContext().startActivity(VideoContentActivityNew.buildIntent(itemView.getContext(), data, position));
                    break;
                case "news":
                    // The text screen and the headline video screen receive only the single tapped
                    // item.
                    itemView.getContext().startActivity(TextContentActivity.buildIntent(itemView.getContext(), headline));
                    break;
                case "song":
                    itemView.getContext().startActivity(AudioContentActivity.buildIntent(itemView.getContext(), data, position));
                    break;
                case "headline":
                    itemView.getContext().startActivity(VideoContentActivity.buildIntent(itemView.getContext(), headline));
                    break;
            }
        }
    }

    /**
     * Shows the title, picture, read count, date and category label, with no download, favourite
     * or progress controls.
     */
    public class LargeHolder extends TitleHolder {
        TextView mTitleTv;
        TextView mDateTv;
        ImageView mBodyIv;
        TextView mReadCountTv;
        TextView mTypeTv;

        public LargeHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_headlines_title_cn);
            mBodyIv = itemView.findViewById(R.id.iv_headlines);
            mReadCountTv = itemView.findViewById(R.id.tv_read_record);
            mDateTv = itemView.findViewById(R.id.tv_date_record);
            mTypeTv = itemView.findViewById(R.id.tv_news_type);
        }

        @Override
        public void setItem(Headline headline) {
            super.setItem(headline);
            // Prefers `title` and falls back to `titleCn`, the reverse of the order used by
            // SmallHolder.
            mTitleTv.setText(!TextUtils.isEmpty(headline.title) ? headline.title : headline.titleCn);
            mReadCountTv.setText(headline.getDisplayReadCount());
            // Glide loads the picture in the background, showing the loading drawable meanwhile
            // and the failed drawable on error. Loading into a recycled ImageView replaces that
            // view's earlier request.
            Glide.with(itemView.getContext())
                    .load(headline.getPic())
                    .placeholder(R.drawable.headline_loading)
                    .error(R.drawable.headline_failed)
                    .fitCenter()
                    .into(mBodyIv);
            mDateTv.setText(getNewsTime(headline.createTime));
            // An explicit category name wins. Otherwise the label comes from paired resource
            // arrays that CategoryHelper returns for the type.
            if (!TextUtils.isEmpty(headline.categoryName)) {
                mTypeTv.setVisibility(View.VISIBLE);
                mTypeTv.setText(headline.categoryName);
            } else {
                // `first` is a string array of labels and `second` an int array of codes, matched
                // by index. A 0 in either means no arrays exist for this type, so the label is
                // hidden.
                Pair<Integer, Integer> pair = CategoryHelper
                        .getInstance().getCategoryArrayId(headline.type);
                if (pair.first == 0 || pair.second == 0) {
                    mTypeTv.setVisibility(View.INVISIBLE);
                } else {
                    // Linear scan by decimal string. For example, with codes {101, 102, 105} and
                    // categoryCode "102", i is 1 and the label is strings[1]. A code written as
                    // "0102" would not match.
                    int[] array = itemView.getContext().getResources().getIntArray(pair.second);
                    for (int i = 0; i < array.length; i++) {
                        if (String.valueOf(array[i]).equals(headline.categoryCode)) {
                            String[] strings = itemView.getContext().getResources().getStringArray(pair.first);
                            // Handles a label array that is shorter than the code array.
                            if (i < strings.length) {
                                mTypeTv.setVisibility(View.VISIBLE);
                                mTypeTv.setText(strings[i]);
                            } else {
                                mTypeTv.setVisibility(View.INVISIBLE);
                            }
                            // Leaves setItem early; this is safe because the label is the last
                            // thing bound.
                            return;
                        }
                    }
                    // No code matched, so the label is hidden but keeps its space (INVISIBLE, not
                    // GONE).
                    mTypeTv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Adds listen, evaluate, favourite and download parts to the row. As a DLHolderMvpView, it
     * receives the presenter's detail and credit results.
     */
    class SmallHolder extends TitleHolder implements DLHolderMvpView {
        TextView mTitleTv;
        TextView mTimeTv;
        ImageView mBodyIv, mCollectIv, mDownloadIv;
        TextView mReadCountTv;

        FrameLayout mDownloadContainer, mCollectContainer;
        ProgressWheel mDownloadPW;

        RelativeLayout mListenContainer;
        ProgressWheel mListenPW;
        TextView mListenTv;
        ImageView mListenerIv;

        RelativeLayout mEvaluateContainer;
        ProgressWheel mEvaluatePW;
        TextView mEvaluateTv;
        ImageView mEvaluateIv;

        /**
         * Set by setDownloadPart from DLManager on each bind where downloads are shown, replaced
         * when directlyDownload starts a task for the current headline, and cleared when a
         * finished file is missing.
         */
        DLTaskInfo task;
        /**
         * Created and attached once per holder. Its callbacks reach this holder whatever it shows
         * at that moment, which is why they pass the headline explicitly.
         */
        DLHolderPresenter mPresenter;

        public SmallHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_headlines_title_cn);
            mBodyIv = itemView.findViewById(R.id.iv_headlines);
            mCollectIv = itemView.findViewById(R.id.iv_headlines_collect);
            mDownloadIv = itemView.findViewById(R.id.iv_headline_download_state);
            mTimeTv = itemView.findViewById(R.id.text_time);
            mDownloadPW = itemView.findViewById(R.id.progress_wheel);
            mReadCountTv = itemView.findViewById(R.id.tv_view_count);
            mDownloadContainer = itemView.findViewById(R.id.download_container);
            mListenPW = itemView.findViewById(R.id.progress_wheel_listener);
            mListenTv = itemView.findViewById(R.id.tv_listener_record);
            mListenerIv = itemView.findViewById(R.id.iv_listener_record);
            mEvaluatePW = itemView.findViewById(R.id.progress_wheel_evaluate);
            mEvaluateTv = itemView.findViewById(R.id.tv_evaluate_record);
            mEvaluateIv = itemView.findViewById(R.id.iv_evaluate_record);
            mCollectContainer = itemView.findViewById(R.id.collect_container);
            mListenContainer = itemView.findViewById(R.id.listen_container);
            mEvaluateContainer = itemView.findViewById(R.id.evaluate_container);

            // The download icon starts a task, the progress wheel pauses or resumes it, and the
            // favourite icon toggles the favourite.
            mDownloadIv.setOnClickListener(this::clickDownload);
            mDownloadPW.setOnClickListener(this::clickProgress);
            mCollectIv.setOnClickListener(this::clickCollect);

            mPresenter = new DLHolderPresenter();
            mPresenter.attachView(this);
        }

        /**
         * When offline, only a toast is shown and no task is created.
         */
        private void clickDownload(View view) {
            if (!HeadlineNetWorkState.isConnectingToInternet(itemView.getContext())) {
                Toast.makeText(itemView.getContext(), R.string.headline_no_internet, Toast.LENGTH_SHORT).show();
            } else {
                onDownloadPermissionGranted();
            }
        }

        /**
         * The wheel should be visible only while an unfinished task is attached. A null task means
         * the views are out of step, so the tap is only logged.
         */
        private void clickProgress(View view) {
            if (task == null) {
                Timber.w("there must be an state mismatch here! The progress wheel should be visible while an downloading task is attached ONLY!");
                return;
            }
            // -1 出错, 0 初始化, 1 等待, 2/3 下载中, 4 暂停
            switch (task.state) {
                // For an error or paused task, a fresh listener with the known byte total is
                // attached so percentages work before onStart, and then the task is resumed.
                case -1:
                case 4:
                    task.setDListener(new DListener(task.totalBytes, headline));
                    mDLManager.resumeTask(task);
                    break;
                case 0:
                    showToast("正在初始化");
                    break;
                case 1:
                    showToast("下载任务正在等待");
                    break;
                // A running task is stopped. The listener's onStop, when it is called, shows the
                // paused marker.
                case 2:
                case 3:
                    mDLManager.stopTask(task);
                    break;
            }
        }

        /**
         * Requires login. The favourite record is found by headline id, the user id as a string,
         * and the type.
         */
        private void clickCollect(View view) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int userId = IyuUserManager.getInstance().getUserId();
                BasicFavorPart favorPart = mFavorDBManager.queryBasicHDsFavorPart(headline.id, String.valueOf(userId), headline.type);
                // Flag "1" marks a favourite. Unfavouring keeps the record and sets flag and
                // synflg to "0" instead of deleting it.
                if (favorPart != null && favorPart.getFlag().equals("1")) {
                    favorPart.setFlag("0");
                    favorPart.setSynflg("0");
                    mFavorDBManager.updateBasicHDsFavorPart(favorPart);
                    mCollectIv.setImageResource(R.drawable.headline_collect_not);
                } else {
                    // A missing record, or a flag other than "1", leads to a newly built record
                    // stamped with the current time in Constant.SDF format.
                    favorPart = HeadlineTransformUtils.toFavorPart(headline,
                            String.valueOf(userId), "0", "headline_library", "1", Constant.SDF.format(new Date()));
                    mFavorDBManager.saveBasicHDsFavorPart(favorPart);
                    mCollectIv.setImageResource(R.drawable.headline_collect);
                }
            } else {
                // The login request is posted from the dismiss listener, so confirming, pressing
                // back or tapping outside all trigger it.
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle(R.string.hint)
                        .setMessage(R.string.headline_please_sign_in)
                        .setPositiveButton(R.string.confirm, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                EventBus.getDefault().post(new RequestLoginEvent());
                            }
                        }).create().show();
            }
        }

        /**
         * Every part is shown or hidden again on each bind, so a recycled row never keeps controls
         * from another type. Hidden parts skip their database queries.
         */
        @Override
        public void setItem(Headline headline) {
            super.setItem(headline);
            // Prefers `titleCn` and falls back to `title`, the reverse of the large row.
            mTitleTv.setText(TextUtils.isEmpty(headline.titleCn) ? headline.title : headline.titleCn);
            mTimeTv.setText(getNewsTime(headline.createTime));
            mReadCountTv.setText(headline.getDisplayReadCount());
            Glide.with(itemView.getContext())
                    .load(headline.getPic())
                    .placeholder(R.drawable.headline_loading)
                    .error(R.drawable.headline_failed)
                    .fitCenter()
                    .into(mBodyIv);

            if (HeadlineType.isAudio(headline.type) || HeadlineType.isVideo(headline.type)) {
                mListenContainer.setVisibility(View.VISIBLE);
                setListenPart();
            } else {
                mListenContainer.setVisibility(View.GONE);
            }
            if (HeadlineType.couldCollect(headline.type)) {
                mCollectContainer.setVisibility(View.VISIBLE);
                setCollectPart();
            } else {
                mCollectContainer.setVisibility(View.GONE);
            }
            if (HeadlineType.couldEvaluate(headline.type)) {
                mEvaluateContainer.setVisibility(View.VISIBLE);
                setEvaluatePart();
            } else {
                mEvaluateContainer.setVisibility(View.GONE);
            }
            // Download controls need both type support and the delegate not asking to hide them.
            if (HeadlineType.couldDownload(headline.type) && !mDelegate.needHideDownload()) {
                mDownloadContainer.setVisibility(View.VISIBLE);
                /*
                  配置下载组件
                 */
                setDownloadPart();

            } else {
                mDownloadContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Counts this user's stored evaluations for the type's topic and the integer id, against
         * `textS` as the total. For example, 3 of 12 shows "3/12" and a wheel value of 360*3/12 =
         * 90, a quarter turn. Both numbers must be positive, otherwise the grey state with
         * "0/textS" is shown.
         */
        private void setEvaluatePart() {
            int userId = IyuUserManager.getInstance().getUserId();
            int recordCount = mHLDBManager.findEvaluateCount(userId,
                    HeadlineType.getTopic(headline.type),
                    headline.getIdInt());
            int fullCount = headline.textS;
            if (recordCount > 0 && fullCount > 0) {
                mEvaluateIv.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorPrimary));
                mEvaluateTv.setText(recordCount + "/" + fullCount);
                // Integer division rounds down: 1 of 7 gives 51.
                mEvaluatePW.setProgress(360 * recordCount / fullCount);
            } else {
                mEvaluateIv.setColorFilter(itemView.getContext().getResources().getColor(R.color.gainsboro));
                mEvaluateTv.setText("0/" + fullCount);
                mEvaluatePW.setProgress(0);
            }
        }

        /**
         * The listen count comes from the local store for this user, id and type, with `textS` as
         * the maximum. For example, 5 of 8 shows "62%" and a wheel value of 225. A count at or
         * above the maximum shows "100%".
         */
        @SuppressLint("SetTextI18n")
        private void setListenPart() {
            int userId = IyuUserManager.getInstance().getUserId();
            int maxCount = headline.textS;
            int recordCount = mHLDBManager.findRecordListen(String.valueOf(userId), headline.id, headline.getType());

            if (recordCount > 0 && maxCount > 0) {
                mListenerIv.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorPrimary));
                if (recordCount >= maxCount) {
                    mListenTv.setText("100%");
                } else {
                    // Rounds down: 2 of 3 gives 66.
                    int percentage = 100 * recordCount / maxCount;
                    mListenTv.setText(percentage + "%");
                }
                mListenPW.setProgress(360 * recordCount / maxCount);
            } else {
                mListenerIv.setColorFilter(itemView.getContext().getResources().getColor(R.color.gainsboro));
                mListenTv.setText("0%");
                mListenPW.setProgress(0);
            }
        }

        /**
         * Sets the favourite icon from the stored flag on each bind, so a reused row shows the
         * right state for its new headline.
         */
        private void setCollectPart() {
            int userId = IyuUserManager.getInstance().getUserId();
            BasicFavorPart favorPart = mFavorDBManager.queryBasicHDsFavorPart(headline.id, String.valueOf(userId), headline.type);
            if (favorPart != null && favorPart.getFlag().equals("1")) {
                mCollectIv.setImageResource(R.drawable.headline_collect);
            } else {
                mCollectIv.setImageResource(R.drawable.headline_collect_not);
            }
        }

        /**
         * With no task, login is required. VIP users download at once, fetching details only if
         * none are stored; other users go through the presenter's credit check, which continues in
         * onCheckCreditThenDownloadPassed. With a task in state 5, which this code treats as
         * finished, an existing file gives a toast. A missing file cancels the task, resets the
         * icon and clears `task`, so the next tap starts over.
         */
        private void onDownloadPermissionGranted() {
            if (task == null) {
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    if (IyuUserManager.getInstance().isVip()) {
                        // The download is started in the same call whether or not details were
                        // already stored.
                        checkThenGetDetail(headline);
                        directlyDownload(headline, PathUtil.getMediaPath(itemView.getContext()));
                    } else {
                        mPresenter.checkUserCreditThenDownload(IyuUserManager.getInstance().getUserId(), headline);
                    }
                } else {
                    Toast.makeText(itemView.getContext(), R.string.headline_please_sign_in, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            } else if (task.state == 5) {
                if (task.isFileExist()) {
                    Toast.makeText(itemView.getContext(), "已下载", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(itemView.getContext(), "文件已丢失", Toast.LENGTH_SHORT).show();
                    mDLManager.cancelTask(task);
                    mDownloadIv.setImageResource(R.drawable.headline_download_not_started);
                    task = null;
                }
            } else {
                // Any other state means the wheel, not the icon, should have been showing, so this
                // is only logged.
                Timber.w("there must be an state mismatch here! The download button should be visible while no task is attached or the attached task is completed ONLY!");
            }
        }

        /**
         * Clicks are re-enabled first, because state 5 disables the icon and holders are reused.
         * The task is looked up by the headline's download tag, and the icon or the wheel is shown
         * by state, with the wheel showing a percentage or "E", "W" or "P".
         */
        private void setDownloadPart() {
            mDownloadIv.setClickable(true);
            mDownloadPW.setClickable(true);
            task = mDLManager.getDLTaskInfo(headline.getDownloadTag());
            if (task == null) {
                Timber.i("task is null");
                mDownloadIv.setVisibility(View.VISIBLE);
                mDownloadIv.setImageResource(R.drawable.headline_download_not_started);
                mDownloadPW.setVisibility(View.GONE);
            } else {
                // For states 0, 2, 3 and 1 a listener is attached so that progress from an
                // existing task reaches this holder after rebinding. States -1 and 4 get one when
                // they are resumed in clickProgress.
                switch (task.state) {
                    case -1:
                        mDownloadIv.setVisibility(View.GONE);
                        mDownloadPW.setVisibility(View.VISIBLE);
                        // Scales the 0 to 100 percentage to the wheel's 0 to 360 range: 25% gives
                        // 90.
                        mDownloadPW.setProgress(360 * task.getCurrentPercentage() / 100);
                        mDownloadPW.setText("E");
                        break;
                    case 0:
                    case 2:
                    case 3:
                        mDownloadIv.setVisibility(View.GONE);
                        mDownloadPW.setVisibility(View.VISIBLE);
                        mDownloadPW.setProgress(360 * task.getCurrentPercentage() / 100);
                        mDownloadPW.setText(task.getCurrentPercentage() + "%");
                        task.setDListener(new DListener(task.totalBytes, headline));
                        break;
                    case 5:
                        mDownloadIv.setVisibility(View.VISIBLE);
                        mDownloadPW.setVisibility(View.GONE);
                        mDownloadIv.setImageResource(R.drawable.headline_download_finished);
                        mDownloadIv.setClickable(false);
                        break;
                    case 1:
                        mDownloadIv.setVisibility(View.GONE);
                        mDownloadPW.setVisibility(View.VISIBLE);
                        mDownloadPW.setProgress(0);
                        mDownloadPW.setText("W");
                        // Uses the constructor without a total; onStart supplies the size later.
                        task.setDListener(new DListener(headline));
                        break;
                    case 4:
                        mDownloadIv.setVisibility(View.GONE);
                        mDownloadPW.setVisibility(View.VISIBLE);
                        mDownloadPW.setProgress(360 * task.getCurrentPercentage() / 100);
                        mDownloadPW.setText("P");
                        break;
                }
            }
        }

        @Override
        public void showToast(String text) {
            Toast.makeText(itemView.getContext(), text, Toast.LENGTH_SHORT).show();
        }

        /**
         * Lets the presenter enable or disable taps on the download icon.
         */
        @Override
        public void setDownloadBtn(boolean enable) {
            mDownloadIv.setClickable(enable);
        }

        @Override
        public void onDetailsLoaded(Headline headline, List<HeadlineDetail> data) {
            // Stores the fetched details so that checkThenGetDetail finds them and skips the fetch
            // next time.
            HLDBManager.getInstance().saveDetails(data);
        }

        @Override
        public void onCheckCreditThenDownloadPassed(int uid, Headline headline) {

            // Confirming asks the presenter to deduct the credit and then download; cancelling
            // only closes the dialog. `uid` and `headline` come from the callback, not from the
            // current binding.
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint)
                    .setMessage("下载需要扣除" + IHeadlineManager.downloadCredit + "积分,是否下载?")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mPresenter.deductCreditThenDownload(uid, headline);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }

        @Override
        public void onDeductCreditFinished(Headline headline, int deduct, int finalCredit) {

            // Takes the same steps as the VIP path, then shows the hint with the negated deduction
            // and the new balance, and updates the stored user credit. For example, deduct 5 and
            // finalCredit 95 format the hint with -5 and 95.
            checkThenGetDetail(headline);
            directlyDownload(headline, PathUtil.getMediaPath(itemView.getContext()));
            showToast(itemView.getResources().getString(R.string.headline_download_credit_hint, -1 * deduct, finalCredit));
            IyuUserManager.getInstance().updateUserCredit(finalCredit);
        }

        @Override
        public Context getContext() {
            return itemView.getContext();
        }

        /**
         * Fetches details only when none are stored for this id and type. It depends on
         * findDetails returning a list, never null.
         */
        private void checkThenGetDetail(Headline headline) {
            List<HeadlineDetail> details = HLDBManager.getInstance().findDetails(headline.id, headline.type);
            if (details.size() <= 0) {
                mPresenter.getDetail(headline);
            }
        }

        /**
         * Builds a task from tag, directory, file name, URL and listener, then hands it to
         * DLManager. `this.task` is updated only if the holder still shows the same headline,
         * because a dialog or credit request may finish after the row was rebound.
         */
        private void directlyDownload(Headline headline, String parentPath) {
            DLTaskInfo task = new DLTaskInfo();
            task.tag = headline.getDownloadTag();
            task.filePath = parentPath;
            Timber.i("buildSavingDirectory: %s", task.filePath);
            task.fileName = buildSavingFilename(headline);
            Timber.i("buildSavingFilename: %s", task.fileName);
            task.initalizeUrl(buildDownloadUrl(headline));
            task.setDListener(new DListener(headline));

            if (headline.equals(this.headline))
                this.task = task;
            mDLManager.addDownloadTask(task);
        }

        /**
         * Audio types give "<type>_<id>_.mp3" and video types "<type>_<id>_.mp4"; for example type
         * "ted" with id "123" gives "ted_123_.mp4". Other types give null.
         */
        private String buildSavingFilename(Headline headline) {
            switch (headline.type) {
                case "voa":
                case "bbc":
                case "song":
                case "csvoa":
                    return headline.type + "_" + headline.id + "_.mp3";
                case "voavideo":
                case "bbcwordvideo":
                case "japanvideos":
                case "ted":
                case "meiyu":
                case "topvideos":
                case "headline":
                    return headline.type + "_" + headline.id + "_.mp4";
            }
            return null;
        }

        private String buildDownloadUrl(Headline headline) {
            String baseUrl;
            if (IyuUserManager.getInstance().isVip()) {
                baseUrl = "http://staticvip.";
            } else {
                baseUrl = "http://static0.";
            }
            switch (headline.type) {
                case "voa":
                case "bbc":
                case "csvoa":
                case "song":
                    return headline.sound;
                case "voavideo":
                case "japanvideos":
                case "ted":
                case "meiyu":
                case "topvideos":
                    return baseUrl + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
                case "bbcwordvideo":
                    return baseUrl + CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
                case "headline":
                    // The whole URL, domain included, is lowercased before ".mp3" is swapped for
                    // ".mp4"; for example, sound "A/B.MP3" ends in "/news/essay/a/b.mp4".
                    return (baseUrl + CommonVars.domain + "/news/essay/" + headline.sound).toLowerCase().replace(".mp3", ".mp4");
                default:
                    return null;
            }
        }

        /**
         * Tied to the headline whose download it reports. Each view update first checks that the
         * holder still shows that headline, so a recycled row showing another item is left alone.
         * `total` holds the byte size used for percentages and stays 0 until it is known.
         */
        private class DListener extends SimpleDListener {
            private int total;
            private Headline mHeadline;

            DListener(Headline headline) {
                mHeadline = headline;
            }

            DListener(int total, Headline headline) {
                this.total = total;
                mHeadline = headline;
            }

            @Override
            public void onStart(String threadName, String writeSizeOffset, int totalSize) {
                // The size reported at start replaces any total given to the constructor.
                this.total = totalSize;
                if (mHeadline.equals(headline)) {
                    mDownloadIv.setVisibility(View.GONE);
                    mDownloadPW.setVisibility(View.VISIBLE);
                    mDownloadPW.setProgress(0);
                    mDownloadPW.setText("0%");

                }
            }

            @Override
            public void onProgress(int progress) {
                if (mHeadline.equals(headline)) {
                    int percentage = getCurrentPercentage(progress);
                    mDownloadPW.setProgress(360 * percentage / 100);
                    mDownloadPW.setText(percentage + "%");
                }
            }

            @Override
            public void onStop(int progress) {
                if (mHeadline.equals(headline)) {
                    int percentage = getCurrentPercentage(progress);
                    mDownloadPW.setProgress(360 * percentage / 100);
                    mDownloadPW.setText("P");
                }
            }

            @Override
            public void onFinish(File file) {
                if (mHeadline.equals(headline)) {
                    mDownloadPW.setVisibility(View.GONE);
                    mDownloadIv.setVisibility(View.VISIBLE);
                    mDownloadIv.setImageResource(R.drawable.headline_download_finished);
                }
                BasicDLPart dlPart = HeadlineTransformUtils.toDLPart(mHeadline, "headline_library", Constant.SDF.format(new Date()));
                BasicDLDBManager.getInstance().insertBasicHDsDLPart(dlPart);
            }

            @Override
            public void onError(int status, String error) {
                if (mHeadline.equals(headline)) {
                    mDownloadPW.setText("E");
                }
            }

            /**
             * Returns progress as a whole percentage of `total`. At 10000 bytes or more it divides
             * by total/100, so progress*100 never has to be computed and cannot leave int range:
             * total 2,000,000 and progress 500,000 give 500000/20000 = 25. Smaller totals use
             * progress*100/total, so 30 of 120 gives 25. A total of 0 gives 0.
             */
            private int getCurrentPercentage(int progress) {
                if (total >= 10000) {
                    return progress / (total / 100);
                } else if (total > 0) {
                    return progress * 100 / total;
                } else {
                    return 0;
                }
            }
        }
    }
}
