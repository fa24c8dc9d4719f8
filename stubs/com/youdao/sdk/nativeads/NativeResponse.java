// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: one loaded native ad,
// with what the ad server gave; its impression and click go to the ad's trackers.
package com.youdao.sdk.nativeads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.other.DataTracker;
import com.youdao.sdk.other.DownloadOptions;
import com.youdao.sdk.other.NetworkUtil2;
import com.youdao.sdk.video.NativeVideoAd;

import java.util.Map;
import java.util.Set;

public class NativeResponse {
    /** The keys of an ad's fields in the ad server's answer. */
    public enum Parameter {
        TITLE("title"), TEXT("text"), MAIN_IMAGE("mainimage"), ICON_IMAGE("iconimage"), CLICK_DESTINATION("clk"),
        CALL_TO_ACTION("ctatext"), RENDER_NAME("styleName"), CREATIVE_ID("creativeid"),
        IMPRESSION_TRACKER("imptracker"), CLICK_TRACKERS("clktracker"), CTATRACKER("ctatracker"),
        INVOKE_TRACKERS("invoketracker"), IMPRESSION_MONITOR_URLS("impmonitorurls"), CLICK_MONITOR_URLS("clkmonitorurls"),
        WX_MINI_PROGRAM("wxMiniProgram"), DOWNLOAD_APP_INFO("downloadAppInfo"), DP_TRACKERS("dptracker"),
        DP_SUCCESS_TRACKERS("dpsuccesstracker"), DP_FAILED_TRACKERS("dpfailedtracker"), WX_TRACKERS("wxtracker"),
        WX_SUCCESS_TRACKERS("wxsuccesstracker"), WX_FAILED_TRACKERS("wxfailedtracker"),
        APK_DOWNLOAD_START_TRACKERS("apkdownloadstarttracker"), APK_DOWNLOAD_COMPLETE_TRACKERS("apkdownloadcompletetracker"),
        APK_INSTALL_START_TRACKERS("apkinstallstarttracker"), APK_INSTALL_COMPLETE_TRACKERS("apkinstallcompletetracker"),
        SLIDE_ANGLE("slideAngle"), SHAKE_SPEED("shakeSpeed"), ROTATION_ANGLE("rotationAngle"), VIDEO_URL("videourl");

        public final String name;

        Parameter(String name) {
            this.name = name;
        }
    }

    private Context mContext;
    private ClickDetailInfo mClickDetailInfo = new ClickDetailInfo("");
    private String mHtmlClickUrl;
    private final String mAdUnitId;
    private final NativeAdInterface mNativeAd;
    private YouDaoNative.YouDaoNativeEventListener mEventListener;
    private YouDaoNative.YouDaoConfirmDialogClickListener mDialogListener;
    private boolean mImpressionRecorded;

    public NativeResponse(Context context, String adUnitId, NativeAdInterface nativeAd,
                          YouDaoNative.YouDaoNativeEventListener eventListener,
                          YouDaoNative.YouDaoConfirmDialogClickListener dialogListener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mNativeAd = nativeAd;
        mEventListener = eventListener == null ? YouDaoNative.EMPTY_EVENT_LISTENER : eventListener;
        mDialogListener = dialogListener;
    }

    public Context getContext() {
        return mContext;
    }

    public NativeAdInterface getNativeAd() {
        return mNativeAd;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getTitle() {
        return mNativeAd.getTitle();
    }

    public String getText() {
        return mNativeAd.getText();
    }

    public String getMainImageUrl() {
        return mNativeAd.getMainImageUrl();
    }

    public String getIconImageUrl() {
        return mNativeAd.getIconImageUrl();
    }

    public String getCallToAction() {
        return mNativeAd.getCallToAction();
    }

    /** The url clicked in an html banner, else the ad's destination. */
    public String getClickDestinationUrl() {
        return mHtmlClickUrl != null ? mHtmlClickUrl : mNativeAd.getClickDestinationUrl();
    }

    public String getRenderName() {
        return mNativeAd.getRenderName();
    }

    public Object getExtra(String key) {
        return mNativeAd.getExtra(key);
    }

    public Map<String, Object> getExtras() {
        return mNativeAd.getExtras();
    }

    public String getStringExtra(String key, String defaultValue) {
        Object value = mNativeAd.getExtra(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public String getCreativeId() {
        return getStringExtra(Parameter.CREATIVE_ID.name, "");
    }

    /** The ad's video, when the server gave one. */
    public NativeVideoAd getVideoAd() {
        String url = getStringExtra(Parameter.VIDEO_URL.name, "");
        return TextUtils.isEmpty(url) ? null : new NativeVideoAd(this, url);
    }

    public void setNativeEventListener(YouDaoNative.YouDaoNativeEventListener listener) {
        mEventListener = listener == null ? YouDaoNative.EMPTY_EVENT_LISTENER : listener;
    }

    public void setDownloadDialogListener(YouDaoNative.YouDaoConfirmDialogClickListener listener) {
        mDialogListener = listener;
    }

    public YouDaoNative.YouDaoConfirmDialogClickListener getDownloadDialogListener() {
        return mDialogListener;
    }

    public boolean isImpressionRecorded() {
        return mImpressionRecorded;
    }

    /** Hits the impression trackers once per ad and tells the event listener. */
    public void recordImpression(View view) {
        if (mImpressionRecorded) {
            return;
        }
        mImpressionRecorded = true;
        if (isBrand() && !NetworkUtil2.isNetworkAvailable(mContext)) {
            BrandTrackerMgr.getInstance().cacheBrandAdTrackers(mNativeAd.getImpressionTrackers());
        } else {
            hitAll(mNativeAd.getImpressionTrackers());
        }
        mNativeAd.recordImpression();
        mEventListener.onNativeImpression(view, this);
    }

    /** Records the click, then opens the click destination. */
    public void handleClick(View view) {
        recordClick(view);
        String destination = getClickDestinationUrl();
        if (!TextUtils.isEmpty(destination)) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(destination))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public String getYouDaoBid() {
        return getStringExtra("bid", "");
    }

    /** An ad whose click goes straight to an app file. */
    public boolean isDownloadApk() {
        String destination = getClickDestinationUrl();
        return destination != null && Uri.parse(destination).getPath() != null && Uri.parse(destination).getPath().endsWith(".apk");
    }

    public DownloadOptions getIDownloadOptions() {
        return YouDaoAd.getNativeDownloadOptions();
    }

    public Set<String> getApkStartDownloadTrackers() {
        return mNativeAd.getApkDownloadStartTrackers();
    }

    public Set<String> getApkDownloadCompleteTrackers() {
        return mNativeAd.getApkDownloadCompleteTrackers();
    }

    public Set<String> getApkStartInstallTrackers() {
        return mNativeAd.getApkInstallStartTrackers();
    }

    public Set<String> getApkInstallCompleteTrackers() {
        return mNativeAd.getApkInstallCompleteTrackers();
    }

    public Set<String> getMInvokeTrackers() {
        return mNativeAd.getInvokeTrackers();
    }

    /** Opens the ad's deeplink ("deeplink" extra); false when it has none or nothing handles it. */
    public String getAdPackageName() {
        return getStringExtra("packageName", "");
    }

    /** Reports a url of this ad that the SDK would not open (e.g. a quick app) to the anti-cheating tracker. */
    public void recordAbnormalBehavior(AbnormalBehaviorType type, String url) {
        DataTracker.recordAbnormalBehaviorWithBid(type, url, mAdUnitId, getCreativeId(), getYouDaoBid());
    }

    public boolean tryDeeplink() {
        String deeplink = getStringExtra("deeplink", "");
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Hits the click trackers (their macros filled with how the ad was clicked) and tells the event listener. */
    public void recordClick(View view) {
        for (String url : mNativeAd.getClickTrackers()) {
            YouDaoNative.hit(AntiCheatingUtil.appendClickInfo(url, mClickDetailInfo));
        }
        mNativeAd.handleClick(view);
        mEventListener.onNativeClick(view, this);
    }

    /** An impression without waiting for the view to be seen for a while (a splash fills the screen). */
    public void recordImpressionImmediately(View view) {
        recordImpression(view);
    }

    public void bindContext(Context context) {
        mContext = context;
    }

    public void bindClickType(String clickType) {
        mClickDetailInfo.setClickType(clickType);
    }

    public void setShakeData(ClickDetailInfo.AdShakeData shakeData) {
        mClickDetailInfo.setShakeData(shakeData);
    }

    public void setTurnData(ClickDetailInfo.AdTurnData turnData) {
        mClickDetailInfo.setTurnData(turnData);
    }

    public void setHtmlClickUrl(String url) {
        mHtmlClickUrl = url;
    }

    /** An ad drawn by its own html ("adm"). */
    public boolean isHtmlBannerAd() {
        return !TextUtils.isEmpty(getStringExtra("adm", ""));
    }

    public boolean isBrand() {
        return Boolean.parseBoolean(getStringExtra("isBrand", "false"));
    }

    public String getDeeplink() {
        return getStringExtra("deeplink", "");
    }

    public String getWxMiniProgram() {
        return mNativeAd.getWxMiniProgram();
    }

    /** What the SDK's video broadcasts of this ad are named by. */
    public String getVideoKey() {
        return getCreativeId();
    }

    public void destroy() {
        mNativeAd.destroy();
    }

    public boolean isOverridingImpressionTracker() {
        return mNativeAd.isOverridingImpressionTracker();
    }

    /** Lets the ad prepare its view; the view's clicks stay with whoever shows it. */
    public void prepare_withNoBindClick(View view) {
        mNativeAd.prepare(view);
    }

    /** The app of a download ad (its "downloadAppInfo"), or null when it has none. */
    public DownloadAppInfo getDownloadAppInfo() {
        String info = mNativeAd.getDownloadAppInfo();
        return TextUtils.isEmpty(info) ? null : new DownloadAppInfo(info);
    }

    /** A tap on the ad's call to action: its cta trackers, then the click. */
    public void handleCta(View view) {
        hitAll(mNativeAd.getCtaTrackers());
        handleClick(view);
    }

    private static void hitAll(Set<String> urls) {
        for (String url : urls) {
            YouDaoNative.hit(url);
        }
    }
}
