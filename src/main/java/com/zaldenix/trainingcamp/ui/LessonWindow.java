/*
 * Shows a full-width popup holding a lesson list whose rows come from a LessonWindowAdapter backed
 * by the caller's delegate. The constructor builds the window and list once. show() dims the host
 * activity and then displays the popup, and the dismiss listener restores full opacity, so the two
 * alpha changes stay paired. The context must be an Activity, because dimming and anchoring cast
 * it to one.
 */
package com.zaldenix.trainingcamp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.trainingcamp.R;

/**
 * 选择学习哪课的窗口.
 */

@SuppressLint("InflateParams")
public class LessonWindow extends PopupWindow {
    private final Context mContext;
    private LessonWindowAdapter mAdapter;

    public LessonWindow(Context context, LessonWindowAdapter.ActionDelegate delegate) {
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 窗口高度为屏幕高度的 75%
        setHeight(context.getResources().getDisplayMetrics().heightPixels * 75 / 100);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Outside touches plus focus let a tap beyond the popup or Back dismiss it, which runs the
        // listener below.
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.traincamp_window_lesson, null);
        setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new LessonWindowAdapter(delegate);
        recyclerView.setAdapter(mAdapter);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Call after the delegate's data changes; the adapter keeps no copy and rereads the count and
     * items from the delegate.
     */
    public void onDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void show() {
        setAnimationStyle(R.style.TrainCampLessonWindowAnim);
        setBackgroundAlpha(0.5f);
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // Anchored to the decor view with a y offset of the full screen height, measured from the
        // top-left corner.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP | Gravity.START, 0, screenHeight);
    }

    /**
     * 设置屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
