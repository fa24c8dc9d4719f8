// Stand-in for BGASwipeBackLayout (cn.bingoogolapple), which no registry here serves: no swipe gesture; going back just finishes the activity.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

/**
 * Swipe-back for one activity, without the gesture: the settings are accepted and have no effect,
 * nothing is ever sliding, and the delegate is never called. backward and swipeBackward finish the
 * activity.
 */
public class BGASwipeBackHelper {
    private final Activity mActivity;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
    }

    public void setSwipeBackEnable(boolean swipeBackEnable) {
    }

    public void setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
    }

    public void setIsWeChatStyle(boolean isWeChatStyle) {
    }

    public void setShadowResId(int shadowResId) {
    }

    public void setIsNeedShowShadow(boolean isNeedShowShadow) {
    }

    public void setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
    }

    public void setSwipeBackThreshold(float threshold) {
    }

    public void setIsNavigationBarOverlap(boolean overlap) {
    }

    /**
     * Always false, as there is no gesture.
     */
    public boolean isSliding() {
        return false;
    }

    /**
     * Goes back, as for the back key: finishes the activity.
     */
    public void backward() {
        mActivity.finish();
    }

    /**
     * Ends a completed swipe: finishes the activity.
     */
    public void swipeBackward() {
        mActivity.finish();
    }

    /**
     * Implemented by the screen that wants swipe-back.
     */
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
