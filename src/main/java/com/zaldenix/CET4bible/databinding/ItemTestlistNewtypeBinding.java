/*
 * Gives typed access to the twelve required child views of the item_testlist_newtype layout, whose
 * root is a LinearLayout. Compared with ItemTestlistBinding in this document, it adds
 * ivAudioDownload, ivYear and llTouch and uses a LinearLayout root. The inflate overloads create
 * the tree and pass its root to bind. bind checks each id in order and builds the binding only
 * when all are present; otherwise it throws a NullPointerException naming the first missing one.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.RoundProgressBar;

/**
 * All view fields are final and set once, so one instance always refers to the same tree. A new
 * tree needs a new call to bind.
 */
public final class ItemTestlistNewtypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView articalTitle;

    @NonNull
    public final ImageView go;

    @NonNull
    public final ImageView imageDowned;

    @NonNull
    public final ImageView ivAudioDownload;

    @NonNull
    public final ImageView ivYear;

    @NonNull
    public final LinearLayout llTouch;

    /**
     * Typed as the core RoundProgressBar, so a view of another class at this id makes bind throw
     * ClassCastException at the typed assignment.
     */
    @NonNull
    public final RoundProgressBar roundProgressBar;

    @NonNull
    public final LinearLayout sectionA;

    @NonNull
    public final LinearLayout sectionB;

    @NonNull
    public final LinearLayout sectionC;

    @NonNull
    public final LinearLayout testlistSub;

    @NonNull
    public final LinearLayout touch;

    /**
     * Private, so only bind builds instances, and it does so only after all twelve views were
     * found.
     */
    private ItemTestlistNewtypeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView articalTitle, @NonNull ImageView go, @NonNull ImageView imageDowned,
            @NonNull ImageView ivAudioDownload, @NonNull ImageView ivYear,
            @NonNull LinearLayout llTouch, @NonNull RoundProgressBar roundProgressBar,
            @NonNull LinearLayout sectionA, @NonNull LinearLayout sectionB,
            @NonNull LinearLayout sectionC, @NonNull LinearLayout testlistSub,
            @NonNull LinearLayout touch) {
        this.rootView = rootView;
        this.articalTitle = articalTitle;
        this.go = go;
        this.imageDowned = imageDowned;
        this.ivAudioDownload = ivAudioDownload;
        this.ivYear = ivYear;
        this.llTouch = llTouch;
        this.roundProgressBar = roundProgressBar;
        this.sectionA = sectionA;
        this.sectionB = sectionB;
        this.sectionC = sectionC;
        this.testlistSub = testlistSub;
        this.touch = touch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTestlistNewtypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTestlistNewtypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with false so the returned view is the item root, not parent; the parent
        // only supplies layout params. When attachToParent is true, parent must be non-null, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_testlist_newtype, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTestlistNewtypeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in declaration order. For example, with artical_title through
        // iv_audio_download present but iv_year absent, id holds R.id.iv_year at the break, and
        // the message names it.
        missingId: {
            id = R.id.artical_title;
            TextView articalTitle = ViewBindings.findChildViewById(rootView, id);
            if (articalTitle == null) {
                break missingId;
            }

            id = R.id.go;
            ImageView go = ViewBindings.findChildViewById(rootView, id);
            if (go == null) {
                break missingId;
            }

            id = R.id.image_downed;
            ImageView imageDowned = ViewBindings.findChildViewById(rootView, id);
            if (imageDowned == null) {
                break missingId;
            }

            id = R.id.iv_audio_download;
            ImageView ivAudioDownload = ViewBindings.findChildViewById(rootView, id);
            if (ivAudioDownload == null) {
                break missingId;
            }

            id = R.id.iv_year;
            ImageView ivYear = ViewBindings.findChildViewById(rootView, id);
            if (ivYear == null) {
                break missingId;
            }

            // ll_touch and touch are separate ids, each checked on its own, so both must exist in
            // the layout.
            id = R.id.ll_touch;
            LinearLayout llTouch = ViewBindings.findChildViewById(rootView, id);
            if (llTouch == null) {
                break missingId;
            }

            id = R.id.roundProgressBar;
            RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (roundProgressBar == null) {
                break missingId;
            }

            id = R.id.section_a;
            LinearLayout sectionA = ViewBindings.findChildViewById(rootView, id);
            if (sectionA == null) {
                break missingId;
            }

            id = R.id.section_b;
            LinearLayout sectionB = ViewBindings.findChildViewById(rootView, id);
            if (sectionB == null) {
                break missingId;
            }

            id = R.id.section_c;
            LinearLayout sectionC = ViewBindings.findChildViewById(rootView, id);
            if (sectionC == null) {
                break missingId;
            }

            id = R.id.testlist_sub;
            LinearLayout testlistSub = ViewBindings.findChildViewById(rootView, id);
            if (testlistSub == null) {
                break missingId;
            }

            id = R.id.touch;
            LinearLayout touch = ViewBindings.findChildViewById(rootView, id);
            if (touch == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout and throws ClassCastException
            // otherwise.
            return new ItemTestlistNewtypeBinding((LinearLayout) rootView, articalTitle, go,
                    imageDowned, ivAudioDownload, ivYear, llTouch, roundProgressBar, sectionA,
                    sectionB, sectionC, testlistSub, touch);
        }
        // The missing id is resolved to its package:type/entry name for the message, and the throw
        // ensures no binding with a null field is ever handed out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
