/*
 * Loads a Facebook Audience Network native ad. Once the ad has loaded, it fills a layout chosen by
 * the caller with the ad's advertiser name, body text and call to action, then puts that view into
 * the activity's nativeAd container. The companion's onLoaded wraps a lambda as a NativeAdListener
 * whose other callbacks do nothing, so a failed load leaves the container as it was.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R

class NativeLayout {
    /** Loads a native ad and inflates layout with it into the activity's nativeAd container. */
    fun loadNative(activity: Activity, layout: Int) {
        val nativeAd = NativeAd(activity, activity.getString(R.string.fb_nativeAd))
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(onLoaded {
            val container = activity.findViewById<ViewGroup>(R.id.nativeAd)
            // The view is inflated without being attached, so the container's earlier views can be
            // removed first. The layout must contain the ad_headline, ad_body, ad_call_to_action,
            // ad_media and ad_app_icon views.
            val adView = activity.layoutInflater.inflate(layout, container, false)
            val headline = adView.findViewById<TextView>(R.id.ad_headline)
            val callToAction = adView.findViewById<Button>(R.id.ad_call_to_action)
            headline.text = nativeAd.advertiserName
            adView.findViewById<TextView>(R.id.ad_body).text = nativeAd.adBodyText
            callToAction.text = nativeAd.adCallToAction
            container.removeAllViews()
            container.addView(adView)
            // Only the headline and the call to action are registered as clickable; the two
            // MediaViews are passed for the SDK to fill with the ad's media and icon.
            nativeAd.registerViewForInteraction(
                adView, adView.findViewById<MediaView>(R.id.ad_media),
                adView.findViewById<MediaView>(R.id.ad_app_icon), listOf<View>(headline, callToAction)
            )
        }).build())
    }

    companion object {
        /** A native ad listener that runs onAdLoaded once the ad has loaded. */
        fun onLoaded(onAdLoaded: () -> Unit) = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}

            override fun onError(ad: Ad, adError: AdError) {}

            override fun onAdLoaded(ad: Ad) = onAdLoaded()

            override fun onAdClicked(ad: Ad) {}

            override fun onLoggingImpression(ad: Ad) {}
        }
    }
}
