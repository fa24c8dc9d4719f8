/*
 * Renders mixed native ads into item views inflated from the binder's layout. createAdView
 * inflates a view without attaching it; renderAdView finds or builds a MixViewHolder for that
 * view, fills it from the response and makes the view visible. Holders are cached per view, so
 * recycled views reuse their holder. The close listener is attached only when a holder is first
 * built, so it must be set before a view's first render to reach that view.
 */
package com.zaldenix.sdk.mixnative;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenix.sdk.nativeads.IAdRenderer;
import com.zaldenix.sdk.nativeads.NativeResponse;

import java.util.WeakHashMap;

import timber.log.Timber;

public class MixAdRenderer implements IAdRenderer {

    /**
     * Weak keys let an entry disappear once its view is no longer referenced elsewhere.
     */
    private final WeakHashMap<View, MixViewHolder> mViewHolderMap;
    private final MixViewBinder mViewBinder;

    private OnViewClosedListener mViewClosedListener;

    public MixAdRenderer(final MixViewBinder viewBinder) {
        mViewBinder = viewBinder;
        mViewHolderMap = new WeakHashMap<>();
    }

    public void setNativeOnViewClosedListener(OnViewClosedListener listener) {
        mViewClosedListener = listener;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // The parent supplies layout params only; attachToRoot is false, so the caller adds the
        // view.
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, NativeResponse nativeResponse, int position) {
        Timber.i("render ad view, itemView class: %s, position: %s",
                view.getClass().getName(), position);
        final MixViewHolder nativeViewHolder = getOrCreateNativeViewHolder(
                view, mViewBinder);
        // Build failed; the view is left unchanged and not made visible.
        if (nativeViewHolder == null) {
            Timber.i("Could not create MixViewHolder.");
            return;
        }
        nativeViewHolder.setupHolderViews(nativeResponse);
        view.setVisibility(View.VISIBLE);
    }

    // Returns an existing MixViewHolder if one exists, otherwise creates a new one (may be null).
    private MixViewHolder getOrCreateNativeViewHolder(final View view,
                                                      final MixViewBinder viewBinder) {
        MixViewHolder nativeViewHolder = mViewHolderMap.get(view);
        if (nativeViewHolder == null) {
            nativeViewHolder = MixViewHolder.build(view, viewBinder);
            if (nativeViewHolder != null && mViewClosedListener != null) {
                nativeViewHolder.setupNativeCloseViewClickListener(mViewClosedListener);
            }
            // A null holder is stored too, but get then returns null, so the next render tries to
            // build it again.
            mViewHolderMap.put(view, nativeViewHolder);
        }
        return nativeViewHolder;
    }

}
