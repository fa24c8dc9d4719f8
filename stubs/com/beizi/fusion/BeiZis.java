// Stand-in for the BeiZi ad SDK (com.beizi.fusion): called members only; loads answer on the main looper (adstandin.AdFill).
package com.beizi.fusion;

import android.content.Context;

/** Probed by name: the SDK's entry. */
public class BeiZis {
    public static void init(Context context, String appId) { }
}
