// Stand-in for Google Play Billing (com.android.billingclient:billing): not served here; answers unpaid unless a test fills its lists.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Play is not reachable here, so nothing is offered and nothing is bought: queries answer from
 * [testSkuDetails] and [testPurchases], which only tests fill, and a billing flow never ends in a
 * purchase. Listeners are called on the main thread, as Play Billing does.
 */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    var isReady = false
        private set

    private val mainThread = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        mainThread.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun isFeatureSupported(feature: String): BillingResult =
        if (feature == FeatureType.SUBSCRIPTIONS) {
            BillingResult(BillingResponseCode.OK)
        } else {
            BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "$feature is not supported")
        }

    /**
     * Answers the offered SKUs of the asked type whose ids are in the params.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val found = if (params.skuType == SkuType.SUBS) {
            synchronized(testSkuDetails) { testSkuDetails.filter { it.sku in params.skusList } }
        } else {
            emptyList()
        }
        mainThread.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), found.toMutableList()) }
    }

    /**
     * Answers the offered products whose id and type are in the params.
     */
    internal fun productDetailsFor(params: QueryProductDetailsParams): List<ProductDetails> {
        val offered = synchronized(testSkuDetails) { testSkuDetails.map { it.sku } }
        return params.productList
            .filter { it.productType == ProductType.SUBS && it.productId in offered }
            .map { ProductDetails(it.productId, it.productType) }
    }

    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val found = if (skuType == SkuType.SUBS) {
            synchronized(testPurchases) { testPurchases.toMutableList() }
        } else {
            mutableListOf()
        }
        mainThread.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), found) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        queryPurchasesAsync(params.productType, listener)
    }

    /**
     * No purchase can be made: an offered SKU reports USER_CANCELED, any other ITEM_UNAVAILABLE,
     * both through the purchases listener.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val offered = synchronized(testSkuDetails) { params.skuDetails in testSkuDetails }
        val result = if (offered) {
            BillingResult(BillingResponseCode.USER_CANCELED, "No purchase can be made here")
        } else {
            BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "${params.skuDetails.sku} is not offered")
        }
        mainThread.post { listener?.onPurchasesUpdated(result, null) }
        return result
    }

    /**
     * Marks the purchase with the given token as acknowledged.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = synchronized(testPurchases) { testPurchases.firstOrNull { it.purchaseToken == params.purchaseToken } }
        val result = if (purchase != null) {
            purchase.isAcknowledged = true
            BillingResult(BillingResponseCode.OK)
        } else {
            BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token")
        }
        mainThread.post { listener.onAcknowledgePurchaseResponse(result) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = BillingClient(listener)
    }

    object ProductType {
        const val SUBS = "subs"
    }

    object SkuType {
        const val SUBS = "subs"
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    object BillingResponseCode {
        const val FEATURE_NOT_SUPPORTED = -2
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    companion object {
        /**
         * SKUs on offer. Filled only by tests; the app never adds to it.
         */
        @JvmField
        val testSkuDetails: MutableList<SkuDetails> = mutableListOf()

        /**
         * Purchases the user holds. Filled only by tests; the app never adds to it.
         */
        @JvmField
        val testPurchases: MutableList<Purchase> = mutableListOf()

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}
