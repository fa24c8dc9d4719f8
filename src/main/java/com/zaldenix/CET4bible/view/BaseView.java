/*
 * Empty marker interface that LoadingView and MainView extend as a shared view type.
 */
package com.zaldenix.CET4bible.view;

public interface BaseView {
}
