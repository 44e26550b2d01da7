/*
 * Shows a list of permission category cards and, on a tap, opens PermissionsDetailsActivity for
 * the chosen category. The category is not passed in the Intent: its localized display name is
 * written to the shared field Utils.nameOfPermission first, and the details screen has to read it
 * from there. Each time the screen resumes, a fresh AdsPref is read, and a Facebook native banner
 * ad is loaded unless its valuePref flag is true. Loading is asynchronous, and inflateAd builds
 * the ad's view inside the native_banner_ad_container layout.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView

import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.ads.NativeLayout
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils

class AllPermissionListActivity : AppCompatActivity() {

    /**
     * The card fields stay null until onCreate assigns them. The !! calls there throw if
     * activity_permissions_list lacks any of the ten ids.
     */
    var storagePermission: CardView? = null
    var calendarPermission: CardView? = null
    var locationPermission: CardView? = null
    var accountsPermission: CardView? = null
    var cameraPermission: CardView? = null
    var microphonePermission: CardView? = null
    var smsPermission: CardView? = null
    var contactsPermission: CardView? = null
    var phonePermission: CardView? = null
    var sensorPermission: CardView? = null
    /**
     * This is replaced with a new AdsPref on every onResume, so the flag is re-read whenever the
     * user returns to this screen.
     */
    var ads: AdsPref? = null


    private var adView: LinearLayout? = null
    /**
     * This holds the most recently requested ad. Each load replaces it, and the earlier instance
     * is no longer referenced here.
     */
    private var nativeBannerAd: NativeBannerAd? = null
    private var nativeAdLayout: NativeAdLayout? = null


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

        // Each card sends the translated string resource text, not a fixed key. The details screen
        // therefore gets whatever text the current locale supplies.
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
     * The name is written to the shared Utils field before startActivity, so it is already set
     * when the details activity starts. Because the field is global, the most recent tap wins. For
     * example, tapping camera and then sms leaves the sms name in place.
     */
    private fun start(namePermission: String) {
        Utils.nameOfPermission = namePermission
        startActivity(
            Intent(
                this@AllPermissionListActivity,
                PermissionsDetailsActivity::class.java
            ))
    }

    override fun onResume() {
        super.onResume()
        ads = AdsPref(this)
        // When valuePref is true, no load is started. Nothing here removes an ad view that an
        // earlier resume already added.
        if (!ads!!.valuePref) {
            loadBannerNative()
        }
    }


    fun loadBannerNative() {
        // The placement id comes from the fb_bannerAd string resource.
        val ad = NativeBannerAd(this, getString(R.string.fb_bannerAd))
        nativeBannerAd = ad
        // loadAd returns immediately. inflateAd runs later, through the listener that
        // NativeLayout.onLoaded builds around it, and receives this same ad instance.
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(NativeLayout.onLoaded { inflateAd(ad) }).build())
    }

    /**
     * This builds the view for one loaded ad. Its parameter shadows the field of the same name, so
     * the ad passed in is the one rendered, even if a newer load has since replaced the field.
     */
    private fun inflateAd(nativeBannerAd: NativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView()
        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container)
        // The view is inflated with the container as parent but not attached (false). That way its
        // layout params are resolved, and it is added explicitly only after the container has been
        // emptied.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView = inflater.inflate(R.layout.fb_native_ad_small, nativeAdLayout, false) as LinearLayout
        // The container is emptied first, so the ad of a later resume replaces the earlier one.
        nativeAdLayout!!.removeAllViews()
        nativeAdLayout!!.addView(adView)

        // Add the AdChoices icon
        val adChoicesContainer = adView!!.findViewById<RelativeLayout>(R.id.ad_choices_container)
        // The container is cleared before the AdOptionsView is added at index 0. This keeps
        // exactly one AdChoices icon, even if the inflated layout held placeholder children.
        val adOptionsView = AdOptionsView(this, nativeBannerAd, nativeAdLayout)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdTitle = adView!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdSocialContext = adView!!.findViewById<TextView>(R.id.native_ad_social_context)
        val sponsoredLabel = adView!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdIconView = adView!!.findViewById<MediaView>(R.id.native_icon_view)
        val nativeAdCallToAction = adView!!.findViewById<AppCompatButton>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdCallToAction.text = nativeBannerAd.adCallToAction
        // INVISIBLE, unlike GONE, keeps the button's space, so the row layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeBannerAd.advertiserName
        nativeAdSocialContext.text = nativeBannerAd.adSocialContext
        sponsoredLabel.text = nativeBannerAd.sponsoredTranslation

        // Specify the clickable areas.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are registered as clickable. The icon is
        // passed separately as the ad's media view, and the social context and sponsored label are
        // left non-clickable.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
            adView,
            nativeAdIconView,
            clickableViews
        )
    }

}
