/*
 * Lists a group's members and, depending on how it was launched, lets the user delete members,
 * change a member's nickname or pick a member to mention. The extras read in onCreate choose the
 * mode. With isChangeName or isAt the delete button is hidden and the adapter gets a click
 * listener; otherwise the delete and done buttons switch a marking mode on and off.
 * MemberManagePresenter loads the list and reports back through getMemberList, deleteSuccess and
 * editNotifySuccess. memberBeans holds the full list, while the adapter may show a copy filtered
 * by the search box. After deletions and renames, events are posted on the default EventBus.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.user.IyuUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.data.model.MemberBean;
import personal.iyuba.personalhomelibrary.data.model.MemberInfoBean;
import personal.iyuba.personalhomelibrary.data.model.NickNameBean;
import personal.iyuba.personalhomelibrary.event.MemberListEvent;
import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class MemberManageActivity extends BasicActivity implements MemberManageMVPView {

    ImageView ivBack;
    TextView tvTitle;
    TextView ivDelete;
    RecyclerView mRecyclerView;
    TextView tvAccomplish;
    EditText mEtInput;
    ImageButton mIbDeleteInput;

    private Context mContext;

    private MemberManagePresenter mPresenter;

    private int mGroupId;
    private boolean isAt;
    private boolean isManager;

    private boolean isChangeName;

    private MemberManageAdapter mAdapter;

    /**
     * Full member list from the presenter, edited in place by the callbacks below; it is null
     * until getMemberList runs. The adapter's mItemList may be a filtered subset of it.
     */
    private List<MemberBean> memberBeans;

    public static Intent getIntent(Context context, int groupId) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    public static Intent getIntent(Context context, List<MemberInfoBean> data, int groupId) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("member_list", (Serializable) data);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    public static Intent getNikeNameIntent(Context context, int groupId) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isChangeName", true);
        return intent;
    }

    /**
     * Opens mention mode; with isManager set, an all-members entry is added once the list loads.
     */
    public static Intent getAtIntent(Context context, int groupId, boolean isManager) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isAt", true);
        intent.putExtra("isManager", isManager);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_member_manage);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivDelete = (TextView) findViewById(R.id.iv_delete);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        tvAccomplish = (TextView) findViewById(R.id.tv_accomplish);
        mEtInput = findViewById(R.id.et_select_input);
        mIbDeleteInput = findViewById(R.id.ib_delete_et);

        mContext = this;

        // Flags that are absent default to false, so the plain getIntent opens delete mode.
        mGroupId = getIntent().getIntExtra("groupId", 0);
        isChangeName = getIntent().getBooleanExtra("isChangeName", false);

        isAt = getIntent().getBooleanExtra("isAt", false);
        isManager = getIntent().getBooleanExtra("isManager", false);

        // initView creates mAdapter, which the listeners and the presenter callbacks use, so it
        // runs before both.
        initView();

        initListener();
        mPresenter = new MemberManagePresenter();
        mPresenter.attachView(this);

        // The member list arrives later through getMemberList, so memberBeans stays null until
        // then. Typing in the search box before it arrives is ignored.
        mPresenter.getMemberList(IyuUserManager.getInstance().getUserId(), mGroupId);

    }

    private void initListener() {

        tvAccomplish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves marking mode and collects the marked uids from the rows the adapter shows
                // right now, so a marked member hidden by the search filter is not included. The
                // request is sent even when nothing is marked, with an empty list.
                ivDelete.setVisibility(View.VISIBLE);
                tvAccomplish.setVisibility(View.GONE);
                mAdapter.setDelete(false);

                ArrayList<Integer> memberUid = new ArrayList<>();
                List<MemberBean> data = mAdapter.mItemList;
                for (MemberBean memberBean: data){
                    if (memberBean.isDelete){
                        memberUid.add(memberBean.getUid());
                    }
                }
                mPresenter.deleteMembers(IyuUserManager.getInstance().getUserId(), memberUid, mGroupId);
            }
        });

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit with a case-sensitive substring match on uname: "an" keeps
                // "Dan" but not "ANN". No match shows a toast and an empty list, and an empty box
                // restores the full list.
                String keyword = s.toString();
                if (memberBeans == null) {
                    return;
                }
                if (!keyword.equals("")) {
                    List<MemberBean> temp = new ArrayList<>();
                    for (MemberBean memberBean : memberBeans) {
                        if (memberBean.uname.contains(keyword)) {
                            temp.add(memberBean);
                        }
                    }
                    if (temp.size() == 0) {
                        showMessage("没有此用户！");
                    }
                    mAdapter.setData(temp);
                }else {
                    mAdapter.setData(memberBeans);
                }
            }
        });

        mIbDeleteInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which puts the full list back.
                mEtInput.setText("");
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivDelete.setVisibility(View.GONE);
                tvAccomplish.setVisibility(View.VISIBLE);
                // Switches the adapter into marking mode; the done button then submits the marks.
                mAdapter.setDelete(true);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        mAdapter = new MemberManageAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        if (isAt){
            mAdapter.isAt = true;
        }

        // Rename mode takes precedence over mention mode for the title, though adapter.isAt is
        // still set above when both flags are true. Both special modes hide the delete button and
        // route clicks to listener, while plain mode sets no listener.
        if (isChangeName){
            tvTitle.setText(getString(R.string.group_member_change_nickname_personal));
            ivDelete.setVisibility(View.GONE);
            mAdapter.setDelete(false);
            mAdapter.setListener(listener);
        }else {
            if (isAt){
                tvTitle.setText(getString(R.string.group_at_personal));
                ivDelete.setVisibility(View.GONE);
                mAdapter.setDelete(false);
                mAdapter.setListener(listener);
            }
        }
    }

    //点击事件监听
    private MemberManageAdapter.SetClickListener listener = new MemberManageAdapter.SetClickListener() {

        @Override
        public void setFinish() {
            finish();
        }

        @Override
        public void setChangeNickName(String nickName, int userId, int position) {
            // position is the row in the adapter's list, which may be filtered; indexOf maps the
            // tapped bean to its index in memberBeans. Example: if the filter shows only the
            // fourth member, position 0 becomes 3.
            showEditDialog(nickName, userId, memberBeans.indexOf(mAdapter.mItemList.get(position)));
        }
    };

    /**
     * position is the member's index in memberBeans, later used to update it, even while the
     * adapter shows a filtered list.
     */
    private void showEditDialog(String hint, int userId, int position) {
        // The current nickname is only a hint, so the field starts empty. An empty entry shows a
        // toast, and the dialog still closes because AlertDialog dismisses on button clicks.
        // Otherwise the presenter gets the new name, the member's uid and the memberBeans index.
        EditText edit = new EditText(mContext);
        edit.setHint(hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("修改用户名")
                .setView(edit)
                .setNeutralButton(getString(R.string.cancel_personal), null)
                .setPositiveButton(getString(R.string.alert_btn_ok_personal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (!edit.getText().toString().isEmpty()) {
                            mPresenter.editNotify(IyuUserManager.getInstance().getUserId(), mGroupId, edit.getText().toString(), userId, position);
                        } else {
                            showMessage("请输入昵称！");
                        }
                    }
                });

        builder.create().show();

    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(mContext, message);
    }

    @Override
    public void getMemberList(List<MemberBean> data) {
        // Keeps the presenter's list object itself, so the insert below and later removals change
        // that same list.
        memberBeans = data;
        if (isAt){//判断是选择@成员
            if (isManager){
                MemberBean allMember = new MemberBean();
                // For managers in mention mode a made-up entry with uid "0" goes first. It sits at
                // index 0 of memberBeans and shifts every real member's index up by one.
                allMember.uid = "0";
                allMember.uname = "全体成员";
                memberBeans.add(0, allMember);
            }
        }
        mAdapter.setData(memberBeans);
    }

    @Override
    public void deleteSuccess(int userId) {
        showMessage("删除成功！");

        // The scan keeps the last matching position, starting from 0; that index is what
        // MemberListEvent carries below.
        int index = 0;
        for (int i = 0; i < memberBeans.size(); i++) {
            if (memberBeans.get(i).getUid() == userId) {
                index = i;
            }
        }
        memberBeans.remove(index);
        mAdapter.setData(memberBeans);
        EventBus.getDefault().post(new RefreshGroupEvent(0, "", "", "0"));
        // The true flag marks this MemberListEvent as a deletion; editNotifySuccess posts false
        // for a rename.
        EventBus.getDefault().post(new MemberListEvent(index, "", true));
    }

    @Override
    public void deleteSuccess(ArrayList<Integer> uids) {
        showMessage("删除成功！");
        // Walks backwards so that a removal only shifts members already visited. Example: [A, B,
        // C] with uids {B}: i=2 keeps C, i=1 removes B leaving [A, C], and i=0 keeps A.
        for (int i = memberBeans.size()-1; i >= 0; i--){
            for (int uid: uids){
                MemberBean memberBean = memberBeans.get(i);
                if (memberBean.getUid() == uid){
                    memberBeans.remove(memberBean);
                    Timber.e("本地删除" + uid);
                    // index i no longer refers to this member
                    break;
                }
            }
        }

        mAdapter.setData(memberBeans);
        EventBus.getDefault().post(new RefreshGroupEvent(0, "", "", "0"));
        // Carries the uid list, because the removed members no longer have indexes in memberBeans
        // at this point.
        EventBus.getDefault().post(new MemberListEvent(uids, "", true));

    }

    @Override
    public void editNotifySuccess(NickNameBean nickNameBean, int position) {
        // position must index memberBeans; it is mapped from the shown row when the row is tapped.
        MemberBean memberBean = memberBeans.get(position);
        // Renames the bean in place, then resets the adapter to the full list, which drops any
        // search filter still typed in the box.
        memberBean.uname = nickNameBean.grouptitle;
        mAdapter.setData(memberBeans);

        EventBus.getDefault().post(new MemberListEvent(position, nickNameBean.grouptitle, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter when the screen goes away.
        mPresenter.detachView();
    }
}
