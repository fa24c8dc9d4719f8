/*
 * Shows background previews in a RecyclerView from one of two sources: an array of drawable
 * resource ids, or a single image path. A non-empty path takes priority, and the list then has
 * exactly one item loaded from that path. setData replaces both sources and redraws the whole
 * list.
 */
package personal.iyuba.personalhomelibrary.ui.bg;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import personal.iyuba.presonalhomelibrary.R;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.Holder> {

    /**
     * Starts empty, so getItemCount is zero before setData. setData keeps the caller's array, and
     * it must be non-null whenever the path is empty.
     */
    private int[] mData = new int[0];
    private String mPath = "";

    public void setData(int[] localIds, String path){
        mData = localIds;
        mPath = path;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PreviewAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_bg_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewAdapter.Holder holder, int position) {
        if (TextUtils.isEmpty(mPath)){
            // The position indexes the id array only in the no-path case, where the item count
            // equals the array length.
            holder.setItem(mData[position]);
        }else {
            holder.setItem(mPath);
        }
    }

    @Override
    public int getItemCount() {
        if (TextUtils.isEmpty(mPath)){
            return mData.length;
        }else {
            // With a path set, the id array is ignored; one path gives one page.
            return 1;
        }
    }

    static class Holder extends RecyclerView.ViewHolder{

        ImageView mIv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.image);
        }

        public void setItem(int localId){
            mIv.setImageResource(localId);
        }

        public void setItem(String path){
            // Both the memory cache and the disk cache are skipped, so every bind reads the path
            // again and a file rewritten at that path shows its new content.
            Glide.with(itemView.getContext())
                    .load(path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(mIv);
        }
    }
}
