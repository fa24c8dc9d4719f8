/*
 * Bottom-sheet dialog showing a three-column grid of function items and a playback-speed seek bar.
 * The caller supplies items through setFuncItems and an ActionDelegate, which receives item clicks
 * and exposes the player whose speed the seek bar reads and sets. The item list and an
 * id-to-position map are rebuilt together so rows can be refreshed by item id once the view
 * exists. Only VIP users can change the speed; each change is applied to the player at once and
 * persisted through HeadlineInfoHelper.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.AbstractPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MoreFuncDialog extends BottomSheetDialog {
    private final ActionDelegate mDelegate;
    private final HeadlineInfoHelper mInfoHelper;
    private RecyclerView mRecyclerView;
    private FuncAdapter mAdapter;
    private SeekBar mSeekBar;
    private List<IFuncItem> items;
    /**
     * Maps each item's id to its index in items and is rebuilt by setFuncItems. When ids repeat,
     * the last position wins.
     */
    private final HashMap<Integer, Integer> idPositionMap;

    public MoreFuncDialog(@NonNull Context context, ActionDelegate delegate) {
        super(context);
        mDelegate = delegate;
        items = new ArrayList<>();
        idPositionMap = new HashMap<>();
        mInfoHelper = HeadlineInfoHelper.getInstance();
        Window window = getWindow();
        // Zero decor padding and a MATCH_PARENT width let the sheet span the full window width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * May be called before or after onCreate. Before it, the list is only stored and read once the
     * adapter exists; after it, the adapter is told the whole set changed.
     */
    public MoreFuncDialog setFuncItems(List<IFuncItem> newItems) {
        items = newItems;
        idPositionMap.clear();
        for (int i = 0; i < newItems.size(); i++) {
            idPositionMap.put(newItems.get(i).getId(), i);
        }
        if (mRecyclerView != null && mAdapter != null) { // data updated after view inflated
            if (mRecyclerView.getAdapter() == mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     * Ids absent from the current items are skipped, and so is every id before onCreate has
     * created the adapter.
     */
    public void changeItemById(int... ids) {
        for (int id : ids) {
            Integer integer = idPositionMap.get(id);
            if (integer != null && mAdapter != null) {
                Timber.i("change function item by id in position: %s", integer);
                mAdapter.notifyItemChanged(integer);
            }
        }
    }

    /**
     * Must be called only after onCreate, since mAdapter is assigned there; the same holds for
     * change.
     */
    public void changeItem(int position) {
        mAdapter.notifyItemChanged(position);
    }

    public void change() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_dialog_more_func);

        mRecyclerView = findViewById(R.id.recycler);
        mSeekBar = findViewById(R.id.seekbar);
        findViewById(R.id.image_minus).setOnClickListener(this::clickMinus);
        findViewById(R.id.image_plus).setOnClickListener(this::clickPlus);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new FuncAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Progress 0 to 10 covers speeds from 0.5x to 2.0x, as progress2Speed maps it.
        mSeekBar.setMax(10);
        int progress = speed2Progress(mDelegate.getPlayer().getPlaySpeed());
        Timber.i("progress: %s, speed: %s", progress, mDelegate.getPlayer().getPlaySpeed());
        // This is set before the change listener is attached, so restoring the current speed does
        // not write it back to the player or to HeadlineInfoHelper.
        mSeekBar.setProgress(progress);
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!IyuUserManager.getInstance().isVip()) {
                    Toast.makeText(getContext(), R.string.headline_buy_vip_hint, Toast.LENGTH_SHORT).show();
                    // Returning true consumes the touch, so a non-VIP user cannot drag the thumb.
                    return true;
                }
                return false;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Timber.i("on seekbar progress change, progress: %s, from user: %s", progress, fromUser);
                // This also runs for changes made in code, where fromUser is false, so the plus
                // and minus buttons apply and persist the new speed too.
                float speed = progress2Speed(progress);
                mDelegate.getPlayer().setPlaySpeed(speed);
                mInfoHelper.putPlaySpeed(speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void clickMinus(View view) {
        if (!IyuUserManager.getInstance().isVip()) {
            Toast.makeText(getContext(), R.string.headline_buy_vip_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Steps down one notch and ignores the click when already at 0.
        int progress = mSeekBar.getProgress() - 1;
        if (progress >= 0) {
            mSeekBar.setProgress(progress);
        }
    }

    private void clickPlus(View view) {
        if (!IyuUserManager.getInstance().isVip()) {
            Toast.makeText(getContext(), R.string.headline_buy_vip_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Steps up one notch and ignores the click when already at the maximum of 10.
        int progress = mSeekBar.getProgress() + 1;
        if (progress <= mSeekBar.getMax()) {
            mSeekBar.setProgress(progress);
        }
    }

    /**
     * Two linear halves that meet at 1.0x. Progress 0 to 5 steps 0.1x upward from 0.5x (3 gives
     * 0.8x), and 6 to 10 steps 0.2x above 1.0x (6 gives 1.2x, 10 gives 2.0x). Negative input falls
     * back to 1.0x.
     */
    private float progress2Speed(int progress) {
        if (progress > 5) {
            return 1f + (progress - 5) * 0.2f;
        } else if (progress < 0) {
            return 1f;
        } else {
            return 0.5f + progress * 0.1f;
        }
    }

    /**
     * Inverse of progress2Speed, with truncation: 2.0x gives 10, 1.0x gives 5 and 0.5x gives 0.
     * Speeds below 0.5x give a negative value, which SeekBar clamps to 0, and a negative speed
     * falls back to 5.
     */
    private int speed2Progress(float speed) {
        if (speed > 1) {
            return (int) (speed * 5);
        } else if (speed >= 0) {
            return (int) (speed * 10) - 5;
        } else {
            return 5;
        }
    }

    private class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.headline_item_func, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Reads from the dialog's current items field, so a list swapped by setFuncItems is
            // picked up on the next bind.
            holder.setItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private ImageView mIv;
            private TextView mTv;
            private IFuncItem item;

            public Holder(@NonNull View itemView) {
                super(itemView);
                mIv = itemView.findViewById(R.id.image_item);
                mTv = itemView.findViewById(R.id.text_item);
                View container = itemView.findViewById(R.id.container);
                container.setOnClickListener(this::click);
            }

            public void setItem(IFuncItem newItem) {
                item = newItem;
                mTv.setText(newItem.getText());
                mIv.setImageResource(newItem.getImageResId());
            }

            private void click(View view) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is
                // updating, and the delegate receives that value as is.
                mDelegate.onItemClicked(item, getAdapterPosition());
            }
        }
    }

    /**
     * getId is the key changeItemById looks up, and getImageResId is handed to
     * ImageView.setImageResource, so it must name a drawable.
     */
    public interface IFuncItem {
        int getId();

        String getText();

        int getImageResId();
    }

    /**
     * Plain holder for a fixed id, label and drawable, with no setters.
     */
    public static class SimpleFuncItem implements IFuncItem {
        private int id;
        private String text;
        private @DrawableRes
        int imageResId;

        public SimpleFuncItem(int id, String text, int imageResId) {
            this.id = id;
            this.text = text;
            this.imageResId = imageResId;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getImageResId() {
            return imageResId;
        }
    }

    /**
     * getPlayer is read in onCreate and on every seek change, so it must return a player whenever
     * the dialog is shown.
     */
    public interface ActionDelegate {
        void onItemClicked(IFuncItem item, int position);

        AbstractPlayer getPlayer();
    }
}
