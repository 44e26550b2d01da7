// Stand-in for Facebook Audience Network, which is not served here: only the members the app calls.
// Loading shows a plain banner text in place of the ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        TextView banner = new TextView(getContext());
        banner.setText("Sponsored");
        post(() -> addView(banner));
    }
}
