package com.zaldenix.core.util;

import android.os.Handler;
import android.os.Looper;

import com.zaldenix.core.listener.ProtocolResponse;
import com.zaldenix.core.protocol.BaseHttpResponse;
import com.zaldenix.core.protocol.BaseJSONRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs a protocol request over HTTP on OkHttp's background threads and reads the reply into the
 * request's response object. The ProtocolResponse callbacks are delivered on the main thread.
 */
public class ExeProtocol {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One shared client so requests reuse its connection pool; callTimeout caps the whole call,
     * reading the body included, at 20 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .callTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Sends the request and calls finish with its filled response, or error when the request
     * cannot be built or sent, the status is not 2xx, or the response rejects the body.
     */
    public static void exe(BaseJSONRequest request, final ProtocolResponse listener) {
        final BaseHttpResponse response;
        Request httpRequest;
        try {
            // Made before sending, so a failing createResponse is reported through error like a
            // bad URI.
            response = request.createResponse();
            Request.Builder builder = new Request.Builder().url(request.getAbsoluteURI());
            String body = request.getBody();
            // A null body leaves the builder's default GET.
            if (body != null) {
                builder.post(RequestBody.create(JSON, body));
            }
            httpRequest = builder.build();
        } catch (Exception e) {
            // A null or malformed URI, or a body that cannot be filled.
            e.printStackTrace();
            postError(listener);
            return;
        }
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                postError(listener);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                boolean ok;
                try {
                    ResponseBody body = httpResponse.body();
                    // Short-circuits: parse runs only on a 2xx reply that has a body; string()
                    // reads the whole body into memory.
                    ok = httpResponse.isSuccessful() && body != null && response.parse(body.string());
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                } finally {
                    // Releases the connection whether parse succeeded, failed or threw.
                    httpResponse.close();
                }
                if (ok) {
                    // The response was filled on an OkHttp thread; only the callback moves to the
                    // main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.finish(response);
                        }
                    });
                } else {
                    postError(listener);
                }
            }
        });
    }

    /**
     * Posted even when exe fails before sending, so neither callback ever runs inside the exe call
     * itself.
     */
    private static void postError(final ProtocolResponse listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.error();
            }
        });
    }
}
