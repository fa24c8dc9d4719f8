/*
 * Lets the user pick the device's current position and return it to the caller. init asks the GPS
 * provider for a single fix, which arrives through mListener at setUpMap. setUpMap
 * reverse-geocodes the fix on a background thread. Only when an address is found does it store
 * latitude, longitude and address on the UI thread and show the address as the title. The send
 * button returns those three values as strings with RESULT_OK, or shows a toast and finishes with
 * no result when any of them is missing. onDestroy unregisters the listener.
 */
package personal.iyuba.personalhomelibrary.ui.location;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;
import timber.log.Timber;

public class LocationGDActivity extends BasicActivity {

    ImageView mIvBack;
    TextView mTvTitle;
    TextView mTvSend;
    private Context mContext;
    private double mLongitude;
    private double mLatitude;
    private String mAddress;
    private LocationManager mLocationManager;
    private Geocoder mGeocoder;
    /**
     * The listener is held in a final field so the same instance given to requestSingleUpdate can
     * later be passed to removeUpdates; the method reference forwards the fix to setUpMap.
     */
    private final LocationListener mListener = this::setUpMap;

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
                // The fields stay at their defaults (null and 0.0) until geocoding succeeds, so a
                // zero coordinate is treated as "no fix". The activity then finishes without
                // calling setResult, and the caller receives RESULT_CANCELED.
                if(TextUtils.isEmpty(mAddress)||mLatitude==0||mLongitude==0){
                    ToastFactory.showShort(mContext, "没有获取到位置！");
                    finish();
                    return;
                }
                Intent intent = new Intent();
                // Coordinates travel as strings, for example 39.9 becomes "39.9", so the caller
                // must read them with getStringExtra under these exact keys.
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
        // Unregistering here stops a single fix that is still pending from calling back into a
        // finished activity.
        mLocationManager.removeUpdates(mListener);
    }

    /** Asks for this device's next fix; the chat has asked for the location permission. */
    private void init() {
        mGeocoder = new Geocoder(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A null Looper delivers the fix on the calling thread's looper, which is the main thread
        // here, so setUpMap starts on the UI thread.
        mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mListener, null);
    }

    /** The fix and its address (looked up off the main thread), shown as the title. */
    private void setUpMap(Location location) {
        new Thread(() -> {
            try {
                // getFromLocation can block on network I/O, which is why it runs on a new thread.
                // maxResults is 1, so at most one address is checked and used.
                List<Address> found = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    // All three fields are written together on the UI thread, where the send click
                    // handler reads them. Send therefore sees either none of the values or all
                    // three from the same fix.
                    runOnUiThread(() -> {
                        mLatitude = location.getLatitude();
                        mLongitude = location.getLongitude();
                        mAddress = found.get(0).getAddressLine(0);
                        mTvTitle.setText(mAddress);
                    });
                }
            } catch (IOException e) {
                // On a lookup failure the fields stay unset, so pressing send reports that no
                // location was obtained.
                Timber.e(e);
            }
        }).start();
    }
}
