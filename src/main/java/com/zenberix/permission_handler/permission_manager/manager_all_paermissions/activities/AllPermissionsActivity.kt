/*
 * Shows a grid of permission cards, and tapping one opens PermissionsDetailsActivity for that
 * permission. The chosen permission's display name is passed through the shared
 * Utils.nameOfPermission field rather than as an intent extra. On every resume the activity reads
 * AdsPref and, when valuePref is false, requests a native ad. The request goes through
 * loadNativeAd, then the listener's onAdLoaded, then inflateAd. The nativeAd field ties each load
 * callback to the latest request, and inflateAd fills the native_ad_container with the ad's text,
 * media and click targets.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils

class AllPermissionsActivity : AppCompatActivity() {
    /**
     * The card fields stay null until onCreate assigns them from the layout, and the listeners
     * below dereference them with !!.
     */
    var calendarPermission: CardView? = null
    var cameraPermission: CardView? = null
    var contactsPermission: CardView? = null
    var accountsPermission: CardView? = null
    var locationPermission: CardView? = null
    var microphonePermission: CardView? = null
    var phonePermission: CardView? = null
    var smsPermission: CardView? = null
    var sensorPermission: CardView? = null
    var storagePermission: CardView? = null
    /**
     * A new AdsPref is created on each onResume, so a change to the stored flag takes effect the
     * next time the screen is shown.
     */
    var ads: AdsPref? = null
    /**
     * This holds only the most recent ad request, and onAdLoaded compares incoming ads against it
     * to discard older ones.
     */
    private var nativeAd: NativeAd? = null
    private var nativeAdLayout: NativeAdLayout? = null

    /**
     * the advertisement view we will inflate into [nativeAdLayout]
     */
    private var adView: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions_list)
        calendarPermission = findViewById(R.id.calendarPermission)
        cameraPermission = findViewById(R.id.cameraPermission)
        contactsPermission = findViewById(R.id.contactsPermission)
        accountsPermission = findViewById(R.id.accountsPermission)
        locationPermission = findViewById(R.id.locationPermission)
        microphonePermission = findViewById(R.id.microphonePermission)
        phonePermission = findViewById(R.id.phonePermission)
        smsPermission = findViewById(R.id.smsPermission)
        sensorPermission = findViewById(R.id.sensorPermission)
        storagePermission = findViewById(R.id.storagePermission)
        // If the layout lacks any of these ids, findViewById returns null and the !! throws a
        // NullPointerException here.
        calendarPermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_calendar))
        }
        cameraPermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_camera))
        }
        contactsPermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_contacts))
        }
        accountsPermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_accounts))
        }
        locationPermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_location))
        }
        microphonePermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_microphone))
        }
        phonePermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_phone))
        }
        smsPermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_sms))
        }
        sensorPermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_sensors))
        }
        storagePermission!!.setOnClickListener {
            start(resources.getString(R.string.permission_name_storage))
        }
    }

    /**
     * The name must be stored before startActivity because the next screen gets it from the static
     * field, not the intent. The value stays set after returning until another card overwrites it.
     */
    private fun start(permissionName: String) {
        Utils.nameOfPermission = permissionName
        startActivity(Intent(this@AllPermissionsActivity, PermissionsDetailsActivity::class.java))
    }

    /**
     * The ad is requested in onResume rather than onCreate, so each return to this screen starts a
     * fresh request and replaces the nativeAd field.
     */
    override fun onResume() {
        super.onResume()
        ads = AdsPref(this)
        // When valuePref is true, no request is made and the ad container keeps whatever it held
        // before.
        if (!ads!!.valuePref) {
            loadNativeAd()
        }
    }

    private fun loadNativeAd() {
        // The placement id comes from the fb_nativeAd string resource.
        nativeAd = NativeAd(this, getString(R.string.fb_nativeAd))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
            }

            override fun onAdLoaded(ad: Ad) {
                // The identity check drops stale loads. For example, two quick resumes create ads
                // A and B. When A finishes loading, nativeAd already points to B, so A is ignored
                // and only B gets inflated.
                if (nativeAd == null || nativeAd !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd!!)
            }

            override fun onAdClicked(ad: Ad) {
            }
        }

        // Request an ad
        nativeAd!!.loadAd(
            nativeAd!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build())
    }

    private fun inflateAd(nativeAd: NativeAd) {
        // Clears any earlier view registration on this ad before new views are built and
        // registered at the end of this method.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView = inflater.inflate(R.layout.fb_native_large, nativeAdLayout, false) as LinearLayout
        // The container is emptied first, so the ad of a later resume replaces the earlier one.
        nativeAdLayout!!.removeAllViews()
        nativeAdLayout!!.addView(adView)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        // The AdOptionsView is tied to both the ad and its layout, so it must be created after
        // nativeAdLayout is found.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout)
        // Clearing first keeps repeated inflations from stacking several option views in the
        // container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.setText(nativeAd.advertiserName)
        nativeAdBody.setText(nativeAd.adBodyText)
        nativeAdSocialContext.setText(nativeAd.adSocialContext)
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.setText(nativeAd.adCallToAction)
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and call-to-action button are registered as clickable, so taps on the
        // body or social context text do not open the ad.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView!!,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
}
