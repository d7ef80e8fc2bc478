// Stand-in for Google Play Billing (com.android.billingclient:billing): not served here; results, SKUs, products and purchases.
package com.android.billingclient.api

/**
 * The outcome of a billing call.
 */
data class BillingResult(val responseCode: Int, val debugMessage: String = "")

/**
 * A subscription on offer. Periods are ISO 8601 (e.g. "P1M"); an absent price or period is "".
 */
data class SkuDetails(
    val sku: String,
    val price: String,
    val subscriptionPeriod: String,
    val freeTrialPeriod: String = "",
    val introductoryPrice: String = "",
    val introductoryPricePeriod: String = ""
)

/**
 * A product on offer, as the product query answers it.
 */
class ProductDetails internal constructor(val productId: String, val productType: String)

/**
 * A purchase the user holds.
 */
class Purchase(
    val skus: ArrayList<String>,
    val purchaseToken: String,
    val purchaseTime: Long,
    val purchaseState: Int = PurchaseState.PURCHASED,
    isAcknowledged: Boolean = false
) {
    var isAcknowledged = isAcknowledged
        internal set

    override fun toString() =
        "Purchase(skus=$skus, purchaseToken=$purchaseToken, purchaseTime=$purchaseTime, " +
            "purchaseState=$purchaseState, isAcknowledged=$isAcknowledged)"

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
