// Stand-in for the mobile ads SDK's entry point (an ad service, not rebuilt): there is nothing to start here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
