/*
 * Lists the current user's conversations and either opens a chat or, in share mode, sends shared
 * content to the tapped conversation. MessagePresenter loads and sends; it is attached in
 * onPostCreate, detached in onDestroy, and answers through the MessageMvpView callbacks, which
 * fill MessageAdapter or close the screen. Page 1 is requested in onPostCreate, in onResume and on
 * each swipe refresh, so a fresh start sends two requests. Share mode comes from the SHARE_INIT
 * extra set by getIntent(...), whose extras showShareDialog reads back.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.zaldenix.widget.wd.WaitDialog;

import java.text.MessageFormat;
import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.local.HLDBManager;
import personal.iyuba.personalhomelibrary.data.model.ChatListBean;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class MessageActivity extends BasicActivity implements MessageMvpView {

    /**
     * Intent extra keys for share mode; showShareDialog reads the same keys as string literals, so
     * renaming a value here means renaming it there too.
     */
    public static final String SHARE_INIT = "share_init";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_IMAGE = "share_image";
    public static final String SHARE_IMAGE_ALL = "share_image_all";
    public static final String SHARE_TYPE = "share_type";
    public static final String SHARE_FEED_ID = "share_feed_id";
    public static final String SHARE_AUTHOR_ID = "share_author_id";

    /**
     * Holds the "push_init" extra as a string; only "1" makes pushInitBack reopen the main
     * activity, and a missing extra becomes "0".
     */
    private String isPushInit;
    SwipeRefreshLayout mSwipeRefreshContainer;

    EndlessListRecyclerView mRecyclerView;

    TextView mTvTitle;

    MessagePresenter mPresenter;
    private MessageAdapter mAdapter;
    /**
     * Page last reported by the presenter: 1 after onLatestLoaded, or the page passed to
     * onMoreLoaded.
     */
    private int currentPage;
    private int mUid;
    private boolean isShare;

    private WaitDialog mWaitDialog;
    /**
     * Class name of the host app's main activity, taken from PersonalHomeManager or, when that is
     * empty, from stored preferences.
     */
    private String mainActivityPath;

    /**
     * Builds an intent that opens this screen in share mode: SHARE_INIT is true, and the other
     * extras carry what showShareDialog previews and sends.
     */
    public static Intent getIntent(Context context, String content, String image, String imageAll,
                                   String type, String feedId, String authorId) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(SHARE_INIT, true);
        intent.putExtra(SHARE_CONTENT, content);
        intent.putExtra(SHARE_IMAGE, image);
        intent.putExtra(SHARE_IMAGE_ALL, imageAll);
        intent.putExtra(SHARE_TYPE, type);
        intent.putExtra(SHARE_FEED_ID, feedId);
        intent.putExtra(SHARE_AUTHOR_ID, authorId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message);
        mSwipeRefreshContainer = findViewById(R.id.swipe_refresh_container);
        mRecyclerView = findViewById(R.id.recycler);
        mTvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this::back);
        mPresenter = new MessagePresenter();
        currentPage = 0;

        mWaitDialog = new WaitDialog(this)
                .setContent(getString(R.string.personal_loading));
        mWaitDialog.setCancelable(false);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached before any request below so that presenter callbacks have a view to reach.
        mPresenter.attachView(this);

        if (getIntent().getStringExtra("push_init") != null) {
            isPushInit = getIntent().getStringExtra("push_init");
        } else {
            isPushInit = "0";
        }

        mAdapter = new MessageAdapter();
        mAdapter.setOnItemClickListener(mItemClickListener);

        initIntent();
        if (isShare) {
            mTvTitle.setText("发送给");
        }

        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(orl);

        mRecyclerView.setOnEndlessListener(mEndlessListener);
        mRecyclerView.setEndless(false);
        mRecyclerView.setAdapter(mAdapter);

        // A user id of 0 from IyuUserManager means none is known there, so the id saved in
        // preferences is used instead; that id may still be 0.
        mUid = IyuUserManager.getInstance().getUserId();
        if (mUid == 0) {
            mUid = PersonalSPHelper.getInstance().getUserId();
        }
        Timber.i("push——uid: %s", mUid);

        mainActivityPath = PersonalHomeManager.mainActivityPath;
        if (TextUtils.isEmpty(mainActivityPath)) {
            mainActivityPath = PersonalSPHelper.getInstance().getMainPath();
        }
        // A missing path only raises a toast: the list still loads, and pushInitBack then just
        // finishes.
        if (TextUtils.isEmpty(mainActivityPath)) {
            ToastFactory.showShort(this, "mainActivityPath为空！");
        }

        mPresenter.getMessageList(mUid, 1);
    }

    private void initIntent() {
        isShare = getIntent().getBooleanExtra(SHARE_INIT, false);
    }

    /**
     * Shows a confirm dialog that previews the shared item next to the tapped conversation and, on
     * confirm, sends it through the presenter.
     */
    private void showShareDialog(ChatListBean.MessageUser messageLetter) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.item_share_personal, null);
        dialog.show();
        // The content view is set after show() because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        ImageView imageUser = (ImageView) view.findViewById(R.id.image_user);
        TextView textUsername = (TextView) view.findViewById(R.id.text_username);
        TextView textTitleContent = (TextView) view.findViewById(R.id.text_title_content);
        ImageView imagePhoto = (ImageView) view.findViewById(R.id.iv_photo);
        LinearLayout shadowLayout = (LinearLayout) view.findViewById(R.id.ll_shadow);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sureView = (TextView) view.findViewById(R.id.tv_sure);

//        图片
        String image = getIntent().getStringExtra("share_image");
//        大图
        String imageAll = getIntent().getStringExtra("share_image_all");
//        文字内容
        String content = getIntent().getStringExtra("share_content");
//        类型
        String type = getIntent().getStringExtra("share_type");
//        id
        String feedId = getIntent().getStringExtra("share_feed_id");
//        authorId
        String authorId = getIntent().getStringExtra("share_author_id");
//        群名
        String name = messageLetter.flag.equals("two") ? messageLetter.userName : messageLetter.groupTitle;

        // A "two" conversation shows the other user's name and any other flag shows the group
        // title; the avatar comes from the conversation.
        Glide.with(this)
                .load(messageLetter.getImage())
                .placeholder(R.drawable.defaultavatar_personal)
                .circleCrop()
                .dontAnimate()
                .into(imageUser);
        textUsername.setText(name);
        textTitleContent.setText(content);

//注意类型
        if (type.equals("video")) {
            type = "video";
        } else {
            type = "pic";
        }

        // Any type other than "video" is sent as "pic". finalType is the effectively final copy
        // the click listener needs, and only video items show the shadow overlay.
        String finalType = type;
        if (type.equals("video")) {
            shadowLayout.setVisibility(View.VISIBLE);
        } else {
            shadowLayout.setVisibility(View.GONE);
        }

        Glide.with(this)
                .load(imageAll)
                .placeholder(R.drawable.defaultavatar_personal)
                .dontAnimate()
                .into(imagePhoto);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                整合之后的成一个数
                int groupId1 = messageLetter.toGroupid;
                // A "special" conversation is addressed by its groupId and every other flag by
                // toGroupid; the item click handler picks the id the same way.
                if (messageLetter.flag.equals("special")) {
                    groupId1 = messageLetter.groupId;
                }

                // The thumbnail image, not imageAll, is sent. The dialog closes at once, and the
                // outcome arrives later through onSendMessageLetterSuccess.
                mPresenter.sendMessageLetter(groupId1, messageLetter.toUid, content,
                        messageLetter.flag, image, finalType, feedId, authorId);
                dialog.dismiss();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns to the foreground, for example after a chat
        // opened from here is closed.
        mPresenter.getMessageList(mUid, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in onPostCreate.
        mPresenter.detachView();
    }

    private SwipeRefreshLayout.OnRefreshListener orl = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.getMessageList(mUid, 1);
        }
    };

    /**
     * No further pages are requested here: this listener is empty and endless loading starts
     * switched off, though setRecyclerEndless lets the presenter change that.
     */
    private EndlessListRecyclerView.OnEndlessListener mEndlessListener = new EndlessListRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
        }
    };

    private MessageAdapter.OnItemClickListener mItemClickListener = new MessageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ChatListBean.MessageUser messageLetter) {
            // In share mode a tap only opens the confirm dialog; otherwise it opens
            // ChattingActivity for that conversation.
            if (isShare) {
                showShareDialog(messageLetter);
            } else {
                int groupId = messageLetter.toGroupid;
                if (messageLetter.flag.equals("special")) {
                    groupId = messageLetter.groupId;
                } else if (messageLetter.flag.equals("two")) {
                    // For a "two" chat with a non-zero group id, the id is cached for the pair of
                    // other user and current user, but only when getGroupId returns 0, so a stored
                    // entry is never overwritten.
                    if (groupId != 0) {
                        HLDBManager dbManager = HLDBManager.getInstance();
                        if (dbManager.getGroupId(messageLetter.toUid, IyuUserManager.getInstance().getUserId()) == 0) {
                            dbManager.setGroupId(messageLetter.toUid, IyuUserManager.getInstance().getUserId(), groupId);
                        }
                    }
                }
                startActivity(ChattingActivity.buildIntent(
                        MessageActivity.this,
                        messageLetter.toUid,
                        groupId,
                        messageLetter.userName,
                        messageLetter.groupTitle,
                        messageLetter.flag));
            }
        }
    };

    /*
     *后退
     */
    void back(View v) {
        pushInitBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The toolbar back button and the hardware back key both go through pushInitBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pushInitBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void pushInitBack() {
        // Only for a push launch ("1") with a known main activity class: that activity is started
        // in this package with push_init true, and REORDER_TO_FRONT brings an existing instance
        // forward instead of stacking a new one. This screen finishes in every case.
        if (!TextUtils.isEmpty(isPushInit) && isPushInit.equals("1") && !TextUtils.isEmpty(mainActivityPath)) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), mainActivityPath);
            intent.putExtra("push_init", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showToast(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        mSwipeRefreshContainer.setRefreshing(refreshing);
    }

    @Override
    public void setRecyclerEndless(boolean endless) {
        mRecyclerView.setEndless(endless);
    }

    @Override
    public void onLatestLoaded(List<ChatListBean.MessageUser> list) {
        // Replaces the list with the first page and resets the page counter to 1.
        mAdapter.setData(list);
        currentPage = 1;
    }

    @Override
    public void onMoreLoaded(List<ChatListBean.MessageUser> list, int currentPage) {
        // In share mode, the first conversation flagged "system" is dropped so that it cannot be
        // picked as a share target. The break right after remove stops the for-each before its
        // next step, which an ArrayList-style iterator would reject with
        // ConcurrentModificationException.
        if (isShare) {
            for (ChatListBean.MessageUser messageUser : list) {
                if (!TextUtils.isEmpty(messageUser.flag)) {
                    if (messageUser.flag.equals("system")) {
                        list.remove(messageUser);
                        break;
                    }
                }
            }
            mAdapter.setData(list);
            this.currentPage = currentPage;
            Timber.d(MessageFormat.format("{0}", currentPage));
        } else {
            mAdapter.setData(list);
            this.currentPage = currentPage;
            Timber.d(MessageFormat.format("{0}", currentPage));
        }
    }

    @Override
    public void onSendMessageLetterSuccess(int result, String waId) {
        // A non-empty waId is reported as a share through doingHandle mode 4, and the doingHandle
        // callback then closes the screen; waId must be a decimal integer or parseInt throws
        // NumberFormatException. With no waId, the user is still told the share succeeded and the
        // screen closes.
        if (!TextUtils.isEmpty(waId)) {
            mPresenter.doingHandle(4, Integer.parseInt(waId));
        } else {
            Timber.e("分享统计失败！");
            showToast("分享成功！");
            MessageActivity.this.finish();
        }
    }

    @Override
    public void doingHandle(DoingHandleResult result, int mode) {
        // Closes the screen after the share report, whatever result came back.
        showToast("分享成功！");
        MessageActivity.this.finish();
    }
}
