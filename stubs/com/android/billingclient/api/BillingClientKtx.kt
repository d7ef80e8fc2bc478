// Stand-in for Google Play Billing ktx (com.android.billingclient:billing-ktx): not served here; the suspend form of the product query.
package com.android.billingclient.api

/**
 * The result of [queryProductDetails].
 */
data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>?
)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    ProductDetailsResult(BillingResult(BillingClient.BillingResponseCode.OK), productDetailsFor(params))
