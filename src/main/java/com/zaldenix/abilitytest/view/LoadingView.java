/*
 * View contract for showing and hiding a loading indicator with a message, and for showing short
 * messages.
 */
package com.zaldenix.abilitytest.view;

public interface LoadingView extends BaseView {
    /**
     * 显示loading
     */
    void showLoading(String message);

    /**
     * 隐藏loading
     */
    void hideLoading();

    void toast(String msg);
}
