/*
 * Builds one request body from the Builder's settings and the ad source, posts it to the s2s_ad
 * endpoint, and parses the decrypted reply into ads. The listener gets onAdFailed when the reply's
 * code is not 0, when there are no ads, or on a transport error or redirect. Otherwise the ads go
 * to CommLayoutHelper with the request's type and size. An S2SSDK can only be made through its
 * Builder, never changes afterwards, and sends a separate request on each requestAd call.
 */
package com.yd.saas.s2s.sdk.helper;

import android.content.Context;
import android.view.View;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.MediaUrlUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.AesUtils;
import com.yd.saas.config.utils.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The own server-to-server channel: asks the ad server for an ad of a source (AES like the other
 * ad server calls), renders it through CommLayoutHelper and tells the listener of its exposure
 * once its view is attached to a window.
 */
public class S2SSDK {
    private final Context context;
    private final String key;
    private final String uuid;
    private final int width;
    private final int height;
    private final OnYqAdListener listener;

    private S2SSDK(Builder builder) {
        context = builder.context;
        key = builder.key;
        uuid = builder.uuid;
        width = builder.width;
        height = builder.height;
        listener = builder.listener;
    }

    public void requestAd(final int type, AdSource adSource) {
        JSONObject body = new JSONObject();
        try {
            // putOpt skips null values, so an unset key, uuid or tagid leaves that field out of
            // the body instead of sending null.
            body.putOpt("place_id", key);
            body.putOpt("uuid", uuid);
            body.putOpt("type", type);
            body.putOpt("tagid", adSource.tagid);
            body.putOpt("app_id", adSource.app_id);
            body.putOpt("bidfloor", adSource.bidfloor);
            body.putOpt("w", width);
            body.putOpt("h", height);
            body.putOpt("app", DeviceUtil.getAppInfo());
            body.putOpt("device", DeviceUtil.getDeviceInfo());
        } catch (Exception e) {
            // A failure while building the body is only logged; the request still goes out with
            // whatever fields were already set.
            Timber.e(e);
        }
        AdHttpUtils.getInstance().doPost(MediaUrlUtils.makeUrl("/mediatom/api/s2s_ad"), AesUtils.encrypt(body.toString()), new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                List<AdInfoPoJo> ads = new ArrayList<>();
                // These defaults mean that an unreadable reply, or one missing its code, still
                // ends as a failure with code -1 and "ad no fill".
                int code = -1;
                String msg = "ad no fill";
                try {
                    JSONObject json = new JSONObject(AesUtils.decrypt(response));
                    code = json.optInt("code", -1);
                    msg = json.optString("msg", msg);
                    JSONArray array = json.optJSONArray("ads");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        ads.add(AdInfoPoJo.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                // Both conditions must pass for success. For example, code 0 with an empty ads
                // array fails with code 0 and the server's msg.
                if (code != 0 || ads.isEmpty()) {
                    fail(new YdError(code, msg));
                    return;
                }
                // CommLayoutHelper receives the context only through a WeakReference. The listener
                // is wrapped so that exposure is added on top of the forwarded callbacks.
                new CommLayoutHelper().viewManager(new WeakReference<>(context), ads, type, width, height, new ExposureListener(listener));
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null into YdError.
                fail(new YdError(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onJump(String url) {
                fail(new YdError(-1, "unexpected redirect"));
            }
        });
    }

    private void fail(YdError error) {
        // With no listener set, failures are dropped without notice.
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    /**
     * Passes every callback on, and adds the exposure when the ad's view is attached.
     */
    private static class ExposureListener implements OnYqAdListener {
        private final OnYqAdListener listener;

        ExposureListener(OnYqAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onADExposure() {
            listener.onADExposure();
        }

        @Override
        public void onAdClick(String url) {
            listener.onAdClick(url);
        }

        @Override
        public void onAdFailed(YdError error) {
            listener.onAdFailed(error);
        }

        @Override
        public void onAdClose(View view) {
            listener.onAdClose(view);
        }

        @Override
        public void onNativeAdReceived(List<AdInfoPoJo> ads) {
            listener.onNativeAdReceived(ads);
        }

        @Override
        public void onAdViewReceived(View view) {
            // The attach listener removes itself before reporting, so exposure fires once, on the
            // view's first attachment. It is registered before the view is forwarded, so a
            // receiver that attaches the view right away is still caught.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onADExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdViewReceived(view);
        }
    }

    /**
     * Sizes left unset stay 0, and strings and the listener left unset stay null. build() copies
     * the values, so later setter calls do not change an SDK that is already built.
     */
    public static class Builder {
        private final Context context;
        private String key;
        private String uuid;
        private int width;
        private int height;
        private OnYqAdListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setOnAdListener(OnYqAdListener listener) {
            this.listener = listener;
            return this;
        }

        public S2SSDK build() {
            return new S2SSDK(this);
        }
    }
}
