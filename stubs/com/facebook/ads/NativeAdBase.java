// Stand-in for Facebook Audience Network, which is not served here: only the members the app calls.
// Loading reports the ad loaded on the main thread; its texts are plain words so that the ad views show.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    /**
     * This load never reports an error; the real one may call onError instead.
     */
    public void loadAd(NativeLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> config.listener.onAdLoaded(this));
    }

    public void unregisterView() {
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "Sponsored app";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public static class NativeLoadAdConfig {
        private NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
