/*
 * Plays a two-stage flip from one view to another. The old view rotates about the X axis from 0 to
 * 90 degrees. Only when that ends is it hidden and the new view shown, rotating from -90 back to
 * 0. The whole swap therefore lasts twice the given time.
 */
package com.zaldenix.CET4bible.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * View的翻转动画工具*/
public class AnimUtil {
    /**3D效果*/
    public static void FlipAnimatorXViewShow(final View oldView, final View newView, final long time) {
         final ObjectAnimator animator1 = ObjectAnimator.ofFloat(oldView, "rotationX", 0, 90);
         final ObjectAnimator animator2 = ObjectAnimator.ofFloat(newView, "rotationX", -90, 0);
         // Overshoot tension 2 makes the new view swing a little past flat before it settles at 0.
         animator2.setInterpolator(new OvershootInterpolator(2f));
         animator1.addListener(new Animator.AnimatorListener() {
             @Override
             public void onAnimationStart(Animator animation) {
             }

             @Override
             public void onAnimationEnd(Animator animation) {
                 oldView.setVisibility(View.GONE);
                 animator2.setDuration(time).start() ;
                 newView.setVisibility(View.VISIBLE);
             }

             @Override
             public void onAnimationCancel(Animator animation) {
             }

             @Override
             public void onAnimationRepeat(Animator animation) {
             }
         });
        animator1.setDuration(time).start() ;
    }
}
