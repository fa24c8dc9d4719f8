/*
 * Concrete binding for word_sign that copies four strings from UserSignViewModel into the rate,
 * stage, totalWords and username text views. The constructor locates 15 views once through
 * mapBindings, passes them to the parent constructor and marks everything dirty. setUserinfo and
 * invalidateAll set bits in mDirtyFlags and request a rebind, after which the library calls
 * executeBindings. executeBindings takes and clears the flags under the lock, reads the getters
 * only when a relevant bit is set, and then writes the texts. Every access to mDirtyFlags after
 * initialization happens inside synchronized(this).
 */
package com.zaldenix.wordtest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldenix.wordtest.BR;
import com.zaldenix.wordtest.R;

public class WordSignBindingImpl extends WordSignBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 14 hold views found by id; slots 0 to 4 hold the root and the four text views
        // that receive data, which the layout marks by tag instead, so the bindings array has 15
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rr, 5);
        sViewsWithIds.put(R.id.ll, 6);
        sViewsWithIds.put(R.id.sign_des, 7);
        sViewsWithIds.put(R.id.gridview, 8);
        sViewsWithIds.put(R.id.app_name, 9);
        sViewsWithIds.put(R.id.desc, 10);
        sViewsWithIds.put(R.id.txtll, 11);
        sViewsWithIds.put(R.id.share_wechat, 12);
        sViewsWithIds.put(R.id.cancel, 13);
        sViewsWithIds.put(R.id.userimage, 14);
    }

    public WordSignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree from root and returns an array of 15 entries indexed by
        // binding slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private WordSignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the parent constructor: slot 9 is appName, 13 is cancel, 0 is
        // the root RelativeLayout, and so on; a wrong slot gives a ClassCastException or the wrong
        // view. localFieldCount 0 means no observable fields are registered.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.GridLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[14]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the marker tags that mapBindings used to find these five views, freeing the tag
        // for other use.
        this.rate.setTag(null);
        this.root.setTag(null);
        this.stage.setTag(null);
        this.totalWords.setTag(null);
        this.username.setTag(null);
        // Stores this binding on the root view so a later bind on the same root returns it instead
        // of creating another.
        setRootTag(root);
        // Ensures the first executeBindings pass writes the texts even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all flag; assigning instead of OR-ing loses nothing,
                // because the 0x3 mask in executeBindings treats either bit the same.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Lets generic code set the variable by its BR id; any other id returns false and changes
        // nothing.
        if (BR.userinfo == variableId) {
            setUserinfo((com.zaldenix.wordtest.viewmodel.UserSignViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserinfo(@Nullable com.zaldenix.wordtest.viewmodel.UserSignViewModel Userinfo) {
        this.mUserinfo = Userinfo;
        synchronized(this) {
            // Bit 0x1 records that userinfo changed. Example: if no pass has run since the
            // constructor, flags go from 0x2 to 0x3, and 0x3 & 0x3 is non-zero, so the next pass
            // refreshes all four texts.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the @Bindable userinfo property before the view refresh is
        // scheduled.
        notifyPropertyChanged(BR.userinfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to and no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setter that runs during this pass sets
            // a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userinfoTotalWords = null;
        String userinfoUsername = null;
        String userinfoStage = null;
        String userinfoRate = null;
        com.zaldenix.wordtest.viewmodel.UserSignViewModel userinfo = mUserinfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all four strings stay null, and null is passed to each text
                // view.
                if (userinfo != null) {
                    // read userinfo.totalWords
                    userinfoTotalWords = userinfo.getTotalWords();
                    // read userinfo.username
                    userinfoUsername = userinfo.getUsername();
                    // read userinfo.stage
                    userinfoStage = userinfo.getStage();
                    // read userinfo.rate
                    userinfoRate = userinfo.getRate();
                }
        }
        // Uses the same mask as the read above, so the views are written exactly when the values
        // were read.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rate, userinfoRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stage, userinfoStage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalWords, userinfoTotalWords);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.username, userinfoUsername);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userinfo
        flag 1 (0x2L): null
    flag mapping end*/
}
