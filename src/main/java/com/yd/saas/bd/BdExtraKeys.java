/*
 * Declares one extra-key constant for the download-app confirmation policy.
 */
package com.yd.saas.bd;

public interface BdExtraKeys {
    String DOWNLOAD_APP_CONFIRM_POLICY = "download_app_confirm_policy";//下载类广告的合规弹窗是否使用媒体自定义弹窗
}
