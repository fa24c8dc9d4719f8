package com.zaldenix.trainingcamp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.trainingcamp.R;

/**
 * Shows the score to be shared: of one stage ("一", "二", "三") or of the whole training ("all").
 */
public class GoldShareActivity extends AppCompatActivity implements GoldShareMvpView {
    private static final String SHARE_TYPE = "share_type";

    private final GoldSharePresenter mPresenter = new GoldSharePresenter();
    private String mShareType;
    private int mScore;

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
        String stage = "all".equals(mShareType) ? "训练营" : "训练营第" + mShareType + "关";
        ((TextView) findViewById(R.id.text_share_score)).setText(stage + "得分: " + mScore);
        findViewById(R.id.back).setOnClickListener(v -> finish());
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
