/*
 * Shows conversations as plain text rows and hands a tapped conversation to the registered
 * listener. setData swaps the list and redraws everything. A row shows the user name for "two"
 * conversations and the group title otherwise.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.ChatListBean;

/** The conversations: one row per user or group, a tap hands the conversation on. */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    private List<ChatListBean.MessageUser> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<ChatListBean.MessageUser> data) {
        // Keeps the caller's list itself rather than a copy.
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(32, 32, 32, 32);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Any flag other than "two", including null, is labelled with the group title.
        ChatListBean.MessageUser user = mData.get(position);
        ((TextView) holder.itemView).setText("two".equals(user.flag) ? user.userName : user.groupTitle);
        holder.itemView.setOnClickListener(v -> {
            // Taps made before a listener is set do nothing.
            if (mListener != null) {
                mListener.onItemClick(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ChatListBean.MessageUser messageLetter);
    }
}
