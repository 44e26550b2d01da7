/*
 * Robolectric tests of where the app's ads appear and of how interstitials gate navigation from
 * home, with and without the ads-free preference. Each test installs the fake device's packages
 * first. It then drives the screens and checks the views in each screen's ad containers, along
 * with the messages logged under the MainActivity and InterstitialAd tags. The Facebook path is
 * chosen by setting AdsUtils.isFacebook before a tap. The other path goes through AdsUtils.showAd,
 * where a tap with no ad held only starts a load.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.ads.AdView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.nextStarted
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities.*
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.ads.AdsUtils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() = Device.install()

    private fun Activity.container(id: Int) = findViewById<ViewGroup>(id)

    /** Opens a screen, then leaves it and returns to it once. */
    private fun <T : Activity> returnedTo(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().also {
        // When the condition is already true, waitUntil idles the main looper once, running the
        // tasks that have been posted so far, and then returns.
        Device.waitUntil { true }
        // After the screen is paused and resumed, the later checks expect exactly one child, which
        // shows that returning to the screen does not add a second ad view.
        it.pause().resume()
        Device.waitUntil { true }
    }.get()

    private fun shown(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** Taps a home tile on the Facebook path, after its interstitial has loaded. */
    private fun tapOnFacebookPath(home: MainActivity, tile: Int) {
        // Pending main-looper tasks run first, so the interstitial that home requested while
        // starting has a chance to load before the tap.
        Device.waitUntil { true }
        AdsUtils.isFacebook = true
        home.findViewById<View>(tile).performClick()
        // The tap must consume the flag; otherwise the next tap would take the Facebook path again
        // instead of going through showAd.
        assertFalse(AdsUtils.isFacebook)
    }

    @Test
    fun screensShowTheirAdsAndInterstitialsOpenTheScreenWhenDismissed() {
        val home = Device.home().get()
        // The native ad's headline shows the advertiser name that the test ads return.
        assertEquals("Advertiser", home.container(R.id.nativeAd).findViewById<TextView>(R.id.ad_headline).text)

        tapOnFacebookPath(home, R.id.riskyPermissions)
        assertTrue("Interstitial ad displayed." in shown("MainActivity"))
        assertEquals(RiskyAppsActivity::class.java.name, nextStarted(home)!!.component!!.className)

        // The first tap loads the interstitial; the next one shows it, then opens the screen.
        home.findViewById<View>(R.id.allApps).performClick()
        // Drains the intent started by the first tap, so the next nextStarted call sees only the
        // intent from the second tap.
        nextStarted(home)
        Device.waitUntil { true }
        home.findViewById<View>(R.id.permissions).performClick()
        assertEquals(listOf("shown over MainActivity"), shown("InterstitialAd"))
        assertEquals(AllPermissionsActivity::class.java.name, nextStarted(home)!!.component!!.className)

        val allApps = Device.start(AllAppsActivity::class.java)
        Device.waitUntil { true }
        // The banner container holds one AdView, and that AdView in turn holds exactly one child.
        assertEquals(1, (allApps.container(R.id.banner_container).getChildAt(0) as AdView).childCount)
        assertEquals(1, allApps.container(R.id.nativeAd).childCount)

        val groups = returnedTo(AllPermissionsActivity::class.java)
        assertEquals(1, groups.container(R.id.native_ad_container).childCount)
        assertEquals("Advertiser", groups.container(R.id.native_ad_container).findViewById<TextView>(R.id.native_ad_title).text)
        val groupList = returnedTo(AllPermissionListActivity::class.java)
        assertEquals(1, groupList.container(R.id.native_banner_ad_container).childCount)
        assertEquals("Advertiser", groupList.container(R.id.native_banner_ad_container).findViewById<TextView>(R.id.native_ad_title).text)
    }

    @Test
    fun adsFreeLoadsNoAd() {
        // The preference is set before home is built, so home runs as ads-free from its first
        // creation.
        AdsPref(Device.app).addPrefAds(true)
        val home = Device.home().get()
        assertEquals(View.GONE, home.findViewById<View>(R.id.ads_free).visibility)
        assertEquals(0, home.container(R.id.nativeAd).childCount)
        // Even when ads-free, the Facebook path still clears the flag and opens the chosen screen.
        tapOnFacebookPath(home, R.id.lowRiskyPermissions)
        assertEquals(LowRiskyAppsActivity::class.java.name, nextStarted(home)!!.component!!.className)
        for (tile in listOf(R.id.allApps, R.id.permissions)) {
            home.findViewById<View>(tile).performClick()
            assertNotNull(nextStarted(home))
            Device.waitUntil { true }
        }
        // With ads-free set, neither path logs a display.
        assertEquals(emptyList<String>(), shown("MainActivity") + shown("InterstitialAd"))

        val allApps = Device.start(AllAppsActivity::class.java)
        val groups = Device.start(AllPermissionsActivity::class.java)
        val groupList = Device.start(AllPermissionListActivity::class.java)
        Device.waitUntil { true }
        // A sum of zero means that neither the banner container nor the native container received
        // a view.
        assertEquals(0, allApps.container(R.id.banner_container).childCount + allApps.container(R.id.nativeAd).childCount)
        assertEquals(0, groups.container(R.id.native_ad_container).childCount)
        assertEquals(0, groupList.container(R.id.native_banner_ad_container).childCount)
    }
}
