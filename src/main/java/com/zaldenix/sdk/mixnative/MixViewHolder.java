/*
 * Binds a mixed native ad layout to one of two display modes. build looks up every view from the
 * ids in a MixViewBinder and returns null if any id resolves to a view of the wrong type.
 * setupHolderViews picks the mode from the ad type inside the NativeResponse. Template ads have
 * their ready-made view moved into the template container. Other ads get their main image loaded
 * through Glide and their title set. setupNativeCloseViewClickListener hands the outer container
 * to a close listener.
 */
package com.zaldenix.sdk.mixnative;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNativeAd;
import com.zaldenix.sdk.nativeads.INativeAd;
import com.zaldenix.sdk.nativeads.NativeResponse;

import java.util.List;

import timber.log.Timber;

public class MixViewHolder {
    private ViewGroup mContainer;
    private ViewGroup mTemplateContainer;
    private ViewGroup mNativeContainer;
    private ImageView mNativeImage;
    private TextView mNativeTitle;
    private View mNativeCloseView;

    public static MixViewHolder build(
            View nativeView,
            MixViewBinder viewBinder) {
        MixViewHolder viewHolder = new MixViewHolder();

        try {
            // Each cast throws ClassCastException if the binder id points at a view of another
            // type; the catch below turns that into a null return, so callers must check the
            // result.
            viewHolder.mContainer = (ViewGroup) nativeView.findViewById(viewBinder.containerId);
            viewHolder.mTemplateContainer = (ViewGroup) nativeView.findViewById(viewBinder.templateContainerId);
            viewHolder.mNativeContainer = (ViewGroup) nativeView.findViewById(viewBinder.nativeContainerId);
            viewHolder.mNativeImage = (ImageView) nativeView.findViewById(viewBinder.nativeImageId);
            viewHolder.mNativeTitle = (TextView) nativeView.findViewById(viewBinder.nativeTitleId);
            // An id of 0 means there is no close view, so mNativeCloseView stays null and
            // setupNativeCloseViewClickListener does nothing.
            if (viewBinder.nativeCloseViewId != 0) {
                viewHolder.mNativeCloseView = nativeView.findViewById(viewBinder.nativeCloseViewId);
            }

            return viewHolder;
        } catch (ClassCastException exception) {
            Timber.e("Could not cast View from id in MixViewBinder to expected View type");
            Timber.e(exception);
            return null;
        }
    }

    private MixViewHolder() {
    }

    public void setupNativeCloseViewClickListener(OnViewClosedListener listener) {
        if (mNativeCloseView != null) {
            mNativeCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives the outer container found by containerId, not the
                        // close view that was clicked.
                        final View parentView = mContainer;
                        listener.onClosed(parentView);
                    }
                }
            });
        }
    }

    public void setupHolderViews(NativeResponse nativeResponse) {
        Timber.i("setup MixViewHolder views");

        INativeAd nativeAd = nativeResponse.getNativeAd();
        // Template ads carry ready-made views, while any other INativeAd is drawn from the
        // response's image URL and title.
        if (nativeAd instanceof YDSDKTemplateNativeAd) {
            Timber.i("found template adview");
            mNativeContainer.setVisibility(View.GONE);
            mTemplateContainer.setVisibility(View.VISIBLE);

            YDSDKTemplateNativeAd ydsdkTemplateNativeAd = (YDSDKTemplateNativeAd) nativeAd;
            ydsdkTemplateNativeAd.getStreamType();

            List<View> views = ydsdkTemplateNativeAd.getAdViews();
            if (views != null && !views.isEmpty()) {
                final View tempView = views.get(0);

                // Clearing first leaves only the current ad's view in the container when the
                // holder is reused for another response.
                if (mTemplateContainer.getChildCount() > 0) {
                    mTemplateContainer.removeAllViews();
                }

                // A view can have only one parent, so a view still attached elsewhere is detached
                // before being added; a view already in the template container is left where it
                // is.
                final ViewParent parentView = tempView.getParent();
                if (parentView == null) {
                    mTemplateContainer.addView(tempView);
                } else if (parentView == mTemplateContainer) {
                    Timber.i("adview\\'s parent is template container, do nothing");
                } else {
                    ((ViewGroup) parentView).removeView(tempView);
                    mTemplateContainer.addView(tempView);
                }
            }
        } else {
            mTemplateContainer.setVisibility(View.GONE);
            mNativeContainer.setVisibility(View.VISIBLE);

            Glide.with(mNativeContainer.getContext())
                    .load(nativeResponse.getMainImageUrl())
                    .into(mNativeImage);

            mNativeTitle.setText(nativeResponse.getTitle());
        }
    }
}
