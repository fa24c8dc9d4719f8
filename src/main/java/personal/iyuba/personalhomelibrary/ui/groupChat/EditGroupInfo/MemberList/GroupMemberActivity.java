/*
 * Shows a group's members as an avatar-and-name grid and opens a member's home page when a cell is
 * tapped. The members come from one of two sources. If the intent carries a non-empty
 * MemberInfoBean list, it is converted into MemberBean objects. Otherwise GroupMemberPresenter is
 * asked for them on behalf of the logged-in user, and the getMemberList view callback stores the
 * result. memberBeans is the single source for the grid, and every change rebuilds the adapter
 * from it. When the "manager" extra is set and no list is passed, a popup menu leads to member
 * deletion or nickname editing. MemberListEvent posts received between onCreate and onDestroy
 * rename or remove members in place.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.data.model.MemberBean;
import personal.iyuba.personalhomelibrary.data.model.MemberInfoBean;
import personal.iyuba.personalhomelibrary.event.MemberListEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberManageActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * @description: 全部成员界面
 */
public class GroupMemberActivity extends BasicActivity implements GroupMemberMvpView{

    private Context mContext;
    ImageView ivMenu;
    ImageView ivBack;
    GridView mGridView;
    /**
     * Backs the grid: grid position i maps to index i here because getData keeps this list's
     * order. It stays null until a passed list or the presenter callback fills it.
     */
    private List<MemberBean> memberBeans;
    private GroupMemberPresenter mPresenter;
    /**
     * Defaults to 0 when the intent has no "groupId" extra.
     */
    private int mGroupId;

    /**
     * Builds an intent without a member list, so onCreate loads members through the presenter;
     * ismanage controls whether the management menu is shown.
     */
    public static Intent getIntent(Context context, boolean ismanage, int groupId) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("manager", ismanage);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    /**
     * Builds an intent that carries the members directly as a Serializable extra. When that list
     * is non-empty, onCreate uses it instead of a request and hides the menu even if ismanage is
     * true.
     */
    public static Intent getIntent(Context context, List<MemberInfoBean> list, boolean ismanage, int groupId) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("list", (Serializable)list);
        intent.putExtra("manager", ismanage);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_personal);

        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_menu);
        mGridView = findViewById(R.id.grid_view);

        mContext = this;

        // Sets the first visibility decision for the menu; a passed member list overrides it
        // below.
        boolean manage = getIntent().getBooleanExtra("manager", false);
        mGroupId = getIntent().getIntExtra("groupId",0);
        if (manage) {
            ivMenu.setVisibility(View.VISIBLE);
        } else {
            ivMenu.setVisibility(View.GONE);
        }
        mPresenter = new GroupMemberPresenter();
        mPresenter.attachView(this);
        // Reads back the "list" extra with an unchecked cast; it is null when the intent came from
        // the two-argument-less getIntent overload.
        List<MemberInfoBean> listMore = (List<MemberInfoBean>) getIntent().getSerializableExtra("list");
        if(listMore!=null&&listMore.size()>0){
            ivMenu.setVisibility(View.GONE);
            memberBeans = new ArrayList<>();
            // Maps each entry field by field: groupuname becomes the display name, the numeric uid
            // is stored as a string, and status becomes stats.
            for(MemberInfoBean infoBean:listMore){
                MemberBean memberBean = new MemberBean();
                memberBean.uname = infoBean.groupuname;
                memberBean.uid = String.valueOf(infoBean.uid);
                memberBean.stats = infoBean.status;
                memberBeans.add(memberBean);
            }
            initGridView();
        }else{
            // With no usable list passed, requests the members of mGroupId for the current user.
            // The grid stays empty until the getMemberList callback arrives.
            mPresenter.getMemberList(IyuUserManager.getInstance().getUserId(),mGroupId);
        }
        // Registers with EventBus so onEvent can edit memberBeans; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Listeners are attached after onCreate has found the views. The menu listener is set even
        // when ivMenu is hidden.
        initListener();
    }

    /**
     * Creates a fresh adapter from the current memberBeans on each call, so callers rebuild the
     * whole grid after any change instead of notifying an existing adapter. The click handler
     * looks up the member at click time by grid position.
     */
    private void initGridView() {
        GridAdapter gridAdapter = new GridAdapter(
                mContext, getData(memberBeans));
        mGridView.setAdapter(gridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberBean bean = memberBeans.get(position);
                Intent intent = PersonalHomeActivity.buildIntent(mContext,bean.getUid(),bean.uname,0);
                startActivity(intent);
            }
        });
    }

    /**
     * Produces one map per member, holding an avatar URL from UserUtil under "image" and the
     * display name under "name". These keys must match what GridAdapter.getView reads.
     */
    private List<Map<String, String>> getData(List<MemberBean> listBeans) {
        List<Map<String, String>> data_list = new ArrayList<Map<String, String>>();
        for (MemberBean bean : listBeans) {
            Map<String, String> map = new HashMap<>();
            map.put("image", UserUtil.getUserImage(bean.uid));
            map.put("name", bean.uname);
            data_list.add(map);
        }
        return data_list;
    }

    private void initListener() {
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(mContext, R.style.CustomPopMenuStyle_personal);
                PopupMenu popupMenu = new PopupMenu(ctw, view);
                popupMenu.inflate(R.menu.menu_member_group_personal);
                popupMenu.setOnMenuItemClickListener(mMenuItemClickListener);
                popupMenu.show();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Picks the action by the menu item's title text, so titles in menu_member_group_personal must
     * equal these strings exactly. Any other title does nothing, but the click is still reported
     * as handled by returning true.
     */
    private PopupMenu.OnMenuItemClickListener mMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getTitle().toString()) {
                case "删除成员":
                    startActivity(MemberManageActivity.getIntent(mContext, mGroupId));
                    break;
                case "修改成员备注":
                    startActivity(MemberManageActivity.getNikeNameIntent(mContext, mGroupId));
                    break;
            }
            return true;
        }
    };

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(mContext,message);
    }

    @Override
    public void getMemberList(List<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
        initGridView();
    }

    /**
     * Adapts the maps built by getData; an item's id is simply its position.
     */
    private class GridAdapter extends BaseAdapter {

        private List<Map<String, String>> data_list;
        private Context context;

        public GridAdapter(Context context, List<Map<String, String>> data_list) {

            this.data_list = data_list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data_list.size();
        }

        @Override
        public Object getItem(int position) {
            return data_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles cells: a layout is inflated and its ViewHolder stored in the view's tag
            // only when no convertView is offered.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.item_grid_member_personal, null);
                holder = new ViewHolder();
                holder.userImageView = convertView.findViewById(R.id.iv_icon);
                holder.username = convertView.findViewById(R.id.tv_user_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String image = data_list.get(position).get("image");
            String name = data_list.get(position).get("name");
            // Trims names before display and leaves null as null.
            if (null != name) {
                name = name.trim();
            }
            holder.username.setText(name);
            // Shows the round default avatar while the member image loads; dontAnimate turns off
            // Glide's transition for the swap.
            Glide.with(context).load(image)
                    .placeholder(mContext.getResources().getDrawable(
                            R.drawable.personal_avatar_round))
                    .dontAnimate()
                    .into(holder.userImageView);
            return convertView;
        }

        class ViewHolder {
            ImageView userImageView; //用户头像
            TextView username; //用户名
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the list and the grid are changed on the UI thread. For a
     * rename, event.position is used directly as an index into memberBeans. For a delete, members
     * are matched by uid, and in both cases the grid is rebuilt afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberListEvent event) {
        if(!event.isDelete) {//如果修改昵称
            memberBeans.get(event.position).uname = event.nickName;
            initGridView();
        }else {//如果是删除操作
            // Removes through the iterator so the list can shrink while being walked. Any member
            // whose getUid() equals one of event.positions is dropped: for uids 5, 7 and 9 with
            // positions [7], members 5 and 9 remain.
            for (Iterator<MemberBean> testIterator = memberBeans.iterator(); testIterator.hasNext(); ) {
                MemberBean bean = testIterator.next();
                for (int i : event.positions) {//删除状态
                    if (bean.getUid() == i) {
                        testIterator.remove();
                        Timber.e("删除GroupMemberActivity" + i);
                    }
                }
            }
            initGridView();
        }
    }

}
