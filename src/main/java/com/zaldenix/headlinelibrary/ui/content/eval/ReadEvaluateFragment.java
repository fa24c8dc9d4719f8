/*
 * Shows the read-aloud evaluation items for one headline, lets the user record and score each
 * item, and then merges, publishes and shares the recorded clips. The headline arrives either from
 * a PlayHeadlineEvent on ContentBus or as the reply to a QueryHeadlineEvent. Both paths end in
 * onHeadlineFixed, which loads the items right away when the fragment is resumed and otherwise
 * leaves the load to onResume through the headlineLoad flag. ReadEvaluatePresenter does the
 * loading, merging, publishing and crediting work and reports back through the ReadEvaluateMvpView
 * callbacks. onCreate sets up the presenter, the study-record uploader, the dialogs and the bus
 * registration, onViewCreated builds the adapter and players, and onDestroy releases all of them.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateHolder;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateUtil;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateHolder.PermissionRequester;
import com.zaldenix.headlinelibrary.ui.common.evaluate.ReadEvaluateRecordManager;
import com.zaldenix.headlinelibrary.ui.common.evaluate.RecordPlayer;
import com.zaldenix.headlinelibrary.ui.content.Util;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.ui.content.event.QueryHeadlineEvent;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.headlinelibrary.util.RationaleDialogUtil;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.share.ShareListener;
import com.zaldenix.widget.wd.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

@RuntimePermissions
public class ReadEvaluateFragment extends Fragment implements ReadEvaluateMvpView {

    private Headline mHeadline;
    /**
     * Set to true once loadEvaluate has started for the current mHeadline in the current view. It
     * goes back to false when a headline arrives while the fragment is not resumed, or when the
     * view is destroyed, so that onResume loads again.
     */
    private boolean headlineLoad = false;

    ReadEvaluatePresenter mPresenter;
    EvaluateAdapter mAdapter;
    private WaitDialog mMergeDialog;
    private WaitDialog mPublishDialog;

    /**
     * This starting value is replaced in onCreate by Util.getDeviceId, and that value is the one
     * sent with uploaded study records.
     */
    private String mDeviceId = Build.SERIAL;

    /**
     * Handed to the adapter, so each EvaluateHolder asks the fragment for the microphone or
     * storage permission and is called back on the holder once it is granted.
     */
    private PermissionRequester mRequester = new PermissionRequester() {
        @Override
        public void requestEvaluate(final EvaluateHolder holder) {
            Runnable onCheckComplete = new Runnable() {
                @Override
                public void run() {
                    ReadEvaluateFragmentPermissionsDispatcher.requestEvaluateWithPermissionCheck(
                            ReadEvaluateFragment.this, holder);
                }
            };
            // A rationale dialog is shown first, and the real permission request runs only when
            // onCheckComplete is invoked.
            RationaleDialogUtil.checkAndShowAheadRationale(getContext(), onCheckComplete,
                    "需要录音权限以使用麦克风录音，将申请录音权限", Manifest.permission.RECORD_AUDIO);
        }

        @Override
        public void requestShare(EvaluateHolder holder) {
            ReadEvaluateFragmentPermissionsDispatcher.requestShareWithPermissionCheck(
                    ReadEvaluateFragment.this, holder);
        }
    };

    RecordPlayer mRecordPlayer;
    AudioPlayManager mAudioPlayManager;

    public static ReadEvaluateFragment newInstance() {
        ReadEvaluateFragment fragment = new ReadEvaluateFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate");
        mPresenter = new ReadEvaluatePresenter();
        mPresenter.attachView(this);
        // The uploader is registered on a singleton and reads mHeadline when a record is uploaded,
        // so a record is expected only after a headline has been set. onDestroy sets it back to
        // null so the singleton stops referring to this fragment.
        ReadEvaluateRecordManager.getInstance().setUploader(new ReadEvaluateRecordManager.StudyRecordUploader() {
            @Override
            public void upload(StudyRecord record) {
                mPresenter.uploadStudyRecord(record, mDeviceId, mHeadline.type);
            }
        });

        mMergeDialog = new WaitDialog(getContext())
                .setContent("合成中请耐心等待");
        mPublishDialog = new WaitDialog(getContext())
                .setContent("正在发布...");
        // Main-thread handler whose pending callbacks are all removed in onDestroy.
        mDelivery = new Handler(Looper.getMainLooper());
        mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
        ContentBus.BUS.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.headline_fragment_read_evaluate, container, false);
        mContainer = view.findViewById(R.id.frame_container);
        mLoadingContainer = view.findViewById(R.id.relative_loading_container);
        mErrorTv = view.findViewById(R.id.text_error);
        mContentContainer = view.findViewById(R.id.linear_content_container);
        mRecyclerView = view.findViewById(R.id.recycler);
        mAudioMergerView = view.findViewById(R.id.audio_merger);

        // Tapping the error text retries the load. setErrorText makes the text clickable only
        // while it is visible.
        mErrorTv.setOnClickListener(this::retry);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The merger view's merge, publish and share buttons all go through mMergeActionDelegate.
        mAudioMergerView.setActionDelegate(mMergeActionDelegate);
        mAudioMergerView.setEnableShare(IHeadlineManager.enableShare);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecordPlayer = new RecordPlayer();
        mAudioPlayManager = new AudioPlayManager();
        // The adapter shares the same RecordPlayer and AudioPlayManager that stopOtherJob stops.
        // It also gets stopMergeViewPlay, so playing an item stops the merged audio.
        mAdapter = new EvaluateAdapter(mRecordPlayer, mAudioPlayManager, this::stopMergeViewPlay);
        mAdapter.setEvaluatedListener(this::onEvaluated);
        mAdapter.setPermissionRequester(mRequester);
        // Share credit from a single item goes straight to the presenter; the result comes back in
        // onShareCreditAdded.
        mAdapter.setShareReporter(mPresenter::addCredit);
        mRecyclerView.setAdapter(mAdapter);

    }

    // 在暂停的时候停止所有播放，录音等组件
    @Override
    public void onPause() {
        super.onPause();
        Timber.i("onPause");
        stopMergeViewPlay();
        if (mAdapter != null) {
            mAdapter.stopAllRunningJob();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume");
        // If a headline is known but not yet loaded into this view, it is loaded now. If there is
        // no headline at all, the host is asked for one and the answer comes back through
        // onHeadlineFixed.
        if (mHeadline != null) {
            if (!headlineLoad) {
                headlineLoad = true;
                mAudioMergerView.reset();
                loadEvaluate();
            }
        } else {
            ContentBus.BUS.post(new QueryHeadlineEvent(this::onHeadlineFixed));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAudioMergerView.destroy();
        // A recreated view has an empty adapter, so the headline is loaded again in onResume.
        headlineLoad = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps bus events from reaching a fragment whose presenter and
        // players are already released.
        ContentBus.BUS.unregister(this);
        mPresenter.detachView();
        mRecordPlayer.stopAndRelease();
        mAudioPlayManager.destroy();
        mDelivery.removeCallbacksAndMessages(null);
        ReadEvaluateRecordManager.getInstance().setUploader(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the dispatcher would never call the annotated grant or deny
        // methods.
        ReadEvaluateFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    AudioMergerView mAudioMergerView;

    private AudioMergerView.ActionDelegate mMergeActionDelegate = new AudioMergerView.ActionDelegate() {

        @Override
        public void stopOtherJob() {
            // Stops item playback, item recording and evaluation before the merger view starts its
            // own job.
            EvaluateUtil.stopAllRunningJob(mAudioPlayManager, mRecordPlayer, IyuIseManager.getInstance());
        }

        // Joins the item URLs with commas in list order, so URLs a, b and c become "a,b,c".
        private String buildAudios(List<ReadEvaluateItem> selected) {
            StringBuilder audios = new StringBuilder();
            for (ReadEvaluateItem item : selected) {
                if (audios.length() == 0) {
                    audios.append(item.url);
                } else {
                    audios.append(",").append(item.url);
                }
            }
            return audios.toString();
        }

        @Override
        public void onMerge() {
            // 只合成已有录音的条目，至少需要两条
            List<ReadEvaluateItem> allData = mAdapter.getData();
            List<ReadEvaluateItem> selected = new ArrayList<>(allData.size());
            MergeAudioMeta meta = new MergeAudioMeta();
            Headline headline = mAdapter.getItemsVoa();
            // headline.id must be a decimal integer string, because Integer.parseInt throws on
            // anything else.
            meta.voaId = Integer.parseInt(headline.id);
            meta.imgUrl = headline.getPic();
            meta.title = headline.title;
            meta.titleCn = headline.titleCn;
            meta.description = headline.description;
            int score = 0;
            boolean isAllDone = false;
            // Only items that have a recording URL are selected, and only their readScore values
            // are summed.
            for (ReadEvaluateItem item : allData) {
                if (!TextUtils.isEmpty(item.url)) {
                    selected.add(item);
                    score += item.readScore;
                }
            }
            if (selected.size() < 2) {
                showToast(getString(R.string.headline_merge_at_least_two));
                return;
            }
            // isAllDone is true only when every item in the adapter has a recording.
            if (allData.size() == selected.size()) {
                isAllDone = true;
            }
            meta.isAllDone = isAllDone;
            // Integer average of the selected scores. For example, scores 80 and 91 from three
            // items give 171 / 2 = 85, with isAllDone false because 3 != 2.
            meta.score = score / selected.size();
            mPresenter.serverMerge(HeadlineType.getTopic(headline.type), headline.type, buildAudios(selected), meta);
        }

        @Override
        public void onPublish(File localFile, MergeAudioMeta meta) {
            // Publishing needs a logged-in user. Otherwise a RequestLoginEvent is posted on the
            // default EventBus, which is separate from ContentBus.
            if (IyuUserManager.getInstance().checkUserLogin()) {
                Headline headline = mAdapter.getItemsVoa();
                mPresenter.publishMergeAudio(meta,
                        IyuUserManager.getInstance().getUserId(),
                        IyuUserManager.getInstance().getUsername(),
                        headline.type);
            } else {
                showToast(getString(R.string.headline_please_sign_in));
                EventBus.getDefault().post(new RequestLoginEvent());
            }
        }

        @Override
        public void onShare(MergeAudioResponse rsp) {
            // Sharing runs only after the privacy check passes, and then still needs the storage
            // permission.
            PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
                @Override
                public void run() {
                    ReadEvaluateFragmentPermissionsDispatcher.shareMergeWithPermissionCheck(
                            ReadEvaluateFragment.this, rsp);
                }
            });
        }
    };

    private void stopMergeViewPlay() {
        if (mAudioMergerView != null) {
            mAudioMergerView.stopPlay();
        }
    }

    /**
     * Called by the dispatcher only after RECORD_AUDIO is granted. It hands control back to the
     * holder that asked.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void requestEvaluate(EvaluateHolder holder) {
        holder.onEvaluatePermissionGranted();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void requestEvaluateDenied() {
        showToast("申请权限失败,无法正常进行评测!");
    }

    /**
     * Called by the dispatcher only after storage access is granted. It hands control back to the
     * holder that asked.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void requestShare(EvaluateHolder holder) {
        holder.onSharePermissionGranted();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void requestShareDenied() {
        showToast("申请权限失败,无法正常进行分享!");
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void shareMerge(MergeAudioResponse rsp) {
        // On success, each platform name maps to a credit type for addCredit: the first group
        // gives 45 and every other platform gives 46. Credit is only requested for a logged-in
        // user, and a guest sees a hint instead.
        ShareListener shareListener = new ShareListener() {
            @Override
            public void onComplete(String platform, HashMap<String, Object> errorMap) {
                int type;
                if ("QQ".equals(platform) || "Wechat".equals(platform) || "WechatFavorite".equals(platform)) {
                    type = 45;
                } else if ("QZone".equals(platform) || "WechatMoments".equals(platform) || "SinaWeibo".equals(platform)) {
                    type = 46;
                } else {
                    type = 46;
                }
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    int uid = IyuUserManager.getInstance().getUserId();
                    mPresenter.addCredit(uid, rsp.voaId, type);
                } else {
                    showToast(getString(R.string.headline_login_share_gain_credit));
                }
            }

            @Override
            public void onError(String platform, Throwable e, HashMap<String, Object> errorMap) {
                showToast(getString(R.string.headline_share_error));
            }

            @Override
            public void onCancel(String platform, HashMap<String, Object> errorMap) {
                showToast(getString(R.string.headline_share_cancel));
            }
        };

        Util.showShare(getContext(), rsp.getShareTitle(getContext()), rsp.getShareShortText(getContext()),
                rsp.getShareUrl(), rsp.getShareImageUrl(), shareListener);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayHeadlineEvent event) {
        Timber.i("on PlayHeadlineEvent, this: %s, mHeadline: %s, event headline: %s", this, mHeadline, event.headline);
        // An event for the headline that is already shown is ignored, so the loaded items and any
        // merge are kept.
        if (mHeadline != null && mHeadline.equals(event.headline)) {
            return;
        }

        // A headline without sound is first passed to presenter.fixHeadline instead of being shown
        // directly.
        if (event.headline.hasSound()) {
            onHeadlineFixed(event.headline);
        } else {
            mPresenter.fixHeadline(event.headline);
        }
    }

    /**
     * Recordings are kept per user under the record path. For example, root "/rec/" and uid 7 give
     * "/rec/7/".
     */
    private void loadEvaluate() {
        int uid = IyuUserManager.getInstance().getUserId();
        String localRoot = PathUtil.getRecordPath(getContext());
        String persist = localRoot + uid + "/";
        mPresenter.getReadEvaluateItem(mHeadline, uid, persist);
    }

    @Override
    public void onHeadlineFixed(Headline headline) {
        mHeadline = headline;
        // When the fragment is not resumed, headlineLoad is cleared so that the next onResume
        // performs the load.
        if (isResumed()) {
            headlineLoad = true;
            mAudioMergerView.reset();
            loadEvaluate();
        } else {
            headlineLoad = false;
        }
    }

    FrameLayout mContainer;
    RelativeLayout mLoadingContainer;
    TextView mErrorTv;
    LinearLayout mContentContainer;
    RecyclerView mRecyclerView;

    private Handler mDelivery;

    private void retry(View view) {
        loadEvaluate();
    }

    /**
     * Any new evaluation resets the merger view, so a merge result built from older scores is
     * dropped.
     */
    private void onEvaluated() {
        mAudioMergerView.reset();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String alert, String content) {
        new AlertDialog.Builder(getContext())
                .setTitle(alert)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, null)
                .create().show();
    }

    @Override
    public void setContents(boolean show) {
        mContentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWaitingContainer(boolean show) {
        mLoadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorText(boolean show) {
        mErrorTv.setVisibility(show ? View.VISIBLE : View.GONE);
        mErrorTv.setClickable(show);
    }

    @Override
    public void onEvaluateItemsLoaded(List<ReadEvaluateItem> items, Headline headline) {
        mAdapter.setData(items, headline);
    }

    @Override
    public void setMergeDialog(boolean show) {
        if (show) {
            mMergeDialog.show();
        } else {
            mMergeDialog.dismiss();
        }
    }

    @Override
    public void onMergeSucceed(String url, MergeAudioMeta meta) {
        Timber.i("on merge succeed, audio url: %s", url);
        showToast(getString(R.string.headline_merge_accomplished));
        mAudioMergerView.setAudio(url, meta);

    }

    @Override
    public void onMergeFail() {
        showToast(getString(R.string.headline_merge_error));
        mAudioMergerView.reset();
    }

    @Override
    public void setPublishDialog(boolean show) {
        if (show) {
            mPublishDialog.show();
        } else {
            mPublishDialog.dismiss();
        }
    }

    @Override
    public void setPublishEnable(boolean enable) {
        mAudioMergerView.setPublish(enable);
    }

    @Override
    public void onPublishCompleted(int code, String msg, boolean isPub, MergeAudioResponse rsp) {
        // Credit from publishing is shown to the user and added to the locally held user.
        if (rsp.credit > 0) {
            showToast(getString(R.string.headline_increase_credit_hint, rsp.credit));
            IyuUserManager.getInstance().addUserCredit(rsp.credit);
        }
        // The merger view keeps the response; onShare later receives it for sharing.
        mAudioMergerView.setResponse(rsp);
        // When sharing is enabled, a successful publish goes straight into the share flow.
        if (IHeadlineManager.enableShare) {
            ReadEvaluateFragmentPermissionsDispatcher.shareMergeWithPermissionCheck(this, rsp);
        }
    }

    @Override
    public void onShareCreditAdded(int credit, int totalCredit) {
        Timber.i("credit change : %s total : %s", credit, totalCredit);
        // The local total is updated only when both values are positive. Otherwise the user only
        // sees a plain share-success toast.
        if (credit > 0 && totalCredit > 0) {
            showToast(getString(R.string.headline_add_credit_hint, credit, totalCredit));
            IyuUserManager.getInstance().updateUserCredit(totalCredit);
        } else {
            showToast(getString(R.string.headline_share_succeed));
        }
    }

    @Override
    public void onUploadStudyRecordSuccess(StudyGain gain) {
        // A reward takes precedence over credit: a reward alone updates the user's money and shows
        // a dialog, and credit is added with a toast only when there is no reward. Nothing is
        // changed for a guest.
        if (gain.credit > 0 || gain.reward > 0) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                User user = IyuUserManager.getInstance().getCurrentUser();
                if (gain.reward > 0) {
                    String content = getString(R.string.headline_increase_money_hint, gain.getMoney());
                    user.money += gain.reward;
                    showAlert(getString(R.string.headline_congratulate), content);
                } else if (gain.credit > 0) {
                    String content = getString(R.string.headline_increase_credit_hint, gain.credit);
                    user.credit += gain.credit;
                    showToast(content);
                }
                // Stores the changed user through the user manager, passing false.
                IyuUserManager.getInstance().updateUser(user, false);
            }
        }
    }
}
