/*
 * Sends a clicked ad to its landing action according to its ac_type: an APK download, a deep link
 * into an installed app, a WeChat mini program, or an in-app web page shown by YdH5Activity. Types
 * "5" and "6" first send a GET to each click_notice_urls entry and act on the response body. For
 * "5", the text after a "qz_gdt=" marker becomes the click id and the deep link is opened. For
 * "6", JSON with ret 0 supplies data.clickid before a deep link or download is tried, and anything
 * else opens the web page. The deep-link paths report installed, attempt, success and failure
 * through CommReportHelper around startActivity, and the isGDTClick flag on the ad object stops
 * later notice responses from jumping again.
 */
package com.yd.saas.s2s.sdk.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.h5.YdH5Activity;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Ad jump helper class, which is used to open corresponding ads by click type
 */
public class CommJumpHelper {

    private CommJumpHelper() {
    }

    /**
     * Lazily created shared instance; the class holds no other state, so every caller works on the
     * ad objects it passes in.
     */
    private static CommJumpHelper sInstance;

    public static CommJumpHelper getInstance() {
        if (sInstance == null) {
            synchronized (CommJumpHelper.class) {
                sInstance = new CommJumpHelper();
            }
        }
        return sInstance;
    }

    /**
     * Does nothing on a null context or ad, and ac_type must be non-null because equals is called
     * on it. For example, "1" goes to jump2Download, "3" to jump2App and "7" to jump2MiniProgram,
     * while "5" and "6" wait for the notice responses; every unlisted value, such as "2", ends at
     * jump2H5.
     */
    public void jump(final Context context, final AdInfoPoJo adInfoPoJo) {
        if (context == null || adInfoPoJo == null)
            return;

        String ac_type = adInfoPoJo.ac_type;
        if (ac_type.equals("1")) {//Download
            jump2Download(context, adInfoPoJo);

        } else if (ac_type.equals("5")) {
            //Request click_notice_urls before jumping
            fetchClickNoticeAndJump(context, adInfoPoJo);

        } else if (ac_type.equals("6")) {
            //Request click_notice_urls before jumping
            fetchClickNoticeAndJump(context, adInfoPoJo);

        } else if (ac_type.equals("3")) {//Open the app
            jump2App(context, adInfoPoJo);
        } else if (ac_type.equals("7")) {
            jump2MiniProgram(context,adInfoPoJo);
        } else { //H5
            jump2H5(context, adInfoPoJo);
        }
    }

    /**
     * Request click_notice_urls before jumping
     * @param adInfoPoJo Advertising entity
     */
    private void fetchClickNoticeAndJump(final Context context, final AdInfoPoJo adInfoPoJo) {
        // With no notice URLs, type "5" and "6" ads open nothing at all, because the jump only
        // happens inside the request callbacks below.
        if (adInfoPoJo.click_notice_urls == null || adInfoPoJo.click_notice_urls.size() == 0) {
            return;
        }

        for (String noticeUrl : adInfoPoJo.click_notice_urls) {
            // One GET is sent per notice URL, each first passed through CommReportHelper.buildUrl
            // together with the ad.
            String url = CommReportHelper.getInstance().buildUrl(noticeUrl, adInfoPoJo);
            AdHttpUtils.getInstance().doGet(url, new HttpCallbackStringListener() {
                // Both a normal body and a redirect target are handed to jumpByNoticeResponse, so
                // either can drive the jump; a failed request is only logged and causes no jump.
                @Override public void onSuccess(String s) {
                    jumpByNoticeResponse(context, adInfoPoJo, s);
                }

                @Override public void onJump(String s) {
                    jumpByNoticeResponse(context, adInfoPoJo, s);
                }

                @Override public void onError(Exception e) {
                    Timber.e(e);
                }
            });
        }
    }

    /**
     * Jump processing logic based on the return of click_notice_urls
     */
    private void jumpByNoticeResponse(Context context, AdInfoPoJo adInfoPoJo,
                                      String s) {
        // An empty body is ignored without setting the flag, so a later non-empty response from
        // another notice URL can still drive the jump.
        if (context == null || adInfoPoJo == null || TextUtils.isEmpty(s))
            return;
        try {
            if (adInfoPoJo.isGDTClick)
                return;
            // The flag is set before dispatching, so any further responses for the same ad return
            // at the check above, even if this jump ends in a fallback.
            adInfoPoJo.isGDTClick = true;
            if (adInfoPoJo.ac_type.equals("5")) {
                if (s.contains("qz_gdt=")) {
                    // Keeps everything after the 7-character marker; for a body ending in
                    // "qz_gdt=abc&b=2", clickId becomes "abc&b=2". Without the marker clickId is
                    // left unchanged and the deep link is still tried.
                    adInfoPoJo.clickId = s.substring(s.indexOf("qz_gdt=") + 7);
                }
                jump2App(context, adInfoPoJo);

            } else if (adInfoPoJo.ac_type.equals("6")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "ret" defaults to -1 and therefore takes the web-page branch.
                    int ret = jsonObject.optInt("ret", -1);
                    if (ret == 0) {
                        // If "data" is absent, optJSONObject yields null and the resulting
                        // exception is caught below, which also ends at the web page.
                        adInfoPoJo.clickId =
                                jsonObject.optJSONObject("data").optString("clickid");
                        jumpAndDownload(context, adInfoPoJo);
                    } else {
                        jump2H5(context, adInfoPoJo);
                    }
                } catch (Throwable e) {
                    jump2H5(context, adInfoPoJo);
                }
            }
        } catch (Throwable e) {
            // Any other throwable from the type "5" path also falls back to the web page.
            jump2H5(context, adInfoPoJo);
        }
    }

    public void jump2H5(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null || adInfoPoJo == null)
            return;

        // The page URL is click_url passed through CommReportHelper.buildUrl, unlike the raw
        // click_url that jump2App opens on its fallback.
        String url = CommReportHelper.getInstance().buildUrl(adInfoPoJo.click_url, adInfoPoJo);
        YdH5Activity.launch(context, url);
    }

    /**
     * Opens any URI with ACTION_VIEW in a new task; when no activity can handle it, only a long
     * toast is shown, and other exceptions are not caught here.
     */
    public void jump2DeepLink(Context context, String deepLink) {
        if (context == null || TextUtils.isEmpty(deepLink))
            return;
        try {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法跳转，请先确保手机已安装支持该跳转链接的应用", Toast.LENGTH_LONG).show();
        }
    }

    public void jump2Download(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null || adInfoPoJo == null)
            return;

        Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
        String downloadUrl;
        // download_url wins when non-empty; otherwise click_url is treated as the package address.
        if (!TextUtils.isEmpty(adInfoPoJo.download_url))
            downloadUrl = adInfoPoJo.download_url;
        else
            downloadUrl = adInfoPoJo.click_url;
        // The click report with code 4 is sent before CommClickHelper starts the APK download for
        // the chosen URL.
        CommClickHelper.getInstance()
                .report(context, adInfoPoJo, 4);
        CommClickHelper.getInstance()
                .downloadAPK(context, adInfoPoJo, downloadUrl);
    }

    /**
     * Jump and download
     */
    public void jumpAndDownload(Context context, AdInfoPoJo adInfoPoJo) {
        // Tries the deep link and falls back to a download, where jump2App falls back to a web
        // page instead.
        if (context == null || adInfoPoJo == null)
            return;
        try {
            if (!TextUtils.isEmpty(adInfoPoJo.deep_url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(adInfoPoJo.deep_url));
                // The installed report is sent only when DeviceUtil finds a handler, but
                // startActivity is still attempted either way; if it throws, the catch reports
                // failure and downloads.
                if (DeviceUtil.deviceCanHandleIntent(intent)) {
                    CommReportHelper.getInstance().reportDeepLinkInstalled(adInfoPoJo);
                }
                CommReportHelper.getInstance().reportDeepLinkAttempt(adInfoPoJo);
                context.startActivity(intent);
                // The toast and the success report run only after startActivity has returned
                // without throwing.
                Toast.makeText(context, "正在启动", Toast.LENGTH_SHORT).show();
                CommReportHelper.getInstance().reportDeepLink(adInfoPoJo);
            } else {
                jump2Download(context, adInfoPoJo);
            }
        } catch (Exception e) {
            CommReportHelper.getInstance().reportDeepLinkFail(adInfoPoJo);
            jump2Download(context, adInfoPoJo);
            Timber.e(e);
        }
    }

    /**
     * With no deep_url, or when starting the deep link throws, the raw click_url is opened in
     * YdH5Activity, the latter after a failure report.
     */
    public void jump2App(Context context, AdInfoPoJo adInfoPoJo) {
        if (context == null || adInfoPoJo == null)
            return;

        try {
            if (!TextUtils.isEmpty(adInfoPoJo.deep_url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(adInfoPoJo.deep_url));
                if (DeviceUtil.deviceCanHandleIntent(intent)) {
                    CommReportHelper.getInstance().reportDeepLinkInstalled(adInfoPoJo);
                }
                CommReportHelper.getInstance().reportDeepLinkAttempt(adInfoPoJo);
                context.startActivity(intent);
                Toast.makeText(context, "正在启动", Toast.LENGTH_SHORT).show();
                CommReportHelper.getInstance().reportDeepLink(adInfoPoJo);
            } else {
                YdH5Activity.launch(context, adInfoPoJo.click_url);
            }
        } catch (Exception e) {
            CommReportHelper.getInstance().reportDeepLinkFail(adInfoPoJo);
            YdH5Activity.launch(context, adInfoPoJo.click_url);
            Timber.e(e);
        }
    }


    /**
     * 唤起小程序
     */
    public void jump2MiniProgram(final Context context,AdInfoPoJo adInfoPoJo){

        if(context==null||adInfoPoJo==null)return;

        try {
            // The API is created with the ad's wxAppId, and the request targets the mini program
            // by its original id in userName, always the release build.
            IWXAPI api = WXAPIFactory.createWXAPI(context,adInfoPoJo.wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName =adInfoPoJo.miniProgramOriginId;
            // A path made only of whitespace is skipped, so "   " opens the mini program at its
            // default page.
            if (!TextUtils.isEmpty(adInfoPoJo.miniPath)&&adInfoPoJo.miniPath.trim().length()>0){
                req.path=adInfoPoJo.miniPath;
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);

            // click_url is only requested after sendReq, and its response is ignored; an exception
            // anywhere above is logged and nothing else is opened.
            AdHttpUtils.getInstance().doGet(adInfoPoJo.click_url, new HttpCallbackStringListener() {
                @Override public void onError(Exception e) {

                }
                @Override public void onSuccess(String s) {

                }
                @Override public void onJump(String s) {

                }
            });

        }catch (Exception e){
            Timber.e(e);

        }
    }
}
