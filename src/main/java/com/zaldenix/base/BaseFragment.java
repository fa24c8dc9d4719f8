/*
 * Base fragment that keeps the host activity, captured on attach, both as a Context and as an
 * Activity. It also holds an optional MyViewPager supplied by its owner, and short Toast helpers
 * that go through T.
 */
package com.zaldenix.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zaldenix.base.util.T;
import com.zaldenix.base.widget.MyViewPager;

public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected MyViewPager containerVp;

    /**
     * The pager is only stored here and stays null unless the owner calls this.
     */
    public void setContainerVp(MyViewPager containerVp) {
        this.containerVp = containerVp;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields point to the same object and are null until attach, so the Toast helpers
        // need the fragment to be attached.
        mActivity = activity;
        mContext = activity;
    }

    /**
     * 短时间显示Toast<br></br>
     *
     * @param info 显示的内容
     */
    public void showShort(Object info) {
        // A null info argument throws here when toString is called.
        T.showShort(mContext, info.toString());
    }

    /**
     * 短时间显示Toast<br></br>
     *
     * @param strId 显示的内容ID
     */
    public void showShort(int strId) {
        T.showShort(mContext, strId);
    }

    /**
     * 显示Toast<br></br>
     *
     * @param info 显示的内容
     */
    public void showLong(Object info) {
        T.showShort(mContext, info.toString());
    }

    /**
     * 显示Toast<br></br>
     *
     * @param strId 显示的内容ID
     */
    public void showLong(int strId) {
        T.showShort(mContext, strId);
    }
}
