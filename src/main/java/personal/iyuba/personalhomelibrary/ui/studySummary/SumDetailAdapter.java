/*
 * Binds a list of SumListenDetail rows into the study-summary detail list. It fills up to five
 * columns from different fields, chosen by the category string the ActionDelegate returns. The
 * activity replaces the list on refresh through setData and extends it through addData when
 * paging. It reads the list back through getData to find the last row's id. Tapping a row of four
 * of the categories opens a dialog showing its title.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.SumListenDetail;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class SumDetailAdapter extends RecyclerView.Adapter<SumDetailAdapter.Holder> {
    /**
     * setData keeps the passed list itself, so later addData calls append into that
     * caller-supplied list.
     */
    private List<SumListenDetail> mData;
    private final ActionDelegate mDelegate;

    public SumDetailAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    public void setData(List<SumListenDetail> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<SumListenDetail> data) {
        mData.addAll(data);
        // notifyDataSetChanged rebinds every row, not only the appended ones.
        notifyDataSetChanged();
    }

    public List<SumListenDetail> getData() {
        return mData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_sum_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * The item last bound to this holder, read when the row is clicked.
         */
        private SumListenDetail detail;

        TextView mLessonTv;
        TextView mTitleTv;
        TextView mLine3Tv;
        TextView mLine4Tv;
        TextView mLine5Tv;

        public Holder(@NonNull View itemView) {
            super(itemView);

            mLessonTv = itemView.findViewById(R.id.tv_lesson);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mLine3Tv = itemView.findViewById(R.id.tv_line3);
            mLine4Tv = itemView.findViewById(R.id.tv_line4);
            mLine5Tv = itemView.findViewById(R.id.tv_line5);
            itemView.setOnClickListener(this::clickItem);
        }

        /**
         * The type is asked of the delegate on each bind, so rows follow the activity's category.
         * With an unknown type, no text is set, and a recycled row keeps the texts of its earlier
         * bind.
         */
        public void setItem(SumListenDetail item) {
            detail = item;

            // Column five shows only for "口语", matching the extra header the activity makes
            // visible.
            mLine5Tv.setVisibility("口语".equals(mDelegate.getType()) ? View.VISIBLE : View.GONE);

            if ("听力".equals(mDelegate.getType())) {
                mLessonTv.setText(item.getLesson());
                mTitleTv.setText(item.getTitle());
                mLine3Tv.setText(item.getTiming());
                mLine4Tv.setText(item.getEndTime());
            } else if ("口语".equals(mDelegate.getType())) {
                mLessonTv.setText(item.getLesson());
                mTitleTv.setText(item.getTitle());
                mLine3Tv.setText(String.valueOf(item.idIndex));
                mLine4Tv.setText(String.valueOf(item.score));
                mLine5Tv.setText(item.getEndTime());
            } else if ("单词".equals(mDelegate.getType())) {
                mLessonTv.setText(item.getLesson());
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setText(item.userAnswer);
                mLine3Tv.setText(item.ScoreWord);
                mLine4Tv.setText(item.getEndTime());
            } else  if ("习题".equals(mDelegate.getType())) {
                mLessonTv.setText(item.getLesson());
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setText(String.valueOf(item.idIndex));
                mLine3Tv.setText(item.testScore);
                mLine4Tv.setText(item.getEndTime());
            } else if ("微课".equals(mDelegate.getType())) {
                // For "微课" the first column shows the wpm field, not the lesson.
                mLessonTv.setText(item.wpm);
                mTitleTv.setText(item.getTitle());
                mLine3Tv.setText(item.getTiming());
                mLine4Tv.setText(item.getEndTime());
            } else if ("阅读".equals(mDelegate.getType())) {
                mLessonTv.setText(item.Title);
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setText(item.wordCount);
                mLine3Tv.setText(item.wpm);
                mLine4Tv.setGravity(Gravity.CENTER);
                mLine4Tv.setText(item.getEndTime());
            }
        }

        private void clickItem(View view) {
            // Only these four types open a dialog. Rows of "单词" and "习题" do nothing when clicked.
            if ("听力".equals(mDelegate.getType())
                    || "口语".equals(mDelegate.getType())
                    || "微课".equals(mDelegate.getType())
                    || "阅读".equals(mDelegate.getType())) {
                Timber.i("click detail item topicId: %s", detail.LessonId);
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle(detail.getTitle())
                        .setNegativeButton(itemView.getContext().getString(R.string.ok_personal), null)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Lets the adapter ask its host for the current category string without holding a reference to
     * the activity.
     */
    public interface ActionDelegate {
        String getType();
    }
}
