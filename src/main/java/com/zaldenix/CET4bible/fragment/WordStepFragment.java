/*
 * Shows the gates of the current level in a grid, with colours that tell passed, current and
 * locked gates apart. refresh reads the level from shared data, the gate count for that level and
 * the reached gate from SPUtil, then redraws the grid. It runs once when the view is made and
 * again on each of two EventBus events. The grid click handler and GateAdapter both read the
 * nlevel, gateCount and reached fields that refresh sets.
 */
package com.zaldenix.CET4bible.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldenix.CET4bible.activity.SetActivity;
import com.zaldenix.CET4bible.activity.WordAllListActivity;
import com.zaldenix.CET4bible.activity.WordLevelListActivity;
import com.zaldenix.CET4bible.databinding.ActivityWordStepMainBinding;
import com.zaldenix.CET4bible.databinding.StepItemBinding;
import com.zaldenix.CET4bible.event.PassLevelChangeNlevelNotChange;
import com.zaldenix.CET4bible.event.UpdateDataForNewNlevel;
import com.zaldenix.CET4bible.util.LevelHelper;
import com.zaldenix.CET4bible.util.SPUtil;
import com.zaldenix.CET4bible.util.SharedDaoHleper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pass-through tab: the gates of the current word level. Gates up to the reached one open the
 * gate's word list; the ones after it stay locked.
 */
public class WordStepFragment extends Fragment {
    private static final int PASSED = Color.parseColor("#4CAF50");
    private static final int CURRENT = Color.parseColor("#2D8CF0");
    private static final int LOCKED = Color.parseColor("#BDBDBD");

    private ActivityWordStepMainBinding binding;
    private int nlevel;
    /**
     * Number of gates of nlevel, taken from LevelHelper and used as the grid's item count.
     */
    private int gateCount;
    /**
     * Highest gate the user may open, capped at gateCount; gates are numbered from 1.
     */
    private int reached;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ActivityWordStepMainBinding.inflate(inflater, container, false);
        binding.allWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WordAllListActivity.class).putExtra(WordAllListActivity.TYPE, WordAllListActivity.ALL_WORD));
            }
        });
        binding.wordsAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WordAllListActivity.class).putExtra(WordAllListActivity.TYPE, WordAllListActivity.COLLECT_WORD));
            }
        });
        binding.set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SetActivity.class));
            }
        });
        binding.gridview.setAdapter(new GateAdapter());
        binding.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are 0-based and gates 1-based, so position < reached opens gates 1 to
                // reached. With reached 3, taps on the first three cells open their lists and
                // later cells do nothing. The gate number, position + 1, goes out as click_pos.
                if (position < reached) {
                    Intent intent = new Intent(getContext(), WordLevelListActivity.class);
                    intent.putExtra("click_pos", position + 1);
                    intent.putExtra("nlevel", nlevel);
                    startActivity(intent);
                }
            }
        });
        // Registration is paired with unregister in onDestroyView; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
        // refresh must come after setAdapter, because it casts the grid's adapter and notifies it.
        refresh();
        return binding.getRoot();
    }

    private void refresh() {
        nlevel = SharedDaoHleper.getNlevel(requireContext());
        // nlevel is used 1-based: level 1 reads index 0 of the gateway counts and of LEVELS.
        gateCount = LevelHelper.getGatewayCount()[nlevel - 1];
        // The stored progress is capped so it cannot exceed gateCount; with 5 gates and a stored
        // 7, reached is 5.
        reached = Math.min(SPUtil.Instance().loadLevel(nlevel), gateCount);
        binding.toolbar.setTitle(LevelHelper.LEVELS[nlevel - 1]);
        binding.allWords.setText("单词本(" + LevelHelper.getTotalWordNum(nlevel) + ")");
        ((BaseAdapter) binding.gridview.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassLevelChangeNlevelNotChange event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataForNewNlevel event) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private class GateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gateCount;
        }

        @Override
        public Object getItem(int position) {
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StepItemBinding item = convertView == null
                    ? StepItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : StepItemBinding.bind(convertView);
            item.tv.setText("第" + (position + 1) + "关");
            // With reached 3 and 5 gates, positions 0 and 1 are green, position 2 is blue with the
            // indicator shown, and positions 3 and 4 are grey.
            item.img.setImageDrawable(new android.graphics.drawable.ColorDrawable(
                    position + 1 < reached ? PASSED : position + 1 == reached ? CURRENT : LOCKED));
            item.imgIndicator.setVisibility(position + 1 == reached ? View.VISIBLE : View.INVISIBLE);
            // The connecting line shows on every gate but the last.
            item.lineVt.setVisibility(position + 1 < gateCount ? View.VISIBLE : View.INVISIBLE);
            return item.getRoot();
        }
    }
}
