/*
 * Gives typed access to the four required child views of the item_reading layout, whose root is a
 * RelativeLayout. The inflate overloads create the tree and pass its root to bind. bind checks the
 * children in a fixed order and builds the binding only when all are present; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.widget.CustomBgView;

public final class ItemReadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so any view class at the append id is accepted without a cast failure.
     */
    @NonNull
    public final View append;

    /**
     * Typed as CustomBgView, so bind's typed assignment throws ClassCastException if
     * bg_item_reading holds another class.
     */
    @NonNull
    public final CustomBgView bgItemReading;

    @NonNull
    public final ImageView ivAd;

    @NonNull
    public final TextView readingTitle;

    private ItemReadingBinding(@NonNull RelativeLayout rootView, @NonNull View append,
            @NonNull CustomBgView bgItemReading, @NonNull ImageView ivAd,
            @NonNull TextView readingTitle) {
        this.rootView = rootView;
        this.append = append;
        this.bgItemReading = bgItemReading;
        this.ivAd = ivAd;
        this.readingTitle = readingTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with false so the call returns the item root, not parent. The parent
        // only supplies layout params. When attachToParent is true, parent must be non-null, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_reading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReadingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in the order append, bg_item_reading, iv_ad, reading_title. If, say, the
        // first two exist but iv_ad does not, id holds R.id.iv_ad at the break and the message
        // names it.
        missingId: {
            id = R.id.append;
            View append = ViewBindings.findChildViewById(rootView, id);
            if (append == null) {
                break missingId;
            }

            id = R.id.bg_item_reading;
            CustomBgView bgItemReading = ViewBindings.findChildViewById(rootView, id);
            if (bgItemReading == null) {
                break missingId;
            }

            id = R.id.iv_ad;
            ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
            if (ivAd == null) {
                break missingId;
            }

            id = R.id.reading_title;
            TextView readingTitle = ViewBindings.findChildViewById(rootView, id);
            if (readingTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout and throws
            // ClassCastException otherwise.
            return new ItemReadingBinding((RelativeLayout) rootView, append, bgItemReading, ivAd,
                    readingTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
