/*
 * Draws the rounded rectangle twice. First the whole shape is drawn in the primary color, then the
 * same shape is drawn in the progress color, clipped to its left part. This way the filled part
 * keeps its rounded corners on the left end. The ratio can be set at construction and changed
 * later, and each change triggers a redraw.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled from the left up to the progress ratio (0 to 1) in the progress color,
 * the rest in the primary color.
 */
public class RectangleProgressDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPrimaryColor;
    private final int mProgressColor;
    private final float mRadius;
    private float mRatio;

    public RectangleProgressDrawable(int primaryColor, int progressColor, int radius, float ratio) {
        mPrimaryColor = primaryColor;
        mProgressColor = progressColor;
        mRadius = radius;
        mRatio = ratio;
    }

    public void setProgressRatioPosition(float ratio) {
        // invalidateSelf asks whoever hosts the drawable to redraw with the new ratio.
        mRatio = ratio;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        mPaint.setColor(mPrimaryColor);
        canvas.drawRoundRect(bounds, mRadius, mRadius, mPaint);
        // Saving and restoring keeps the clip from affecting anything the canvas draws after this
        // drawable.
        canvas.save();
        // The clip width is the bounds width times the ratio; for example, 200 px at 0.25 keeps
        // the left 50 px. A ratio of 0 shows no progress and 1 fills the whole shape.
        canvas.clipRect(bounds.left, bounds.top, bounds.left + bounds.width() * mRatio, bounds.bottom);
        mPaint.setColor(mProgressColor);
        canvas.drawRoundRect(bounds, mRadius, mRadius, mPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
