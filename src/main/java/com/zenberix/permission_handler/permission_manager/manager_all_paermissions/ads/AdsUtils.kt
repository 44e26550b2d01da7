package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.ads

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R

object AdsUtils {
    /** The screen (0 to 3) that home opens when its Facebook interstitial is dismissed. */
    var activity: Int = 0
    var isFacebook: Boolean = false
    /**
     * Holds at most one loaded ad.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Shows the held interstitial and starts intent once it is dismissed; with none held, or when
     * ads-free, starts intent at once. Loads the next ad when none is held.
     */
    fun showAd(context: Activity, intent: Intent) {
        if (AdsPref(context).valuePref) {
            context.startActivity(intent)
            return
        }
        val ad = interstitialAd
        if (ad == null) {
            context.startActivity(intent)
            // The application context keeps a pending load from holding on to the calling
            // activity. The ad loaded here serves a later call, not this one.
            load(context.applicationContext)
            return
        }
        // Cleared before show, so a second tap cannot show the same ad twice. A new load starts
        // only on a later call that finds none held.
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                context.startActivity(intent)
            }
        })
        ad.show(context)
    }

    private fun load(context: Context) {
        InterstitialAd.load(
            context, context.getString(R.string.interstitial_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                // A failed load leaves the field null, so the next showAd navigates at once and
                // retries the load.
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }
}
