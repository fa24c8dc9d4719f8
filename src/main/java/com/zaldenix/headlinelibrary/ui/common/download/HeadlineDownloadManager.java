/*
 * Starts and tracks the download of the delegate's current headline media file through the shared
 * DLManager, acting as the MVP view of HeadlineDownCheckPresenter. checkAndStartNewTask requires a
 * logged-in user; VIP users go straight to a network check, and other users go through a credit
 * check. The credit path runs checkUserCreditThenDownload, then onCheckCreditResult, then a
 * network check, then deductCreditThenDownload, then onDeductCreditFinished. Every successful path
 * ends in directlyDownload, which builds a DLTaskInfo from the headline type, id and sound. The
 * task field holds the task for the delegate's own headline and is what stop, resume, clear and
 * completion handling act on. The delegate's download button is disabled while the credit path
 * runs and re-enabled on its ends.
 */
package com.zaldenix.headlinelibrary.ui.common.download;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.IDListener;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class HeadlineDownloadManager implements HeadlineDownCheckMvpView {

    /**
     * Supplies the current headline, the Context for dialogs, toasts and paths, and the download
     * button switch.
     */
    private final HeadlineDownloadDelegate mDelegate;
    private final DLManager mDLManager = DLManager.getInstance();
    /**
     * Results of its asynchronous checks come back through the HeadlineDownCheckMvpView callbacks
     * below.
     */
    private final HeadlineDownCheckPresenter mPresenter = new HeadlineDownCheckPresenter();
    /**
     * Task for the delegate's current headline; null until resetTask or directlyDownload sets it,
     * and reset to null when a completed file turns out to be missing.
     */
    private DLTaskInfo task;

    public HeadlineDownloadManager(HeadlineDownloadDelegate delegate) {
        // The view is attached before mDelegate is assigned, so the presenter must not call back
        // synchronously during attachView.
        mPresenter.attachView(this);
        mDelegate = delegate;
    }

    //--------------------------
    public DLTaskInfo getTask() {
        return task;
    }

    public void clearListener() {
        // With no task this does nothing, so it may be called before any download exists.
        if (this.task != null) {
            this.task.setDListener(null);
        }
    }

    public void resetTask() {
        // Looks up the task DLManager already holds under this headline's download tag, so state
        // survives re-creating this manager.
        this.task = mDLManager.getDLTaskInfo(mDelegate.getHeadline().getDownloadTag());
    }

    public void resetListener(IDListener listener) {
        // Unlike clearListener there is no null check, so resetTask or a started download must
        // have set task first.
        this.task.setDListener(listener);
    }

    public void stopTask() {
        mDLManager.stopTask(task);
    }

    public void resumeTask(IDListener downListener) {
        // The listener is set before resuming so the first progress events of the resumed task
        // reach it.
        task.setDListener(downListener);
        mDLManager.resumeTask(task);
    }

    public void checkAndStartNewTask(IDListener downListener) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (IyuUserManager.getInstance().isVip()) {
                checkNetworkThenDownload(mDelegate.getHeadline(), downListener);
                return;
            }
            // deduct download credit
            mDelegate.setDownloadBtn(false);
            User loginUser = IyuUserManager.getInstance().getCurrentUser();
            // Runs asynchronously; the answer arrives in onCheckCreditResult or
            // onCheckCreditFailed, carrying the same uid, headline and listener.
            mPresenter.checkUserCreditThenDownload(loginUser.uid, mDelegate.getHeadline(),
                    downListener);
        } else {
            showToast(mDelegate.getContext().getString(R.string.headline_please_sign_in));
            // Asks whichever subscriber listens on the default EventBus to show sign-in.
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    public void handleTaskCompleted() {
        // Requires a non-null task. If the file still exists, only a toast is shown; otherwise the
        // task is cancelled in DLManager and dropped, and the delegate is told so it can offer a
        // new download.
        if (task.isFileExist()) {
            showToast("已下载");
        } else {
            showToast("文件已丢失");
            mDLManager.cancelTask(task);
            task = null;
            mDelegate.onCompletedTaskFileMissed();
        }
    }

    //------------------------

    /**
     * 检查网络
     */
    private void checkNetworkThenDownload(Headline downHeadline, IDListener downListener) {
        // Any code other than 0, 1 or 2 falls to default and does nothing, without a toast.
        switch (HeadlineNetWorkState.getAPNType(mDelegate.getContext())) {
            case 0: // no network
                showToast(mDelegate.getContext().getString(R.string.headline_check_network));
                break;
            case 1: // mobile data
                // The flag is static, so choosing "no hint any more" in any dialog turns off this
                // prompt for every later download in the process.
                if (IHeadlineManager.mobileDataNetworkDownloadHint) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mDelegate.getContext());
                    builder.setTitle(R.string.alert)
                            .setMessage(R.string.headline_mobile_data_download_hint_message)
                            .setPositiveButton(R.string.confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Each path that downloads fetches the latest detail
                                            // first, then starts the download with the media
                                            // directory from PathUtil.
                                            mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
                                            directlyDownload(downHeadline,
                                                    PathUtil.getMediaPath(mDelegate.getContext()), downListener);
                                        }
                                    }).setNegativeButton(R.string.headline_no_hint_any_more,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    IHeadlineManager.mobileDataNetworkDownloadHint = false;
                                    mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
                                    directlyDownload(downHeadline,
                                            PathUtil.getMediaPath(mDelegate.getContext()), downListener);
                                }
                            }).setNeutralButton(R.string.cancel, null).create().show();
                } else {
                    mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
                    directlyDownload(downHeadline,
                            PathUtil.getMediaPath(mDelegate.getContext()), downListener);
                }
                break;
            case 2: // wifi or ethernet
                mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
                directlyDownload(downHeadline,
                        PathUtil.getMediaPath(mDelegate.getContext()), downListener);
                break;
            default:
                break;
        }
    }

    /**
     * Same network rules as checkNetworkThenDownload, but proceeding calls
     * deductCreditThenDownload, so credit is only taken after the user agrees to download. The
     * dialog's cancel button and a dismiss by back or outside touch both re-enable the button,
     * because no presenter callback will follow.
     */
    private void checkNetworkThenDownloadForCredit(final int userId,
                                                   final Headline downHeadline,
                                                   final IDListener downListener) {
        switch (HeadlineNetWorkState.getAPNType(mDelegate.getContext())) {
            case 0: // no network
                // No presenter call follows this branch, so the button is restored here.
                mDelegate.setDownloadBtn(true);
                showToast(mDelegate.getContext().getString(R.string.headline_check_network));
                break;
            case 1: // mobile data
                if (IHeadlineManager.mobileDataNetworkDownloadHint) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mDelegate.getContext());
                    builder.setTitle(R.string.alert)
                            .setMessage(R.string.headline_mobile_data_download_hint_message)
                            .setPositiveButton(R.string.confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Deduction is asynchronous and reports to
                                            // onDeductCreditFinished or onDeductCreditFailed.
                                            mPresenter.deductCreditThenDownload(userId, downHeadline, downListener);
                                        }
                                    }).setNegativeButton(R.string.headline_no_hint_any_more,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    IHeadlineManager.mobileDataNetworkDownloadHint = false;
                                    mPresenter.deductCreditThenDownload(userId, downHeadline, downListener);
                                }
                            }).setNeutralButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mDelegate.setDownloadBtn(true);
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mDelegate.setDownloadBtn(true);
                                }
                            }).create().show();
                } else {
                    mPresenter.deductCreditThenDownload(userId, downHeadline, downListener);
                }
                break;
            case 2: // wifi or ethernet
                mPresenter.deductCreditThenDownload(userId, downHeadline, downListener);
                break;
            default:
                break;
        }
    }

    private void directlyDownload(Headline headline, String filePath, IDListener listener) {
        // A new DLTaskInfo is built on each call; an existing task under the same tag is not
        // reused here.
        DLTaskInfo taskInfo = new DLTaskInfo();
        taskInfo.tag = headline.getDownloadTag();
        taskInfo.filePath = filePath;
        taskInfo.fileName = buildSavingFilename(headline);
        taskInfo.initalizeUrl(buildDownloadUrl(headline));
        taskInfo.setDListener(listener);

        // The headline was captured before a dialog or an asynchronous credit call, so the
        // delegate may show another one by now. Only a match becomes task; the download itself is
        // still added below.
        if (headline.equals(mDelegate.getHeadline())) {
            this.task = taskInfo;
        }
        mDLManager.addDownloadTask(taskInfo);
    }

    private String buildSavingFilename(Headline headline) {
        // The name is type, id and an extension joined as type_id_.ext. For example type "ted"
        // with id 1234 gives "ted_1234_.mp4", and unlisted types fall back to ".mp3".
        switch (headline.type) {
            case "bbc":
            case "csvoa":
            case "voa":
            case "song":
                return headline.type + "_" + headline.id + "_.mp3";
            case "voavideo":
            case "meiyu":
            case "ted":
            case "bbcwordvideo":
            case "topvideos":
            case "japanvideos":
            case "headline":
                return headline.type + "_" + headline.id + "_.mp4";
            default:
                return headline.type + "_" + headline.id + "_.mp3";
        }
    }

    private String buildDownloadUrl(Headline headline) {
        String baseUrl = IyuUserManager.getInstance().isVip() ? "http://staticvip." : "http://static0.";
        switch (headline.type) {
            case "voavideo":
            case "meiyu":
            case "ted":
            case "japanvideos":
            case "topvideos":
                // For example type "ted" with id 42 gives baseUrl + domain + "/video/voa/42.mp4".
                return baseUrl + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
            case "bbcwordvideo":
                return baseUrl + CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
            case "headline":
                // The whole URL, including the host, is lowercased, then every ".mp3" becomes
                // ".mp4". So a sound of "A/B.MP3" ends in "/news/essay/a/b.mp4".
                return (baseUrl + CommonVars.domain + "/news/essay/" + headline.sound).toLowerCase().replace(".mp3", ".mp4");
            case "bbc":
            case "csvoa":
            case "voa":
            case "song":
            default:
                // Audio and unlisted types use headline.sound unchanged as the complete URL.
                return headline.sound;
        }
    }

    @Override
    public void onCheckCreditResult(int result, int userId, Headline downHeadline, IDListener downListener) {
        // result is compared with IHeadlineManager.downloadCredit; with a cost of 20, a result of
        // 15 stops here, while 20 or more goes on to the network check.
        if (result < IHeadlineManager.downloadCredit) {
            mDelegate.setDownloadBtn(true);
            showToast("您的积分不够，您可以通过完成任务获取积分或购买vip！");
        } else {
            checkNetworkThenDownloadForCredit(userId, downHeadline, downListener);
        }
    }

    @Override
    public void onCheckCreditFailed() {
        mDelegate.setDownloadBtn(true);
        showToast("服务器忙，请稍后再试!");
    }

    @Override
    public void onDeductCreditFinished(Headline downHeadline, int changeCredit, int updatedTotalCredit,
                                       IDListener downListener) {
        // Restored before the download starts, since the credit step is finished whatever follows.
        mDelegate.setDownloadBtn(true);
        Timber.i("credit change : %s total : %s", changeCredit, updatedTotalCredit);
        // Only a negative change with a positive total shows the spend and stores the new total.
        // For example a change of -20 with a total of 80 shows 20 spent and 80 left. Other results
        // are logged and the download goes ahead without touching the stored credit.
        if (changeCredit < 0 && updatedTotalCredit > 0) {
            showToast(mDelegate.getContext().getString(R.string.headline_download_credit_hint, -1 * changeCredit, updatedTotalCredit));
            IyuUserManager.getInstance().updateUserCredit(updatedTotalCredit);
        } else {
            Timber.i("user had downloaded headline %s of type: %s by credit once", downHeadline.id, downHeadline.type);
        }
        mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
        directlyDownload(downHeadline, PathUtil.getMediaPath(mDelegate.getContext()), downListener);
    }

    @Override
    public void onDeductCreditFailed() {
        mDelegate.setDownloadBtn(true);
        showToast("服务器忙，请稍后再试!");
    }

    private void showToast(String text) {
        // Uses the delegate's Context, so toasts need the delegate to still hold a valid one.
        Toast.makeText(mDelegate.getContext(), text, Toast.LENGTH_SHORT).show();
    }

}
