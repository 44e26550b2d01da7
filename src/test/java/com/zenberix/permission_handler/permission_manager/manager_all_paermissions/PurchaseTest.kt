/*
 * Exercises the purchase screen with no billing service available. Opening it shows the
 * unavailable toast, and pressing purchase leaves the ads-free flag in `AdsPref` false. Where the
 * without-ads-free button leads depends on the shared `AllPermissions.go` value. With `go` at 0 it
 * starts `MainActivity` and finishes. With `go` set it starts nothing, finishes, and sets `go`
 * back to 0.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.view.View
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.nextStarted
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities.MainActivity
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.AllPermissions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    @Test
    fun withNoStoreThePurchaseScreenAnswersUnpaidAndLeavesWithoutAdsFree() {
        val purchase = Device.start(InAppPurchaseActivity::class.java)
        // Only the start of the toast text is compared, so anything after that prefix may vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In-app billing service is unavailable"))
        purchase.findViewById<View>(R.id.purchase).performClick()
        Device.waitUntil { true }
        // The ads-free flag must still be false after the purchase attempt, because no store
        // answered it.
        assertFalse(AdsPref(purchase).valuePref)

        purchase.findViewById<View>(R.id.withoutAdsFree).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(purchase)!!.component!!.className)
        assertTrue(purchase.isFinishing)

        // Opened with go set, it goes back instead and resets go.
        AllPermissions.go = 1
        val again = Device.start(InAppPurchaseActivity::class.java)
        again.findViewById<View>(R.id.withoutAdsFree).performClick()
        assertEquals(0, AllPermissions.go)
        // A null `nextStarted` means no activity was launched from this path.
        assertNull(nextStarted(again))
        assertTrue(again.isFinishing)
    }
}
