/*
 * Empty marker interface that the view interfaces extend as their common base.
 */
package com.zaldenix.abilitytest.view;

public interface BaseView {
    /*
        通用接口
     */
}
