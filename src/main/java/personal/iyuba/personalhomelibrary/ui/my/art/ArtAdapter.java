/*
 * Shows headline items as rows with an image, title, time and view count, and reports taps through
 * the GetArtInfo callback. setData replaces the list and records the type string, and addData
 * appends later pages. Each bound row reads that type when it is clicked to decide which id to
 * report.
 */
package personal.iyuba.personalhomelibrary.ui.my.art;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.HeadlineCategory;
import personal.iyuba.presonalhomelibrary.R;

public class ArtAdapter extends RecyclerView.Adapter<ArtAdapter.ArtHolder> {

    private List<HeadlineCategory> mList;
    private String mType;

    /**
     * Keeps the caller's list itself, so addData later appends into that same list object.
     */
    public void setData(List<HeadlineCategory> list, String type) {
        mList = list;
        this.mType = type;
        notifyDataSetChanged();
    }

    /**
     * Relies on setData having run first, since it appends to the list stored there.
     */
    public void addData(List<HeadlineCategory> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ArtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.item_art_personal,
                        parent, false);
        return new ArtHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtHolder holder, int position) {
        holder.setItem(mList.get(position));

    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }


    class ArtHolder extends RecyclerView.ViewHolder {
        ImageView mIvArtImage;
        TextView mTvArtTitle;
        TextView mTextTime;
        TextView mTvViewCount;
        public ArtHolder(View view) {
            super(view);
            mIvArtImage = view.findViewById(R.id.iv_art_image);
            mTvArtTitle = view.findViewById(R.id.tv_art_title);
            mTextTime = view.findViewById(R.id.text_time);
            mTvViewCount = view.findViewById(R.id.tv_view_count);
        }

        /**
         * Called on every bind, so the click listener is replaced each time and always refers to
         * the row's current item.
         */
        public void setItem(HeadlineCategory headLine) {
            Glide.with(itemView.getContext())
                    .load(headLine.getPic())
                    .placeholder(itemView.getResources().getDrawable(R.drawable.personal_loading))
                    .dontAnimate()
                    .into(mIvArtImage);
            mTvArtTitle.setText(headLine.TitleCn);
            mTextTime.setText(headLine.getTime());
            mTvViewCount.setText(headLine.ReadCount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read at click time, so it may be set after rows are bound;
                    // without one, taps do nothing.
                    if (mGetArtInfo != null) {
                        // News items report NewsId and all other types report id; e.g. with mType
                        // "news", a row with NewsId 42 calls getArt(42, "news", ...).
                        int id = mType.equals("news") ? headLine.NewsId : headLine.id;
                        mGetArtInfo.getArt(id, mType, headLine.TitleCn, headLine.getPic(), headLine.DescCn);
                    }
                }
            });
        }
    }

    private GetArtInfo mGetArtInfo;

    public void setGetArtInfo(GetArtInfo getArtInfo) {
        mGetArtInfo = getArtInfo;
    }

    public interface GetArtInfo {
        void getArt(int articleId, String type, String title, String img, String desc);
    }
}
