// Stand-in for a full-screen ad (an ad service, not rebuilt): loading makes a blank ad ready at once, with no
// network; showing it puts up a plain placeholder dialog and uses the ad up.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean ready;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ready at once; the SDK loads asynchronously and throws without a unit id.
     */
    public void loadAd(AdRequest request) {
        ready = true;
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            new AlertDialog.Builder(context).setTitle("Ad").setMessage("Placeholder ad " + adUnitId)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
