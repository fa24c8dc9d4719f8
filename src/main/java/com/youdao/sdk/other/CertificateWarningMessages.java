/*
 * Holds the text of a certificate security warning dialog, chosen once between Chinese and English
 * from the device locale. The strings are kept in one lazily created shared instance.
 */
package com.youdao.sdk.other;

import android.content.Context;

import java.util.Locale;

public class CertificateWarningMessages {
    public static CertificateWarningMessages instance;
    public String title;
    public String message;
    public String cancelButton;
    public String checkButton;
    public String continueButton;
    public String certDetailButton;
    public String confirmButton;
    public String issuedToLabel;
    public String issuedFromLabel;
    public String validDateLabel;
    public String fingerprintLabel;
    public String otherLabel;
    public boolean chinese = true;

    public CertificateWarningMessages(Context context) {
        Locale local = context.getResources().getConfiguration().locale;
        // Only a language code ending in "zh" keeps Chinese. For example, "en" clears the flag, so
        // every string below takes its English form.
        if (!local.getLanguage().endsWith("zh")) {
            chinese = false;
        }

        title = chinese ? "安全警告" :  "Security Warning";
        message = chinese ? "当前网站证书非法或来自不可信任的授权中心，是否信任并继续访问？" : "The current site certificate is illegal or issued from an untrusted authorization center. Trusted it and continued?";
        checkButton = chinese ? "查看" : "check";
        cancelButton = chinese ? "取消" : "cancel";
        continueButton = chinese ? "继续" : "continue";
        certDetailButton = chinese ? "证书详情" : "Cert detail";
        confirmButton = chinese ? "确定" : "confirm";
        issuedToLabel = chinese ? "颁发给：" : "IssuedTo: ";
        // The later labels start with a newline, so appending them after issuedToLabel puts each
        // certificate field on its own line.
        issuedFromLabel = chinese ? "\n颁发者：" : "\nIssuedFrom: ";
        validDateLabel = chinese ? "\n有效期：" : "\nValid date: ";
        fingerprintLabel = chinese ? "\n证书指纹：" : "\nCert fingerprint: ";
        otherLabel = chinese ? "\n其他：" : "\nOther: ";
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The context is read
     * only on that first call, so the language picked then stays fixed for later callers.
     */
    synchronized public static CertificateWarningMessages getInstance(Context context) {
        if (instance == null) {
            instance = new CertificateWarningMessages(context);
        }
        return instance;
    }

}
