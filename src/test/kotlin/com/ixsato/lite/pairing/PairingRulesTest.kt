/*
 * Checks the rules behind the pairing screens without going through them. It covers how
 * SubscriptionManager turns Play's offered details and purchases into a Subscription for the
 * chosen product id, and how Subscription and Pricing read periods, trials and prices. It also
 * covers how EditAddressViewModel matches Australian postcodes, territories and suburbs against
 * the list bundled in the assets. Billing lists filled here are cleared after each test by the
 * base class.
 */
package com.ixsato.lite.pairing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ixsato.lite.billing.Period
import com.ixsato.lite.billing.Period.Component.MONTH
import com.ixsato.lite.billing.Period.Component.WEEK
import com.ixsato.lite.billing.Pricing
import com.ixsato.lite.billing.Subscription
import com.ixsato.lite.billing.Subscription.Entitlement
import com.ixsato.lite.billing.SubscriptionManager
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.enums.PairingSubscriptionTypes
import com.ixsato.lite.enums.SapioAddressType
import com.ixsato.lite.ui.enrollment.EditAddressViewModel
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairingRulesTest : PairingTest() {

    @Test
    fun entitlementFollowsThePlayPurchasesOfTheChosenPlan() {
        // The product id read when matching Play's details and purchases.
        PreferenceUtil.putString(app, Preference.SUBSCRIPTION_PRODUCT_ID, "monthly_monitoring")
        // Turns the callback into a return value, waiting until it has been called; each call
        // loads again from the current test lists.
        fun load(): Subscription {
            var loaded: Subscription? = null
            SubscriptionManager.loadSubscription(true, app) { loaded = it }
            waitFor("the subscription") { loaded != null }
            return loaded!!
        }
        // No details offered yet: the plain default Subscription.
        assertEquals(Subscription(), load())
        val offered = SkuDetails("monthly_monitoring", "\$14.99", "P1M")
        BillingClient.testSkuDetails += offered
        // Bought for another plan, or still pending: not active.
        BillingClient.testPurchases += Purchase(arrayListOf("weekly_monitoring"), "other", 1)
        // The purchase of another product is passed over, so only the offered details are kept,
        // with no receipt.
        assertEquals(Subscription(offered), load())
        BillingClient.testPurchases += Purchase(arrayListOf("monthly_monitoring"), "pending", 2, Purchase.PurchaseState.PENDING)
        // A pending purchase of the plan gives its token with a PENDING entitlement, which
        // isActive does not count.
        assertEquals(Subscription(offered, "pending", Entitlement.PENDING), load())
        assertFalse(load().isActive)
        // Bought: active with its receipt, and acknowledged to Play.
        val bought = Purchase(arrayListOf("monthly_monitoring"), "bought", 3)
        BillingClient.testPurchases += bought
        // A purchased one gives PREVIOUS_PURCHASE with its token, and loading also acknowledges
        // it.
        assertEquals(Subscription(offered, "bought", Entitlement.PREVIOUS_PURCHASE), load())
        assertTrue(load().isActive && bought.isAcknowledged)
    }

    @Test
    fun subscriptionAndPricingPeriodsAndPrices() {
        Subscription(SkuDetails("monthly_monitoring", "\$19.99", "P6M", freeTrialPeriod = "P1W")).run {
            // "P6M" reads as six months and "P1W" as one week, and a trial period makes
            // hasFreeTrial true.
            assertEquals(listOf(Period(MONTH, 6), Period(WEEK), true), listOf(period, freeTrialPeriod, hasFreeTrial))
            // The pricing takes its trial quantity and unit from the one-week trial.
            assertEquals(Pricing(1, "WEEK", "\$19.99", "MONTH", PairingSubscriptionTypes.MAIN_WEEKLY_MONITORING), pricing)
        }
        // Without Play's details: the default price and a month; a two-digit period isn't understood.
        assertEquals("\$14.99" to Period.default, Subscription().run { price to period })
        // "P12M" falls back to the default, like missing details.
        assertEquals(Period.default, Subscription(SkuDetails("yearly", "\$1", "P12M")).period)
        // The plan screens keep the plan's months in the trial fields; the period has no quantity.
        Pricing(6, "MONTH", "\$99.99", "MONTH", PairingSubscriptionTypes.HSC_PER_6_MONTHS_CARE_AND_MONITOR).run {
            // A quantity of 6 goes to freeTrialPeriod as six months, while period is a single
            // month.
            assertEquals(listOf(Period(MONTH), Period(MONTH, 6), DeviceTypes.HSC), listOf(period, freeTrialPeriod, deviceType))
        }
        Pricing(null, "MONTH", "\$9.99", "month", PairingSubscriptionTypes.TRELAWEAR_PER_MONTH_CARE_ONLY).run {
            // A null quantity leaves both periods null; the plan type alone sets the Trelawear
            // device type.
            assertEquals(listOf(null, null, DeviceTypes.TRELAWEAR), listOf(period, freeTrialPeriod, deviceType))
        }
    }

    @Test
    fun postcodeListLookups() {
        val model = EditAddressViewModel()
        val list = model.loadAddressJsonFromAssets(app)
        fun lookUp(postcode: String, territory: String, suburb: String): List<String> {
            model.onAustraliaFieldEntered(list, postcode, territory, suburb)
            return model.matchingAddressList.map { "${it.postcode} ${it.suburb} ${it.state}" }
        }
        // All three suburbs of 2600 are matched when territory and suburb are blank.
        assertEquals(listOf("2600 BARTON ACT", "2600 DEAKIN ACT", "2600 PARKES ACT"), lookUp("2600", "", ""))
        // The spaces around " 2600 " do not stop it from matching.
        assertTrue(model.isAddressValueValid(SapioAddressType.POSTAL_CODE, " 2600 ", "", ""))
        // Territories by full name, any case; blank fields don't narrow the search.
        assertEquals(listOf("2600 DEAKIN ACT"), lookUp("2600", "australian capital territory", " Deakin"))
        // The lowercase abbreviation is also accepted, but a territory that does not match the
        // suburb's entry makes the address invalid.
        assertTrue(model.isAddressValueValid(SapioAddressType.ALL, "2600", "act", "DEAKIN"))
        assertFalse(model.isAddressValueValid(SapioAddressType.ALL, "2600", "NSW", "DEAKIN"))
        // A territory alone is enough to search; the bundled list has five entries for Victoria.
        assertEquals(5, lookUp("", "Victoria", "").size)
        assertEquals(emptyList<String>(), lookUp("9999", "", ""))
        assertFalse(model.isAddressValueValid(SapioAddressType.POSTAL_CODE, "9999", "", ""))
    }
}
