/*
 * Shows a read-only location screen for a coordinate pair and place name passed in the launching
 * intent. getIntent packs the three values as extras, and onCreate reads them back under the same
 * keys, uses the place name as the title and hands all three to init. The send button is hidden,
 * so the screen only displays and the back button finishes it. onDestroy shuts down
 * mExecutorService if it was ever assigned.
 */
package personal.iyuba.personalhomelibrary.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.presonalhomelibrary.R;

public class LocationCoderActivity extends BasicActivity {

    ImageView mIvBack;
    TextView mTvTitle;
    TextView mTvSend;
    private String mLocal;

    /**
     * Builds the launch intent. The extra keys must match the ones onCreate reads, because a
     * mismatched key silently yields 0f for a coordinate and null for the name.
     */
    public static Intent getIntent(Context context, float longitude, float latitude, String local) {
        Intent intent = new Intent(context, LocationCoderActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("local", local);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_gd_personal);
        mIvBack=findViewById(R.id.iv_back);
        mTvTitle=findViewById(R.id.tv_title);
        mTvSend=findViewById(R.id.tv_send);
        // This screen shares its layout with LocationGDActivity but offers no send action, so the
        // button is hidden with GONE and takes no space.
        mTvSend.setVisibility(View.GONE);
        // Missing extras fall back to 0f, so a launch that bypasses getIntent shows coordinates
        // 0,0 and a null title.
        float longitude=getIntent().getFloatExtra("longitude",0f);
        float latitude=getIntent().getFloatExtra("latitude",0f);
        mLocal=getIntent().getStringExtra("local");
        mTvTitle.setText(mLocal);
        init(longitude,latitude,mLocal);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The null check covers the case where no executor was created; shutdownNow also
        // interrupts tasks that are still running.
        if (mExecutorService!=null) {
            mExecutorService.shutdownNow();
        }
    }

    private ExecutorService mExecutorService;

    private void init(float longitude,float latitude,String local){

    }

}
