/*
 * Shows a text view with one drawable, sized by attributes, on the left, top, right or bottom of
 * the text. init reads the drawable, its width and height, and the side from XML. onMeasure
 * applies the size as bounds, and onDraw then attaches the drawable to the chosen side through
 * setCompoundDrawables. The setDrawable overloads replace the drawable, optionally change the
 * side, and request a redraw.
 */
package com.zaldenix.widget.itv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 支持图片文本（TextView）控件，drawable宽高由属性指定，默认情况下drawable绘制在文字左边，
 * 使用{@link #setDrawable(Drawable, int)}改变drawable绘制的位置
 */
public class ImageTextView extends AppCompatTextView {

    private int mPosition;
    private int mDrawableWidth;
    private int mDrawableHeight;
    private Drawable mDrawable;

    /**
     * This constructor skips init, so the drawable stays null, the size stays 0×0 and the side is
     * 0 (left).
     */
    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        // -1 marks the attribute as absent, leaving the drawable null.
        int resourceId = array.getResourceId(R.styleable.ImageTextView_itv_drawable, -1);
        if (resourceId != -1) {
            mDrawable = AppCompatResources.getDrawable(context, resourceId);
        }
        // Width and height default to 0 when unset, which gives the drawable empty bounds.
        mDrawableWidth = array.getDimensionPixelOffset(R.styleable.ImageTextView_itv_drawable_width, 0);
        mDrawableHeight = array.getDimensionPixelOffset(R.styleable.ImageTextView_itv_drawable_height, 0);
        mPosition = array.getInt(R.styleable.ImageTextView_itv_drawable_position, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDrawable != null) {
            // setCompoundDrawables uses the drawable's existing bounds rather than sizing it, so
            // the bounds from the attributes are applied here on each measure pass.
            mDrawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the values 0 to 3 from Position are accepted. A different position read from XML is
        // not checked in init, so it throws here at draw time.
        switch (mPosition) {
            case Position.LEFT:
                setCompoundDrawables(mDrawable, null, null, null);
                break;
            case Position.TOP:
                setCompoundDrawables(null, mDrawable, null, null);
                break;
            case Position.RIGHT:
                setCompoundDrawables(null, null, mDrawable, null);
                break;
            case Position.BOTTOM:
                setCompoundDrawables(null, null, null, mDrawable);
                break;
            default:
                throw new IllegalArgumentException("position in illegal value");
        }
    }

    /**
     * Keeps the current side.
     */
    public void setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
        invalidate();
    }

    public void setDrawable(@DrawableRes int resId) {
        setDrawable(getResources().getDrawable(resId));
    }

    public void setDrawable(Drawable drawable, int position) {
        checkPosition(position);
        this.mDrawable = drawable;
        this.mPosition = position;
        invalidate();
    }

    public void setDrawable(@DrawableRes int resId, int position) {
        setDrawable(getResources().getDrawable(resId), position);
    }

    // check the position value whether legal or not
    private void checkPosition(int position) {
        // The accepted range matches the four Position constants.
        if (position < 0 || position > 3) {
            throw new IllegalArgumentException("position in illegal value");
        }
    }

    public interface Position {
        int LEFT = 0;
        int TOP = 1;
        int RIGHT = 2;
        int BOTTOM = 3;
    }
}
