/*
 * Shows a warning dialog for a WebView SSL error. Continue proceeds with the load, while cancel or
 * back cancels it and finishes the hosting Activity, so the context must be an Activity. Check
 * opens a details dialog listing the certificate's subject, issuer, validity dates, SHA1
 * fingerprint and the page URL. Leaving the details reshows the main dialog, and
 * mReturningFromDetails lets the main dialog ignore one back press in that case.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SslErrorDialog {
    public AlertDialog mDialog;
    /**
     * Set when the details dialog is closed with back, so the main dialog's key listener ignores
     * the next back press once instead of cancelling the load.
     */
    public boolean mReturningFromDetails;

    /**
     * Reads the SHA1 fingerprint of the certificate through reflection; empty on failure.
     */
    public CharSequence getCertificateSha1(SslCertificate certificate,
                                    Context context) {
        // The lookup reads the private mX509Certificate field and calls getDigest on the
        // certificate's runtime class. getDeclaredMethod searches only that class and not its
        // superclasses, and any reflective failure yields an empty string.
        try {
            Field mX509CertificateField = Class.forName(SslCertificate.class.getName()).getDeclaredField("mX509Certificate");
            mX509CertificateField.setAccessible(true);
            Object x509Object = mX509CertificateField.get(certificate);

            Method getFingerprintMethod = Class.forName(certificate.getClass().getName()).getDeclaredMethod("getDigest", X509Certificate.class, String.class);
            getFingerprintMethod.setAccessible(true);
            String fingptint = (String) getFingerprintMethod.invoke(certificate, x509Object, "SHA1");

            return fingptint;
        } catch (Exception e) {
            return "";
        }
    }


    public void showSslErrorDialog(final SslErrorHandler handler, final SslError error, final Context context) {
        final CertificateWarningMessages certMessages = CertificateWarningMessages.getInstance(context);
        final SslCertificate cert = error.getCertificate();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        builder.setTitle(certMessages.title);
        builder.setMessage(certMessages.message);
        builder.setNegativeButton(certMessages.cancelButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the handler stops the page load, and finishing the Activity closes
                // the screen that hosted it.
                handler.cancel();
                ((Activity) context).finish();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the first back press (repeat count 0) acts. Returning true consumes every
                // key, so the dialog never closes through default key handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (!mReturningFromDetails) {
                        dialog.cancel();
                        handler.cancel();
                        ((Activity) context).finish();
                    } else {
                        mReturningFromDetails = false;
                    }
                }
                return true;
            }
        });
        builder.setNeutralButton(certMessages.checkButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clicking an AlertDialog button dismisses the main dialog, so each way out of the
                // details dialog calls mDialog.show() to bring it back.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

                builder.setTitle(certMessages.certDetailButton).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            dialog.cancel();
                            mDialog.show();
                            mReturningFromDetails = true;
                        }
                        return true;
                    }
                });

                StringBuilder msg = new StringBuilder();
                // Each label is followed directly by its value, so any separators between entries
                // must come from the label strings.
                msg.append(certMessages.issuedToLabel).append(cert.getIssuedTo().getCName());
                msg.append(certMessages.issuedFromLabel).append(cert.getIssuedBy().getCName());
                Date issueDate = cert.getValidNotBeforeDate();
                Date expiryDate = cert.getValidNotAfterDate();
                // Dates are shown as year.month.day, and the validity range is joined with a
                // hyphen.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                msg.append(certMessages.validDateLabel).append(sdf.format(issueDate)).append("-").append(sdf.format(expiryDate));
                CharSequence sha1_fp = getCertificateSha1(cert, context);
                msg.append(certMessages.fingerprintLabel).append(sha1_fp);
                msg.append(certMessages.otherLabel).append(error.getUrl());

                builder.setMessage(msg.toString());
                builder.setPositiveButton(certMessages.confirmButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.show();
                    }
                });
                Dialog detailDialog = builder.create();
                detailDialog.setCanceledOnTouchOutside(false);
                detailDialog.show();
            }
        }).setPositiveButton(certMessages.continueButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });
        mDialog = builder.create();
        // Touching outside does not close the dialog, so it can only be closed through a button or
        // the back key.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
