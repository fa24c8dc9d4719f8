/*
 * Binds a list of Course items to RecyclerView rows. Each row shows the title, duration and media
 * badges, one action icon out of buy, download, pause, restart, error or play, and a progress bar.
 * setData supplies the list along with the purchase flag and the owner and pack ids.
 * onBindViewHolder hands each Course to its CourseHolder, which first decides whether purchase is
 * needed and otherwise looks up an existing download to pick the visible icon. Courses with both
 * PPT and video go through CourseDLManager and a CourseDLTask, and all others go through the
 * injected DLManager and a single DLTaskInfo. Listeners update a row only while it still shows the
 * Course they were made for, and a per-holder presenter loads MbText records that are saved
 * through IMoocDBManager.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.imooclib.ui.av.TextActivity;
import com.zaldenix.imooclib.ui.av.VideoActivity;
import com.zaldenix.imooclib.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holders read mOwnerId, mPackId and mPurchased from these adapter fields at bind and click time
 * rather than copying them, so every row always uses the latest values passed to setData.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData is called. setData stores the
     * caller's list reference directly, and a null list would make getItemCount throw.
     */
    private List<Course> mData = new ArrayList<>();
    private int mOwnerId;
    private int mPackId;
    private int mGroupId;
    /**
     * Combined with Course.cost and Util.isVipFree in needToBuy, this decides whether a row shows
     * the buy icon or the download controls.
     */
    private boolean mPurchased = false;
    /**
     * Used only for courses that do not have both PPT and video; two-part courses use the
     * CourseDLManager singleton instead.
     */
    private final DLManager mDLManager;
    /**
     * Receives the MbText lists that each holder's presenter loads when a download is started.
     */
    private final IMoocDBManager mDBManager;

    /**
     * Replaces the list, the purchase flag and all three ids in one call and then refreshes every
     * row. Because holders read these fields later, they must be set together with the list that
     * they belong to.
     */
    public void setData(List<Course> data, boolean purchased, int ownerId, int packId, int groupId) {
        mData = data;
        mPurchased = purchased;
        mOwnerId = ownerId;
        mPackId = packId;
        mGroupId = groupId;
        notifyDataSetChanged();
    }

    public CourseAdapter(DLManager dlManager, IMoocDBManager dbManager) {
        mDLManager = dlManager;
        mDBManager = dbManager;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each inflated row gets its own holder, and that holder attaches its own presenter in its
        // constructor.
        return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.imooc_item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
        // On a recycled holder this overwrites the holder's course field, and that field is what
        // the listeners' reference check compares against.
        holder.setItem(mData.get(position));
    }

    /**
     * Holds one row's views and the download task that matches its course. task is used for
     * single-media courses and tdTask for PPT+video courses; which one is read is decided by
     * hasPPT() && hasVideo() in each handler.
     */
    class CourseHolder extends RecyclerView.ViewHolder implements CourseHolderMvpView {
        TextView mDownloadIv;
        TextView mDurationTv;
        TextView mTitleTv;
        RelativeLayout itemcontent;
        ProgressBar mProgressBar;
        TextView mVideoIv;
        TextView mAudioIv;
        TextView mPlayIv;
        TextView mErrorIv;
        TextView mRestartIv;
        TextView mPauseIv;
        TextView mBuyIv;

        /**
         * Found by tag in setDownloadSingle and created in doDownloadSingle. clickFinish sets it
         * to null when the downloaded file is missing, and it is null whenever nothing has been
         * downloaded for the course.
         */
        DLTaskInfo task;
        /**
         * Returned by CourseDLManager.query in setDownloadMulti or created in doDownloadMulti.
         * clickFinish sets it to null when either part's file is missing.
         */
        CourseDLTask tdTask;
        CourseHolderPresenter mPresenter;
        /**
         * The course currently bound to this row. Listeners compare their own captured course to
         * this field by reference, so callbacks that arrive after the row is rebound leave the
         * views alone.
         */
        private Course course;

        public CourseHolder(@NonNull View itemView) {
            super(itemView);

            mDownloadIv = itemView.findViewById(R.id.image_download);
            mDurationTv = itemView.findViewById(R.id.text_duration);
            mTitleTv = itemView.findViewById(R.id.text_title);
            itemcontent = itemView.findViewById(R.id.relative_container);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mVideoIv = itemView.findViewById(R.id.image_video);
            mAudioIv = itemView.findViewById(R.id.image_audio);
            mPlayIv = itemView.findViewById(R.id.image_play);
            mErrorIv = itemView.findViewById(R.id.image_error);
            mRestartIv = itemView.findViewById(R.id.image_restart_download);
            mPauseIv = itemView.findViewById(R.id.image_pause_download);
            mBuyIv = itemView.findViewById(R.id.image_buy);

            // A tap on the whole row opens the content, while each small icon has its own handler.
            // The restart and error icons share restartTask because both resume a task in state 4
            // or -1.
            itemView.findViewById(R.id.relative_main_container).setOnClickListener(this::clickToPlay);
            mBuyIv.setOnClickListener(this::clickBuy);
            mDownloadIv.setOnClickListener(this::clickDownload);
            mPauseIv.setOnClickListener(this::clickPause);
            mPlayIv.setOnClickListener(this::clickFinish);
            mRestartIv.setOnClickListener(this::restartTask);
            mErrorIv.setOnClickListener(this::restartTask);

            // The presenter reports back through the CourseHolderMvpView methods below. It has to
            // be attached before any download calls getMbTexts.
            mPresenter = new CourseHolderPresenter();
            mPresenter.attachView(this);
        }

        /**
         * For a course that must be bought, this posts a purchase event instead of opening
         * anything. Otherwise the content type picks the screen in the order PPT, video, text. A
         * course with both PPT and video therefore opens PPTActivity, and a course with none of
         * the three does nothing.
         */
        void clickToPlay(View view) {
            if (needToBuy()) {
                InfoBus.BUS.post(new ShowPurchaseDialogEvent());
            } else {
                Context context = itemView.getContext();
                if (course.hasPPT()) {
                    context.startActivity(PPTActivity.buildIntent(context, course, mOwnerId, mPackId));
                } else if (course.hasVideo()) {
                    context.startActivity(VideoActivity.buildIntent(context, course, mOwnerId, mPackId));
                } else if (course.hasText()) {
                    context.startActivity(TextActivity.buildIntent(context, course, mOwnerId, mPackId));
                }
            }
        }

        void clickBuy(View view) {
            InfoBus.BUS.post(new ShowPurchaseDialogEvent());
        }

        /**
         * Without a connection, only a toast is shown. With a connection, a single-media task
         * already in state 5 is left alone, and any other case starts a new download through
         * checkNetworkAndDownload.
         */
        void clickDownload(View view) {
            if (Util.isConnectingToInternet(itemView.getContext())) {
                // state 5: download already finished
                if (task != null && task.state == 5) {
                    return;
                }
                checkNetworkAndDownload(course);
            } else {
                showToast("请连接网络后再进行下载!!");
            }
        }

        /**
         * Works on tdTask for two-part courses and on task otherwise. States 0 and 1 only show a
         * toast, and states 2 and 3 are stopped through the manager that owns the task. Any other
         * state, or a missing task, is only logged.
         */
        void clickPause(View view) {
            if (course.hasPPT() && course.hasVideo()) {
                if (tdTask != null) {
                    switch (tdTask.getState()) {
                        case 0:
                            showToast("正在初始化");
                            break;
                        case 1:
                            showToast("下载任务正在等待");
                            break;
                        case 2:
                        case 3:
                            // No icon changes here. The row switches to the restart icon when the
                            // listener's stop callback runs stopAction, or on the next bind when
                            // setDownloadMulti sees state 4.
                            CourseDLManager.getInstance().stop(tdTask);
                            break;
                        default:
                            Timber.w("tdTask state error while try to pause!!");
                            break;
                    }
                } else {
                    Timber.w("tdTask null error while try to pause!!");
                }
            } else {
                if (task != null) {
                    switch (task.state) {
                        case 0:
                            showToast("正在初始化");
                            break;
                        case 1:
                            showToast("下载任务正在等待");
                            break;
                        case 2:
                        case 3:
                            mDLManager.stopTask(task);
                            break;
                        default:
                            Timber.w("task state error while try to pause!!");
                            break;
                    }
                } else {
                    Timber.w("task null error while try to pause!!");
                }
            }
        }

        /**
         * Runs when the play icon is tapped, and only checks that the downloaded files still
         * exist. If a file is missing, the task is cancelled, dropped from the holder and the
         * download icon is shown again, so the next download tap builds a new task from scratch.
         */
        void clickFinish(View view) {
            if (course.hasPPT() && course.hasVideo()) {
                if (tdTask != null && tdTask.getState() == 5) {
                    // Both parts must still exist. Losing either one discards the whole two-part
                    // task.
                    if (tdTask.isPPTFileExist() && tdTask.isVideoFileExist()) {
                        Timber.i("tdTask files exist");
                    } else {
                        showToast("文件已丢失");
                        mPlayIv.setVisibility(View.GONE);
                        mDownloadIv.setVisibility(View.VISIBLE);
                        CourseDLManager.getInstance().cancel(tdTask, course);
                        tdTask = null;
                    }
                } else {
                    Timber.w("tdTask state error while click finish!!");
                }
            } else {
                // Only a task in state 5 is checked. Any other state, or a null task, is just
                // logged.
                if (task != null && task.state == 5) {
                    if (task.isFileExist()) {
                        showToast("已下载");
                    } else {
                        //取消任务，之后相当于重新下载
                        showToast("文件已丢失");
                        mDLManager.cancelTask(task);
                        mPlayIv.setVisibility(View.GONE);
                        mDownloadIv.setVisibility(View.VISIBLE);
                        task = null;
                    }
                } else {
                    Timber.w("task state error while click finish!!");
                }
            }
        }

        /**
         * Resumes only tasks in state 4 or -1, and attaches a fresh listener before calling
         * resume. That fresh listener is what lets the row react to callbacks again, because
         * setDownloadMulti and setDownloadSingle give no listener to tasks in those states.
         */
        void restartTask(View view) {
            if (course.hasPPT() && course.hasVideo()) {
                if (tdTask == null) {
                    Timber.i("tdTask is null");
                } else {
                    Timber.i("tdTask state: %s", tdTask.getState());
                }
                // only stopped (4) or failed (-1) tasks can be resumed
                if (null != tdTask && (tdTask.getState() == 4 || tdTask.getState() == -1)) {
                    // The new listener is seeded with both parts' totals, progress and finished
                    // and error flags. This way the combined percentage continues from the saved
                    // position, and a part that had already finished still counts when
                    // finishAction checks that both parts are done.
                    tdTask.setDListener(new MultiDListener(tdTask.getPPTTotal(), tdTask.getVideoTotal(), tdTask.getPPTProgress(), tdTask.getVideoProgress(), tdTask.getPPTFinished(), tdTask.getVideoFinished(), tdTask.isPPTError(), tdTask.isVideoError(), course));
                    CourseDLManager.getInstance().resume(itemView.getContext(), tdTask, course, mPackId, mOwnerId);
                } else {
                    Timber.w("tdTask state error while try to restart !!");
                }
            } else {
                if (task != null && (task.state == 4 || task.state == -1)) {
                    // Seeded with the saved byte counts, so the bar keeps the saved position
                    // instead of being computed against the default total of 100.
                    task.setDListener(new DListener(task.totalBytes, task.currentBytes, course));
                    mDLManager.resumeTask(task);
                } else {
                    Timber.w("task state error while try to restart !!");
                }
            }
        }

        /**
         * True only when the course has a nonzero cost, mPurchased is false and Util.isVipFree()
         * returns false. Courses with cost 0 never require buying.
         */
        private boolean needToBuy() {
            return course.cost != 0 && !mPurchased && !Util.isVipFree();
        }

        /**
         * Called on every bind, so every icon's visibility is set here or in setDownloadPart.
         * Otherwise a recycled row would keep the previous course's icons.
         */
        public void setItem(Course course) {
            this.course = course;

            mDurationTv.setText(Util.formatTime(course.time));
            mTitleTv.setText(course.name);
            mAudioIv.setVisibility(course.hasPPT() ? View.VISIBLE : View.GONE);
            mVideoIv.setVisibility(course.hasVideo() ? View.VISIBLE : View.GONE);

            // The purchase check comes first. When it applies, no task lookup is done, every
            // download control is hidden, and task and tdTask keep whatever values they had
            // before.
            if (needToBuy()) {
                mBuyIv.setVisibility(View.VISIBLE);
                mDownloadIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
                mPauseIv.setVisibility(View.GONE);
                mRestartIv.setVisibility(View.GONE);
                mErrorIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mBuyIv.setVisibility(View.GONE);
                setDownloadPart();
            }

        }

        /**
         * Uses the same two-part test as the click handlers, so the task field that is filled here
         * is the one those handlers read later.
         */
        private void setDownloadPart() {
            if (course.hasPPT() && course.hasVideo()) {
                setDownloadMulti();
            } else {
                setDownloadSingle();
            }
        }

        /**
         * Asks CourseDLManager for an existing task for this course and pack, then maps its state
         * to one visible icon: states 0 to 2 show pause with the bar hidden, 3 shows pause with
         * the bar, 4 shows restart, 5 shows play and -1 shows error. Only states 0 to 3 get a new
         * listener here.
         */
        private void setDownloadMulti() {
            tdTask = CourseDLManager.getInstance().query(course, mPackId);
            if (tdTask == null) {
                mDownloadIv.setVisibility(View.VISIBLE);
                mPauseIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
                mRestartIv.setVisibility(View.GONE);
                mErrorIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                switch (tdTask.getState()) {
                    case 0:
                    case 1:
                    case 2:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.VISIBLE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        // Uses the plain constructor, so totals and progress start at zero until
                        // the start callbacks report sizes.
                        tdTask.setDListener(new MultiDListener(course));
                        break;
                    case 3:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.VISIBLE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        // The percentage covers both parts together. For example, PPT at 2000 of
                        // 4000 and video at 1000 of 4000 give 3000 of 8000, and 3000 * 100 / 8000
                        // = 37.
                        mProgressBar.setProgress(getCurrentPercentage(tdTask.getPPTProgress() + tdTask.getVideoProgress(), tdTask.getPPTTotal() + tdTask.getVideoTotal()));
                        // The snapshot carries over each part's finish and error flags, so a part
                        // that has already ended is still counted by the listener that replaces
                        // the old one.
                        tdTask.setDListener(new MultiDListener(tdTask.getPPTTotal(), tdTask.getVideoTotal(), tdTask.getPPTProgress(), tdTask.getVideoProgress(), tdTask.getPPTFinished(), tdTask.getVideoFinished(), tdTask.isPPTError(), tdTask.isVideoError(), course));
                        break;
                    case 4:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.VISIBLE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(getCurrentPercentage(tdTask.getPPTProgress() + tdTask.getVideoProgress(), tdTask.getPPTTotal() + tdTask.getVideoTotal()));
                        break;
                    case 5:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        break;
                    case -1:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(getCurrentPercentage(tdTask.getPPTProgress() + tdTask.getVideoProgress(), tdTask.getPPTTotal() + tdTask.getVideoTotal()));
                        break;
                    // Any other state value leaves the icons as the previous bind set them.
                    default:
                        break;
                }
            }
        }

        /**
         * Picks the lookup tag by content type in the same PPT, video, text order that
         * doDownloadSingle uses to create tasks, so a task created for a course is found again on
         * rebind. The tag is built with mPackId, which gives the same course a separate task in
         * each pack. A course with none of the three types ends with task null and shows the
         * download icon.
         */
        private void setDownloadSingle() {
            if (course.hasPPT()) {
                task = mDLManager.getDLTaskInfo(course.getPPTDownloadTag(mPackId));
            } else if (course.hasVideo()) {
                task = mDLManager.getDLTaskInfo(course.getVideoDownloadTag(mPackId));
            } else if (course.hasText()) {
                task = mDLManager.getDLTaskInfo(course.getTextDownloadTag(mPackId));
            } else {
                task = null;
            }
            if (task == null) {
                mDownloadIv.setVisibility(View.VISIBLE);
                mPauseIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
                mRestartIv.setVisibility(View.GONE);
                mErrorIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                switch (task.state) {
                    case 0:
                    case 1:
                    case 2:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.VISIBLE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        task.setDListener(new DListener(course));
                        break;
                    case 3:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.VISIBLE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Single-media tasks use DLTaskInfo's own percentage rather than
                        // getCurrentPercentage.
                        mProgressBar.setProgress(task.getCurrentPercentage());
                        // Seeded with the task's current byte counts, so progress updates continue
                        // from the same position.
                        task.setDListener(new DListener(task.totalBytes, task.currentBytes, course));
                        break;
                    case 4:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.VISIBLE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(task.getCurrentPercentage());
                        break;
                    case 5:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        break;
                    case -1:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(task.getCurrentPercentage());
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Sends PPT+video courses to doDownloadMulti and all other courses to doDownloadSingle.
         * Connectivity is tested by the caller, clickDownload.
         */
        private void checkNetworkAndDownload(Course course) {
            if (course.hasPPT() && course.hasVideo()) {
                doDownloadMulti(course);
            } else {
                doDownloadSingle(course);
            }
        }

        /**
         * Requests the course's MbText records, which arrive in onMbTextsLoaded and are saved to
         * the database. It then creates an empty CourseDLTask and hands it to CourseDLManager with
         * a fresh listener. Storing the task in tdTask first lets pause and restart taps reach it
         * before the next bind.
         */
        private void doDownloadMulti(Course course) {
            mPresenter.getMbTexts(mPackId, course.id);

            tdTask = new CourseDLTask();
            CourseDLManager.getInstance().download(itemView.getContext(), course, mPackId, mOwnerId, tdTask, new MultiDListener(course));
        }

        /**
         * Builds one DLTaskInfo for the first content type that is present. Each branch sets the
         * tag that setDownloadSingle later uses for lookup, the shared micro-class folder as the
         * file path, the file name, a category string and the URL. The listener is set before
         * addDownloadTask is called. Only the PPT and text branches request MbText records.
         */
        private void doDownloadSingle(Course course) {
            if (course.hasPPT()) {
                mPresenter.getMbTexts(mPackId, course.id);
                task = new DLTaskInfo();
                task.tag = course.getPPTDownloadTag(mPackId);
                task.filePath = PathUtil.getMicroClassPath(itemcontent.getContext());
                task.fileName = course.getZipFilename();
                task.category = "imooc_course_ppt";
                task.initalizeUrl(course.getZipUrl());
                task.setDListener(new DListener(course));
                mDLManager.addDownloadTask(task);
            } else if (course.hasVideo()) {
                task = new DLTaskInfo();
                task.tag = course.getVideoDownloadTag(mPackId);
                task.filePath = PathUtil.getMicroClassPath(itemcontent.getContext());
                task.fileName = course.getVideoFilename();
                // The video and text URLs depend on the owner and pack ids, while the PPT zip URL
                // takes no arguments.
                task.initalizeUrl(course.getVideoUrl(mOwnerId, mPackId));
                task.category = "imooc_course_video";
                task.setDListener(new DListener(course));
                mDLManager.addDownloadTask(task);
            } else if (course.hasText()) {
                mPresenter.getMbTexts(mPackId, course.id);
                task = new DLTaskInfo();
                task.tag = course.getTextDownloadTag(mPackId);
                task.filePath = PathUtil.getMicroClassPath(itemcontent.getContext());
                task.fileName = course.getAudioFilename();
                task.initalizeUrl(course.getAudioUrl(mOwnerId, mPackId));
                task.category = "imooc_course_text";
                task.setDListener(new DListener(course));
                mDLManager.addDownloadTask(task);
            }
        }

        /**
         * Also used by the presenter through CourseHolderMvpView; it always shows the toast in the
         * row's own context.
         */
        @Override
        public void showToast(String msg) {
            Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Called by the presenter with the texts requested when a download starts; they are passed
         * straight to the database manager.
         */
        @Override
        public void onMbTextsLoaded(List<MbText> texts) {
            mDBManager.saveMbText(texts);
        }

        /**
         * Merges callbacks from the PPT and video halves of one CourseDLTask into a single row
         * state. Its counters and flags belong to this listener, so a replacement listener must be
         * seeded through the long constructor. finishAction needs both halves finished, and
         * errorAction runs once one half has failed and the other has either finished or failed.
         */
        class MultiDListener implements CourseDLTask.TDListener {

            /**
             * Totals start at 0, so getCurrentPercentage returns 0 until a start callback supplies
             * a size.
             */
            private int pptTotal = 0;
            private int videoTotal = 0;
            private int pptProgress;
            private int videoProgress;
            /**
             * These two flags stop the halves' start callbacks from running startAction twice, and
             * their stop callbacks from running stopAction twice. onPPTStart and both stop
             * callbacks also reset the opposite flag.
             */
            private boolean downloadStarted = false;
            private boolean downloadStopped = false;
            private boolean pptFinished = false;
            private boolean videoFinished = false;
            private boolean pptError = false;
            private boolean videoError = false;

            MultiDListener(Course course) {
                mCourse = course;
            }

            /**
             * Seeded constructor, used when attaching to a task that is already running or is
             * about to be resumed.
             */
            MultiDListener(int pptTotal, int videoTotal, int pptProgress, int videoProgress, boolean pptFinished, boolean videoFinished, boolean pptError, boolean videoError, Course mCourse) {
                this.pptTotal = pptTotal;
                this.videoTotal = videoTotal;
                this.pptProgress = pptProgress;
                this.videoProgress = videoProgress;
                this.pptFinished = pptFinished;
                this.videoFinished = videoFinished;
                this.pptError = pptError;
                this.videoError = videoError;
                this.mCourse = mCourse;
            }

            /**
             * The course this listener was made for; it is compared by reference to the holder's
             * current course before any view is touched.
             */
            private Course mCourse;

            @Override
            public void onPPTStart(final String tag, final String filename, final int total) {
                pptTotal = total;
                if (mCourse == course && !downloadStarted) {
                    downloadStarted = true;
                    downloadStopped = false;
                    startAction(pptProgress + videoProgress, pptTotal + videoTotal);
                }
            }

            @Override
            public void onPPTProgress(final int current) {
                // The counter is updated even when the row now shows another course; only the view
                // update is skipped.
                pptProgress = current;
                if (mCourse == course) {
                    mProgressBar.setProgress(getCurrentPercentage(pptProgress + videoProgress, pptTotal + videoTotal));
                }
            }

            @Override
            public void onPPTStop(final int current) {
                pptProgress = current;
                if (mCourse == course && !downloadStopped) {
                    downloadStopped = true;
                    downloadStarted = false;
                    stopAction(pptProgress + videoProgress, pptTotal + videoTotal);
                }
            }

            @Override
            public void onPPTFinish(final File file) {
                pptFinished = true;
                // For example, if PPT finishes while video is still running, neither branch
                // matches and nothing changes until onVideoFinish sees pptFinished and calls
                // finishAction.
                if (mCourse == course && videoFinished) {
                    finishAction();
                } else if (mCourse == course && videoError) {
                    errorAction();
                }
            }

            @Override
            public void onPPTError() {
                pptError = true;
                // A PPT error on its own waits for the video half to end. If video has already
                // finished or also failed, the row switches to the error state.
                if (mCourse == course && (videoError || videoFinished)) {
                    errorAction();
                }
            }

            @Override
            public void onVideoStart(final String tag, final String filename, final int total) {
                videoTotal = total;
                if (mCourse == course && !downloadStarted) {
                    downloadStarted = true;
                    startAction(pptProgress + videoProgress, pptTotal + videoTotal);
                }
            }

            @Override
            public void onVideoProgress(final int current) {
                videoProgress = current;
                if (mCourse == course) {
                    mProgressBar.setProgress(getCurrentPercentage(pptProgress + videoProgress, pptTotal + videoTotal));
                }
            }

            @Override
            public void onVideoStop(final int current) {
                videoProgress = current;
                if (mCourse == course && !downloadStopped) {
                    downloadStopped = true;
                    downloadStarted = false;
                    stopAction(pptProgress + videoProgress, pptTotal + videoTotal);
                }
            }

            @Override
            public void onVideoFinish(File file) {
                videoFinished = true;
                if (mCourse == course && pptFinished) {
                    finishAction();
                } else if (mCourse == course && pptError) {
                    errorAction();
                }
            }

            @Override
            public void onVideoError() {
                videoError = true;
                if (mCourse == course && (pptError || pptFinished)) {
                    errorAction();
                }
            }
        }

        /**
         * Returns an integer percent. For example, total 20,000,000 with current 5,000,000 gives
         * 5,000,000 / 200,000 = 25, where current * 100 would exceed the int range. Below 10,000,
         * current 30 of 120 gives 3000 / 120 = 25. A total of 0 or less returns 0, which covers
         * listeners whose totals are still unset.
         */
        private int getCurrentPercentage(int current, int total) {
            // large totals are divided first to avoid int overflow
            if (total >= 10000) {
                return current / (total / 100);
            } else if (total > 0) {
                return current * 100 / (total);
            } else {
                return 0;
            }
        }

        /**
         * Shared by both listener types. It leaves the play icon as it was, and that icon is only
         * made visible in state 5 or by finishAction.
         */
        private void startAction(int current, int total) {
            mDownloadIv.setVisibility(View.GONE);
            mRestartIv.setVisibility(View.GONE);
            mErrorIv.setVisibility(View.GONE);
            mPauseIv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(getCurrentPercentage(current, total));
        }

        /**
         * Leaves the bar visible at the stopped percentage, which matches the state 4 layout that
         * a later bind would produce.
         */
        private void stopAction(int current, int total) {
            mPauseIv.setVisibility(View.GONE);
            mRestartIv.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(getCurrentPercentage(current, total));
        }

        /**
         * Leaves the progress bar as it was, which matches the -1 layout in the bind methods,
         * where the bar stays visible.
         */
        private void errorAction() {
            mPauseIv.setVisibility(View.GONE);
            mErrorIv.setVisibility(View.VISIBLE);
            showToast("下载时出现错误，请稍后重试！");
        }

        /**
         * Matches the state 5 layout: only the play icon is shown and the bar is hidden.
         */
        private void finishAction() {
            mPauseIv.setVisibility(View.GONE);
            mPlayIv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            showToast("文件下载完成！");
        }

        /**
         * Single-task counterpart of MultiDListener. It keeps its own current and total so that
         * each progress callback can recompute the percentage, and it updates views only while the
         * holder still shows its course.
         */
        class DListener extends SimpleDListener {

            private Course mCourse;

            private int total;
            private int current;

            /**
             * The default total of 100 with current 0 gives 0 percent until onStart supplies the
             * real size.
             */
            DListener(Course course) {
                mCourse = course;
                current = 0;
                total = 100;
            }

            DListener(int total, int current, Course course) {
                this.total = total;
                this.current = current;
                mCourse = course;
            }

            @Override
            public void onStart(final String tag, final String filename, final int total) {
                // The total reported at start replaces the seeded one, but current is kept, so a
                // resumed task's bar starts from its saved position.
                this.total = total;
                if (mCourse == course) {
                    startAction(current, this.total);
                }
            }

            @Override
            public void onProgress(final int current) {
                this.current = current;
                if (mCourse == course) {
                    mProgressBar.setProgress(getCurrentPercentage(current, total));
                }
            }

            @Override
            public void onStop(final int current) {
                this.current = current;
                if (mCourse == course) {
                    stopAction(current, total);
                }
            }

            /**
             * status and error are ignored; the row only switches to the error icon and shows a
             * toast.
             */
            @Override
            public void onError(int status, String error) {
                if (mCourse == course) {
                    errorAction();
                }
            }

            @Override
            public void onFinish(File file) {
                if (mCourse == course) {
                    finishAction();
                }
            }
        }
    }
}
