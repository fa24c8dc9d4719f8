/*
 * Loads template ads from the YD SDK, which returns ready-made views instead of assets, and adapts
 * them to IAdSource. Callers set the size, extra bundle, stream type, fake-stub mode and
 * listeners, then call doLoadWork. That call builds one YdTemplate from the values current at the
 * first call and requests an ad. mTemplateListener wraps the returned views in a
 * YDSDKTemplateNativeAd inside a NativeResponse for onNativeLoad, forwards show and click events
 * with that response, and passes close events to OnClosedListener. On failure it either reports
 * NETWORK_NO_FILL or, in fake-stub mode, sends a generated placeholder view down the same success
 * path.
 */
package com.zaldenix.sdk.data.ydsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldenix.sdk.nativeads.IAdSource;
import com.zaldenix.sdk.nativeads.NativeErrorCode;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;
import com.zaldenix.sdk.nativeads.NativeResponse;
import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdTemplate;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class YDSDKTemplateNative implements IAdSource {
    private static final NativeEventListener EMPTY_EVENT_LISTENER = new NativeEventListener() {
        @Override
        public void onNativeClick(View view, NativeResponse response) {

        }

        @Override
        public void onNativeImpression(View view, NativeResponse response) {

        }
    };

    private Context mContext;
    private String mPlaceId;
    /**
     * Used only to label the stub text and to pass into each YDSDKTemplateNativeAd; it is not part
     * of the SDK request.
     */
    private int mStreamType;

    private YdTemplate mYdTemplate;

    private int mWidth = 0;         // 发起接口请求时传递
    private int mHeight = 0;        // 发起接口请求时传递
    private Bundle extra;
    /**
     * When true, a failed request becomes a successful load that carries a text placeholder view
     * instead of a failure callback.
     */
    private boolean useFakeStub = false;

    private NativeNetworkListener mNativeNetworkListener;
    private NativeEventListener mNativeEventListener;
    private OnClosedListener mOnClosedListener;

    public YDSDKTemplateNative(Context context, String placeId) {
        mContext = context;
        mPlaceId = placeId;
    }

    public YDSDKTemplateNative(Context context, String placeId, int streamType) {
        mContext = context;
        mPlaceId = placeId;
        mStreamType = streamType;
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    public void setUseFakeStub(boolean useFakeStub) {
        this.useFakeStub = useFakeStub;
    }

    /**
     * Values of zero or less are ignored, so a dimension keeps its earlier value, which starts at
     * 0; for example, setWidthHeight(320, 0) sets width to 320 and leaves height unchanged.
     */
    public void setWidthHeight(int width, int height) {
        if (width > 0) {
            mWidth = width;
        }

        if (height > 0) {
            mHeight = height;
        }
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }

    @Override
    public void setNativeEventListener(NativeEventListener nativeEventListener) {
        mNativeEventListener = nativeEventListener;
    }

    @Override
    public void setNativeNetworkListener(NativeNetworkListener nativeNetworkListener) {
        mNativeNetworkListener = nativeNetworkListener;
    }

    @Override
    public void setMultiAdRenderer(NativeMultiAdRenderer mMultiAdRenderer) {

    }

    @Override
    public void setStreamAd(boolean b) {

    }

    @Override
    public int getLastBrandRequest() {
        return 0;
    }

    public void setOnClosedListener(OnClosedListener onClosedListener) {
        mOnClosedListener = onClosedListener;
    }

    @Override
    public void destroy() {
        if (mYdTemplate != null) {
            mYdTemplate.destroy();
        }
    }

    @Override
    public void doLoadWork(Object... objects) {
        // Width, height, extra and listener are read only here, on the first load; later changes
        // to the size affect the wrapper ads and the stub but not the SDK request.
        if (mYdTemplate == null) {
            final YdTemplate.Builder builder = new YdTemplate.Builder(mContext)
                    .setKey(mPlaceId)
                    .setAdCount(1)
                    .setWidth(mWidth)
                    .setHeight(mHeight)
                    .setTemplateListener(mTemplateListener);

            // The extra bundle is optional; the builder call is skipped when none was set.
            if (extra != null) {
                builder.setExtra(extra);
            }

            mYdTemplate = builder.build();
        }

        mYdTemplate.requestAD();
    }

    private AdViewTemplateListener mTemplateListener = new AdViewTemplateListener() {
        // Hold the latest loaded ad and its response so that later show and click callbacks can
        // report against them; each onReceived replaces both, and until the first load they are
        // null and show and click events are dropped.
        YDSDKTemplateNativeAd ad;
        NativeResponse response;

        @Override
        public void onReceived(List<View> values) {
            Timber.i("onReceived, view size: %s", values != null ? values.size() : "null");

            if (values != null) {
                for (View view : values) {
                    Timber.i("YDSDKTemplateNative AdViewTemplateListener onReceived adView: %s, width: %s, height: %s",
                            view, view.getWidth(), view.getHeight());
                }
            }
            // The ad receives the requested size, not the views' measured size, which is only
            // logged above.
            ad = new YDSDKTemplateNativeAd(values, mWidth, mHeight, mStreamType);
            response = new NativeResponse(mContext, ad, EMPTY_EVENT_LISTENER);
            if (mNativeNetworkListener != null) {
                mNativeNetworkListener.onNativeLoad(response);
            }
        }

        @Override
        public void onAdShow(int index) {
            Timber.i("onAdShow index: %s", index);

            if (mNativeEventListener != null && ad != null && response != null) {
                // The first returned view stands for the ad whatever index the SDK reports; with
                // an empty list, the listener receives a null view.
                View view = ad.getAdViews().isEmpty() ? null : ad.getAdViews().get(0);
                mNativeEventListener.onNativeImpression(view, response);
            }
        }

        @Override
        public void onAdClick(int index, String url) {
            Timber.i("onAdClick, index: %s, url: %s", index, url);

            if (mNativeEventListener != null && ad != null && response != null) {
                // Uses the same first-view choice as onAdShow; the click url is only logged.
                View view = ad.getAdViews().isEmpty() ? null : ad.getAdViews().get(0);
                mNativeEventListener.onNativeClick(view, response);
            }
        }

        @Override
        public void onClosed(View view) {
            Timber.i("onClosed");

            if (mOnClosedListener != null) {
                // The closed view comes straight from the SDK, and the close is not reported to
                // the network or event listener.
                mOnClosedListener.onClosed(view);
            }
        }

        @Override
        public void onAdFailed(YdError ydError) {
            Timber.d("onAdFailed, error: %s", ydError);

            if (useFakeStub) {
                Timber.d("onAdFailed, but use fake stub");

                List<View> viewList = new ArrayList<>();
                viewList.add(createFakeStubView());
                // Reuses the success path, so the caller receives onNativeLoad with a one-view
                // list and learns of the failure only through the log.
                onReceived(viewList);
            } else {
                if (mNativeNetworkListener != null) {
                    mNativeNetworkListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        }

        private View createFakeStubView() {
            TextView fakeView = new TextView(mContext);
            // Shows the stream type number, its label from typeToName and the place id, so a
            // failed slot can be identified on screen.
            fakeView.setText(String.format("Failed Stub Platform type: %s, name: %s, PlaceId: %s", mStreamType, typeToName(mStreamType), mPlaceId));
            fakeView.setGravity(Gravity.CENTER);
            // Sized from the stored width and height; if both are still 0, the layout params
            // request zero size.
            fakeView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
            fakeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://ads.example/mediatom/server/adplace?placeid=" + mPlaceId;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Tapping the stub opens a page for this place id through an ACTION_VIEW
                    // intent started from mContext.
                    mContext.startActivity(intent);
                }
            });
            return fakeView;
        }
        // Maps a stream type to a short label for the stub text; any number not listed gives
        // OTHER.
        private String typeToName(int type) {
            switch (type) {
                case 7:
                    return "TT";
                case 8:
                    return "BAIDU";
                case 9:
                    return "GDT";
                case 10:
                    return "KS";
                case 11:
                    return "VLION";
                default:
                    return "OTHER";
            }
        }
    };

    /**
     * Called with the view the SDK reports when it closes a template view; set through
     * setOnClosedListener.
     */
    public interface OnClosedListener {
        void onClosed(View view);
    }
}
