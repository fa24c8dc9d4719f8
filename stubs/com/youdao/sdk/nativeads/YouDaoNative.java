// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: asks the ad server
// for one native ad of an ad unit and hands its answer on as a NativeResponse.
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.youdao.sdk.other.NativeAdData;
import com.youdao.sdk.other.NativeAdWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YouDaoNative {
    /** The ad server's host and the path of a native ad request. */
    public static final String AD_SERVER = "gorgon.youdao.com";
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The parameter of a tracker that carries how long the request took. */
    public static final String TIME = "time";

    public interface YouDaoNativeEventListener {
        void onNativeImpression(View view, NativeResponse nativeResponse);

        void onNativeClick(View view, NativeResponse nativeResponse);
    }

    public interface YouDaoNativeNetworkListener {
        void onNativeLoad(NativeResponse nativeResponse);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public interface YouDaoConfirmDialogClickListener {
        void onPositiveButtonClick(NativeResponse nativeResponse);

        void onNegativeButtonClick(NativeResponse nativeResponse);
    }

    public static final YouDaoNativeEventListener EMPTY_EVENT_LISTENER = new YouDaoNativeEventListener() {
        @Override
        public void onNativeImpression(View view, NativeResponse nativeResponse) {
        }

        @Override
        public void onNativeClick(View view, NativeResponse nativeResponse) {
        }
    };

    public static final YouDaoConfirmDialogClickListener EMPTY_CONFIRM_CLICK_LISTENER = new YouDaoConfirmDialogClickListener() {
        @Override
        public void onPositiveButtonClick(NativeResponse nativeResponse) {
        }

        @Override
        public void onNegativeButtonClick(NativeResponse nativeResponse) {
        }
    };

    private final Context mContext;
    private final String mAdUnitId;
    private YouDaoNativeNetworkListener mNetworkListener;
    private YouDaoNativeEventListener mEventListener = EMPTY_EVENT_LISTENER;

    public YouDaoNative(Context context, String adUnitId, YouDaoNativeNetworkListener listener) {
        mContext = context.getApplicationContext();
        mAdUnitId = adUnitId;
        mNetworkListener = listener;
    }

    public void setNativeEventListener(YouDaoNativeEventListener listener) {
        mEventListener = listener == null ? EMPTY_EVENT_LISTENER : listener;
    }

    public void makeRequest() {
        makeRequest(null);
    }

    /** GETs one ad of this unit from the ad server; the answer comes back on the main thread. */
    public void makeRequest(RequestParameters parameters) {
        Uri.Builder url = Uri.parse("http://" + AD_SERVER + "/gorgon/request.s").buildUpon()
                .appendQueryParameter("id", mAdUnitId);
        if (parameters != null) {
            if (parameters.getKeywords() != null) {
                url.appendQueryParameter("q", parameters.getKeywords());
            }
            url.appendQueryParameter("assets", parameters.getDesiredAssets());
            for (Map.Entry<String, String> param : parameters.getExtraParams().entrySet()) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        final String request = url.build().toString();
        EXECUTOR.execute(() -> {
            NativeErrorCode error;
            NativeResponse response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
                int code = connection.getResponseCode();
                String body = code == 200 ? new String(read(connection.getInputStream()), "UTF-8") : "";
                if (code >= 500) {
                    error = NativeErrorCode.SERVER_ERROR_RESPONSE_CODE;
                } else if (code == 204 || code == 200 && body.trim().isEmpty()) {
                    error = NativeErrorCode.NETWORK_NO_FILL;
                } else if (code != 200) {
                    error = NativeErrorCode.UNEXPECTED_RESPONSE_CODE;
                } else {
                    JSONObject json = new JSONObject(body);
                    String adId = json.optString(NativeResponse.Parameter.CREATIVE_ID.name);
                    response = new NativeResponse(mContext, mAdUnitId,
                            new NativeAdWrapper(new NativeAdData(adId, json)), mEventListener, EMPTY_CONFIRM_CLICK_LISTENER);
                    error = null;
                }
            } catch (JSONException e) {
                error = NativeErrorCode.INVALID_JSON;
            } catch (IOException e) {
                error = NativeErrorCode.CONNECTION_ERROR;
            }
            final NativeErrorCode failure = error;
            final NativeResponse loaded = response;
            MAIN.post(() -> {
                if (mNetworkListener == null) {
                    return;
                }
                if (failure != null) {
                    mNetworkListener.onNativeFail(failure);
                } else {
                    mNetworkListener.onNativeLoad(loaded);
                }
            });
        });
    }

    public void destroy() {
        mNetworkListener = null;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Sends a tracking hit (a GET to the tracker's URL) in the background. */
    static void hit(final String url) {
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException ignored) {
                // a lost hit is not retried
            }
        });
    }
}
