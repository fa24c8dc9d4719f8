/*
 * Loads one native ad over HTTP and hands it to a NativeNetworkListener as a NativeResponse.
 * doLoadWork builds a GET URL from getBase(), the app id, a fixed flag and the current user id,
 * cancels any call still in flight, and enqueues a new one on OkHttp. OkHttp calls back on a
 * background thread, so every result is posted to a main-looper Handler before the listener is
 * called. The body must be a JSON array whose first element holds a "data" object, which is mapped
 * to IyuNativeAdInfo; any other shape reports INVALID_JSON. With useFakeStub on, a transport
 * failure produces a locally built ad instead of an error.
 */
package com.zaldenix.sdk.data.iyu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.nativeads.IAdSource;
import com.zaldenix.sdk.nativeads.NativeErrorCode;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;
import com.zaldenix.sdk.nativeads.NativeResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class IyuNative implements IAdSource {
  private Context mContext;
  private String mAppId;
  /**
   * Bound to the main looper, so listener callbacks run on the UI thread whichever thread the
   * constructor or the HTTP callback runs on.
   */
  private Handler mDelivery;
  
  /**
   * Only the latest call is tracked; each load replaces it, and destroy cancels whichever call is
   * stored here.
   */
  private Call mCall;  
  
  private NativeNetworkListener mListener;
  private OkHttpClient mHttpClient;
  
  /**
   * An empty value makes getBase fall back to the default endpoint.
   */
  private String mBaseEndpoint = "";
  /**
   * Read inside onFailure, so the value that counts is the one set when the failure is handled,
   * not when the load started.
   */
  private boolean useFakeStub = false;  
  private String mImageUrlPrefix = "";

  public IyuNative(Context context, String appId, OkHttpClient httpClient) {
      mContext = context;
      mAppId = appId;
      mHttpClient = httpClient;
      mDelivery = new Handler(Looper.getMainLooper());  
  }
  
  /**
   * Each instance built through this constructor gets its own OkHttpClient.
   */
  public IyuNative(Context context, String appId) {
      this(context, appId, new OkHttpClient.Builder().build());
  }
  
  public void setUseFakeStub(boolean useFakeStub) {
      this.useFakeStub = useFakeStub;
  }
  
  public void setBase(String base) {
      mBaseEndpoint = base;
  }
  
  public void setImageUrlPrefix(String imageUrlPrefix) {
      mImageUrlPrefix = imageUrlPrefix;
  }

  public String getBase() {
      // in case of someone forgets to call "setBase()" 
      if (!TextUtils.isEmpty(mBaseEndpoint)) {
          return mBaseEndpoint;
      }       
      
      return "http://dev." + CommonVars.domain + "/getAdEntryAll.jsp";
  }
  
  /**
   * This prefix is passed to IyuNativeAd only for ads parsed from a server response; the stub ad
   * gets an empty prefix instead.
   */
  public String getImageUrlPrefix() {
      if (!TextUtils.isEmpty(mImageUrlPrefix)) {
          return mImageUrlPrefix;
      }
      
      return "http://static3." + CommonVars.domain + "/dev/";
  }  

  /**
   * Set the {@link NativeNetworkListener} for the {@link IAdSource}
   *
   * @param networkListener The NativeNetworkListener to notify
   */
  @Override
  public void setNativeNetworkListener(NativeNetworkListener networkListener) {
      // The listener is read at delivery time inside the posted runnables, so a listener set or
      // cleared before delivery decides who receives the result; when it is null, results are
      // dropped.
      mListener = networkListener;
  }

  /**
   * Set the {@link NativeEventListener} for {@link NativeResponse}
   *
   * @param eventListener The NativeEventListener to notify
   */
  @Override
  public void setNativeEventListener(NativeEventListener eventListener) {
      
  }

  /**
   * Sets an instance of {@link NativeMultiAdRenderer} to use when constructing the
   * {@link NativeResponse}
   *
   * @param multiAdRenderer A NativeAdRenderer instance to reference when constructing your
   *                        NativeResponse
   */
  @Override
  public void setMultiAdRenderer(NativeMultiAdRenderer multiAdRenderer) {

  }

  /**
   * Get the number of last brand request
   *
   * @return brands number
   */
  @Override
  public int getLastBrandRequest() {
      // Always 0; this source does not count brand requests.
      return 0;
  }

  /**
   * Sets whether the {@link IAdSource} should attempt to only request ad sources backed by stream
   * ads.
   *
   * @param streamAd returns just stream ad source.
   */
  @Override
  public void setStreamAd(boolean streamAd) {

  }  
  
  /**
   * Use this method to destroy an {@link IAdSource}
   */
  @Override
  public void destroy() {
      // OkHttp reports a cancelled enqueued call through onFailure, so cancelling here can still
      // post UNSPECIFIED, or the stub ad, to the listener.
      if (mCall != null) {
          if (!mCall.isCanceled()) {
              mCall.cancel(); 
          }
      }
  }

  /**
   * Performs work in order to perform an ad load of some sort.
   *
   * @param objects unused
   */
  @Override
  public void doLoadWork(Object... objects) {
      // appId and the user id are appended as they are, giving for example
      // base?appId=A1&flag=5&uid=U9.
      StringBuilder builder = new StringBuilder();
      builder.append(getBase())
              .append("?appId=")
              .append(mAppId)
              .append("&flag=5")
              .append("&uid=")
              .append(IyuUserManager.getInstance().getUserId());
      Request request = new Request.Builder()
              .url(builder.toString()) 
              .build();
      
      // Cancelling the earlier call stops its response from being parsed, but through onFailure it
      // still reports a failure for that earlier load.
      if (mCall != null) {
          if (!mCall.isCanceled()) {
              mCall.cancel(); 
          }
      }
      mCall = mHttpClient.newCall(request);
      mCall.enqueue(new Callback() {
          // Defers both the listener lookup and the callback to the main thread, matching how
          // successful loads are delivered.
          private void callNativeFailed(final NativeErrorCode nativeErrorCode) {
              mDelivery.post(new Runnable() {

                  @Override
                  public void run() {
                      if (mListener != null) {
                          mListener.onNativeFail(nativeErrorCode);
                      }
                  }
                  
              });  
          }
          
          @Override
          public void onFailure(Call call, IOException e) {
              // The stub uses the current time as adId, so stubs from successive failures get
              // different ids.
              if (useFakeStub) {
                  // here's stub for debug purpose
                  final IyuNativeAdInfo adInfo = new IyuNativeAdInfo();
                  adInfo.linkUrl = "http://m.sample-ads.example";
                  adInfo.picUrl = "http://m.sample-ads.example/imagesdtl/logo.png";
                  adInfo.title = "Fake stub title for demo, appId " + mAppId;
                  adInfo.adId = String.valueOf(System.currentTimeMillis());
                      
                  final IyuNativeAd adstub = new IyuNativeAd(adInfo, "");              
                  final NativeResponse nativeResponse = new NativeResponse(mContext, adstub, EMPTY_EVENT_LISTENER);
                      
                  mDelivery.post(new Runnable() {

                      @Override
                      public void run() {
                          if (mListener != null) {
                              mListener.onNativeLoad(nativeResponse);
                          }
                      }
                      
                  }); 
                  return ;
              }
            
              // Without the stub, every transport error, cancellation included, is reported as
              // UNSPECIFIED.
              callNativeFailed(NativeErrorCode.UNSPECIFIED);
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
              // The HTTP status code is not checked; only the shape of the body decides between
              // success and INVALID_JSON.
              ResponseBody body = response.body();  
              if (body == null) {
                  callNativeFailed(NativeErrorCode.INVALID_JSON);
                  return ;
              }
              
              try {
                  // string() reads the whole body at once; malformed JSON or a non-array body
                  // throws here and ends in the catch below.
                  JsonArray root = GsonUtils.toJsonArray(body.string());
                  if (root.size() <= 0) {
                      callNativeFailed(NativeErrorCode.INVALID_JSON);   
                      return ;
                  } 
                  
                  // Only the first array element is used and any others are ignored; if that
                  // element is not an object, getAsJsonObject throws and the catch reports
                  // INVALID_JSON.
                  JsonObject entry = root.get(0).getAsJsonObject();
                  if (!entry.has("data")) {
                      callNativeFailed(NativeErrorCode.INVALID_JSON);
                      return ;
                  }
                  
                  // "data" must itself be a JSON object; it is serialized back to text and mapped
                  // onto IyuNativeAdInfo through GsonUtils.
                  final IyuNativeAdInfo adInfo 
                      = GsonUtils.toObject(entry.get("data").getAsJsonObject().toString(), IyuNativeAdInfo.class); 
                  final IyuNativeAd ad = new IyuNativeAd(adInfo, getImageUrlPrefix());                       
                  final NativeResponse nativeResponse = new NativeResponse(mContext, ad, EMPTY_EVENT_LISTENER);
                  
                  mDelivery.post(new Runnable() {

                      @Override
                      public void run() {
                          if (mListener != null) {
                              mListener.onNativeLoad(nativeResponse);
                          }
                      }
                      
                  }); 
              } catch (Exception e) {
                  // Every exception raised while parsing or building the response is logged and
                  // reported the same way, as INVALID_JSON.
                  Timber.e(e);                  
                  callNativeFailed(NativeErrorCode.INVALID_JSON);
              } 
          }
          
      });
  }
  
  /**
   * A single no-op listener is shared by all responses, so impressions and clicks on these ads are
   * not forwarded anywhere.
   */
  private static final NativeEventListener EMPTY_EVENT_LISTENER = new NativeEventListener() {

      @Override
      public void onNativeImpression(View view, NativeResponse adData) {
          
      }

      @Override
      public void onNativeClick(View view, NativeResponse adData) {
          
      }      
  };
}
