/*
 * Checks that an app-open ad is shown when home first opens and again after each return from the
 * background, but not once the ads-free preference is set. The number of ads shown is counted from
 * messages logged under the AppOpenAd tag.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.os.Looper
import androidx.startup.InitializationProvider
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private fun shown() = ShadowLog.getLogsForTag("AppOpenAd").map { it.msg }

    @Test
    fun appOpenAdShowsOnEachReturnToTheAppUnlessAdsFree() {
        // As on a device, the manifest's startup provider starts the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val home = Device.home()
        Device.waitUntil { true }
        assertEquals(listOf("shown over MainActivity"), shown())

        fun leaveAndReturn() {
            home.pause().stop()
            // ProcessLifecycleOwner delays its stop events by a short timeout, so the clock moves
            // on one second before the restart; only then does the return count as coming back to
            // the foreground.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            home.restart().resume()
            Device.waitUntil { true }
        }
        leaveAndReturn()
        assertEquals(2, shown().size)
        AdsPref(Device.app).addPrefAds(true)
        leaveAndReturn()
        // The count stays at two because ads-free makes onResume return before any load.
        assertEquals(2, shown().size)
    }
}
