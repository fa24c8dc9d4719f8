/*
 * Gives typed access to the nine required child views of the item_testlist layout, whose root is a
 * RelativeLayout. The children are a title text, two images, a RoundProgressBar from the core
 * widget package and five LinearLayouts. The inflate overloads create the tree and pass its root
 * to bind. bind checks each id in declaration order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing one.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.RoundProgressBar;

public final class ItemTestlistBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView articalTitle;

    @NonNull
    public final ImageView go;

    @NonNull
    public final ImageView imageDowned;

    /**
     * Typed as the core RoundProgressBar, so the view at the roundProgressBar id must be that
     * class or a subclass, or bind's typed assignment throws ClassCastException.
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
     * Private, so every instance comes from bind with views already checked for null.
     */
    private ItemTestlistBinding(@NonNull RelativeLayout rootView, @NonNull TextView articalTitle,
            @NonNull ImageView go, @NonNull ImageView imageDowned,
            @NonNull RoundProgressBar roundProgressBar, @NonNull LinearLayout sectionA,
            @NonNull LinearLayout sectionB, @NonNull LinearLayout sectionC,
            @NonNull LinearLayout testlistSub, @NonNull LinearLayout touch) {
        this.rootView = rootView;
        this.articalTitle = articalTitle;
        this.go = go;
        this.imageDowned = imageDowned;
        this.roundProgressBar = roundProgressBar;
        this.sectionA = sectionA;
        this.sectionB = sectionB;
        this.sectionC = sectionC;
        this.testlistSub = testlistSub;
        this.touch = touch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTestlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTestlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes the call return the item root rather than parent, and bind
        // needs that root. A true attachToParent with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_testlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTestlistBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The order of the steps sets which id is reported. If artical_title, go and image_downed
        // exist but roundProgressBar does not, id is R.id.roundProgressBar at the break, and
        // section_a through touch are never checked.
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

            id = R.id.roundProgressBar;
            RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (roundProgressBar == null) {
                break missingId;
            }

            // The three section ids are checked one by one, so a layout missing section_b but
            // holding section_a reports section_b.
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

            // Reached only after all nine lookups succeed. The cast requires a RelativeLayout root
            // and throws ClassCastException otherwise.
            return new ItemTestlistBinding((RelativeLayout) rootView, articalTitle, go,
                    imageDowned, roundProgressBar, sectionA, sectionB, sectionC, testlistSub,
                    touch);
        }
        // getResourceName turns the id into its package:type/entry name for the message. The error
        // is thrown, so no partly filled binding is ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
