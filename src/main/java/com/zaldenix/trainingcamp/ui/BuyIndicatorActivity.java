/*
 * Shows a full-screen page that loads the current lesson type's introduction image into a WebView,
 * with a back button and an optional buy button. buildIntent sets the flag that onPostCreate reads
 * to show or hide the buy button. onPostCreate relies on the views found in onCreate. When a user
 * is logged in, tapping buy posts a PayEvent on the default EventBus and closes the screen;
 * otherwise it shows a toast.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.event.PayEvent;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.greenrobot.eventbus.EventBus;

public class BuyIndicatorActivity extends AppCompatActivity {
    KProgressHUD progressDialog;
    TextView mBuyTv;
    WebView webView;

    /**
     * The flag is stored under show_buy. An Intent built without it still shows the button,
     * because onPostCreate defaults to true.
     */
    public static Intent buildIntent(Context context,boolean showBuyButton){
        Intent intent = new Intent(context,BuyIndicatorActivity.class);
        intent.putExtra("show_buy",showBuyButton);
        return intent;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置窗体始终无标题栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
        setContentView(R.layout.traincamp_activity_buy_indicator);
        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.traincamp_please_wait))
                .setDetailsLabel(getString(R.string.traincamp_data_loading))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        mBuyTv = (TextView) findViewById(R.id.text_buy);
        webView = (WebView) findViewById(R.id.web);
        mBuyTv.setOnClickListener(this::buy);
        findViewById(R.id.back).setOnClickListener(this::back);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so mBuyTv and webView are already bound here.
        boolean showBuyButton = getIntent().getBooleanExtra("show_buy",true);
        mBuyTv.setVisibility(showBuyButton? View.VISIBLE: View.GONE);
        setWebView();
    }

    private void setWebView() {
        webView.getSettings().setAllowFileAccess(true);//设置可以访问文件
        webView.getSettings().setSupportZoom(true);//设置支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件,(若为false,则该Webview不可缩放)
        webView.getSettings().setDisplayZoomControls(false);//隐藏原生控件
        // A wide viewport with overview mode zooms out the loaded image to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The address joins CommonVars.domain and TrainingManager.lessonType, so lessonType "x"
        // loads ".../golden/img/buy/xIntroduce.png".
        webView.loadUrl("http://static2."+ CommonVars.domain+"/golden/img/buy/"+ TrainingManager.lessonType+"Introduce.png");
    }

    private void buy(View v){
        // Without a logged-in user nothing is posted and the screen stays open.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            PayEvent event = new PayEvent("98", "冲刺会员", 1, "花费98元购买冲刺会员");
            EventBus.getDefault().post(event);
            finish();
        } else {
            Util.showToast(this, "请登录后操作");
        }
    }

    public void back(View v){
        finish();
    }
}
