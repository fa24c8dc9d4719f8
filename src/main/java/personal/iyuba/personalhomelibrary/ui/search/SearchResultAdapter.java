/*
 * Adapter for user search results. Each row shows a username and a rounded avatar whose URL
 * UserUtil builds from the user's uid. setData replaces the backing list, addData appends to it
 * and clear empties it, and each one redraws the whole list. The Glide signature comes from
 * UserImageStampHelper's default stamp; because the signature is part of the cache key, a new
 * stamp makes the avatars load again instead of coming from the cache. A tap on a row's name or
 * avatar passes its SearchUserItem to the one registered OnItemClickListener.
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
import com.bumptech.glide.signature.ObjectKey;
import com.zaldenix.module.toolbox.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.iyuba.personalhomelibrary.data.model.SearchUserItem;
import personal.iyuba.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 用户搜索adapter
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder> {

    //// member
    private List<SearchUserItem> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<SearchUserItem> data) {
        // Keeps the caller's list itself, so later addData or clear calls modify it. It must not
        // be null, because getItemCount calls size on it.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<SearchUserItem> data) {
        // Requires the list stored by setData to be mutable, since new items are appended to it in
        // place.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; only one is kept.
        mListener = listener;
    }


    //// override
    @Override
    public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the group adapter, so both depend on the text_username and
        // image_user ids.
        return new SearchResultHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_user_result_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchResultHolder holder, int position) {
        // Rebinding overwrites the holder's item, name and image, so nothing from a recycled row's
        // previous user remains.
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    //adapter
    class SearchResultHolder extends RecyclerView.ViewHolder {
        /**
         * The SearchUserItem currently bound to this row, replaced on every bind.
         */
        SearchUserItem item;
        TextView mUsernameTv;
        ImageView mUserIv;

        public SearchResultHolder(View itemView) {
            super(itemView);
            mUsernameTv = itemView.findViewById(R.id.text_username);
            mUserIv = itemView.findViewById(R.id.image_user);
            //点击
            itemView.findViewById(R.id.text_username).setOnClickListener(this::clickResult);
            itemView.findViewById(R.id.image_user).setOnClickListener(this::clickResult);
        }

        public void setItem(SearchUserItem item) {
            this.item = item;
            mUsernameTv.setText(item.username);
            // The avatar URL depends only on uid; no image field from the search item is used.
            String userImage = UserUtil.getUserImage(item.uid);
            RequestBuilder<Drawable> requestBuilder = Glide.with(itemView.getContext())
                    .load(userImage)
                    .signature(new ObjectKey(UserImageStampHelper.getInstance().getDefaultUserStamp()));
            // Corners are rounded by 4dp converted to pixels, with no margin; dontAnimate shows
            // the loaded image without a transition.
            requestBuilder
                    .transform(new RoundedCornersTransformation(DensityUtil.dp2px(itemView.getContext(), 4), 0))
                    .dontAnimate()
                    .into(mUserIv);
        }

        //// click
        void clickResult(View view) {
            // A null listener means taps do nothing.
            if (mListener != null) {
                mListener.onClickItem(item);
            }
        }
    }

    public interface OnItemClickListener {
        void onClickItem(SearchUserItem item);
    }
}
