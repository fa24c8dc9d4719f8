/*
 * Gates the app behind privacy consent before the welcome screen. On create it reads a stored
 * agreement flag; if the flag is set it forwards to WelcomeActivity at once, otherwise it shows a
 * non-cancellable dialog whose text carries two tappable links to web pages for the usage
 * agreement and the privacy policy. Agreeing stores the flag, starts ads through the application
 * and moves on, while refusing only closes the activity, so the dialog appears again on the next
 * launch.
 */
package com.zaldenix.CET4bible.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.MyApplication;
import com.zaldenix.CET4bible.util.SPUtil;
import com.zaldenix.config.OwnConfig;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.core.activity.Web;

public class PrivacyActivity extends Activity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Must be set before privacyDialog runs, because the spans and the dialog builder both use
        // it.
        mContext = this;
        boolean isAgree = SPUtil.Instance().loadBoolean("isAgreePrivacy");
        if (isAgree) {
            startActivity(new Intent(this, WelcomeActivity.class));
            // Finishing removes this screen from the back stack, so Back from the welcome screen
            // does not return here.
            finish();
        } else {
            privacyDialog();
        }
    }

    /**
     * 隐私政策
     */
    private void privacyDialog(){
        //隐私政策，用户协议
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转用户协议
                String urlPrefix = ConfigManager.USAGE_BASE_URL;
                // The page address is the base URL plus query parameters carrying the app name;
                // the second argument is the page title.
                Web.start(mContext, urlPrefix + "?apptype="
                        + OwnConfig.getAPPName(mContext)
                        + "&company=示例科技", "使用协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides the default link look so both phrases show underlined in the primary
                // colour.
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私政策
                String urlPrefix = ConfigManager.PRIVACY_BASE_URL;
                Web.start(mContext, urlPrefix + "?apptype="
                        + OwnConfig.getAPPName(mContext)
                        + "&company=" + 1, "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
            }
        };
        View viewURL = LayoutInflater.from(mContext).inflate(R.layout.alert_text, null);
        TextView disclaimer = viewURL.findViewById(R.id.remindText);

        String agreementStr = getResources().getString(R.string.user_protocol);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementStr);
        // Each span covers the first place the four-character phrase appears in the string
        // resource. If a phrase is absent, indexOf gives -1 and setSpan throws, so the resource
        // must contain both phrases.
        spannableStringBuilder.setSpan(userAgreement, agreementStr.indexOf("用户协议"), agreementStr.indexOf("用户协议") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacy, agreementStr.indexOf("隐私政策"), agreementStr.indexOf("隐私政策") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        disclaimer.setText(spannableStringBuilder);
        // Without a movement method the TextView ignores taps, and the ClickableSpans would never
        // fire.
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
        //使用textview的movement方法

        new AlertDialog.Builder(mContext)
                .setTitle("个人信息保护政策")
                .setView(viewURL)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //更改状态的值，表示已经同意隐私政策
                        SPUtil.Instance().putBoolean("isAgreePrivacy", true);
                        // Ads start only after consent has been saved, so a user who has not
                        // agreed never triggers them from here.
                        MyApplication.getInstance().initAds();
                        startActivity(new Intent(PrivacyActivity.this, WelcomeActivity.class));
                        //finish掉当前Activity，关闭自己
                        finish();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing saves nothing and closes the activity without dismissing the
                        // dialog explicitly.
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
