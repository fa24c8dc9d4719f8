/*
 * Shows the score handed in through buildIntent and passes it to ShareExecutor as a plain-text
 * share. onCreate wires the buttons and attaches GoldSharePresenter. The share listener uses the
 * presenter to add credit when a share completes, and the presenter is detached in onDestroy. A
 * failed share shows a toast through showToast; a cancelled share does nothing.
 */
package com.zaldenix.trainingcamp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;
import com.zaldenix.trainingcamp.R;

import java.util.HashMap;

/**
 * Shows the score to be shared: of one stage ("一", "二", "三") or of the whole training ("all").
 * A share that completes earns a signed-in user credit: 7 for a chat or favourite, 19 for the rest.
 */
public class GoldShareActivity extends AppCompatActivity implements GoldShareMvpView {
    /**
     * Intent extra key for the stage label; the score goes under Keys.SCORE.
     */
    private static final String SHARE_TYPE = "share_type";

    private final GoldSharePresenter mPresenter = new GoldSharePresenter();
    private String mShareType;
    private int mScore;

    /**
     * Callers pass "all" for the whole training, or the stage's own label, which is placed inside
     * the title text.
     */
    public static Intent buildIntent(Context context, String shareType, int score) {
        Intent intent = new Intent(context, GoldShareActivity.class);
        intent.putExtra(SHARE_TYPE, shareType);
        intent.putExtra(Keys.SCORE, score);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traincamp_activity_gold_share);
        mShareType = getIntent().getStringExtra(SHARE_TYPE);
        mScore = getIntent().getIntExtra(Keys.SCORE, 0);
        // The same stage text is used for the on-screen score, the share title and the share text;
        // shareType "二" yields 训练营第二关.
        String stage = "all".equals(mShareType) ? "训练营" : "训练营第" + mShareType + "关";
        ((TextView) findViewById(R.id.text_share_score)).setText(stage + "得分: " + mScore);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.share).setOnClickListener(v -> ShareExecutor.getInstance().oneKeyShare(this,
                new ShareObject().setTitle(stage).setText(stage + "得分: " + mScore), "text", new ShareListener() {
                    @Override
                    public void onComplete(String platform, HashMap<String, Object> map) {
                        // Credit goes to the signed-in user's id only when a user is signed in;
                        // otherwise a completed share earns nothing.
                        if (IyuUserManager.getInstance().checkUserLogin()) {
                            // Three platform names count as chat or favourite; any other platform
                            // string gets the larger credit.
                            boolean chat = "QQ".equals(platform) || "Wechat".equals(platform) || "WechatFavorite".equals(platform);
                            mPresenter.addCredit(chat ? 7 : 19, IyuUserManager.getInstance().getUserId());
                        }
                    }

                    @Override
                    public void onError(String platform, Throwable throwable, HashMap<String, Object> map) {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel(String platform, HashMap<String, Object> map) {
                    }
                }));
        // Share callbacks can only run after a tap, so the presenter is already attached by the
        // time addCredit is called.
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showToast(String toast) {
        Util.showToast(this, toast);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
