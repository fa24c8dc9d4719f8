/*
 * Gives typed access to the item_recycler_portal_adapter layout: an image, a price text and a
 * title text inside a LinearLayout root. inflate creates the tree and hands the root to bind,
 * which checks the three children in order. It throws a NullPointerException naming the first
 * missing id, or otherwise returns a binding whose layout field is the root itself.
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

public final class ItemRecyclerPortalAdapterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * Holds the same object that getRoot returns, not a separate child view.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView title;

    private ItemRecyclerPortalAdapterBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView image, @NonNull LinearLayout layout, @NonNull TextView price,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.layout = layout;
        this.price = price;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecyclerPortalAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecyclerPortalAdapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the item root that bind expects. A
        // true attachToParent with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_recycler_portal_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecyclerPortalAdapterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // No lookup is done for layout: the root is used directly, so it cannot be missing.
            // The cast throws ClassCastException if the root is not a LinearLayout.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when image, price and title were all found. The root appears twice, as
            // the private root and as the public layout field.
            return new ItemRecyclerPortalAdapterBinding((LinearLayout) rootView, image, layout,
                    price, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
