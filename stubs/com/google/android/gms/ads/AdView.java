// Stand-in for a banner ad view (an ad service, not rebuilt): a loaded banner is a plain placeholder, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs no ad size or unit id; the SDK's AdView throws without them.
     */
    public void loadAd(AdRequest request) {
        TextView banner = new TextView(getContext());
        banner.setText("Ad banner");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        removeAllViews();
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, 50 * (int) getResources().getDisplayMetrics().density));
    }
}
