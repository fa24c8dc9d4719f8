/*
 * Lists group members in a RecyclerView and routes a row tap by mode. In delete mode a tap toggles
 * the member's isDelete flag. In @ mode it posts an AtEvent on EventBus and asks the host to
 * finish. Otherwise it hands the member's name, id and position to the host for nickname editing.
 * The host supplies rows with setData, switches delete mode with setDelete, sets the public isAt
 * flag directly, and receives callbacks through SetClickListener. Selection is kept on each
 * MemberBean rather than in the holders, so rebound rows redraw the right checkbox state.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.data.model.AtBean;
import personal.iyuba.personalhomelibrary.data.model.MemberBean;
import personal.iyuba.personalhomelibrary.event.AtEvent;
import personal.iyuba.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

/**
 * @description: 成员管理界面adapter
 */
public class MemberManageAdapter extends RecyclerView.Adapter<MemberManageAdapter.MemberHolder> {

    /**
     * Holds the list reference passed to setData, so flags set here are visible to the caller. It
     * is null before setData, and getItemCount then returns 0.
     */
    public List<MemberBean> mItemList;
    /**
     * This is the adapter-wide mode, distinct from MemberBean.isDelete, which marks one member as
     * chosen.
     */
    private boolean isDelete; //是否进入删除状态
    /**
     * Unlike setDelete, setting this triggers no rebind; it only matters when a row is tapped, and
     * delete mode is checked before it.
     */
    public boolean isAt; //是否进入@功能
    private MemberManageAdapter.SetClickListener mSetClickListener;

    public void setData(List<MemberBean> list) {
        this.mItemList = list;
        notifyDataSetChanged();
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MemberHolder holder = new MemberHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_manage_personal, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        //数据绑定，设置事件监听也可以放这里
        holder.setData(mItemList.get(position));
        // The position captured here is what a later tap passes to setChangeNickName as the row
        // index.
        holder.setListener(mItemList.get(position), mItemList, position);
    }

    @Override
    public int getItemCount() {
        if (mItemList != null) {
            return mItemList.size();
        } else {
            return 0;
        }
    }

    //创建属于view的ViewHolder，将View中的各种组件保存在ViewHolder对象中,方便快速获取，省去层层查找
    //这一步跟BaseAdapter中的 ViewHolder 是同样的作用，只是被封装了起来
    public class MemberHolder extends RecyclerView.ViewHolder {

        ImageView imageUser;
        TextView userName;
        CheckBox checkBox;

        public MemberHolder(View view) {
            super(view);
            imageUser = view.findViewById(R.id.image_user);
            userName = view.findViewById(R.id.user_name);
            checkBox = view.findViewById(R.id.check_box);
        }

        //数据绑定
        public void setData(final MemberBean bean) {
            // A uid of 0 marks the notify-everyone entry, which shows a fixed icon instead of a
            // user avatar.
            if (bean.getUid() == 0) {
                //通知所有人
                Glide.with(itemView.getContext())
                        .load(R.drawable.ic_at_all_personal)
                        .circleCrop()
                        .into(imageUser);
            } else {
                Glide.with(itemView.getContext())
                        .load(UserUtil.getUserImage(bean.uid))
                        .placeholder(R.drawable.personal_avatar_round)
                        .circleCrop()
                        .dontAnimate()
                        .into(imageUser);
            }

            userName.setText(bean.uname);

            if (isDelete) {
                // Members with stats 3 get no checkbox, and tapping their row does not toggle
                // their isDelete flag in the click handler.
                if (bean.stats != 3) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                // Reads the checked state from the bean on every bind so a recycled holder does
                // not keep another member's tick.
                if (bean.isDelete) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        public void setListener(MemberBean bean, List<MemberBean> list, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDelete) {//批量删除状态
                        if (bean.stats == 3) {
                            return;
                        }
                        // Updates the bean flag and the checkbox together so the row matches
                        // without a rebind.
                        if (bean.isDelete) {
                            bean.isDelete = false;
                            checkBox.setChecked(false);
                        } else {
                            bean.isDelete = true;
                            checkBox.setChecked(true);
                        }
                    } else if (isAt) {//@状态
                        //发送信息
                        AtBean atBean = new AtBean("@" + bean.uname, bean.getUid());
                        EventBus.getDefault().post(new AtEvent(atBean));
                        if (mSetClickListener != null) {
                            mSetClickListener.setFinish();
                        }
                    } else {//单个操作状态
                        // Without a listener, taps in the default mode do nothing.
                        if(mSetClickListener!=null) {
                            mSetClickListener.setChangeNickName(bean.uname, bean.getUid(),
                                    position);//跳转修改界面,传入position,为修改提供index
                        }
                    }
                }
            });
        }
    }

    public void setListener(MemberManageAdapter.SetClickListener setClickListener) {
        mSetClickListener = setClickListener;
    }

    /**
     * Implemented by the host screen: setChangeNickName receives default-mode taps and setFinish
     * follows an @ selection.
     */
    public interface SetClickListener {
        void setChangeNickName(String nickName, int userId, int position);
        void setFinish();
    }
}
