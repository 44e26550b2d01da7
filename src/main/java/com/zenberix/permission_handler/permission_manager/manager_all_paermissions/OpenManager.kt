/*
 * Loads and shows an app-open ad each time the process comes back to the foreground. The activity
 * callbacks track the activity that resumed most recently. onResume, which the process lifecycle
 * drives, requests a new ad on every call and shows it over that activity once the ad has loaded.
 * Both registrations in init are needed for an ad to appear: without the activity callbacks there
 * is no activity to show the ad over.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref

/**
 * Shows the app-open ad each time the app comes back to the foreground, unless ads-free.
 * OpenManager_LifecycleAdapter calls onResume on ON_RESUME of the process lifecycle.
 */
class OpenManager(private val application: Application) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    /**
     * This is null before the first activity resumes and again after that activity is destroyed;
     * an ad that finishes loading while it is null is dropped without being shown.
     */
    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun onResume() {
        if (AdsPref(application).valuePref) {
            return
        }
        AppOpenAd.load(
            application, application.getString(R.string.open_id), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    currentActivity?.let { ad.show(it) }
                }
            })
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check means that when an older activity is destroyed after a newer one has
        // resumed, the newer reference is kept.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
