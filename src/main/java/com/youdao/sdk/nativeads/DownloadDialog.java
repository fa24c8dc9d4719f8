/*
 * Shows a downloadable app's details in a full-width dialog anchored to the bottom of the screen:
 * title, developer, icon and an optional version line. Links open the permission, privacy-policy
 * and description pages in YouDaoBrowser, and the close icon dismisses the dialog. The download
 * button runs a listener supplied by the caller. That listener must be set before the dialog is
 * first shown, because onCreate wires the views only once.
 */
package com.youdao.sdk.nativeads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.sdk.R;
import com.youdao.sdk.common.YouDaoBrowser;

import java.util.Collections;
import java.util.Map;

public class DownloadDialog extends Dialog implements View.OnClickListener {

    private final DownloadAppInfo mDownloadAppInfo;
    /**
     * May be null, in which case the download button gets no listener.
     */
    private View.OnClickListener mDownloadClickListener;

    public DownloadDialog(Context context, DownloadAppInfo downloadAppInfo) {
        super(context, R.style.YoudaoAdDownloadDialog);
        this.mDownloadAppInfo = downloadAppInfo;
    }

    private void initView() {
        // The close icon and the three link views share onClick; the download view gets the
        // external listener instead.
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.permission_tv).setOnClickListener(this);
        findViewById(R.id.privacy_tv).setOnClickListener(this);
        findViewById(R.id.app_des_tv).setOnClickListener(this);
        findViewById(R.id.download_tv).setOnClickListener(mDownloadClickListener);
        TextView appNameTv = findViewById(R.id.app_name_tv);
        appNameTv.setText(mDownloadAppInfo.getAppTitle());
        TextView developerTv = findViewById(R.id.developer_tv);
        developerTv.setText(getContext().getResources()
                .getString(R.string.youdao_adsdk_download_app_developer, mDownloadAppInfo.getDeveloperName()));
        ImageView img = findViewById(R.id.icon_iv);
        // Loaded asynchronously; on failure the icon is left blank.
        loadImage(mDownloadAppInfo.getAppIcon(), img);
        TextView tvAppVersion = findViewById(R.id.download_app_version_tv);
        if (TextUtils.isEmpty(mDownloadAppInfo.getAppVersion())) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // the version is missing.
            tvAppVersion.setVisibility(View.INVISIBLE);
        } else {
            tvAppVersion.setVisibility(View.VISIBLE);
            tvAppVersion.setText(getContext().getResources()
                    .getString(R.string.youdao_adsdk_download_app_version, mDownloadAppInfo.getAppVersion()));
        }
    }

    private void loadImage(String imageUrl, final ImageView imageView) {
        ImageService.get(getContext(), Collections.singletonList(imageUrl), new ImageService.ImageServiceListener() {
            @Override
            public void onSuccess(Map images) {
                Bitmap bitmap = (Bitmap) images.get(imageUrl);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each link opens the URL held in DownloadAppInfo. Any other view routed here, in this
        // wiring the close icon, dismisses the dialog.
        if (v.getId() == R.id.permission_tv) {
            YouDaoBrowser.open(getContext(), mDownloadAppInfo.getAppPermission());
        } else if (v.getId() == R.id.privacy_tv) {
            YouDaoBrowser.open(getContext(), mDownloadAppInfo.getPrivacyPolicy());
        } else if (v.getId() == R.id.app_des_tv) {
            YouDaoBrowser.open(getContext(), mDownloadAppInfo.getAppDescUrl());
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, whose findViewById lookups search the
        // inflated layout.
        setContentView(R.layout.youdao_adsdk_dialog_download);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Applied to the window after setContentView, making it a full-width panel at the bottom
        // with height fitted to its content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        initView();
    }

    /**
     * Read only by initView during onCreate, so calling this after the dialog has been created
     * does not change the download button.
     */
    public void setDownloadClickListener(View.OnClickListener downloadClickListener) {
        this.mDownloadClickListener = downloadClickListener;
    }
}
