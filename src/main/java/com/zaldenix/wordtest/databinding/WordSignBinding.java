/*
 * Holds typed references to the views of the word_sign layout and the UserSignViewModel bound to
 * them, and offers static factories that inflate or bind that layout. Every inflate and bind
 * overload passes R.layout.word_sign to the data-binding library and casts the result to this
 * type, so the layout must map to a WordSignBinding subclass such as WordSignBindingImpl.
 * Subclasses receive each view through the constructor and implement setUserinfo, which stores
 * mUserinfo and schedules the view refresh; getUserinfo only reads that field back.
 */
package com.zaldenix.wordtest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaldenix.wordtest.R;
import com.zaldenix.wordtest.viewmodel.UserSignViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class WordSignBinding extends ViewDataBinding {

    @Bindable
    protected UserSignViewModel mUserinfo;
    public final TextView appName;
    public final TextView cancel;
    public final TextView desc;
    public final GridLayout gridview;
    public final LinearLayout ll;
    public final TextView rate;
    public final RelativeLayout root;
    public final RelativeLayout rr;
    public final TextView shareWechat;
    public final TextView signDes;
    public final TextView stage;
    public final TextView totalWords;
    public final LinearLayout txtll;
    public final CircleImageView userimage;
    public final TextView username;

    /**
     * The plain View root goes to ViewDataBinding, while root1 is the layout's top RelativeLayout
     * kept in the public root field; localFieldCount tells the base class how many observable
     * fields it tracks.
     */
    protected WordSignBinding(Object bindingComponent, View root, int localFieldCount, TextView appName, TextView cancel, TextView desc, GridLayout gridview, LinearLayout ll, TextView rate, RelativeLayout root1, RelativeLayout rr, TextView shareWechat, TextView signDes, TextView stage, TextView totalWords, LinearLayout txtll, CircleImageView userimage, TextView username) {
        super(bindingComponent, root, localFieldCount);
        this.appName = appName;
        this.cancel = cancel;
        this.desc = desc;
        this.gridview = gridview;
        this.ll = ll;
        this.rate = rate;
        this.root = root1;
        this.rr = rr;
        this.shareWechat = shareWechat;
        this.signDes = signDes;
        this.stage = stage;
        this.totalWords = totalWords;
        this.txtll = txtll;
        this.userimage = userimage;
        this.username = username;
    }

    /**
     * Implementations store the model and queue a rebind; passing null is allowed.
     */
    public abstract void setUserinfo(@Nullable UserSignViewModel userinfo);

    @Nullable
    public UserSignViewModel getUserinfo() {
        return mUserinfo;
    }

    @NonNull
    public static WordSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static WordSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (WordSignBinding) ViewDataBinding.inflateInternal(inflater, R.layout.word_sign, root, attachToRoot, component);
    }

    @NonNull
    public static WordSignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static WordSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the inflated view is detached and the
        // caller must add it to a hierarchy.
        return (WordSignBinding) ViewDataBinding.inflateInternal(inflater, R.layout.word_sign, null, false, component);
    }

    public static WordSignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #bind(View)}
     */
    @Deprecated
    public static WordSignBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view tree that was already inflated from word_sign; the layout id tells the
        // library which binding class to create.
        return (WordSignBinding) bind(component, view, R.layout.word_sign);
    }
}
