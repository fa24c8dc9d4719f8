/*
 * Shows news entries as RecyclerView rows, each with a center-cropped, rounded image loaded by
 * Glide and a title, while the layout's price field stays hidden. A click on a row's layout
 * reports that row's adapter position through the callback, but only if the callback was set
 * before the row was created.
 */
package com.zaldenix.CET4bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.bean.NewsDataBean;
import com.zaldenix.activity.sign.GlideRoundTransform;

import java.util.List;

public class PortalPageAdapter extends RecyclerView.Adapter<PortalPageAdapter.ViewHolder> {
    private Context mContext;
    private List<NewsDataBean.NewsRequestData> mlist_news;
    private static final int CORNER = 7;//圆角设置值
    /**
     * Read only in onCreateViewHolder, so rows created before it is set never get a click
     * listener.
     */
    private PortalPageClickCallback mPortalPageClickCallback;

    public PortalPageAdapter(Context context, List<NewsDataBean.NewsRequestData> list_news) {
        mContext = context;
        mlist_news = list_news;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_portal_adapter, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        if (mPortalPageClickCallback != null) {
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current place in
                    // the list and can be NO_POSITION (-1) while the row is being removed.
                    mPortalPageClickCallback.OnClick(viewHolder.getAdapterPosition());
                }
            });
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        newsDatabind(holder, position);
    }

    private void newsDatabind(ViewHolder holder, int position) {
        // Hidden on every bind, because news rows show only an image and a title.
        holder.price.setVisibility(View.GONE);

        // getItemCount caps position below both 2 and the list size, so this lookup stays in range
        // while the list is unchanged.
        NewsDataBean.NewsRequestData Newsdata = mlist_news.get(position);

        // 圆角图片
        Glide.with(mContext)
                .load(Newsdata.getPic())
                .transform(new CenterCrop(), new GlideRoundTransform(mContext, CORNER))
                .into(holder.image);
        holder.title.setText(Newsdata.getTitle());
    }


    /**
     * Call before the adapter creates its rows, since the listener is attached only at creation.
     */
    public void setmPortalPageClickCallback(PortalPageClickCallback mPortalPageClickCallback) {
        this.mPortalPageClickCallback = mPortalPageClickCallback;
    }

    @Override
    public int getItemCount() {
        // Reports at most two rows, never more than the list holds; items beyond the second are
        // not shown.
        return Math.min(mlist_news.size(), 2);//最多显示两条
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView image;
        TextView title;
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
        }

    }

    public interface PortalPageClickCallback {
        void OnClick(int position);
    }
}
