/*
 * Shows a group's picture, name and description, taken from the launching Intent, and opens an
 * editing screen for each of them. onCreate binds the views and then runs getIntentData, setView
 * and setListener in that order, because setView reads the fields that getIntentData fills. The
 * name, description and picture rows each start EditGroupTextActivity with the current values and
 * a type code, and the member row opens MemberManageActivity. While the activity is alive it
 * listens on PersonBus for RefreshGroupEvent and redraws the same views from the event.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText.EditGroupTextActivity;
import personal.iyuba.presonalhomelibrary.R;

public class EditGroupActivity extends BasicActivity {

    ImageView ivBack;
    ImageView ivEditImage;
    ImageView civGroupUser;
    RelativeLayout rlChangeImage;
    TextView tvGroupName;
    RelativeLayout rlGroupName;
    TextView tvGroupTip;
    RelativeLayout rlGroupExplain;
    RelativeLayout rlMemberManage;

    private Context mContext;

    private int mGroupId;
    private String mGroupImage;
    private String mGroupName;
    private String mGroupDesc;

    /**
     * The description travels under the key "groupTip", which getIntentData reads back, so the two
     * keys have to change together.
     */
    public static Intent getIntent(Context context, int groupId, String groupImage, String groupName, String groupDesc) {
        Intent intent = new Intent(context, EditGroupActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupImage", groupImage);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupTip", groupDesc);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_edit_group);

        ivBack = (ImageView) findViewById(R.id.iv_back);

        ivEditImage = (ImageView) findViewById(R.id.iv_edit_image);
        civGroupUser = (ImageView) findViewById(R.id.civ_group_user);
        rlChangeImage = (RelativeLayout) findViewById(R.id.rl_change_image);
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        rlGroupName = (RelativeLayout) findViewById(R.id.rl_group_name);
        tvGroupTip = (TextView) findViewById(R.id.tv_group_tip);
        rlGroupExplain = (RelativeLayout) findViewById(R.id.rl_group_explain);
        rlMemberManage = (RelativeLayout) findViewById(R.id.rl_member_manage);

        mContext = this;

        getIntentData();
        setView();
        setListener();

        // Registration comes only after the views are bound, since onEvent writes to them;
        // onDestroy undoes it.
        PersonBus.BUS.register(this);

    }

    private void getIntentData() {
        // A missing extra gives group id 0.
        mGroupId = getIntent().getIntExtra("groupId", 0);
        mGroupImage = getIntent().getStringExtra("groupImage");
        mGroupName = getIntent().getStringExtra("groupName");
        mGroupDesc = getIntent().getStringExtra("groupTip");
    }

    private void setView() {
        tvGroupName.setText(mGroupName);
        tvGroupTip.setText(mGroupDesc);
        // The picture is cropped to a circle, and the round avatar drawable shows until it loads;
        // dontAnimate skips the cross-fade when the placeholder is replaced.
        Glide.with(mContext)
                .load(mGroupImage)
                .placeholder(R.drawable.personal_avatar_round)
                .circleCrop()
                .dontAnimate()
                .into(civGroupUser)
        ;
    }

    private void setListener() {
        rlChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes the same current values plus its own code: 2 from the picture
                // row, 1 from the description row and 0 from the name row.
                startActivity(EditGroupTextActivity.buildIntent(mContext, mGroupId, mGroupImage, mGroupName, mGroupDesc, 2));
            }
        });

        rlGroupExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditGroupTextActivity.buildIntent(mContext, mGroupId, mGroupImage, mGroupName, mGroupDesc, 1));
            }
        });

        rlGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditGroupTextActivity.buildIntent(mContext, mGroupId, mGroupImage, mGroupName, mGroupDesc, 0));
            }
        });

        rlMemberManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the group id is passed, so MemberManageActivity opens in its plain delete
                // mode, with isAt and isChangeName both false.
                startActivity(MemberManageActivity.getIntent(mContext, mGroupId));
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching an activity whose views are already
        // destroyed.
        PersonBus.BUS.unregister(this);
    }

    /**
     * Runs on the main thread so the views can be touched. Events with group id 0 are ignored.
     * Otherwise the name and description are always replaced, while an empty image string keeps
     * the current picture. Only the views change: the m* fields keep the Intent values, and the
     * row listeners still pass those on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshGroupEvent event) {
        if (event.groupId != 0) {
            tvGroupName.setText(event.groupName);
            tvGroupTip.setText(event.groupDesc);
            if (!event.groupImg.isEmpty()) {
                Glide.with(mContext)
                        .load(event.groupImg)
                        .placeholder(R.drawable.personal_avatar_round)
                        .circleCrop()
                        .dontAnimate()
                        .into(civGroupUser)
                ;
            }
        }
    }
}
