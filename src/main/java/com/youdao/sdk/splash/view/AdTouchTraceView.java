/*
 * Turns finger movement into an optional smoothed trace and decides, when the finger lifts,
 * whether the gesture counts as a click. onTouchEvent records the down point and time, then
 * extends tracePath on each move. It sets moved once the finger leaves the touch slop, and on up
 * or any other action it hands over to finishTouch. finishTouch fires callOnClick when the gesture
 * began inside startArea and was either a quick tap (when taps are allowed) or a slide within
 * slideAngle. resetTrace then clears the path and the per-gesture flags, and onDraw paints
 * whatever tracePath holds.
 */
package com.youdao.sdk.splash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.youdao.sdk.R;

/**
 * 触摸点轨迹显示
 */
public class AdTouchTraceView extends LinearLayout {

    /**
     * Built in init because hasTrace is still true when the constructors run, so onDraw always has
     * a path; setHasTrace only changes whether later gestures extend and reset it.
     */
    public Path tracePath;
    public Paint tracePaint;
    /**
     * Where the current gesture went down; isSlideGesture measures the whole slide from here, not
     * from the last move.
     */
    public float downX = 0, downY = 0;
    /**
     * Previous raw touch point, used as the quadratic control point for the next move segment.
     */
    public float lastX = 0, lastY = 0;
    //是否支持点击，为true时轻触（未移动且在点击超时内抬起）也视为点击
    public boolean isSupportClick = false;
    //是否显示轨迹线，默认true
    public boolean hasTrace = true;

    //倾斜滑动角度，0-360度以内，0表示不响应滑动
    public int slideAngle;
    public int touchSlop;

    //仅当setStartArea时有效，只有从StartArea内开始手势滑动生效
    public View startArea = null;
    /**
     * Recomputed on every down by checkStartArea; stays true when no startArea is set.
     */
    public boolean inStartArea = true;

    public AdTouchTraceView(Context context) {
        super(context);
        init(context);
    }

    public AdTouchTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdTouchTraceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdTouchTraceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Wall-clock time of the last down, zeroed by resetTrace; the tap check compares it with the
     * up time.
     */
    public long downTime;
    public boolean moved = false;

    public final void init(Context context) {
        if (hasTrace) {
            tracePath = new Path();
            tracePaint = new Paint();
            tracePaint.setAntiAlias(true);
            tracePaint.setColor(context.getResources().getColor(R.color.youdao_adsdk_color_touch_trace));
            tracePaint.setStyle(Paint.Style.STROKE);
            tracePaint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.youdao_adsdk_touch_trace_stroke_width));
            tracePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void resetTrace() {
        if (hasTrace) {
            tracePath.reset();
            invalidate();
        }
        downTime = 0;
        tapped = false;
        moved = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //根据轨迹边缘画线(曲线需要自己计算)
        canvas.drawPath(tracePath, tracePaint);
    }

    public final int tapTimeout = ViewConfiguration.getTapTimeout();
    /**
     * Set only on up, read in finishTouch and cleared by resetTrace, so it never carries into the
     * next gesture.
     */
    public boolean tapped = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returning true on down is what makes the view receive the following move and up events.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (hasTrace) {
                tracePath.moveTo(x, y);
            }
            lastX = x;
            lastY = y;
            downX = x;
            downY = y;
            downTime = System.currentTimeMillis();
            checkStartArea(downX, downY);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each segment ends midway between the previous and current point, with the previous
            // point as control, so the curve runs smoothly through the samples; e.g. last (0,0)
            // and now (10,4) adds quadTo(0,0, 5,2).
            float endX = (lastX + x) / 2;
            float endY = (lastY + y) / 2;
            if (hasTrace) {
                tracePath.quadTo(lastX, lastY, endX, endY);
                invalidate();//after quadTo, before set values
            }
            lastX = x;
            lastY = y;
            // Measured from the down point and strict: with a slop of 8, a drift of exactly 8 px
            // on both axes still counts as not moved.
            if (Math.abs(x-downX) > touchSlop || Math.abs(y-downY) > touchSlop) {
                moved = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long curTime = System.currentTimeMillis();
            // A tap needs no slop crossing and an up strictly within tapTimeout of the down, e.g.
            // 80 ms with a 100 ms timeout.
            if (!moved && curTime - downTime < tapTimeout) {
                tapped = true;
            }
            finishTouch(event);
        } else {
            // Any other action value, such as a cancel, also ends the gesture and uses that
            // event's coordinates for the slide test.
            finishTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs the click decision and then always resets, so a rejected gesture leaves no trace or
     * flags behind.
     */
    public final void finishTouch(MotionEvent event) {
        if (inStartArea && ((isSupportClick && tapped) || isSlideGesture(event))) {
            callOnClick();
        }
        resetTrace();
    }

    public void setHasTrace(boolean hasTrace) {
        this.hasTrace = hasTrace;
    }

    public void setIsSupportClick(boolean isSupportClick) {
        this.isSupportClick = isSupportClick;
    }

    public void setSlideAngle(int angle) {
        this.slideAngle = angle;
    }

    public void setStartArea(View view) {
        startArea = view;
    }

    public final void checkStartArea(float x, float y) {
        if (startArea == null) {
            inStartArea = true;
            return;
        }
        // The area's window rectangle is moved into this view's coordinates, where x and y are.
        Rect rect = new Rect();
        startArea.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        getLocationInWindow(location);
        rect.offset(-location[0], -location[1]);
        // Edges are inclusive, so a down exactly on the area's border still counts as inside.
        inStartArea = x >= rect.left && x <= rect.right
                && y >= rect.top && y <= rect.bottom;
    }

    /**
     * Measures from the down point to this event; slideAngle is the width of a cone centred on
     * straight up.
     */
    public final boolean isSlideGesture(MotionEvent event) {
        if (slideAngle == 0) {
            return false;
        }
        float upX = event.getX();
        float upY = event.getY();
        float diffX = Math.abs(upX - downX);
        // Positive when the finger ended higher than it started, since screen y grows downward.
        float diffY = downY - upY;
        // Movement under 5 px on both axes is never a slide, whatever the angle.
        if (diffX < 5 && Math.abs(diffY) < 5) {
            return false;
        }
        if (slideAngle == 360) {
            return true;
        } else if (diffX == 0) {
            return diffY > 0;
        } else {
            // The threshold is the tan of half the angle left outside the cone, in integer
            // degrees. An angle of 90 gives tan 45° = 1, so the upward part must exceed the
            // sideways part; 180 gives tan 0 = 0, which allows any upward slide; 270 gives tan
            // -45° = -1, which also allows shallow downward slides.
            return diffY / diffX > Math.tan(Math.toRadians((180 - slideAngle) / 2));
        }
    }
}
