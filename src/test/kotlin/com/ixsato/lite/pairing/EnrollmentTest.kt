package com.ixsato.lite.pairing

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.ixsato.lite.R
import com.ixsato.lite.billing.SubscriptionManager
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.enrollment.AccountActiveActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentAddressEntryActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentContactActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentLocationEntryActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentPurchaseActivity
import com.ixsato.lite.ui.enrollment.SubscriptionActiveActivity
import com.ixsato.lite.ui.pairing.TrelawearPairingActivity
import com.ixsato.lite.ui.setup.ChooseAccessoryActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.ui.setup.PendantTermsOfServiceAgreementActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnrollmentTest : PairingTest() {

    /** Taps Subscribe and waits for the billing answer: the spinner stops. */
    private fun subscribe(purchase: MonitoringEnrollmentPurchaseActivity) {
        tap(purchase, "Subscribe")
        val spinner = purchase.findViewById<View>(R.id.subscribeProgressBar)
        waitFor("the billing answer") { !spinner.isShown }
    }

    @Test
    fun choosesPlanAfterPairingThenEnrollsWithPostcodeLookupUnpaid() {
        val stored = server.findUser(signedInElder("Australia").id)!!
        pendant()
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "Trelawear Pendant")
        val pairing = next(TrelawearPairingActivity::class.java)
        tap(pairing, "Start scanning")
        dialog()
        tap(pairing, "Continue", inDialog = true)
        val plans = next(SubscriptionSetupActivity::class.java)
        tap(plans, "View Offerings")
        // No care group yet: the care-group-only plans are left out.
        waitFor("the plans") { visibleTexts(plans).count { it.startsWith("$") } == 2 }
        assertEquals(listOf("\$99.99 per 6 months \n Trelawear: monitoring center and care group",
            "\$19.99 per month \n Trelawear: monitoring center and care group"), visibleTexts(plans).filter { it.startsWith("$") })
        tap(plans, "\$99.99 per 6 months")

        val address = next(MonitoringEnrollmentAddressEntryActivity::class.java)
        type(address, "Address line 1", "1 George St")
        tap(address, "Continue")
        val location = next(MonitoringEnrollmentLocationEntryActivity::class.java)
        val continueButton = location.findViewById<View>(R.id.continueButton)
        type(location, "ZIP / postcode", "9999")
        assertFalse("an unknown postcode is refused", continueButton.isEnabled)
        type(location, "ZIP / postcode", "2000")
        type(location, "Suburb", "Sydney")
        assertTrue("the territory comes from the postcode list", "New South Wales" in visibleTexts(location))
        tap(location, "Tap to select your territory")
        choose("New South Wales")
        tap(location, "Continue")
        tap(next(MonitoringEnrollmentContactActivity::class.java), "Continue")

        val purchase = next(MonitoringEnrollmentPurchaseActivity::class.java)
        assertTrue("1 George St\nSydney, NSW  2000" in visibleTexts(purchase))
        assertTrue("IxsaTo pendant with monitoring: \$99.99 per 6 months" in visibleTexts(purchase))
        // The Trelawear terms, then the Talius ones, must be accepted before subscribing.
        val terms = next(PendantTermsOfServiceAgreementActivity::class.java)
        tap(terms, "Accept")
        tap(terms, "Accept")
        back()
        subscribe(purchase)
        assertEquals(listOf("1 George St", "Sydney", "NSW", "2000", true, server.terms.id), stored.run {
            listOf(addressLine1, addressCity, addressState, addressZip, rescueAlertNoContact911, termsOfServiceId) })
        // Nothing is on offer from Play here: the app stays on the purchase screen, unpaid.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(emptyList<String>(), stored.receipts)
    }

    @Test
    fun enrollsInMonitoringThenPaysAndShowsItActive() {
        val stored = server.findUser(signedInElder().id)!!
        tap(start(ElderChooseSetUpActivity::class.java), "Monitor")
        val offer = next(MonitoringEnrollmentActivity::class.java)
        tap(offer, "View Offer")
        tap(offer, "\$14.99 per month")
        val address = next(MonitoringEnrollmentAddressEntryActivity::class.java)
        type(address, "Address line 1", "12 Main St")
        type(address, "Address line 2 (optional)", "Apt 4")
        tap(address, "Continue")
        val location = next(MonitoringEnrollmentLocationEntryActivity::class.java)
        type(location, "City", "Springfield")
        type(location, "ZIP / postcode", "62701")
        tap(location, "Tap to select your state")
        choose("Illinois")
        tap(location, "Continue")
        tap(next(MonitoringEnrollmentContactActivity::class.java), "Continue")
        val purchase = next(MonitoringEnrollmentPurchaseActivity::class.java)
        assertTrue("12 Main St\nApt 4\nSpringfield, IL  62701" in visibleTexts(purchase))

        // Play offers the plan, but the purchase sheet is left without paying.
        BillingClient.testSkuDetails += SkuDetails("monthly_monitoring", "\$14.99", "P1M")
        subscribe(purchase)
        assertEquals("Apt 4", stored.addressLine2)
        assertNull(shadowOf(app).nextStartedActivity)

        // Paid this time: Play tells the app of the new purchase, whose receipt goes to the server.
        val paid = Purchase(arrayListOf("monthly_monitoring"), "play-token-1", System.currentTimeMillis())
        BillingClient.testPurchases += paid
        (BillingClient::class.java.getDeclaredField("listener").apply { isAccessible = true }
            .get(SubscriptionManager.billingClient) as PurchasesUpdatedListener)
            .onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), mutableListOf(paid))
        val active = next(AccountActiveActivity::class.java)
        assertEquals(listOf("play-token-1"), stored.receipts)
        assertTrue(stored.subscriptionLive)
        assertTrue("Monitoring Active" in visibleTexts(active))
        tap(active, "Done")
        val home = next(ElderHomeActivity::class.java)
        waitFor("the subscription shown active") { "Paired with the monitoring service" in visibleTexts(home) }
        home.findViewById<View>(R.id.monitorButton).performClick()
        assertTrue("Your subscription is active." in visibleTexts(next(SubscriptionActiveActivity::class.java)))
    }
}
