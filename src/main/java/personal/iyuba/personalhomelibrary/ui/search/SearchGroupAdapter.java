/*
 * Adapter for group search results. Each row shows the group's title and a rounded image loaded
 * with Glide, with a default cover as the placeholder. setData replaces the backing list, addData
 * appends to it and clear empties it, and each one redraws the whole list. A tap on a row's title
 * or image is forwarded to the one registered OnItemClickListener along with that row's
 * GroupTitle.
 */
package personal.iyuba.personalhomelibrary.ui.search;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zaldenix.module.toolbox.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import personal.iyuba.personalhomelibrary.data.model.GroupTitle;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 群组搜索adapter
 */
public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.SearchResultHolder> {

    //// member
    private List<GroupTitle> mData = new ArrayList<>();
    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    private OnItemClickListener mListener;

    public void setData(List<GroupTitle> data) {
        // Keeps the caller's list itself rather than a copy, so later addData or clear calls
        // change that list. It must not be null, because getItemCount calls size on it.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<GroupTitle> data) {
        // Appends to whatever list setData last stored, so that list must be mutable.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    //// override
    @Override
    public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches the
        // row itself.
        return new SearchResultHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_user_result_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchResultHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    //adapter
    class SearchResultHolder extends RecyclerView.ViewHolder {
        /**
         * The GroupTitle currently bound to this row. It is replaced on each bind, so a recycled
         * holder reports the item it now shows.
         */
        GroupTitle item;
        TextView mUsernameTv;
        ImageView mUserIv;

        public SearchResultHolder(View itemView) {
            super(itemView);
            mUsernameTv = itemView.findViewById(R.id.text_username);
            mUserIv = itemView.findViewById(R.id.image_user);
            //点击
            mUsernameTv.setOnClickListener(this::clickResult);
            // Both the title and the image report the same bound item, so either one works as the
            // tap target.
            mUserIv.setOnClickListener(this::clickResult);
        }

        public void setItem(GroupTitle item) {
            this.item = item;
            mUsernameTv.setText(item.groupTitle);
            // Used directly as the load URL; until the load finishes, the placeholder cover is
            // shown.
            String userImage = item.groupImage;
            RequestBuilder<Drawable> requestBuilder = Glide.with(itemView.getContext())
                    .load(userImage)
                    .placeholder(R.drawable.personal_default_cover);
            // Corners are rounded by 4dp, converted to pixels for the device, with no margin.
            // dontAnimate drops Glide's transition, so recycled rows switch images at once.
            requestBuilder
                    .transform(new RoundedCornersTransformation(DensityUtil.dp2px(itemView.getContext(), 4), 0))
                    .dontAnimate()
                    .into(mUserIv);
        }

        //// click
        void clickResult(View view) {
            // With no listener registered, taps are ignored.
            if (mListener != null) {
                mListener.onClickItem(item);
            }
        }
    }

    public interface OnItemClickListener {
        void onClickItem(GroupTitle item);
    }
}
