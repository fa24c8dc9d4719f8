/*
 * Frame layout that requests one S2S ad through an `S2SSDK` built with its key, uuid and size, and
 * passes the SDK callbacks on to the listener given at construction. When native data arrives, it
 * writes the first item's price to `adSource`. For API-bid sources with a positive price, it also
 * raises the bid floor to that price. The delivered view is kept only through a weak reference, so
 * `destroy` can detach it from its parent without holding it alive; this class never adds the view
 * to itself.
 */
package com.yd.saas.s2s.sdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView extends FrameLayout {

    /**
     * Weak so that this layout does not keep the delivered view alive; set only when the SDK
     * delivers a view.
     */
    private WeakReference<View> bannerViewRef;
    private String key;
    private String uuid;
    private OnYqAdListener listener;
    private Context context;

    /**
     * Leaves `key`, `uuid`, `listener` and the stored context null and sets no layout params;
     * `loadAd` reads all of these.
     */
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, String key, String uuid, OnYqAdListener listener) {
        super(context);
        this.context = context;
        this.key = key;
        this.uuid = uuid;
        this.listener = listener;
        // Fills the parent's width and wraps the ad's height.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * `requestAd(1, adSource)` asks for a single ad; `adSource` is captured by the callbacks
     * below, which write price and bid floor into it.
     */
    public void loadAd(int width, int height, AdSource adSource) {
        new S2SSDK.Builder(context)
                .setKey(key)
                .setUuid(uuid)
                .setWidth(width)
                .setHeight(height)
                .setOnAdListener(new OnYqAdListener() {
                    @Override
                    public void onADExposure() {
                        if (listener != null) {
                            listener.onADExposure();
                        }
                    }

                    @Override
                    public void onAdClick(String slotId) {
                        if (listener != null) {
                            listener.onAdClick(slotId);
                        }
                    }

                    @Override
                    public void onAdFailed(YdError e) {
                        if (listener != null) {
                            listener.onAdFailed(e);
                        }
                    }

                    // Close events from the SDK are not passed on to the listener.
                    @Override
                    public void onAdClose(View view) {

                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> nativeAdPojos) {
                        if (nativeAdPojos != null && nativeAdPojos.size() > 0) {
                            // For example, a first-item price of 120 on an API-bid source sets
                            // both price and bidfloor to 120; a price of 0 only sets price to 0.
                            adSource.price = nativeAdPojos.get(0).price;
                            if(nativeAdPojos.get(0).price > 0 && adSource.isApiBidAd){
                                adSource.bidfloor = nativeAdPojos.get(0).price;
                            }
                        }
                        if (listener != null) {
                            listener.onNativeAdReceived(nativeAdPojos);
                        }
                    }

                    @Override
                    public void onAdViewReceived(View view) {
                        // Stored before forwarding so that `destroy` can find the view later; it
                        // is not attached to this layout here.
                        setBannerView(view);
                        if (listener != null) {
                            listener.onAdViewReceived(view);
                        }
                    }
                })
                .build()
                .requestAd(1, adSource);

    }

    private void setBannerView(View view) {
        bannerViewRef = new WeakReference<>(view);
    }


    public void destroy() {
        // Acts only while the banner is still referenced. The view is removed only while it is
        // attached to a ViewGroup parent.
        if (null != bannerViewRef && null != bannerViewRef.get()) {
            if (bannerViewRef.get().getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerViewRef.get().getParent()).removeView(bannerViewRef.get());
            }
            // Clearing the reference makes any later `destroy` call do nothing.
            bannerViewRef.clear();
        }
    }
}
