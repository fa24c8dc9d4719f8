/*
 * Gives typed access to the two children of the item_sidebar layout, an image and a text view
 * under a RelativeLayout root. inflate builds the tree from that layout and passes its root to
 * bind. bind finds both children or throws a NullPointerException naming the first one missing.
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

public final class ItemSidebarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivPic;

    @NonNull
    public final TextView tvFuction;

    private ItemSidebarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPic,
            @NonNull TextView tvFuction) {
        this.rootView = rootView;
        this.ivPic = ivPic;
        this.tvFuction = tvFuction;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSidebarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSidebarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only for layout params and attaches by hand afterwards, so bind always
        // receives the item root. Parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_sidebar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSidebarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // iv_pic is checked first, so if both views are missing, the message names iv_pic.
            id = R.id.iv_pic;
            ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
            if (ivPic == null) {
                break missingId;
            }

            id = R.id.tv_fuction;
            TextView tvFuction = ViewBindings.findChildViewById(rootView, id);
            if (tvFuction == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout and throws
            // ClassCastException otherwise.
            return new ItemSidebarBinding((RelativeLayout) rootView, ivPic, tvFuction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
