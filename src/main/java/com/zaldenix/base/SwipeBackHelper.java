/*
 * Connects an activity to BGASwipeBackHelper and acts as its Delegate, so a swipe from the left
 * edge closes the activity. The constructor configures the library once. The activity must forward
 * its back presses to onBackPressed. When a swipe completes, the library calls
 * onSwipeBackLayoutExecuted, which finishes the activity through swipeBackward.
 */
package com.zaldenix.base;

import android.app.Activity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

/**
 * 右滑退出
 */
public class SwipeBackHelper implements BGASwipeBackHelper.Delegate {
    /**
     * Assigned in the constructor, so it is non-null for the whole life of this object.
     */
    protected BGASwipeBackHelper mSwipeBackHelper;

    public SwipeBackHelper(Activity mActivity) {
        initSwipeBackFinish(mActivity);
    }

    /**
     * 初始化滑动返回
     */
    private void initSwipeBackFinish(Activity mActivity) {
        // Passing this as the delegate makes the library call the callbacks below on this object.
        mSwipeBackHelper = new BGASwipeBackHelper(mActivity, this);

        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置是否禁止当前 Activity 底部导航条所在区域的滑动返回手势
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Always true, so only setSwipeBackEnable controls whether swiping works.
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called by the library when a swipe completes; swipeBackward then finishes the activity.
        mSwipeBackHelper.swipeBackward();
    }

    public void onBackPressed() {
        // A back press during a slide is ignored, so the gesture and the back press cannot both
        // close the activity.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        // backward closes the activity through the library rather than through a plain finish.
        mSwipeBackHelper.backward();
    }
}
