/*
 * Shows followed authors as a horizontal row of round avatars with names, and opens an author's
 * video screen on tap. The host gives page size and language through ActionDelegate, and the click
 * handler reads them at tap time, so it gets the host's current values. setData swaps in the
 * host's list and clear empties the current one, each followed by a full rebind. Holder keeps the
 * last bound FollowAuthorInfo, so the click listener set once per view acts on whatever item the
 * view shows now.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.module.commonvar.CommonVars;

import java.util.ArrayList;
import java.util.Date;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.Holder> {

    /**
     * Replaced as a whole by setData, so clear() empties the very list the caller passed in.
     */
    private ArrayList<FollowAuthorInfo> mData;
    private final ActionDelegate mDelegate;

    interface ActionDelegate {
        int getPageCount();

        String getLang();
    }

    public FollowAdapter(ActionDelegate d) {
        mDelegate = d;
        mData = new ArrayList<>();
    }

    /**
     * The caller's list is kept by reference, and later changes to it appear only after another
     * notify call.
     */
    public void setData(ArrayList<FollowAuthorInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_follow_author, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView mIv;
        TextView mNameTv;

        /**
         * Set by setItem on every bind, and read by the click listener installed in the
         * constructor, so a recycled view opens the author it currently shows.
         */
        FollowAuthorInfo info;

        public Holder(View view) {
            super(view);

            mIv = view.findViewById(R.id.image);
            mNameTv = view.findViewById(R.id.text);

            view.setOnClickListener(this::click);
        }

        public void setItem(FollowAuthorInfo info) {
            this.info = info;

            mNameTv.setText(info.username);

            // The avatar address is built from the shared domain and the author's uid, the same
            // way as in click().
            String url = "http://api." + CommonVars.domainLong + "/v2/api.zaldenix?protocol=10005&uid=" + info.uid + "&size=middle";
            // The signature is the current date formatted by SDF_DAY, so a cached avatar is reused
            // only while that string stays the same; a new value forces a fresh load under a new
            // key.
            Glide.with(itemView.getContext()).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(new ObjectKey(Constant.SDF_DAY.format(new Date())))
                    .circleCrop().into(mIv);
        }

        private void click(View view) {
            // The same avatar address is handed to the author screen.
            String url = "http://api." + CommonVars.domainLong + "/v2/api.zaldenix?protocol=10005&uid=" + info.uid + "&size=middle";
            // uid is held as a String and must parse as an int here, or the tap throws
            // NumberFormatException.
            itemView.getContext().startActivity(AuthorVideoActivity
                    .buildIntent(itemView.getContext(), Integer.parseInt(info.uid),
                            info.username, url, mDelegate.getPageCount(), mDelegate.getLang()));
        }
    }
}
