/*
 * Shows search results as a RecyclerView list of Headline rows. Each row has titles, a type and
 * category label, a view count, a date and a picture, plus collect and download controls that
 * appear only for types that allow them. The adapter owns the list and binds each item to a
 * SearchHolder, which reads the favourites store and the shared download manager to pick its
 * icons. Collecting toggles a favourite record for the logged-in user. Downloading starts at once
 * for VIP users; for other users a presenter checks and deducts credit, then calls back into the
 * holder. A per-task listener redraws the progress wheel only while the holder still shows the
 * headline that started the download.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.ui.common.DLHolderMvpView;
import com.zaldenix.headlinelibrary.ui.common.DLHolderPresenter;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.headlinesearch.R;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.widget.pw.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Taps on a row go to the listener set by setOnItemClickListener and are ignored when none is set.
 */
public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.SearchHolder> {
    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    private List<Headline> mData = new ArrayList<>();

    /**
     * Keeps the given list object itself, not a copy, so later addData and clear calls act on that
     * same list. It must not be null, because getItemCount calls size on it.
     */
    public void setData(List<Headline> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws every row, not only the appended range.
     */
    public void addData(List<Headline> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Skips the redraw when the list is already empty.
     */
    public void clear() {
        if (mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the Headline bound to the tapped row.
     */
    interface OnItemClickListener {
        void onItemClick(Headline headline);
    }

    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
        return new SearchHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.headlinesearch_item_search_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, int position) {
        // Each bind rewrites every view and reads the favourite and download state again, because
        // a reused holder may have shown another headline before.
        holder.setItem(mData.get(position));
    }

    /**
     * Also acts as the view of its own DLHolderPresenter, which reports back through showToast,
     * setDownloadBtn, onDetailsLoaded, onCheckCreditThenDownloadPassed and onDeductCreditFinished.
     */
    class SearchHolder extends RecyclerView.ViewHolder
            implements DLHolderMvpView {
        TextView tv_headlines_type;
        TextView tv_title_cn;
        ImageView iv_player_icon;
        ImageView iv_headlines;
        TextView tv_title_en;
        TextView tv_create_time;
        TextView tv_view_count;
        ImageView iv_headlines_collect;
        FrameLayout mDownloadContainer;
        ImageView iv_download_state;
        ProgressWheel mProgressWheel;

        private DLHolderPresenter mPresenter;
        private final BasicFavorDBManager mBasicFavorDBManager =
                BasicFavorDBManager.getInstance();
        private final DLManager mDLManager = DLManager.getInstance();

        /**
         * Headline currently bound to this holder; every DListener compares against it before
         * touching the views.
         */
        Headline headline;

        /**
         * Download task for the bound headline, or null when the manager has none;
         * clickProgressWheel and onDownloadPermissionGranted branch on it.
         */
        DLTaskInfo task;


        public SearchHolder(@NonNull View itemView) {
            super(itemView);
            tv_headlines_type = (TextView) itemView.findViewById(R.id.tv_headlines_type);

            tv_title_cn = (TextView) itemView.findViewById(R.id.tv_headlines_title_cn);
            iv_headlines =  (ImageView) itemView.findViewById(R.id.iv_headlines);
            iv_player_icon = (ImageView) itemView.findViewById(R.id.headline_iv_play_img);
            tv_title_en = (TextView) itemView.findViewById(R.id.tv_headlines_title_en);
            tv_create_time = (TextView) itemView.findViewById(R.id.tv_create_time);
            tv_view_count = (TextView) itemView.findViewById(R.id.tv_view_count);
            iv_headlines_collect = (ImageView) itemView.findViewById(R.id.iv_headlines_collect);
            mDownloadContainer = itemView.findViewById(R.id.frame_download_container);
            iv_download_state = (ImageView) itemView.findViewById(R.id.iv_headline_download_state);
            mProgressWheel = itemView.findViewById(R.id.progress_wheel);

            // 绑定方法
            itemView.findViewById(R.id.card_container).setOnClickListener(this::clickItem);
            // The handlers are method references on this holder, so they act on whatever headline
            // is bound when the tap happens.
            iv_headlines_collect.setOnClickListener(this::clickCollect);
            iv_download_state.setOnClickListener(this::clickDownload);
            mProgressWheel.setOnClickListener(this::clickProgressWheel);

            // One presenter per holder, attached to the holder when it is created.
            mPresenter = new DLHolderPresenter();
            mPresenter.attachView(this);

        }

        public void setItem(Headline item) {
            headline = item;

            // Newlines are removed so titles stay on one line; title and titleCn must be non-null,
            // or replace throws.
            tv_title_en.setText(item.title.replace("\n", "").trim());
            tv_title_cn.setText(item.titleCn.replace("\n", "").trim());
            int typeNameId = HeadlineType.getHeadlineTypeNameId(headline.type);
            String strType = itemView.getResources().getString(typeNameId);
            // The label is the localized type name, a hyphen, then categoryName.
            strType += "-"+headline.categoryName;
            tv_headlines_type.setText(strType);
            tv_view_count.setText(itemView.getContext().getString(R.string.headline_view_count_info, headline.readCount));

            // Keeps only the first ten characters; a null or shorter createTime leaves the current
            // text unchanged.
            if (headline.createTime != null && headline.createTime.length() >= 10) {
                tv_create_time.setText(headline.createTime.substring(0, 10));
            }

            // 加载图片
            iv_player_icon.setVisibility(HeadlineType.isVideo(headline.type) ? View.VISIBLE : View.GONE);
            // Glide shows the loading drawable until the picture arrives and the failed drawable
            // on error.
            Glide.with(itemView.getContext())
                    .load(headline.getPic())
                    .placeholder(R.drawable.headline_loading)
                    .error(R.drawable.headline_failed)
                    .fitCenter()
                    .into(iv_headlines);

            // 收藏
            if (HeadlineType.couldCollect(headline.type)) {
                iv_headlines_collect.setVisibility(View.VISIBLE);
                setCollectPart();
            } else {
                iv_headlines_collect.setVisibility(View.GONE);
            }

            // 下载
            if (HeadlineType.couldDownload(headline.type)) {
                mDownloadContainer.setVisibility(View.VISIBLE);
                setDownloadPart();
            } else {
                mDownloadContainer.setVisibility(View.GONE);
            }
        }

        private void setCollectPart() {
            // Looks up the favourite record by headline id, current user id as a string, and type.
            // Only a record whose flag is "1" shows the collected icon; a missing record or any
            // other flag shows the empty one.
            BasicFavorPart sp = mBasicFavorDBManager.queryBasicHDsFavorPart(headline.id,
                    String.valueOf(IyuUserManager.getInstance().getUserId()),
                    headline.type);
            if (sp != null && sp.getFlag().equals("1")) {
                iv_headlines_collect.setImageResource(R.drawable.headline_collect);
            } else {
                iv_headlines_collect.setImageResource(R.drawable.headline_collect_not);
            }
        }

        private void setDownloadPart() {
            // Both controls are made clickable again, because setDownloadBtn may have disabled the
            // icon while the holder showed an earlier item.
            iv_download_state.setClickable(true);
            mProgressWheel.setClickable(true);

            // Looks the task up by the same download tag that directlyDownload assigns, so a
            // running download is found again after the row is rebound.
            task = mDLManager.getDLTaskInfo(headline.getDownloadTag());

            if (task == null) {
                mProgressWheel.setVisibility(View.GONE);
                iv_download_state.setVisibility(View.VISIBLE);
                iv_download_state.setImageResource(R.drawable.headline_download_not_started);
                return;
            }

            // 任务状态: -1 出错, 0 初始化, 1 等待, 2/3 下载中, 4 暂停, 5 完成
            switch (task.state) {
                case 0:
                case 2:
                case 3:
                    iv_download_state.setVisibility(View.GONE);
                    mProgressWheel.setVisibility(View.VISIBLE);
                    // Converts the percentage into degrees on the wheel, e.g. 50% gives 50 * 360 /
                    // 100 = 180.
                    mProgressWheel.setProgress(task.getCurrentPercentage() * 360 / 100);
                    mProgressWheel.setText(task.getCurrentPercentage() + "%");
                    // Attaches a fresh listener so progress events reach this holder; passing
                    // totalBytes lets percentages work before onStart reports a length.
                    task.setDListener(new SearchHolder.DListener(task.totalBytes, headline));
                    break;

                case 1:
                    iv_download_state.setVisibility(View.GONE);
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mProgressWheel.setProgress(0);
                    mProgressWheel.setText("W");
                    // A waiting task gets a listener with total 0; onStart fills in the length
                    // later.
                    task.setDListener(new SearchHolder.DListener(headline));
                    break;

                // A paused task gets no listener here; clickProgressWheel attaches one when it
                // resumes the task.
                case 4:
                    iv_download_state.setVisibility(View.GONE);
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mProgressWheel.setProgress(task.getCurrentPercentage() * 360 / 100);
                    mProgressWheel.setText("P");
                    break;

                case 5:
                    iv_download_state.setVisibility(View.VISIBLE);
                    mProgressWheel.setVisibility(View.GONE);
                    iv_download_state.setImageResource(R.drawable.headline_download_finished);
                    break;

                // An error leaves the wheel at the percentage reached and shows E; tapping the
                // wheel resumes the task.
                case -1:
                    iv_download_state.setVisibility(View.GONE);
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mProgressWheel.setProgress(task.getCurrentPercentage() * 360 / 100);
                    mProgressWheel.setText("E");
                    break;
                default:
                    break;
            }
        }


        void clickItem(View view) {
            if (mListener != null) mListener.onItemClick(headline);
        }

        void clickCollect(View view) {
            // Only a logged-in user can collect; otherwise a dialog offers login, and confirming
            // it posts a RequestLoginEvent on the default EventBus.
            if (IyuUserManager.getInstance().checkUserLogin()) {
                BasicFavorPart sp = mBasicFavorDBManager.queryBasicHDsFavorPart(headline.id,
                        String.valueOf(IyuUserManager.getInstance().getUserId()),
                        headline.type);
                // Uncollecting keeps the record, sets both flag and synflg to "0" and updates it
                // in place instead of deleting it.
                if (sp != null && sp.getFlag().equals("1")) {
                    sp.setFlag("0");
                    sp.setSynflg("0");
                    iv_headlines_collect.setImageResource(R.drawable.headline_collect_not);
                    mBasicFavorDBManager.updateBasicHDsFavorPart(sp);
                } else {
                    // Builds a new favourite from the headline, the user id, fixed values and the
                    // current time formatted by Constant.SDF, then saves it before switching the
                    // icon.
                    BasicFavorPart part = HeadlineTransformUtils.toFavorPart(headline,
                            String.valueOf(IyuUserManager.getInstance().getUserId()),
                            "0",
                            "headline_library",
                            "1",
                            Constant.SDF.format(new Date()));
                    mBasicFavorDBManager.saveBasicHDsFavorPart(part);
                    iv_headlines_collect.setImageResource(R.drawable.headline_collect);
                }
            } else {
                showDialog(itemView.getContext(),
                        itemView.getContext().getString(R.string.headline_please_sign_in),
                            (dialog, which) -> EventBus.getDefault().post(new RequestLoginEvent()));
            }
        }

        void clickDownload(View view) {
            // Checks connectivity before anything else; with no connection the tap only shows a
            // toast.
            if (HeadlineNetWorkState.isConnectingToInternet(itemView.getContext())) {
                onDownloadPermissionGranted();
            } else {
                Toast.makeText(itemView.getContext(), R.string.headline_no_internet, Toast.LENGTH_SHORT).show();
            }
        }

        void clickProgressWheel(View view) {
            // Without a task the wheel has nothing to control.
            if (task == null) return;
            switch (task.state) {
                case 2:
                case 3:
                    // A tap while downloading pauses the task.
                    mDLManager.stopTask(task);
                    break;
                case 0:
                    showToast("正在初始化");
                    break;
                case 1:
                    showToast("下载任务正在等待");
                    break;
                case 4:
                case -1:
                    // Paused or failed tasks get a fresh listener before they resume, because
                    // setDownloadPart attaches none for these states.
                    task.setDListener(new DListener(task.totalBytes, headline));
                    mDLManager.resumeTask(task);
                    break;
                default:
                    break;
            }
        }

        /**
         * With no task, a logged-in VIP downloads at once, and other logged-in users go through
         * the presenter's credit check, which continues in onCheckCreditThenDownloadPassed and
         * onDeductCreditFinished. Logged-out users get the login dialog. With a task, only state 5
         * reacts: an existing file gives a toast, while a missing file cancels the task, resets
         * the icon and nulls task so the next tap starts over.
         */
        private void onDownloadPermissionGranted() {
            if (task == null) {
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    if (IyuUserManager.getInstance().isVip()) {
                        // Details are requested only if none are stored locally, and the download
                        // starts without waiting for them.
                        checkThenGetDetail(headline);
                        directlyDownload(headline, PathUtil.getMediaPath(itemView.getContext()));
                    } else {
                        mPresenter.checkUserCreditThenDownload(IyuUserManager.getInstance()
                                .getUserId(), headline);
                    }
                } else {
                    showDialog(itemView.getContext(),
                            itemView.getContext().getString(R.string.headline_please_sign_in),
                            (dialog, which) -> EventBus.getDefault().post(new RequestLoginEvent()));
                }
            } else {
                if (task.state == 5) {
                    if (task.isFileExist()) {
                        Toast.makeText(itemView.getContext(), "已下载", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(itemView.getContext(), "文件已丢失", Toast.LENGTH_SHORT).show();
                        mDLManager.cancelTask(task);
                        iv_download_state.setImageResource(R.drawable.headline_download_not_started);
                        iv_download_state.setClickable(true);
                        task = null;
                    }
                }
            }
        }

        /**
         * Only the positive button has a listener; it receives the dialog and the button id.
         */
        private void showDialog(Context context, String message,
                                DialogInterface.OnClickListener listener) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.hint)
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, listener)
                    .create().show();
        }


        @Override
        public void showToast(String message) {
            Toast.makeText(itemView.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void setDownloadBtn(boolean enable) {
            // Toggles only the icon, not the progress wheel; setDownloadPart makes it clickable
            // again on every bind.
            iv_download_state.setClickable(enable);
        }

        @Override
        public void onDetailsLoaded(Headline headline, List<HeadlineDetail> detailList) {
            // Stores the loaded details, so later calls to checkThenGetDetail for the same
            // headline find them and skip the request.
            HLDBManager.getInstance().saveDetails(detailList);
        }

        @Override
        public void onCheckCreditThenDownloadPassed(int uid, Headline headline) {
            // Asks the user to confirm spending IHeadlineManager.downloadCredit points; only
            // confirm goes on to deductCreditThenDownload, with the same uid and headline.
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint)
                    .setMessage("下载需要扣除" + IHeadlineManager.downloadCredit + "积分,是否下载?")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                dialog.dismiss();
                                mPresenter.deductCreditThenDownload(uid, headline);
                            }
                    )
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .create().show();
        }

        @Override
        public void onDeductCreditFinished(Headline headline, int deductCredit, int totalCredit) {
            // The download starts only after the deduction is reported. The toast shows the
            // deduction as a negative number next to the new total, and the stored user credit is
            // set to totalCredit.
            checkThenGetDetail(headline);
            directlyDownload(headline, PathUtil.getMediaPath(itemView.getContext()));
            showToast(itemView.getResources().getString(R.string.headline_download_credit_hint, -deductCredit, totalCredit));
            IyuUserManager.getInstance().updateUserCredit(totalCredit);
        }

        @Override
        public Context getContext() {
            return itemView.getContext();
        }

        private void checkThenGetDetail(Headline headline) {
            List<HeadlineDetail> detailList = HLDBManager.getInstance()
                    .findDetails(headline.id, headline.type);
            // An empty list means no details are stored; the presenter delivers them later through
            // onDetailsLoaded.
            if (detailList.size() <= 0) {
                mPresenter.getDetail(headline);
            }
        }

        private void directlyDownload(Headline headline, String saveBasicDir) {
            // The tag lets setDownloadPart find this task again by headline after the row is
            // rebound.
            DLTaskInfo tmpTask = new DLTaskInfo();
            tmpTask.tag = headline.getDownloadTag();
            tmpTask.filePath = saveBasicDir;
            Timber.i("buildSavingDirectory: %s", tmpTask.filePath);
            tmpTask.fileName = buildSavingFilename(headline);
            Timber.i("buildSavingFilename: %s", tmpTask.fileName);
            tmpTask.initalizeUrl(
                    buildDownloadUrl(headline)
            );
            // The listener starts with total 0 until onStart reports the file length.
            tmpTask.setDListener(new DListener(headline));
            // 仅当下载的是当前绑定的条目时才记录task
            if (headline.equals(this.headline)) {
                task = tmpTask;
            }
            // The task is added to the manager even when the holder now shows another headline, so
            // the download still runs; only the task field is left unchanged.
            mDLManager.addDownloadTask(tmpTask);
        }

        private String buildSavingFilename(Headline headline) {
            // Audio types save as type_id_.mp3 and video types as type_id_.mp4, e.g. type voa with
            // id 123 gives voa_123_.mp3; any other type returns null.
            switch (headline.type) {
                case "voa":
                case "bbc":
                case "csvoa":
                case "song":
                    return headline.type + "_" + headline.id + "_.mp3";
                case "voavideo":
                case "meiyu":
                case "japanvideos":
                case "topvideos":
                case "bbcwordvideo":
                case "ted":
                    return headline.type + "_" + headline.id + "_.mp4";
                default:
                    return null;
            }
        }

        private String buildDownloadUrl(Headline headline) {
            String base;
            // The host prefix depends on whether the user is a VIP.
            if (IyuUserManager.getInstance().isVip()) {
                base = "http://staticvip.";
            } else {
                base = "http://static0.";
            }
            // The listed video types build the URL from the prefix, CommonVars.domain, a path and
            // the id. Every other type, including the audio ones, uses the headline's sound URL as
            // it is.
            switch (headline.type) {
                case "voavideo":
                case "meiyu":
                case "ted":
                case "japanvideos":
                case "topvideos":
                    return base + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
                case "bbcwordvideo":
                    return base + CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
                default:
                    return headline.sound;
            }
        }

        /**
         * Bound to one headline for the whole download. Because holders are reused, each callback
         * checks mHeadline against the holder's current headline before touching views; onFinish
         * still records the download either way.
         */
        private class DListener extends SimpleDListener {
            /**
             * Byte length used to compute percentages; 0 until it is known.
             */
            private int total = 0;
            private Headline mHeadline;

            DListener(Headline headline) {
                mHeadline = headline;
            }

            DListener(int total, Headline headline) {
                this.total = total;
                mHeadline = headline;
            }

            @Override
            public void onStart(String fileName, String realUrl, int fileLength) {
                // The length reported when the download starts replaces any total passed to the
                // constructor.
                total = fileLength;
                if (mHeadline.equals(headline)) {
                    iv_download_state.setVisibility(View.GONE);
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mProgressWheel.setProgress(0);
                    mProgressWheel.setText("0%");
                }
            }

            @Override
            public void onProgress(int progress) {
                if (mHeadline.equals(headline)) {
                    int current = getCurrentPercentage(progress);
                    mProgressWheel.setProgress(current * 360 / 100);
                    mProgressWheel.setText(current + "%");
                }
            }

            @Override
            public void onStop(int progress) {
                if (mHeadline.equals(headline)) {
                    mProgressWheel.setProgress(getCurrentPercentage(progress) * 360 / 100);
                    mProgressWheel.setText("P");
                }
            }

            @Override
            public void onFinish(File file) {
                if (mHeadline.equals(headline)) {
                    mProgressWheel.setVisibility(View.GONE);
                    iv_download_state.setVisibility(View.VISIBLE);
                    iv_download_state.setImageResource(R.drawable.headline_download_finished);
                }
                // The download record is inserted even if the row now shows a different headline.
                BasicDLPart part = HeadlineTransformUtils.toDLPart(mHeadline,
                        "headline_library",
                        Constant.SDF.format(new Date()));
                BasicDLDBManager.getInstance().insertBasicHDsDLPart(part);
            }

            @Override
            public void onError(int status, String error) {
                if (mHeadline.equals(headline)) {
                    // Only the text changes; the wheel keeps its last progress.
                    mProgressWheel.setText("E");
                }
            }

            /**
             * For totals of 10000 or more, dividing the total by 100 first keeps progress * 100
             * within int range: total 2,000,000 and progress 500,000 give 500000 / 20000 = 25.
             * Smaller totals multiply first to keep precision, e.g. 50 * 100 / 200 = 25. A total
             * of zero or less gives 0.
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
