package personal.iyuba.personalhomelibrary.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class LocationGDActivity extends BasicActivity {

    ImageView mIvBack;
    TextView mTvTitle;
    TextView mTvSend;
    private Context mContext;
    private double mLongitude;
    private double mLatitude;
    private String mAddress;

    /**
     * Carries no extras; the chosen place comes back through setResult, so callers must launch it
     * for a result.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, LocationGDActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_gd_personal);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSend = findViewById(R.id.tv_send);
        // Kept so the click listeners can pass the activity as the toast context.
        mContext = this;
        initView();
        init();
    }

    private void initView() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact zero in either coordinate counts as "no fix", as does an empty address,
                // so a real point on the equator or prime meridian is also refused.
                if(TextUtils.isEmpty(mAddress)||mLatitude==0||mLongitude==0){
                    ToastFactory.showShort(mContext,
                            "没有获取到位置！\n请配置高德地图key");
                    // On failure the screen closes without setResult, so the caller receives
                    // RESULT_CANCELED and no data.
                    finish();
                    return;
                }
                Intent intent = new Intent();
                // Coordinates go back as strings under keys "mLatitude", "mLongitude" and
                // "mAddress"; the receiver must read them with getStringExtra, not getDoubleExtra.
                intent.putExtra("mLatitude", String.valueOf(mLatitude));
                intent.putExtra("mLongitude", String.valueOf(mLongitude));
                intent.putExtra("mAddress", mAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
    }

    private void setUpMap() {
    }
}
