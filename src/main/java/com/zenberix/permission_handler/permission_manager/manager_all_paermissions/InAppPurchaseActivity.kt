/*
 * Offers a one-time in-app purchase that turns ads off, plus a link to continue without buying.
 * onCreate builds an AdsPref and a BillingProcessor whose handler callbacks run later, once the
 * Play billing service responds. A completed purchase is recorded through AdsPref. The purchase
 * button starts the flow for PRODUCT_ID. The skip link either returns to the previous screen or
 * opens MainActivity, depending on the shared AllPermissions.go flag. onDestroy releases the
 * billing processor.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseInfo
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils.AdsPref
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities.MainActivity
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.AllPermissions

class InAppPurchaseActivity : AppCompatActivity() {

    private var bp: BillingProcessor? = null
    /**
     * Becomes true only when onBillingInitialized fires.
     */
    private var readyToPurchase = false
    /**
     * Product id passed to purchase when the purchase button is tapped.
     */
    private val PRODUCT_ID = "permissionmanager_12"
    private val LICENSE_KEY =
        "YOUR_LICENSE_KEY"

    /**
     * Handed to the BillingProcessor constructor as a null merchant id.
     */
    private val MERCHANT_ID: String? = null
    lateinit var ads: AdsPref

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_purchase)


        ads = AdsPref(this)


        // The availability check only warns with a long toast, and the processor is still created
        // below, so the purchase button stays wired either way.
        if (!BillingProcessor.isIabServiceAvailable(this@InAppPurchaseActivity)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16")
        }
        bp = BillingProcessor(
            this,
            LICENSE_KEY,
            MERCHANT_ID,
            object : BillingProcessor.IBillingHandler {
                // Runs after Play reports a completed purchase and persists the ad-free choice in
                // AdsPref.
                override fun onProductPurchased(productId: String, purchaseInfo: PurchaseInfo?) {
                    /*
                     * Called when requested PRODUCT ID was successfully purchased
                     */
                    updateTextViews()
                    ads?.addPrefAds(true)
                }

                override fun onBillingError(errorCode: Int, error: Throwable?) {
                    /*
                     * Called when some error occurred
                     */
                }

                override fun onBillingInitialized() {
                    /*
                     * Called when BillingProcessor was initialized and it's ready to purchase
                     */
                    readyToPurchase = true
                    updateTextViews()
                }

                // Writes each owned product id and subscription id to the error log under the tag
                // LOG_TAG, then refreshes the views.
                override fun onPurchaseHistoryRestored() {
                    /*
                     * Called when purchase history was restored and the list of all owned PRODUCT ID's
                     * was loaded from Google Play
                     */
                    val listOwnedProducts: List<String> = bp!!.listOwnedProducts()
                    for (purchase in listOwnedProducts) {
                        Log.e("LOG_TAG", "Owned Managed Product: $purchase")
                    }

                    val listOwnedSubscriptions: List<String> = bp!!.listOwnedSubscriptions()
                    for (subscription in listOwnedSubscriptions) {
                        Log.e("LOG_TAG", "Owned Subscription: $subscription")
                    }
                    updateTextViews()
                }
            })

        // Tapping launches the Play purchase flow for PRODUCT_ID. Any exception thrown while
        // starting it is caught and shown as a short toast instead of crashing the activity.
        findViewById<AppCompatButton>(R.id.purchase).setOnClickListener {
            try {
                bp!!.purchase(this@InAppPurchaseActivity, PRODUCT_ID)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "Some Error occurred", Toast.LENGTH_SHORT).show()
            }

        }

        findViewById<TextView>(R.id.withoutAdsFree).setOnClickListener {


            // When the shared flag is 1, it is reset to 0 and the screen simply goes back. Any
            // other value opens MainActivity instead.
            if (AllPermissions.go == 1) {
                AllPermissions.go = 0
                onBackPressed()

            } else {
               startActivity(Intent(this@InAppPurchaseActivity, MainActivity::class.java))
            }
            // finish runs after both branches, so this screen never stays on the back stack.
            finish()

        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this@InAppPurchaseActivity, message, Toast.LENGTH_LONG).show()
    }

    private fun updateTextViews() {

    }

    /**
     * Releases the billing connection before the superclass teardown runs.
     */
    override fun onDestroy() {
        if (bp != null) {
            bp!!.release()
        }
        super.onDestroy()
    }
}
