/*
 * Draws a row of five round dots in the centre of the view and cycles their colours through red,
 * yellow and green, one dot at a time. A java.util.Timer runs the colour step on a background
 * thread every changeColorDelayTimeMillsecond ms, and each step posts invalidate() through
 * mHandler so that onDraw repaints from the shared color array. The timer starts when the view is
 * built, stops on detach, and a new one is created on a later re-attach.
 */
package com.zaldenix.CET4bible.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zaldenix.CET4bible.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 小圆点加载View
 */
public class PointLoadingView extends View {
    /**
     * Used as both the first delay and the period of the timer, in milliseconds.
     */
    private int changeColorDelayTimeMillsecond = 100;
    private Paint mPaint = new Paint();
    private Timer mTimer = new Timer();
    private int pointSize = 5;
    private Handler mHandler = new Handler();
    /**
     * Not a pixel gap: onDraw divides the free width by it, so a larger value packs the dots
     * closer together.
     */
    private int pointDistance = 5;
    private float pointRealSize;
    private static final int mColorRed = Color.parseColor("#F44336");
    private static final int mColorYellow = Color.parseColor("#FFEB3B");
    private static final int mColorGreen = Color.parseColor("#4CAF50");
    /**
     * One colour per dot, left to right; the timer step writes it and onDraw reads it.
     */
    private int[] color = {mColorRed, mColorRed, mColorRed, mColorRed, mColorRed};
    private int mCurrentColor = mColorRed;
    private int mNextColor = mColorYellow;
    private static final int CHANGE_COLOR_MSG = 0;
    private Context mContext;
    private float mPhysicalDensity;
    /**
     * 变换位置
     */
    private int mChangePosition = 0;

    public PointLoadingView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PointLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Trace from the start: position 0 paints all five dots in the current colour, then position 1
     * turns dot 0 to the next colour, and so on until position 5 turns all five.
     */
    private final TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            for (int index = 0; index < 5; index++) {
                if (index < mChangePosition) {
                    //改变
                    color[index] = mNextColor;
                } else {
                    //当前
                    color[index] = mCurrentColor;
                }
            }
            mChangePosition++;
            //表示循环完了
            if (mChangePosition > 5) {
                // When position reaches 6, the next colour becomes current and a new next colour
                // is chosen in the order red, yellow, green, red.
                mCurrentColor = mNextColor;
                if (mNextColor == mColorRed) {
                    mNextColor = mColorYellow;
                } else if (mNextColor == mColorYellow) {
                    mNextColor = mColorGreen;
                } else if (mNextColor == mColorGreen) {
                    mNextColor = mColorRed;
                }
                // Going from 6 back to 1 means the next tick already shows dot 0 in the new next
                // colour, without a repeated frame in one solid colour.
                mChangePosition -= 5;
            }
            // The step runs on the timer thread, so the redraw is posted to the thread that built
            // the view.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });

        }
    };

    private void init(Context context, AttributeSet attr, int defStyleAttr) {
        if (attr != null) {
            // Reads point_distance, point_size and change_color_time as plain ints, and keeps the
            // field defaults when an attribute is absent.
            TypedArray mArray = context.getTheme().obtainStyledAttributes(attr, R.styleable.PointLoadingView, defStyleAttr, 0);
            pointDistance = mArray.getInt(R.styleable.PointLoadingView_point_distance, pointDistance);
            pointSize = mArray.getInt(R.styleable.PointLoadingView_point_size, pointSize);
            changeColorDelayTimeMillsecond = mArray.getInt(R.styleable.PointLoadingView_change_color_time, changeColorDelayTimeMillsecond);
        }
        mContext = context;
        mPhysicalDensity = Resources.getSystem().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // The size is given in dp and scaled to pixels by the system density, for example 5 × 2.0
        // = 10 px, and it is used as the stroke width so each round-capped point is a dot of that
        // diameter.
        pointRealSize = mPhysicalDensity * pointSize;
        mPaint.setStrokeWidth(pointRealSize);
        mTimer.schedule(mTimerTask, changeColorDelayTimeMillsecond, changeColorDelayTimeMillsecond);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is null only after a detach. The wrapper task is needed because a TimerTask
        // cannot be scheduled a second time, while it still steps the same shared state.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimerTask.run();
                }
            }, changeColorDelayTimeMillsecond, changeColorDelayTimeMillsecond);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Drops any invalidate posts still queued from the stopped timer.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: width 200, dot size 10 px, pointDistance 5 gives (200 − 10) / 2 / 5 = 19 px
        // between the outer dots and the centre.
        float shift = (width - pointRealSize) / 2 / pointDistance;
        // 先左移shift像素，之后每个点右移其一半
        mPaint.setColor(color[0]);
        // Translations accumulate, so the points sit at -shift, -0.5, 0, +0.5 and +shift
        // times that spacing from the centre, symmetric around it.
        canvas.translate(-shift, 0);
        canvas.drawPoint(width / 2, height / 2, mPaint);
        mPaint.setColor(color[1]);
        canvas.translate(shift / 2, 0);
        canvas.drawPoint(width / 2, height / 2, mPaint);
        mPaint.setColor(color[2]);
        canvas.translate(shift / 2, 0);
        canvas.drawPoint(width / 2, height / 2, mPaint);
        mPaint.setColor(color[3]);
        canvas.translate(shift / 2, 0);
        canvas.drawPoint(width / 2, height / 2, mPaint);
        mPaint.setColor(color[4]);
        canvas.translate(shift / 2, 0);
        canvas.drawPoint(width / 2, height / 2, mPaint);
    }
}
