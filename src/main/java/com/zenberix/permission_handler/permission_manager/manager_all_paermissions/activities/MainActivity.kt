/*
 * Serves as the home screen: it scans installed packages and their requested permissions into
 * shared lists, and sends four tiles to listing screens, with an optional interstitial ad shown
 * first. Each onResume loads ads unless the ad-free preference is set, then calls execute. execute
 * runs getAllApps on the IO dispatcher inside this activity's own coroutine scope, and onDestroy
 * cancels that scope's job. getAllApps fills allAppsArrayModel, pkgInfo and the two counters here,
 * and through getPermissionsByPackageName and addValue it also fills the shared Utils.permissions
 * list. A tile tap stores its target index in AdsUtils.activity, so the interstitial's dismiss
 * callback can open that same screen after the ad.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.InAppPurchaseActivity
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.ads.AdsUtils
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.ads.NativeLayout
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.AllPermissions
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionModelClass
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionsModel
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.SharePrefs
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements CoroutineScope, so launch in execute uses the coroutineContext defined below without
 * naming a scope.
 */
class MainActivity : AppCompatActivity(), CoroutineScope {
    var allApps: ImageView? = null
    var permissions: ImageView? = null
    var riskyPermissions: ImageView? = null
    var lowRiskyPermissions: ImageView? = null
    private var nativeBannerAd: NativeBannerAd? = null
    private var nativeAdLayout: NativeAdLayout? = null
    private var adView: LinearLayout? = null
    /**
     * Rebuilt by each getAllApps call, with one entry per installed package in the order
     * getInstalledPackages returns them.
     */
    var allAppsArrayModel: MutableList<PermissionsModel> = ArrayList()
    var pkgInfo: MutableList<PackageInfo> = ArrayList()
    var pkgsDetails: List<PackageInfo>? = null
    var appsData: PermissionsModel? = null
    /**
     * A scan splits packages by FLAG_SYSTEM into these two counts, so their sum equals the number
     * of packages seen; both restart at zero each scan.
     */
    var numOfSystemApps = 0
    var numOfInstalledApps = 0
    /**
     * Parent of every coroutine started by execute. Cancelling it in onDestroy cancels them, and a
     * cancelled Job starts no new children.
     */
    private var job = Job()
    var ads_free: ImageView? = null
    var ads: AdsPref? = null
    var interstitialAd: InterstitialAd? = null
    private var interstitialAdFb: com.facebook.ads.InterstitialAd? = null
    var exitDialog: Dialog? = null
    var sharePref: SharePrefs? = null

    private val permissionGroupNames = arrayOf(
        "Calendar",
        "Camera",
        "Contacts",
        "Accounts",
        "Location",
        "Microphone",
        "Phone",
        "Body Sensors",
        "SMS",
        "Storage"
    )
    /**
     * Combines the Main dispatcher with job, so launch starts on the UI thread and is tied to this
     * activity's lifetime.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    val TAG = "MainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        interstitialAdFb = com.facebook.ads.InterstitialAd(
            this, getString(R.string.fb_interstitialAd)
        )
        sharePref = SharePrefs(this)
        ads_free = findViewById(R.id.ads_free)
        ads = AdsPref(this)
        // The blink fades from opaque to transparent in 500 ms and REVERSE plays it back, so one
        // full cycle takes one second and repeats without end.
        if (!ads!!.valuePref) {
            val blinkAnimation = AlphaAnimation(1.0f, 0.0f)
            blinkAnimation.duration = 500
            blinkAnimation.repeatMode = Animation.REVERSE
            blinkAnimation.repeatCount = Animation.INFINITE
            ads_free?.startAnimation(blinkAnimation)
        } else {
            ads_free?.visibility = View.GONE
        }

        ads_free?.setOnClickListener {
            startActivity(Intent(this, InAppPurchaseActivity::class.java))
        }

        allApps = findViewById(R.id.allApps)
        permissions = findViewById(R.id.permissions)
        riskyPermissions = findViewById(R.id.riskyPermissions)
        lowRiskyPermissions = findViewById(R.id.lowRiskyPermissions)


        // Each tile sets AdsUtils.activity to its index (0 to 3) before any ad shows, because
        // onInterstitialDismissed reads that index to start the matching screen. If the
        // interstitial has not loaded, the screen starts at once instead.
        allApps!!.setOnClickListener {
            AdsUtils.activity = 0
            if (AdsUtils.isFacebook) {
                if (interstitialAdFb!!.isAdLoaded) {
                    interstitialAdFb!!.show()
                } else {
                    startActivity(Intent(this, AllAppsActivity::class.java))
                }
            } else {
                AdsUtils.showAd(this, Intent(this, AllAppsActivity::class.java))
            }
            // isFacebook is reset after every tap, so later taps go through AdsUtils.showAd until
            // something sets it back to true.
            AdsUtils.isFacebook = false
        }
        permissions!!.setOnClickListener {
            AdsUtils.activity = 1
            if (AdsUtils.isFacebook) {
                if (interstitialAdFb!!.isAdLoaded) {
                    interstitialAdFb!!.show()
                } else {
                    startActivity(Intent(this, AllPermissionsActivity::class.java))
                }
            } else {
                AdsUtils.showAd(this, Intent(this, AllPermissionsActivity::class.java))
            }
            AdsUtils.isFacebook = false
        }
        riskyPermissions!!.setOnClickListener {
            AdsUtils.activity = 2
            if (AdsUtils.isFacebook) {
                if (interstitialAdFb!!.isAdLoaded) {
                    interstitialAdFb!!.show()
                } else {
                    startActivity(Intent(this, RiskyAppsActivity::class.java))
                }
            } else {
                AdsUtils.showAd(this, Intent(this, RiskyAppsActivity::class.java))
            }
            AdsUtils.isFacebook = false
        }
        lowRiskyPermissions!!.setOnClickListener {
            AdsUtils.activity = 3
            if (AdsUtils.isFacebook) {
                if (interstitialAdFb!!.isAdLoaded) {
                    interstitialAdFb!!.show()
                } else {
                    startActivity(Intent(this, LowRiskyAppsActivity::class.java))
                }
            } else {
                AdsUtils.showAd(this, Intent(this, LowRiskyAppsActivity::class.java))
            }
            AdsUtils.isFacebook = false
        }

    }

    private fun cancel() {
        job.cancel()
    }

    /**
     * Runs the three steps in order on the main dispatcher. Only doInBackground switches threads,
     * and onPostExecute runs after it returns.
     */
    fun execute() = launch {
        onPreExecute()
        val result = doInBackground()
        onPostExecute(result)
    }

    /**
     * withContext suspends the caller until getAllApps finishes on an IO thread.
     */
    private suspend fun doInBackground(): String = withContext(Dispatchers.IO) {
        getAllApps()
        "SomeResult"
    }

    /**
     * Does not call super, so back never finishes this activity; it opens BackActivity instead.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, BackActivity::class.java))
    }

    private fun showExitDialog() {
        val dialog = Dialog(this)
        exitDialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back or an outside touch leaves the dialog open; only its buttons
        // close it or leave.
        exitDialog?.setCancelable(false)
        exitDialog?.setContentView(R.layout.exit_dialog)

        // This call must come after setContentView, because inflateAd looks up the ad container
        // inside exitDialog.
        if (ads?.valuePref != true) {
            loadBannerNative()
        }

        val quit = exitDialog?.findViewById<Button>(R.id.no)
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity.
        quit?.setOnClickListener { finishAffinity() }
        val rate = exitDialog?.findViewById<Button>(R.id.rate)
        val privacy = exitDialog?.findViewById<Button>(R.id.privacy)
        rate?.setOnClickListener {
            // The rate flag is stored before the launch, so it is kept even when no store app can
            // open the link.
            sharePref?.addPref("rate", true)
            val uri = Uri.parse("market://details?id=" + packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(goToMarket)
                finishAffinity()
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    applicationContext, " unable to find market app", Toast.LENGTH_LONG
                ).show()
            }
            // Runs after both success and failure, so the dialog also closes after the toast.
            exitDialog?.dismiss()
        }

        privacy?.setOnClickListener {
            val browserIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "https://developer.example/p/privacy.html?m=1"
                )
            )
            startActivity(browserIntent)
            exitDialog?.dismiss()
        }
        exitDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    /**
     * Publishes the PackageManager through Utils.pkManager before the loop, because
     * getPermissionsByPackageName and isDangerous read it from there. Each scan starts from empty
     * lists and counters, so with no packages installed, or a null list, they stay empty. Scans run
     * one at a time: one started by a quick return waits for the scan still running.
     */
    @Synchronized
    fun getAllApps() {
        // Utils.permissions is shared and cleared here, so any reader sees it empty or partly
        // filled until this scan finishes.
        Utils.permissions.clear()
        allAppsArrayModel.clear()
        pkgInfo.clear()
        numOfSystemApps = 0
        numOfInstalledApps = 0
        val pm = packageManager
        Utils.pkManager = pm
        // GET_PERMISSIONS fills requestedPermissions on each PackageInfo, and model.packageInfo
        // keeps that object.
        val installedApps = Utils.pkManager!!.getInstalledPackages(PackageManager.GET_PERMISSIONS)
        var appName: String
        var packageName: String
        var icon: Drawable

        var model: PermissionsModel

        if (installedApps != null && installedApps.isNotEmpty()) {

            for (app in installedApps) {

                // The model stores the trimmed label, but the untrimmed appName goes to
                // getPermissionsByPackageName, so Utils.permissions entries keep any surrounding
                // spaces.
                appName = Utils.pkManager!!.getApplicationLabel(app.applicationInfo).toString()
                packageName = app.packageName
                icon = Utils.pkManager!!.getApplicationIcon(app.applicationInfo)


                model = PermissionsModel()
                model.nameOfApp = appName.trim()
                model.pkgName = packageName.trim()
                model.icon = icon
                model.packageInfo = app

                if (isSystemPackage(app)) {
                    numOfSystemApps++
                    model.isSystemApp = true
                } else {
                    // Only non-system apps get a version set here; system-app models are left
                    // without one.
                    numOfInstalledApps++
                    var packageVersion = ""
                    try {
                        // A missing package and a null versionName both leave the version as an
                        // empty string.
                        packageVersion = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                    model.appVersion = packageVersion

                    model.isSystemApp = false
                }
                allAppsArrayModel.add(model)
                pkgInfo.add(app)
                // Called once per package, after its model is added, so Utils.permissions grows in
                // the same package order as allAppsArrayModel.
                getPermissionsByPackageName(appName, packageName, model.isSystemApp, icon)
            }
        }


    }

    private fun getPermissionsByPackageName(
        appName: String, pkgName: String, systemApp: Boolean, icon: Drawable
    ): String {
        val appPermissions = StringBuilder()
        try {
            // Queries the package again by name with GET_PERMISSIONS. Any exception is only
            // printed, and the rest of that app's permissions are skipped.
            val packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS)
            if (packageInfo.requestedPermissions != null) {
                var permission: String
                // Each requested permission becomes at most one entry. checkPermission gives the
                // grant state and isDangerous gives the risk, and the four branches pass that pair
                // on. For example, a granted dangerous permission yields isDangerous true and
                // isCheck true, and a denied normal one yields false and false.
                for (i in packageInfo.requestedPermissions.indices) {
                    permission = packageInfo.requestedPermissions[i]
                    val groupData = AllPermissions.getData(this, permission)

                    // An empty result from getData means the permission is not in the known table,
                    // so it is left out of the list. Only the first entry, groupData[0], is stored as
                    // the permission label.
                    if (groupData.size != 0) {
                        if (Utils.pkManager!!.checkPermission(
                                permission, packageInfo.packageName
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            if (isDangerous(permission, Utils.pkManager!!)) {
                                addValue(
                                    packageInfo,
                                    appName,
                                    groupData[0],
                                    pkgName,
                                    true,
                                    true,
                                    systemApp,
                                    icon
                                )
                            } else {
                                addValue(
                                    packageInfo,
                                    appName,
                                    groupData[0],
                                    pkgName,
                                    false,
                                    true,
                                    systemApp,
                                    icon
                                )
                            }
                        } else {
                            if (isDangerous(permission, Utils.pkManager!!)) {
                                addValue(
                                    packageInfo,
                                    appName,
                                    groupData[0],
                                    pkgName,
                                    true,
                                    false,
                                    systemApp,
                                    icon
                                )
                            } else {
                                addValue(
                                    packageInfo,
                                    appName,
                                    groupData[0],
                                    pkgName,
                                    false,
                                    false,
                                    systemApp,
                                    icon
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return appPermissions.toString()
    }

    /**
     * The isDangerous argument is the protection-level result and isCheck is the grant state.
     * Entries go into the shared Utils.permissions list, which getAllApps empties first.
     */
    private fun addValue(
        packageInfo: PackageInfo,
        appName: String,
        permission: String,
        pkgName: String,
        isDangerous: Boolean,
        isCheck: Boolean,
        isSystemApp: Boolean,
        icon: Drawable
    ) {
        val appsPermissionModel = PermissionModelClass()
        appsPermissionModel.appPermission = appName
        appsPermissionModel.permission = permission
        appsPermissionModel.pkgName = pkgName
        appsPermissionModel.isDangerous = isDangerous
        appsPermissionModel.isPermissionGranted = isCheck
        appsPermissionModel.isSystemApp = isSystemApp
        appsPermissionModel.packageInfo = packageInfo
        appsPermissionModel.icon = icon
        Utils.permissions.add(appsPermissionModel)
    }

    /**
     * A permission that the platform does not define counts as not dangerous, so the caller goes on
     * to the app's other permissions.
     */
    private fun isDangerous(permission: String, pkManager: PackageManager): Boolean {
        // The catch returns false from the whole method, not just from the try expression.
        val permissionInfo = try {
            pkManager.getPermissionInfo(permission, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // Only the base level counts; extra flags may be set alongside it
        val protectionCode = permissionInfo.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE
        // For example, a level of 0x1001 (dangerous plus the instant flag) masked with 0xf gives
        // 1, which equals PROTECTION_DANGEROUS.
        return protectionCode == PermissionInfo.PROTECTION_DANGEROUS
    }

    private fun isSystemPackage(appInfo: PackageInfo): Boolean {
        // Kotlin binds the infix and tighter than !=, so this tests (flags and FLAG_SYSTEM) != 0;
        // other flag bits do not affect the result.
        return appInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }

    override fun onResume() {
        super.onResume()
        // Ad-free users skip ad loading. Otherwise the interstitial loads again on each resume, so
        // a fresh ad can be ready after the last one was shown. The scan runs on every resume
        // either way, so the lists pick up permission changes made while away.
        if (ads == null || !ads!!.getValuePref()) {
            ads_free?.visibility = View.VISIBLE
            loadInterstitialAd()
            NativeLayout().loadNative(this, R.layout.unified_ad_splash)
        }
        execute()
    }

    private fun loadInterstitialAd() {
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // These indices match the tile listeners in onCreate; any other value opens
                // nothing.
                when (AdsUtils.activity) {
                    0 -> {
                        startActivity(Intent(this@MainActivity, AllAppsActivity::class.java))
                    }

                    1 -> {
                        startActivity(Intent(this@MainActivity, AllPermissionsActivity::class.java))

                    }

                    2 -> {
                        startActivity(Intent(this@MainActivity, RiskyAppsActivity::class.java))
                    }

                    3 -> {
                        startActivity(Intent(this@MainActivity, LowRiskyAppsActivity::class.java))
                    }
                }
                // Interstitial dismissed callback
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                // Ad error callback
                Log.e(TAG, TAG + adError!!.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }

        // Loads into the instance created in onCreate and attaches the listener above to this
        // load.
        interstitialAdFb!!.loadAd(
            interstitialAdFb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )

    }

    private fun onPostExecute(result: String) {}

    private fun onPreExecute() {}

    fun loadBannerNative() {
        val ad = NativeBannerAd(this, getString(R.string.fb_bannerAd))
        nativeBannerAd = ad
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(NativeLayout.onLoaded { inflateAd(ad) }).build())
    }


    private fun inflateAd(nativeBannerAd: NativeBannerAd) {

        // Clears any view registered earlier with this ad, before it is registered again at the
        // end.
        nativeBannerAd.unregisterView()

        nativeAdLayout = exitDialog!!.findViewById(R.id.native_banner_ad_container)

        val inflater = LayoutInflater.from(this)
        // attachToRoot is false, so the layout params come from nativeAdLayout without attaching;
        // addView then attaches the view once.
        adView = inflater.inflate(R.layout.fb_native_ad_small, nativeAdLayout, false) as LinearLayout
        nativeAdLayout!!.addView(adView)

        // Add the AdOptionsView
        val adChoicesContainer = adView!!.findViewById<RelativeLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeBannerAd, nativeAdLayout)
        // Emptied first, so the container holds only this ad's options view.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.visibility = if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeBannerAd.advertiserName
        nativeAdSocialContext.text = nativeBannerAd.adSocialContext
        sponsoredLabel.text = nativeBannerAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action are clickable; the icon view is passed separately
        // as the ad's icon.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews)
    }
}
