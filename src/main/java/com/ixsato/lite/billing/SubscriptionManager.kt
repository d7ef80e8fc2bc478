/*
 * Works out whether the user holds a pairing subscription through Google Play Billing, and
 * remembers the last answer in preferences. Callers start with getActiveSubscriptions or
 * loadSubscription. An answer checked less than a second ago is reused. Otherwise connect builds a
 * BillingClient, starts its connection, looks up SKU details for the stored product id, then
 * queries purchases and picks an entitlement. Most outcomes pass through setEntitlement, which
 * stores the check time and isActive, then posts the Subscription to the caller's handler on the
 * main thread. The single shared billingClient carries a purchase listener that holds the context
 * and handler of the call that built it.
 */
package com.ixsato.lite.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.queryProductDetails
import com.ixsato.lite.enums.PairingSubscriptionTypes
import com.ixsato.lite.enums.pairingSubscriptionProductIdList
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SubscriptionManager {
    private val tag = javaClass.simpleName
    /**
     * 1000 ms. A check stored at time 10 000 is reused by loadSubscription until the clock reaches
     * 11 000.
     */
    private val throttleInterval = TimeUnit.SECONDS.toMillis(1)

    /**
     * Every handler callback is posted through this main-looper Handler, so billing callbacks that
     * fire on other threads still reach callers on the main thread.
     */
    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * 1 800 000 ms. It is added to the timestamp written after a successful purchase to test
     * whether that purchase was recorded less than 30 minutes ago.
     */
    private val subscriptionActivationLeniencyInterval = TimeUnit.MINUTES.toMillis(30)

    /**
     * Null until initialize runs. A forced reinitialization replaces it, and each instance keeps
     * the listener, context and handler captured when it was built.
     */
    var billingClient : BillingClient? = null

    /**
     * The server's view is asked first. If it reports an active subscription,
     * loadSubscription(true) skips the one-second cache and forces a full Play check. Otherwise
     * the cached path may answer.
     */
    fun getActiveSubscriptions(context: Context, handler: (Subscription) -> Unit) {
        ServerManager.getActiveUser(context) { user ->
            if (user.isSuccessful && user.value?.isSubscriptionActive == true) {
                loadSubscription(true, context) {
                    it.let {
                        Log.i(tag, "Is subscription active? yes")
                        handler(it)
                    }
                }
            } else {
                Log.i(tag, "Is subscription active? no")
                val subscriptionPurchasedTimestamp =
                    PreferenceUtil.getLong(context, Preference.SUBSCRIPTION_PURCHASED_TIMESTAMP)

                // Example: purchase stored at 1 000 000 and now at 2 500 000 gives 2 800 000 > 2
                // 500 000, so this branch is taken. A null timestamp goes to the else branch.
                if (subscriptionPurchasedTimestamp != null &&
                    subscriptionPurchasedTimestamp + subscriptionActivationLeniencyInterval > System.currentTimeMillis()) {
                    loadSubscription(context) {
                        handler(it)
                    }
                } else {
                    loadSubscription(context) {
                        handler(it)
                    }
                }
            }
        }
    }

    /**
     * Passes reinitialize = false, so this overload can answer from the one-second cache.
     */
    fun loadSubscription(context: Context,
                         handler: ((Subscription) -> Unit)? = null) {
        loadSubscription(false, context, handler)
    }

    /**
     * Builds one SUBS product entry per PairingSubscriptionTypes value and runs the query on
     * Dispatchers.IO. It does not create or connect the client, so it relies on an earlier call
     * having set billingClient. A null client or a null list gives the callback an empty list, in
     * the caller's coroutine context.
     */
    suspend fun getAllAvailableSubscriptions(onAllSubscriptionsReceived: (List<ProductDetails>) -> Unit) {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        for (productId in PairingSubscriptionTypes.values().map { it.productId }) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)

        // leverage queryProductDetails Kotlin extension function
        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient?.queryProductDetails(params.build())
        }

        onAllSubscriptionsReceived(productDetailsResult?.productDetailsList ?: listOf())
    }

    /**
     * Reads the cached check time and result. When reinitialize is true, no time is stored, or the
     * time is older than throttleInterval, it goes to connect(true), which always builds a new
     * client.
     */
    fun loadSubscription(reinitialize: Boolean,
                         context: Context,
                         handler: ((Subscription) -> Unit)? = null) {
        val lastSubscriptionCheckTimestamp =
            PreferenceUtil.getLong(context, Preference.LAST_MONITORING_SUBSCRIPTION_CHECK_TIMESTAMP)
        // A missing stored result counts as false.
        val lastSubscriptionCheckResult =
            PreferenceUtil.getBoolean(context, Preference.LAST_MONITORING_SUBSCRIPTION_CHECK_RESULT) ?: false

        Log.i(tag, "loadSubscription, reinitialize = $reinitialize")
        Log.i(tag, "lastSubscriptionCheckTimestamp = $lastSubscriptionCheckTimestamp")
        Log.i(tag, "lastSubscriptionCheckResult = $lastSubscriptionCheckResult")

        // Reuse the last stored result if it was checked within the throttle interval
        if (!reinitialize && lastSubscriptionCheckTimestamp != null &&
            System.currentTimeMillis() - throttleInterval <= lastSubscriptionCheckTimestamp) {
            Log.i(tag, "Already connected")
            // The cached path does not rewrite the timestamp, so the window is measured from the
            // last real check, not from this reuse.
            val entitlement = if (lastSubscriptionCheckResult) {
                Subscription.Entitlement.PREVIOUS_PURCHASE
            } else {
                Subscription.Entitlement.NOT_ENTITLED
            }
            invokeHandlerOnMainThread(Subscription.withEntitlement(entitlement = entitlement), handler)
        } else {
            connect(true, context, handler)
        }
    }

    // Passes every subscription purchase found to the callback
    fun getAllUserSubscriptions(context: Context, onAllSubscriptionsReceived: (List<Purchase>) -> Unit) {
        val allCurrentAndPastSubscriptions = mutableListOf<Purchase>()

        // initialize is called without a handler, so the purchase listener of this client posts to
        // nobody. It only builds the client; startConnection is not called here.
        if (billingClient == null) {
            initialize(context)
        }

        val allCurrentAndPastSubscriptionsCallback = PurchasesResponseListener { billingResult, purchases ->
            if (purchases.isNotEmpty()) {
                var billingResponseOKPurchases : List<Purchase> = purchases
                    .sortedByDescending { it.purchaseTime }
                    .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED}

                // The list is passed as received, so callers get every purchase state and must
                // filter it themselves.
                onAllSubscriptionsReceived(purchases)
            } else {
                Log.i(tag, "no purchased subscriptions found")
                // An empty list reaches the caller in this case too.
                onAllSubscriptionsReceived(allCurrentAndPastSubscriptions)
            }
        }

        // Does nothing if billingClient is still null.
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS, allCurrentAndPastSubscriptionsCallback)
    }

    /**
     * connect(false) reuses an existing client and builds one only when none exists. It still
     * starts a connection and entitlement check that reports to this handler, so the handler can
     * run more than once. The purchase result itself arrives later through the current client's
     * PurchasesUpdatedListener.
     */
    fun purchaseSubscription(skuDetails: SkuDetails,
                             activity: Activity,
                             handler: ((Subscription) -> Unit)?
    ) {
        // Make sure the billing client exists and starts connecting
        connect(false, activity, handler)

        val matchingSkuDetails = skuDetails.takeIf {
            pairingSubscriptionProductIdList.contains(skuDetails.sku)
        }

        if (matchingSkuDetails == null) {
            Log.i(tag, "User is somehow trying to purchase a different SKU, should not happen")
            // An SKU outside pairingSubscriptionProductIdList gets a no-entitlement result
            // carrying that skuDetails, and no flow is launched.
            invokeHandlerOnMainThread(Subscription.withoutEntitlement(skuDetails), handler)
            return
        }

        val purchaseFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(matchingSkuDetails)
            .build()

        Log.i(tag, "launching billing flow: $matchingSkuDetails")
        billingClient?.launchBillingFlow(activity, purchaseFlowParams)
    }

    private fun connect(forceReinitialization: Boolean,
                        context: Context,
                        handler: ((Subscription) -> Unit)?) {

        Log.i(tag, "Connecting")
        if (forceReinitialization || billingClient == null) {
            initialize(context, handler)
        }

        // Runs even when no rebuild happened, so an existing ready client goes straight to
        // loadSkuDetails.
        connectToBillingService(context, handler)
    }

    /**
     * selectedProductId is read once, when the client is built. A later change to the stored
     * product id affects this listener only after a rebuild. The listener captures context,
     * handler and onAllSubscriptionsReceived.
     */
    private fun initialize(context: Context, handler: ((Subscription) -> Unit)? = null,
                           onAllSubscriptionsReceived: ((List<Purchase>) -> Unit)? = null) {

        Log.i(tag, "Initializing connection")

        val selectedProductId = PreferenceUtil.getString(context, Preference.SUBSCRIPTION_PRODUCT_ID) ?: "na"

        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            val purchasesList = purchases?.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            } ?: emptyList()
            // The callback, when given, receives only PURCHASED entries, whatever the response
            // code.
            onAllSubscriptionsReceived?.invoke(purchasesList)

            // Needs a PURCHASED purchase of the selected product. A null list, for example when no
            // purchase is returned, makes any() yield null, so `== true` is false. A PENDING
            // purchase or another pairing SKU also gives false.
            val purchased = purchases?.any {
                it.skus.contains(selectedProductId) &&
                        it.purchaseState == Purchase.PurchaseState.PURCHASED
            } == true

            Log.i(tag, "onPurchasesUpdated - activity: $context")
            Log.i(tag, "onPurchasesUpdated - handler: $handler")
            Log.i(tag, "onPurchasesUpdated - billingResult.responseCode: ${billingResult.responseCode}")
            Log.i(tag, "onPurchasesUpdated - billingResult.debugMessage: ${billingResult.debugMessage}")
            Log.i(tag, "onPurchasesUpdated - purchased: $purchased")
            Log.i(tag, "onPurchasesUpdated - purchases: $purchases")

            if (!purchased) {
                // Posts directly, not through setEntitlement, so the cached check result and time
                // stay unchanged. Because this runs before the response code is read, every
                // non-purchase result ends here.
                invokeHandlerOnMainThread(Subscription.withoutEntitlement(), handler)
                return@PurchasesUpdatedListener
            }

            when (billingResult.responseCode) {
                -1 -> { // We've lost connection, try to reconnect
                    Log.i(tag, "We've disconnected, trying to reconnect")
                    // Reconnecting also reruns loadSkuDetails, so the handler gets a fresh
                    // entitlement afterwards.
                    connectToBillingService(context, handler)
                }
                BillingClient.BillingResponseCode.OK -> { // success case
                    Log.i(tag, "User purchased new subscription")
                    // The receipt is the token of the newest purchase in the whole list by
                    // purchaseTime, not only among the selected product's purchases.
                    setEntitlement(
                        Subscription.withEntitlement(
                            receipt = purchases?.maxByOrNull { it.purchaseTime }?.purchaseToken,
                            entitlement = Subscription.Entitlement.NEW_PURCHASE
                        ),
                        context, handler
                    )

                    // This is the timestamp that getActiveSubscriptions compares with
                    // subscriptionActivationLeniencyInterval.
                    PreferenceUtil.putLong(context, Preference.SUBSCRIPTION_PURCHASED_TIMESTAMP, System.currentTimeMillis())
                    Analytics.action(context, "Elder user purchased subscription")
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    Log.i(tag, "User attempted to purchase a subscription they already own")

                    // Re-check the existing purchases
                    loadSkuDetails(context, handler)
                }
                else -> Log.i(tag, "Other billing response code received: ${billingResult.responseCode}; ${billingResult.debugMessage}")
            }
        }

        // The application context keeps the client from holding an Activity. The library requires
        // enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    /**
     * With no client it returns silently and the handler is never called. A failed setup code
     * caches a false result. onBillingServiceDisconnected retries at once, with no delay or limit.
     */
    private fun connectToBillingService(context: Context,
                                        handler: ((Subscription) -> Unit)?) {
        if (billingClient == null) {
            return
        }

        if (billingClient?.isReady != true) {
            Log.i(tag, "Billing client is not ready")

            billingClient?.startConnection(object: BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    Log.i(tag, "onBillingServiceDisconnected")
                    connectToBillingService(context, handler)
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.i(tag, "Billing response code = OK")
                        loadSkuDetails(context, handler)
                    } else {
                        Log.i(tag, "Billing response code = ${billingResult.responseCode}")
                        setEntitlement(Subscription.withoutEntitlement(), context, handler)
                    }
                }
            })
        } else {
            Log.i(tag, "Billing client is ready")
            loadSkuDetails(context, handler)
        }
    }

    /**
     * Returns true only for OK. A null client gives a null code and false. In the -1 case it also
     * starts a reconnect, which later produces its own entitlement result for the same handler.
     */
    private fun isSubscriptionSupported(context: Context, handler: ((Subscription) -> Unit)?) : Boolean {
        val billingResult = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var success = false

        when (billingResult?.responseCode) {
            -1 -> connectToBillingService(context, handler)
            BillingClient.BillingResponseCode.OK -> success = true
        }

        return success
    }

    /**
     * Queries every pairing SKU and keeps the one whose sku equals the stored selection. An error,
     * a null list or no match yields null, which loadPurchases turns into no entitlement.
     */
    private fun loadSkuDetails(context: Context, handler: ((Subscription) -> Unit)?) {
        val selectedProductId = PreferenceUtil.getString(context, Preference.SUBSCRIPTION_PRODUCT_ID) ?: "na"

        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(pairingSubscriptionProductIdList)
            .setType(BillingClient.SkuType.SUBS)
            .build()

        val skuDetailsResponseCallback = SkuDetailsResponseListener { result, skuDetailsList ->
            Log.i(tag, "querySkuDetailsAsync - result: $result")
            Log.i(tag, "querySkuDetailsAsync - skuDetails: $skuDetailsList")

            val skuDetails = if (result.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                skuDetailsList.firstOrNull { it.sku == selectedProductId }
            } else null

            // loadPurchases decides the entitlement, whether or not details were found
            loadPurchases(skuDetails, context, handler)
        }

        billingClient?.querySkuDetailsAsync(skuDetailsParams, skuDetailsResponseCallback)
    }

    private fun loadPurchases(
        skuDetails : SkuDetails?,
        context: Context,
        handler: ((Subscription) -> Unit)?
    ) {
        Log.i(tag, "Loading purchases for: ${skuDetails?.sku}")

        if (skuDetails == null) {
            Log.i(tag, "skuDetails is null, setting no entitlement")
            // No purchase query is made when no matching SKU details were found.
            setEntitlement(Subscription.withoutEntitlement(skuDetails), context, handler)
            return
        }

        var purchasesOKCallback: PurchasesResponseListener? = null

        // When this returns false after starting a reconnect, the else branch still reports no
        // entitlement. The handler can then get that result and a later one from the reconnect.
        if (isSubscriptionSupported(context, handler)) {
            Log.i(tag, "subscriptions supported")

            val selectedProductId = PreferenceUtil.getString(context, Preference.SUBSCRIPTION_PRODUCT_ID) ?: "na"

            purchasesOKCallback =
                PurchasesResponseListener { _, purchases ->
                    if (purchases.isNotEmpty()) {
                        // Sorting newest first makes first() in the later branches pick the latest
                        // purchase. Example: A PURCHASED and acknowledged at t=200, B PENDING at
                        // t=300 gives [B, A]. confirmedPurchases is [A], nothing is
                        // unacknowledged, so the result is PREVIOUS_PURCHASE with A's token.
                        val skuPurchases = purchases
                            .filter { it.skus.contains(selectedProductId) }
                            .sortedByDescending { it.purchaseTime }
                        val confirmedPurchases = skuPurchases
                            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        val unacknowledgedPurchases = confirmedPurchases
                            .filter { !it.isAcknowledged }
                        val pendingPurchases = skuPurchases
                            .filter { it.purchaseState == Purchase.PurchaseState.PENDING }

                        Log.i(tag, "queryPurchasesAsync - purchases: $purchases")
                        Log.i(tag, "queryPurchasesAsync - skuPurchases.size: ${skuPurchases.size}")
                        Log.i(tag, "queryPurchasesAsync - confirmedPurchases.size: ${confirmedPurchases.size}")
                        Log.i(tag, "queryPurchasesAsync - unacknowledgedPurchases.size: ${unacknowledgedPurchases.size}")
                        Log.i(tag, "queryPurchasesAsync - pendingPurchases.size: ${pendingPurchases.size}")

                        // Priority order: unacknowledged confirmed, then confirmed, then pending,
                        // then none.
                        if (unacknowledgedPurchases.isNotEmpty()) {
                            // Each unacknowledged purchase gets its own setEntitlement, so the
                            // handler runs once per purchase. Acknowledgement runs asynchronously
                            // and its result is only logged. Once acknowledged, the purchase falls
                            // into the confirmedPurchases branch on later checks.
                            unacknowledgedPurchases.forEach {
                                setEntitlement(
                                    Subscription.withEntitlement(
                                        skuDetails = skuDetails,
                                        receipt = it.purchaseToken,
                                        entitlement = Subscription.Entitlement.PREVIOUS_PURCHASE
                                    ),
                                    context,
                                    handler
                                )

                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(it.purchaseToken)
                                    .build()

                                Log.i(tag, "acknowledging purchase: $it")

                                billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                                    Log.i(tag, "acknowledgePurchase - billingResult.responseCode: ${billingResult.responseCode}")
                                    Log.i(tag, "acknowledgePurchase - billingResult.debugMessage: ${billingResult.debugMessage}")
                                }
                            }

                            return@PurchasesResponseListener
                        } else if (confirmedPurchases.isNotEmpty()) {
                            setEntitlement(
                                Subscription.withEntitlement(
                                    skuDetails = skuDetails,
                                    receipt = confirmedPurchases.first().purchaseToken,
                                    entitlement = Subscription.Entitlement.PREVIOUS_PURCHASE
                                ),
                                context,
                                handler
                            )

                            return@PurchasesResponseListener
                        } else if (pendingPurchases.isNotEmpty()) {
                            setEntitlement(
                                Subscription.withEntitlement(
                                    skuDetails = skuDetails,
                                    receipt = pendingPurchases.first().purchaseToken,
                                    entitlement = Subscription.Entitlement.PENDING
                                ),
                                context,
                                handler
                            )

                            return@PurchasesResponseListener
                        } else {
                            setEntitlement(Subscription.withoutEntitlement(skuDetails),
                                context,
                                handler
                            )

                            return@PurchasesResponseListener
                        }
                    }

                    // Reached only when the purchase list is empty, since every non-empty case
                    // returns above.
                    Log.i(tag, "no purchased subscriptions found")
                    setEntitlement(Subscription.withoutEntitlement(skuDetails), context, handler)

                }

            // purchasesOKCallback is always assigned by this point, because this call sits inside
            // the same branch.
            billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesOKCallback)
        } else {
            Log.i(tag, "subscriptions not supported")
            setEntitlement(Subscription.withoutEntitlement(skuDetails), context, handler)
        }
    }

    /**
     * Writes the cache that loadSubscription reads, so a no-entitlement result also opens a fresh
     * one-second window with a false value.
     */
    private fun setEntitlement(subscription: Subscription,
                               context: Context,
                               handler: ((Subscription) -> Unit)?) {
        Log.i(tag, "setting entitlement status: ${subscription.isActive}")

        PreferenceUtil.putLong(context, Preference.LAST_MONITORING_SUBSCRIPTION_CHECK_TIMESTAMP, System.currentTimeMillis())
        PreferenceUtil.putBoolean(context, Preference.LAST_MONITORING_SUBSCRIPTION_CHECK_RESULT, subscription.isActive)

        invokeHandlerOnMainThread(subscription, handler)
    }

    /**
     * A null handler still gets a post, which only logs.
     */
    private fun invokeHandlerOnMainThread(subscription: Subscription,
                                          handler: ((Subscription) -> Unit)?) {
        mainThread.post {
            Log.i(tag, "invokeHandlerOnMainThread - subscription: $subscription")
            Log.i(tag, "invokeHandlerOnMainThread - handler: $handler")
            handler?.invoke(subscription)
        }
    }
}
