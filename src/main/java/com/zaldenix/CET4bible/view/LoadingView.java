/*
 * View type that can show and hide a loading message and display toasts.
 */
package com.zaldenix.CET4bible.view;

public interface LoadingView extends BaseView {

    void showLoading(String message);

    void hideLoading();

    void toast(String message);
}
