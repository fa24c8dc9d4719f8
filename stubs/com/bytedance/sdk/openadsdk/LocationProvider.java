// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();
    double getLongitude();
}
