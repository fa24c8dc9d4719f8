/*
 * Circular badge with a centred icon. `dispatchDraw` paints a filled disc and a stroked ring sized
 * to the smaller side, then draws the icon child; colours, widths, style and icon come from XML
 * attributes. `startShake` runs a rotation sequence on the icon and restarts it from
 * `onAnimationEnd` while `shakeStopped` is false. `startTranslateAnimation` sets that flag,
 * cancels the shake and bobs the whole view vertically once, reporting to the caller's listener.
 * The flag is never set back to false, so after the translate animation a later `startShake` plays
 * one cycle without looping.
 */
package com.yd.saas.s2s.sdk.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.yd.saas.s2s.R;

public class ShakeView extends FrameLayout {

    /**
     * One `Paint` is shared by all circles; each `set…Paint` method calls `reset()` first so that
     * settings from the previous circle do not carry over.
     */
    private Paint circlePaint = new Paint();
    private float outerStrokeWidth;
    private int outerStrokeColor;
    private int bgColor;
    /**
     * Style 1, the attribute default, pivots at the icon's bottom-right corner with its own curve;
     * any other value pivots at the centre. `setShakeStyle` uses 2 to choose the phone icon.
     */
    private int shakeStyle;
    private int innerStrokeColor;
    private float innerStrokeWidth;
    private int iconResId;
    private float innerCirclePadding;
    private ImageView iconView;
    /**
     * Set only by `startTranslateAnimation`; once true, the shake no longer restarts itself.
     */
    private boolean shakeStopped = false;
    /**
     * Current shake sequence; null before `startShake` and after `destroy`.
     */
    private Animator shakeAnimator;

    public ShakeView(Context context) {
        this(context, null);
    }

    public ShakeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }


    /**
     * Sequence: a 300 ms hold, then rotation 0→angle (d), angle→−angle (2d), −angle→angle (2d),
     * angle→−angle (2d), −angle→0 (d). With `startShake`'s d=100 and angle=16, one cycle lasts
     * 300+100+200+200+200+100 = 1100 ms and swings between +16 and −16 degrees.
     */
    private Animator createShakeAnimator(View view, long duration, float shakeAngle) {

        if (view == null) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        Interpolator linearInterpolator;
        if (shakeStyle == 1) {
            linearInterpolator =  PathInterpolatorCompat.create(0.22f, 0.59f, 0.36f, 1f);
            // Pivots are read from the icon's current size, so they are only right after layout;
            // at width and height 0 the pivot sits at the top-left corner.
            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight());
        } else {
            linearInterpolator =  PathInterpolatorCompat.create(0.33f, 0.00f, 0.36f, 1f);
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight() / 2f);
        }

        // Animating alpha from 1 to 1 acts as a pause that keeps the icon opaque.
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 1);
        alphaAnimator.setDuration(300);

        Animator start2Left = ObjectAnimator.ofFloat(view, "rotation", 0, shakeAngle)
                .setDuration(duration);

        Animator left2Right = ObjectAnimator.ofFloat(view, "rotation", shakeAngle, -shakeAngle)
                .setDuration(duration * 2);
        left2Right.setInterpolator(linearInterpolator);

        // This swing keeps the default interpolator, while the other two long swings use the curve
        // chosen above.
        Animator right2left2 = ObjectAnimator.ofFloat(view, "rotation", -shakeAngle, shakeAngle)
                .setDuration(duration * 2);
        Animator right2left3 = ObjectAnimator.ofFloat(view, "rotation", shakeAngle, -shakeAngle)
                .setDuration(duration * 2);
        right2left3.setInterpolator(linearInterpolator);
        Animator right2Start = ObjectAnimator.ofFloat(view, "rotation", -shakeAngle, 0)
                .setDuration(duration);

        animatorSet.playSequentially(alphaAnimator, start2Left, left2Right, right2left2, right2left3,
                right2Start);

        return animatorSet;
    }

    /**
     * Each single-value animator starts from the current `translationY`. The steps go to +dist
     * (d), −dist (2d), +dist (2d), −dist (2d), +dist (d), then a d-long alpha hold. With d=100
     * this is 800 ms, and the view ends offset by +dist.
     */
    private Animator createTranslateAnimator(View view, long duration, float translateDistance) {
        if (view == null) {
            return null;
        }
        Interpolator linearInterpolator =  PathInterpolatorCompat.create(0.33f, 0f, 0.36f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();

        Animator start2Left = ObjectAnimator.ofFloat(view, "translationY", translateDistance)
                .setDuration(duration);
        start2Left.setInterpolator(linearInterpolator);

        Animator left2Right = ObjectAnimator.ofFloat(view, "translationY", -translateDistance)
                .setDuration(duration * 2);
        left2Right.setInterpolator(linearInterpolator);

        Animator right2left2 = ObjectAnimator.ofFloat(view, "translationY", translateDistance)
                .setDuration(duration * 2);
        right2left2.setInterpolator(linearInterpolator);

        Animator right2left3 = ObjectAnimator.ofFloat(view, "translationY", -translateDistance)
                .setDuration(duration * 2);
        right2left3.setInterpolator(linearInterpolator);

        Animator initValue = ObjectAnimator.ofFloat(view, "translationY", translateDistance)
                .setDuration(duration);
        Animator initAlpha = ObjectAnimator.ofFloat(view, "alpha", 1, 1).setDuration(duration);

        animatorSet.playSequentially(start2Left, left2Right, right2left2, right2left3,
                initValue, initAlpha);

        return animatorSet;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults when an attribute is absent: outer stroke 1 px, shake style 1, the hand icon,
        // and an inner padding of 10 dp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ydad_YdShakeView,
                defStyleAttr, 0);
        outerStrokeWidth = ta.getDimension(R.styleable.ydad_YdShakeView_ydad_outerStrokeWidth, 1f);
        outerStrokeColor = ta.getColor(R.styleable.ydad_YdShakeView_ydad_outerStrokeColor,
                Color.parseColor("#4DFFFFFF"));
        bgColor = ta.getColor(R.styleable.ydad_YdShakeView_ydad_solidColor,
                Color.parseColor("#66000000"));
        shakeStyle = ta.getInteger(R.styleable.ydad_YdShakeView_ydad_shakeViewStyle, 1);
        innerStrokeColor = ta.getColor(R.styleable.ydad_YdShakeView_ydad_innerCircleStrokeColor,
                Color.parseColor("#B3FFFFFF"));
        innerStrokeWidth = ta.getDimension(R.styleable.ydad_YdShakeView_ydad_innerCircleStrokeWidth,
                1f);
        iconResId = ta.getResourceId(R.styleable.ydad_YdShakeView_ydad_shakeIcon,
                R.drawable.yd_sdk_ad_ic_shake_hand);
        innerCirclePadding = ta.getDimension(R.styleable.ydad_YdShakeView_ydad_innerCirclePadding,
                dpToPx(context, 10));
        // The `TypedArray` must be recycled after reading; all values have already been copied
        // into fields.
        ta.recycle();


        //init iconView
        iconView = new ImageView(getContext());
        // The icon is the only child, centred at its natural size inside the circle.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(iconView, lp);

        //apply icon resource
        applyIconResource();

    }
    /**
     * Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px; with no context it assumes
     * density 2, so 10 dp becomes 20 px.
     */
    public static int dpToPx(Context mContext, float dp) {
        if (mContext == null) {
            return (int) (dp*2);
        } else {
            float density = mContext.getResources().getDisplayMetrics().density;
            return (int) ((dp * density) + 0.5f);
        }
    }


    private void applyIconResource() {

        iconView.setImageResource(iconResId);
    }

    private void setBgCirclePaint(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
    }

    /**
     * The decimal progress is pasted as the alpha hex digits: 40 gives "#40000000", alpha 0x40 =
     * 64. Values outside 11..99 fall back to #66000000, and the new colour is used on the next
     * draw.
     */
    public void setBgOpacity(int progress) {
        if (progress > 10 && progress < 100) {
            bgColor = Color.parseColor("#" + progress + "000000");
        } else {
            bgColor = Color.parseColor("#66000000");
        }
    }

    private void setInnerCirclePaint(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(innerStrokeWidth);
        paint.setColor(innerStrokeColor);
        paint.setAntiAlias(true);
    }

    private void setOuterCirclePaint(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerStrokeWidth);
        paint.setColor(outerStrokeColor);
        paint.setAntiAlias(true);
    }

    public void startShake() {
        // Any earlier shake is cancelled before a new one is built.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        // A 100 ms step and a 16-degree swing, giving the 1100 ms cycle traced in
        // `createShakeAnimator`.
        shakeAnimator = createShakeAnimator(iconView, 100, 16);
        if (shakeAnimator != null) {
            shakeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (iconView != null) {
                        iconView.setRotation(0);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // loop the shake until it is stopped
                    if (shakeAnimator != null && !shakeStopped) {
                        shakeAnimator.start();
                    }
                }
            });
            shakeAnimator.start();
        }
    }


    /**
     * Stops and drops only the shake animator; a running translate animation is not held here and
     * is left alone.
     */
    public void destroy() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }

    /**
     * Style 2 selects the phone icon and every other value the hand icon; the pivot and curve
     * change takes effect on the next `startShake`.
     */
    public void setShakeStyle(int shakeStyle) {
        this.shakeStyle = shakeStyle;
        if (this.shakeStyle != 2) {
            setIconDrawableRes(R.drawable.yd_sdk_ad_ic_shake_hand);
        } else {
            setIconDrawableRes(R.drawable.yd_sdk_ad_ic_shake_phone);
        }
    }

    public void startTranslateAnimation(AnimatorListenerAdapter animatorListenerAdapter) {
        // The flag is set before `cancel()` so that the end callback fired by the cancel does not
        // restart the shake loop.
        shakeStopped = true;
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        iconView.setRotation(0f);

        // Moves this whole view, not the icon, by the `ydad_splash_shake_animator_height`
        // dimension, in pixels.
        final Animator translateAnimator = createTranslateAnimator(this, 100,
                getResources().getDimensionPixelSize(R.dimen.ydad_splash_shake_animator_height));

        // The caller's listener is notified of this animation only, for example to act when the
        // bob finishes.
        if (animatorListenerAdapter != null) {
            translateAnimator.addListener(animatorListenerAdapter);
        }
        translateAnimator.start();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // The radius is half the smaller side; for example, a 120×80 view gets radius 40 centred
        // at (60, 40), used for both the disc and the ring.
        final float minSize = Math.min(getWidth(), getHeight()) / 2f;

        setBgCirclePaint(circlePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, minSize, circlePaint);
        setOuterCirclePaint(circlePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, minSize, circlePaint);

        // Children are drawn after the circles so that the icon appears on top of them.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Changes only the displayed image; `iconResId` keeps its earlier value.
     */
    public void setIconDrawableRes(int drawableRes) {
        if (iconView != null) {
            iconView.setImageResource(drawableRes);
        }
    }
}
