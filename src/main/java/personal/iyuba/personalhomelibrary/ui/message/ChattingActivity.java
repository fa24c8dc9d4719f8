/*
 * Runs a conversation with one user or, when the flag is "special", with a group. Messages load
 * through ChattingPresenter a page at a time: page 1 on start, after a send and after a withdraw,
 * and the next older page on each pull. The presenter answers through the ChattingMvpView methods,
 * which fill ChatAdapter. Text, articles, places, pictures and videos are all sent through the
 * presenter, with pictures compressed first and sent from onCompressSucceed. Members to name
 * arrive as AtEvents and collect in mAtMembers until the next send.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;
import com.zaldenix.widget.wd.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.model.AtBean;
import personal.iyuba.personalhomelibrary.data.model.MessageBean;
import personal.iyuba.personalhomelibrary.event.ArtSendEvent;
import personal.iyuba.personalhomelibrary.event.AtEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberManageActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.GroupChatManageActivity;
import personal.iyuba.personalhomelibrary.ui.location.LocationGDActivity;
import personal.iyuba.personalhomelibrary.ui.my.art.ArtListFragment;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.iyuba.personalhomelibrary.utils.PathUtils;
import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Chat with one user ("two") or a group ("special"): the conversation newest-last, older pages on
 * pull; text with emotions and @ of members, pictures, files, articles and places; withdraw by
 * long press.
 */
public class ChattingActivity extends BasicActivity implements ChattingMvpView {
    private static final int PAGE_SIZE = 20;
    /**
     * Request codes for startActivityForResult. onActivityResult treats any code other than
     * location and camera as a picked image or video.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_FILE = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_LOCATION = 4;

    /**
     * Ids of the other user and of the group; both are passed on to every presenter call.
     */
    private int mToId;
    private int mGroupId;
    /**
     * Only the value "special" turns on the group features: the manage button and @ picking.
     */
    private String mFlag;
    private int mUserId;
    /**
     * Last page shown; a pull asks for the page after it.
     */
    private int mPage = 1;
    /**
     * Where the camera writes its photo: requestCamera sets it, and onActivityResult reads it when
     * the camera returns.
     */
    private File mCameraFile;
    private final List<AtBean> mAtMembers = new ArrayList<>();

    private ChattingPresenter mPresenter;
    private ChatAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    private EditText mInput;
    private WaitDialog mWaitDialog;

    public static Intent buildIntent(Context context, int toId, int groupId, String name, String image, String flag) {
        return new Intent(context, ChattingActivity.class)
                .putExtra("to_id", toId)
                .putExtra("group_id", groupId)
                .putExtra("name", name)
                .putExtra("image", image)
                .putExtra("flag", flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_chatting);
        mToId = getIntent().getIntExtra("to_id", 0);
        mGroupId = getIntent().getIntExtra("group_id", 0);
        mFlag = getIntent().getStringExtra("flag");
        // The signed-in user, used as the sender and handed to the adapter together with the other
        // side's name.
        mUserId = IyuUserManager.getInstance().getUserId();
        boolean group = "special".equals(mFlag);
        // The message list hands a group's title on in place of the image.
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(group ? "image" : "name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        View manage = findViewById(R.id.chat_group_manage);
        manage.setVisibility(group ? View.VISIBLE : View.GONE);
        manage.setOnClickListener(v -> GroupChatManageActivity.start(this, mGroupId, false));

        mRefresh = findViewById(R.id.swipe_refresh_container);
        mRecycler = findViewById(R.id.recycler);
        mInput = findViewById(R.id.et_message);
        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.personal_loading));
        mPresenter = new ChattingPresenter();
        mPresenter.attachView(this);

        mAdapter = new ChatAdapter();
        mAdapter.setUserId(mUserId, getIntent().getStringExtra("name"));
        mAdapter.setPlayer(new Player());
        // Starts empty; the first page arrives in onMessageLettersRefreshed.
        mAdapter.setData(new ArrayList<>(), mFlag);
        mAdapter.setInterface(new ChatAdapter.ClickInterface() {
            @Override
            public void photoLong(String username, int userId) {
                // Long-pressing an avatar names that member just as picking them from the member
                // list would.
                onAt(new AtEvent(new AtBean(username, userId)));
            }

            @Override
            public void withDraw(int fromUid, int userId, int gId, int messageId, int position) {
                // On success, withDrawSuccess reloads page 1 without scrolling.
                mPresenter.withDraw(fromUid, userId, gId, messageId, position);
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        // A pull asks for the page after the last one shown and does not scroll.
        mRefresh.setOnRefreshListener(() -> load(mPage + 1, false));

        findViewById(R.id.tv_send).setOnClickListener(v -> sendText());
        // Each media button goes through ChattingActivityPermissionsDispatcher rather than calling
        // its request method directly; the file button picks a video.
        findViewById(R.id.chat_image).setOnClickListener(v -> ChattingActivityPermissionsDispatcher.requestGalleryImageWithPermissionCheck(this));
        findViewById(R.id.chat_camera).setOnClickListener(v -> ChattingActivityPermissionsDispatcher.requestCameraWithPermissionCheck(this));
        findViewById(R.id.chat_file).setOnClickListener(v -> ChattingActivityPermissionsDispatcher.requestGalleryVideoWithPermissionCheck(this));
        findViewById(R.id.chat_location).setOnClickListener(v -> ChattingActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this));
        findViewById(R.id.chat_art).setOnClickListener(v -> showPanel(ArtListFragment.newInstance(ArtListFragment.buildArguments(PersonalHomeManager.categoryType))));
        findViewById(R.id.chat_emotion).setOnClickListener(v -> {
            EmotionFragment emotion = EmotionFragment.newInstance(0);
            // An emotion is inserted at the cursor, not at the end of the text.
            emotion.setItemClick(content -> mInput.getText().insert(mInput.getSelectionStart(), content));
            showPanel(emotion);
        });
        // In a group, typing "@" picks the member to name.
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of 1 means a single character went in at start. Appending "@Bo " from
                // onAt adds four characters, so the member list does not reopen for it.
                if (group && count == 1 && s.charAt(start) == '@') {
                    startActivity(MemberManageActivity.getAtIntent(ChattingActivity.this, mGroupId, false));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Receives ArtSendEvent and AtEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first page loads once creation has finished and scrolls to the newest message.
        load(1, true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    private void load(int page, boolean scrollToLast) {
        mPresenter.refreshMessageLetters(mUserId, mGroupId, mToId, page, PAGE_SIZE, mFlag, scrollToLast);
    }

    private void showPanel(androidx.fragment.app.Fragment fragment) {
        View panel = findViewById(R.id.chat_panel);
        panel.setVisibility(View.VISIBLE);
        // replace keeps one panel fragment at a time, either emotions or articles, and commitNow
        // puts it in place before this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_panel, fragment).commitNow();
    }

    private void hidePanel() {
        // Only hides the container; the last panel fragment stays attached.
        findViewById(R.id.chat_panel).setVisibility(View.GONE);
    }

    private void sendText() {
        String text = mInput.getText().toString();
        // Blank or all-space text is not sent, and the input is left as it is.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        StringBuilder atIds = new StringBuilder();
        // Builds a comma list of the named members still in the text. For example, with Ann (5)
        // and Bo (7) named and text "@Bo hi", atIds is "7". Naming the same member twice adds them
        // twice, giving "7,7".
        for (AtBean at : mAtMembers) {
            if (text.contains("@" + at.name)) {
                atIds.append(atIds.length() > 0 ? "," : "").append(at.uid);
            }
        }
        // Content type 0 is plain text.
        mPresenter.sendMessageLetter(mGroupId, mToId, 0, text, mFlag, atIds.toString());
        // The input and named members are cleared right away, not when the presenter reports
        // success.
        mInput.setText("");
        mAtMembers.clear();
        hidePanel();
    }

    @Subscribe
    public void onArtSend(ArtSendEvent event) {
        hidePanel();
        // The article chosen in the panel arrives over EventBus, and the panel closes first.
        mPresenter.sendMessageArt(mGroupId, mToId, event.articleId, event.type, event.title,
                event.desc, event.img, mFlag);
    }

    @Subscribe
    public void onAt(AtEvent event) {
        // The member list names the member with its "@", an avatar's long press without.
        String name = event.atBean.name.startsWith("@") ? event.atBean.name.substring(1) : event.atBean.name;
        mAtMembers.add(new AtBean(name, event.atBean.uid));
        // For example, with input "hi @" and member "@Bo", "Bo" is stored and the input becomes
        // "hi @Bo ". After a long press on an empty input, it becomes "@Bo ".
        String text = mInput.getText().toString();
        // The "@" that opened the member list is already typed.
        mInput.append((text.endsWith("@") ? "" : "@") + name + " ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_LOCATION) {
            // The location screen returns longitude, latitude and address as string extras.
            mPresenter.sendMessageLocation(mGroupId, mToId, data.getStringExtra("mLongitude"),
                    data.getStringExtra("mLatitude"), data.getStringExtra("mAddress"), mFlag);
        } else if (requestCode == REQUEST_CAMERA) {
            // The photo is read from mCameraFile, not from the result, and compressed into
            // chat.jpg.
            mPresenter.compressThenUpload(mCameraFile, new File(PathUtils.getExtraPath(this), "chat.jpg"));
        } else {
            // Picked content is copied under a fixed name, so each pick overwrites the previous
            // copy.
            File file = copy(data.getData(), requestCode == REQUEST_IMAGE ? "picked.jpg" : "picked.mp4");
            if (file == null) {
                showMessage("文件读取失败");
            } else if (requestCode == REQUEST_IMAGE) {
                // Pictures are compressed before sending; the actual send happens in
                // onCompressSucceed.
                mPresenter.compressThenUpload(file, new File(PathUtils.getExtraPath(this), "chat.jpg"));
            } else {
                // Videos are sent unchanged, with content type 1.
                mPresenter.sendMessageFile(mGroupId, mToId, 1, file.getPath(), mFlag);
            }
        }
    }

    /** The picked content as a file of this app's own. */
    private File copy(Uri uri, String name) {
        // The copy goes into PathUtils.getExtraPath under the given name and replaces any file
        // already there.
        File file = new File(PathUtils.getExtraPath(this), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any failure to open, read or write gives null, which onActivityResult reports as a
            // read failure.
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results on to the dispatcher that started the permission request.
        ChattingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //// view mvp
    @Override
    public void onMessageLettersRefreshed(List<MessageBean> messages, int pageNum, boolean scrollToLast) {
        // mPage follows the page just received, so the next pull asks for the one after it.
        mPage = pageNum;
        if (pageNum == 1) {
            // Page 1 replaces everything loaded, dropping older pages already pulled in, and it is
            // copied before being handed over. Later pages go to addItem.
            mAdapter.setData(new ArrayList<>(messages), mFlag);
        } else {
            mAdapter.addItem(messages);
        }
        if (scrollToLast) {
            // Scrolls to the last row, which holds the newest message.
            mRecycler.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefresh.setRefreshing(refreshing);
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onSendMessageLetterSuccess(Integer result) {
        // A finished send reloads page 1 and scrolls to the bottom instead of adding the message
        // locally.
        load(1, true);
    }

    @Override
    public void onCompressSucceed(File file) {
        // A compressed picture is sent with content type 3.
        mPresenter.sendMessageFile(mGroupId, mToId, 3, file.getPath(), mFlag);
    }

    @Override
    public void withDrawSuccess(int position) {
        // A withdraw reloads page 1 without scrolling.
        load(1, false);
    }

    @Override
    public void onMessageUserList(List<AtBean> atIds) {
        // The members one may name come from the member list screen that "@" opens.
    }

    //// permission-gated actions
    void requestCamera() {
        // The fixed name means each new photo replaces the last one.
        mCameraFile = new File(PathUtils.getExtraPath(this), "camera.jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, mCameraFile)), REQUEST_CAMERA);
    }

    void requestStorage(int type) {
        // Type 1 picks a video under REQUEST_FILE. Any other type picks an image under
        // REQUEST_IMAGE, as requestGalleryImage does by passing 3.
        startActivityForResult(SelectPicUtils.pickIntent(type == 1 ? "video/*" : "image/*"), type == 1 ? REQUEST_FILE : REQUEST_IMAGE);
    }

    void requestGalleryImage() {
        requestStorage(3);
    }

    void requestGalleryVideo() {
        requestStorage(1);
    }

    void requestAudio(View view) {
        // Voice messages are not recorded here.
    }

    void requestLocation() {
        startActivityForResult(LocationGDActivity.buildIntent(this), REQUEST_LOCATION);
    }

    void requestCameraDenied() {
        showMessage("没有相机权限");
    }

    void requestStorageDenied() {
        showMessage("没有存储权限");
    }

    void requestGalleryImageDenied() {
        showMessage("没有读取图片权限");
    }

    void requestGalleryVideoDenied() {
        showMessage("没有读取视频权限");
    }

    void requestAudioDenied() {
        showMessage("没有录音权限");
    }

    void requestLocationDenied() {
        showMessage("没有定位权限");
    }
}
