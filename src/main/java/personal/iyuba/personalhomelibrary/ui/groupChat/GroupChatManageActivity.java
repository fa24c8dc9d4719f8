/*
 * On creation it reads the group id from the intent and the signed-in user's id, wires the
 * buttons, attaches a presenter, subscribes on both buses and requests the group info. Each loaded
 * GroupInfo is cached and drives the texts, the image and which action rows show. The click
 * handlers read that cached info when they are clicked. A RefreshGroupEvent, a saved nickname and
 * a completed join each trigger a fresh load. Quitting closes the screen.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.data.model.GroupInfo;
import personal.iyuba.personalhomelibrary.data.model.NotifyBean;
import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.EditGroupActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberList.GroupMemberActivity;
import personal.iyuba.personalhomelibrary.ui.message.ChattingActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.EditViewDialog;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * A group's settings: its title, text and image, the members, one's name in the group; the owner
 * edits the group, a member chats or quits, a visitor from the group search joins.
 */
public class GroupChatManageActivity extends BasicActivity implements GroupChatManageMVPView {
    /**
     * Read once from the intent; 0 when the extra is missing.
     */
    private int mGroupId;
    private int mUserId;
    /**
     * The latest loaded info; each load replaces it, so handlers clicked later see the newest
     * values.
     */
    private GroupInfo mInfo;
    private GroupChatManagePresenter mPresenter;

    public static void start(Context context, int groupId, boolean fromSearch) {
        context.startActivity(new Intent(context, GroupChatManageActivity.class)
                .putExtra("group_id", groupId)
                .putExtra("from_search", fromSearch));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_group_manage);
        mGroupId = getIntent().getIntExtra("group_id", 0);
        mUserId = IyuUserManager.getInstance().getUserId();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_group_members).setOnClickListener(v ->
                startActivity(GroupMemberActivity.getIntent(this, mInfo.owner == mUserId, mGroupId)));
        findViewById(R.id.tv_group_nickname).setOnClickListener(v -> new EditViewDialog.Builder(this,
                name -> mPresenter.editNotify(mUserId, mGroupId, name, mInfo.notifyFlg, false))
                .setTitle(getString(R.string.group_member_change_nickname_personal))
                .setEtText(mInfo.nickName)
                .setTvAgree(getString(R.string.alert_btn_ok_personal))
                .setMaxEms(20)
                .create()
                .show());
        findViewById(R.id.tv_group_edit).setOnClickListener(v -> startActivity(EditGroupActivity.getIntent(this,
                mGroupId, mInfo.groupImage, mInfo.groupTitle, mInfo.groupDesc)));
        findViewById(R.id.tv_group_chat).setOnClickListener(v -> startActivity(ChattingActivity.buildIntent(this,
                0, mGroupId, mInfo.nickName, mInfo.groupTitle, "special")));
        findViewById(R.id.tv_group_join).setOnClickListener(v -> mPresenter.joinGroup(mUserId, mGroupId));
        findViewById(R.id.tv_group_quit).setOnClickListener(v -> mPresenter.logoutGroup(mUserId, mGroupId));
        // The listeners above use mPresenter only when clicked, so it is enough to create it here,
        // before the first load and the bus subscriptions.
        mPresenter = new GroupChatManagePresenter();
        mPresenter.attachView(this);
        // The group's editors post on either bus.
        EventBus.getDefault().register(this);
        PersonBus.BUS.register(this);
        // Requested last, once the presenter is attached and both subscriptions are in place.
        mPresenter.getGroupInfo(mUserId, mGroupId);
    }

    @Override
    protected void onDestroy() {
        // Both buses hold their subscribers, so each registration needs its own unregister, or the
        // finished activity would stay referenced there.
        EventBus.getDefault().unregister(this);
        PersonBus.BUS.unregister(this);
        // Detached after unregistering, so no refresh event can reach the presenter once it has
        // let go of the view.
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * MAIN delivery runs the reload on the UI thread even when the event is posted from another
     * thread; the event's fields are ignored and the whole info is requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshGroupEvent event) {
        mPresenter.getGroupInfo(mUserId, mGroupId);
    }

    @Override
    public void getGroupInfo(GroupInfo groupInfo) {
        // Cached before the views change, so clicks act on the same data that is shown.
        mInfo = groupInfo;
        ((TextView) findViewById(R.id.tv_title)).setText(groupInfo.groupTitle);
        ((TextView) findViewById(R.id.tv_group_desc)).setText(groupInfo.groupDesc);
        ((TextView) findViewById(R.id.tv_group_members)).setText(getString(R.string.personal_group_members, groupInfo.memberCount));
        ((TextView) findViewById(R.id.tv_group_nickname)).setText(getString(R.string.personal_group_nickname, groupInfo.nickName));
        Glide.with(this).load(groupInfo.groupImage).placeholder(R.drawable.defaultavatar_personal)
                .into((ImageView) findViewById(R.id.iv_group_image));
        boolean owner = groupInfo.owner == mUserId;
        // E.g. an owner who is a member sees members, nickname, chat and edit; a plain member sees
        // members, nickname, chat and quit; a visitor who is not the owner sees only join.
        show(R.id.tv_group_members, groupInfo.isMember);
        show(R.id.tv_group_nickname, groupInfo.isMember);
        show(R.id.tv_group_chat, groupInfo.isMember);
        show(R.id.tv_group_edit, owner);
        show(R.id.tv_group_quit, groupInfo.isMember && !owner);
        show(R.id.tv_group_join, !groupInfo.isMember);
    }

    private void show(int id, boolean visible) {
        // GONE rather than INVISIBLE, so hidden rows take no space.
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void logoutSuccess() {
        showMessage("已退出该群");
        // The screen closes after quitting instead of reloading.
        finish();
    }

    @Override
    public void editNotifySuccess(NotifyBean notifyBean) {
        // The change is shown by reloading the whole group, not from the returned bean.
        mPresenter.getGroupInfo(mUserId, mGroupId);
    }

    @Override
    public void joinSuccess() {
        showMessage("已加入该群");
        // Reloading switches the rows to the member set, which for a non-owner is members,
        // nickname, chat and quit.
        mPresenter.getGroupInfo(mUserId, mGroupId);
    }
}
