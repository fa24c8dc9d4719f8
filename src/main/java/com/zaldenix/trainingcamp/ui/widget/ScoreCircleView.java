/*
 * Draws a radar-style score chart: four concentric filled circles sized from the view height, then
 * a filled polygon with one vertex per entry at evenly spaced angles, each pushed outward by its
 * score, then each entry's label beside its vertex. setInfos stores the list, sizes the coordinate
 * array and requests a redraw. onDraw recomputes every vertex from the current width and height on
 * each pass. The circles are always drawn, while the polygon and labels appear only when the list
 * is non-empty.
 */
package com.zaldenix.trainingcamp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.zaldenix.trainingcamp.R;

import java.util.List;

public class ScoreCircleView extends View {
    private Paint mCirclePaint;
    private Paint mMidPaint;  // 深色

    private Paint mTextPaint; // 文字画笔


    private Path path;// 绘制路径

    // data
    private List<Pair<String, Integer>> infos;
    /**
     * Row 0 holds x and row 1 holds y, with one column per entry. It is allocated only in
     * setInfos, so its column count always matches the list passed there.
     */
    private int[][] arr; // 点坐标数组

    public ScoreCircleView(Context context) {
        super(context);
        init();
    }

    public ScoreCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScoreCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        path = new Path();

        // 圆型画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true); // 抗锯齿
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStrokeWidth(8f);

        // 中间 深色
        mMidPaint = new Paint();
        mMidPaint.setAntiAlias(true); // 抗锯齿
        mMidPaint.setColor(getResources().getColor(R.color.colorTrainCamp));

        // 文字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true); // 抗锯齿
        mTextPaint.setColor(getResources().getColor(android.R.color.white));
        // Labels are 11dp tall, converted to pixels for this screen's density.
        mTextPaint.setTextSize(dp2px(11));
    }

    /**
     * 设置 显示数据
     */
    public void setInfos(List<Pair<String, Integer>> infos) {
        this.infos = infos;
        // Reallocating here keeps the column count equal to infos.size(), which setPoints and
        // drawTextPart both index by. A null list throws at this call.
        arr = new int[2][infos.size()];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 绘制 外侧圆环
        drawCirclePart(canvas);

        if (infos == null || infos.size() <= 0) {
            return;
        }

        setPoints(); // 计算坐标

        // 绘制内部的不规则图形
        drawMidPart(canvas);

        // 绘制文字
        drawTextPart(canvas);

    }

    // 计算坐标点
    private void setPoints() {
        float range = 360f / infos.size(); // 每个小段有一个范围
        for (int n = 0; n < infos.size(); n++) {
            // Vertex distance from the centre is h/4 + h/4*score/100, computed in integer
            // arithmetic. With height 400 and score 50, this gives 100*50/100 + 100 = 150. A score
            // of 0 lands on the innermost circle (h/4) and a score of 100 lands on the outermost
            // (h/2). Angle 0 points right, and since screen y grows downward, later entries go
            // clockwise.
            arr[0][n] = (int) (Math.cos(Math.toRadians(range * n)) * (getHeight() / 4 * infos.get(n).second / 100 + getHeight() / 4) + (getWidth() / 2)); // 点的x轴
            arr[1][n] = (int) (Math.sin(Math.toRadians(range * n)) * (getHeight() / 4 * infos.get(n).second / 100 + getHeight() / 4) + (getHeight() / 2)); // 点的y轴
        }
    }

    // 绘制外侧的 白色圆环
    private void drawCirclePart(Canvas canvas) {
        // All circles share the centre (width/2, height/2), with radii h/2, 5h/12, h/3 and h/4.
        // They are drawn largest first so each smaller disc paints over the middle of the one
        // before.
        int radius = getHeight();
        float x1 = getWidth() / 2f;
        float radiusF = radius / 2f;
        // 绘制最外侧的那一圈
        mCirclePaint.setColor(getResources().getColor(R.color.trainingcamp_white_inside)); // 颜色
        canvas.drawCircle(x1, radiusF, radiusF, mCirclePaint);

        mCirclePaint.setColor(getResources().getColor(R.color.trainingcamp_white_inside2)); // 颜色
        canvas.drawCircle(x1, radiusF, radius * 5 / 12f, mCirclePaint);

        mCirclePaint.setColor(getResources().getColor(R.color.trainingcamp_white_inside3)); // 颜色
        canvas.drawCircle(x1, radiusF, radius / 3f, mCirclePaint);

        // 绘制里面的 内部圆
        mCirclePaint.setColor(getResources().getColor(R.color.trainingcamp_white_inside4));
        canvas.drawCircle(x1, radiusF, radius / 4f, mCirclePaint);
    }

    // 绘制内部
    private void drawMidPart(Canvas canvas) {
        path.reset();
        path.moveTo(arr[0][0], arr[1][0]); // 先确定 起点（第一个点）
        // Each pass adds the edge to the next vertex, and the last pass returns to the first. With
        // one or two entries the outline encloses no area, so nothing is filled.
        for (int j = 0; j < infos.size(); j++) {
            if (j == infos.size() - 1) {
                path.lineTo(arr[0][0], arr[1][0]); // 如果是最后一个点，再和第一个点连接
            } else {
                path.lineTo(arr[0][j + 1], arr[1][j + 1]); // 与下一个点连接
            }
        }
        path.close();
        path.setFillType(Path.FillType.WINDING);
        canvas.drawPath(path, mMidPaint);
    }

    // 绘制文字
    private void drawTextPart(Canvas canvas) {
        for (int j = 0; j < arr[0].length; j++) {
            // A vertex left of the centre gets right-aligned text shifted 20 px left, and any
            // other gets left-aligned text shifted 20 px right. Either way the label extends away
            // from the polygon, with its baseline at the vertex's y.
            if (arr[0][j] < getWidth() / 2) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT); // 右对齐
                canvas.drawText(infos.get(j).first, arr[0][j] - 20, arr[1][j], mTextPaint);
            } else {
                mTextPaint.setTextAlign(Paint.Align.LEFT); // 左对齐
                canvas.drawText(infos.get(j).first, arr[0][j] + 20, arr[1][j], mTextPaint);
            }
        }
    }

    /**
     * dp 转 px
     */
    private int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: density 2.75 × 11dp = 30.25,
        // which gives 30.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
