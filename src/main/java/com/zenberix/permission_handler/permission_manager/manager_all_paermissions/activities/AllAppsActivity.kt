/*
 * Shows a menu screen with two image buttons that open the lists of user-installed apps and system
 * apps. Each navigation is passed to AdsUtils.showAd together with the target Intent. On every
 * resume, unless the AdsPref valuePref flag is true, the screen requests an AdMob interstitial, an
 * Audience Network banner and a native ad.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.ads.AdsUtils
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.ads.NativeLayout

class AllAppsActivity : AppCompatActivity() {
    lateinit var ads: AdsPref
    var installedApps: ImageView? = null
    var systemApps: ImageView? = null
    private var adView: AdView? = null
    var interstitialAd: InterstitialAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_apps)
        ads = AdsPref(this)


        installedApps = findViewById(R.id.installedApps)
        systemApps = findViewById(R.id.systemApps)
        // Both taps hand the Intent to AdsUtils.showAd instead of calling startActivity directly,
        // leaving it to that helper to open the next screen.
        installedApps!!.setOnClickListener {
            AdsUtils.showAd(
                this,
                Intent(this@AllAppsActivity, UserInstalledAppsActivity::class.java)
            )
        }
        systemApps!!.setOnClickListener {
            AdsUtils.showAd(
                this,
                Intent(this@AllAppsActivity, SystemAppsActivity::class.java)
            )

        }



    }

    override fun onResume() {
        super.onResume()
        // Ads are loaded in onResume rather than onCreate, so they are requested again each time
        // the user returns. A true valuePref skips all three requests.
        if (ads!=null&&ads.valuePref) {
        } else {
            loadAd()
            loadBannerAd()
         NativeLayout().loadNative(this, R.layout.unified_ad_splash)
        }

    }

    fun loadBannerAd() {
        adView = AdView(this, getString(R.string.fb_bannerAd), AdSize.BANNER_HEIGHT_50)
        // removeAllViews clears the previous banner first, so repeated resumes leave exactly one
        // banner in the container.
        findViewById<LinearLayout>(R.id.banner_container).apply { removeAllViews(); addView(adView) }
        adView!!.loadAd()
    }

    fun loadAd() {
        // The ad is stored only when loading succeeds; a failed load leaves interstitialAd
        // unchanged, which is null before any success.
        InterstitialAd.load(this, getString(R.string.interstitial_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }
}
