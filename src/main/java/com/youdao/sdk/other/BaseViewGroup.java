package com.youdao.sdk.other;

import android.view.ViewGroup;

public abstract class BaseViewGroup extends ViewGroup {


    /**
     * Simple constructor to use when creating a view from code.
     */
    protected BaseViewGroup() {
        // Passes a null context to ViewGroup.
        super(null);
    }

}
