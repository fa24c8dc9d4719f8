/*
 * Draws the image with all four corners rounded by 10 dp, using an offscreen layer and a
 * Porter-Duff mask. onSizeChanged keeps rect equal to the view's bounds. onDraw draws the image
 * into a layer, paints a mask that keeps only the rounded area, then restores the layer onto the
 * canvas.
 */
package com.youdao.sdk.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.youdao.sdk.other.DisplayUtil;

/**
 * 使用xfermode裁圆角的ImageView
 */
public class CornerImageView extends AppCompatImageView {

    public int viewWidth, viewHeight;
    /**
     * Eight values, an x and a y radius for each corner, in the order addRoundRect expects.
     */
    public float[] radii;
    public RectF rect;
    public Paint paint;
    public Path clipPath;
    public Path rectPath;//clipPath取反后的区域
    public Xfermode xfermode;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float corner = DisplayUtil.dpToPx(context, 10.0F);
        // Every radius is the same 10 dp, so all corners match.
        radii = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
        rect = new RectF();
        paint = new Paint();
        clipPath = new Path();
        //API 27及以下使用DST_IN，其他使用DST_OUT
        if (Build.VERSION.SDK_INT <= 27) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            rectPath = new Path();//DST_OUT仅仅是把不需要的干掉，剩下的是原有的，所以直接add
        }
    }

    public final void updateBounds() {
        rect.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer is bounded by rect, which stays empty until the first onSizeChanged.
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);//先在新图层上画出原图ImageView
        paint.reset();//重要 重置paint
        clipPath.reset();//重要 每次清空path重画，不然叠加
        clipPath.addRoundRect(rect, radii, Path.Direction.CCW);

        paint.setAntiAlias(true);// 设置抗锯齿
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);

        if (Build.VERSION.SDK_INT <= 27) {
            // DST_IN keeps image pixels only where the rounded rectangle is painted, which cuts
            // the corners away.
            canvas.drawPath(clipPath, paint);
        } else {// DST_OUT 利用反面镂空出混合区域
            rectPath.addRect(rect, Path.Direction.CCW);
            // After the op, rectPath covers the corner pieces outside the rounded rectangle, and
            // DST_OUT erases the image under them.
            rectPath.op(clipPath, Path.Op.DIFFERENCE);//mask求差，抠去多余的部分
            canvas.drawPath(rectPath, paint);
        }

        paint.setXfermode(null);// 不进行混合
        canvas.restore();//不能省去
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds follow every size change.
        viewWidth = w;
        viewHeight = h;
        updateBounds();
    }
}
