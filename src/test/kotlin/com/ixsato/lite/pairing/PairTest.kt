/*
 * Drives whole pairing and enrollment jobs through the app's screens, each opened from
 * RootActivity with start and then moved on with next, which checks the class of every screen it
 * opens. Between steps the stored user on the test server is changed directly to set what the
 * server reports. Simulated beacons, BLE peripherals, a shadow accelerometer and the billing
 * client's test lists feed the app from the device and Play side. The shared helpers tap, type,
 * choose, dialog and letPass idle the main looper, so each assertion sees the screen after it has
 * settled.
 */
package com.ixsato.lite.pairing

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.webkit.WebView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.google.firebase.messaging.RemoteMessage
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.billing.SubscriptionManager
import com.ixsato.lite.service.NotificationService
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.enrollment.*
import com.ixsato.lite.ui.pairing.*
import com.ixsato.lite.ui.settings.WebActivity
import com.ixsato.lite.ui.setup.*
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.polidea.rxandroidble3.SimulatedPeripherals
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.SimulatedBeacons
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

/** The jobs, each from the start: pair a pendant or a lock, choose a plan, enroll in monitoring and pay. */
@RunWith(RobolectricTestRunner::class)
class PairTest : PairingTest() {
    /** The iBeacon pendant's button held: the panic UUID, the serial as major and minor. */
    private val panic = Beacon(Identifier.parse("62d1ef2b-105e-4657-a83c-723160c37ff9"), Identifier.parse("0x0012"),
        Identifier.parse("0x3456"), 0.5)

    /** Presses the button. The app takes one press per 30 s of real time, kept in a static: that time is let pass. */
    private fun pressPanic() {
        // The field is static, so it is read and set with a null receiver; 0L makes the last
        // analyzed press look long past, and the next beacon is taken as a new press.
        AppApplication::class.java.getDeclaredField("lastBeaconAnalyzedTimestamp").apply { isAccessible = true }.set(null, 0L)
        SimulatedBeacons.add(panic)
    }

    private fun serial() = PreferenceUtil.getString(app, Preference.HSC_BEACON_SERIAL_NUMBER)

    @Test
    fun pairsIBeaconPendantAfterATimeoutThenShowsItPaired() {
        // Kept so later steps can flip its flags, such as hscActive, to change what the app is
        // told.
        val stored = server.findUser(signedInElder().id)!!
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "IxsaTo Pendant")
        val pairing = next(IxsaToPendantPairingActivity::class.java)
        tap(pairing, "Start pairing")
        tap(pairing, "Continue")
        // No beacon is present, so 61 s of looper time pass without a press and the pairing gives
        // up with the failure dialog checked next.
        letPass(61)
        assertEquals(listOf("Pairing Unsuccessful", "The IxsaTo pendant could not be registered. Please try again."), dialog())
        tap(pairing, "Retry", inDialog = true)
        // Pressed only after Retry, so the press lands in the retried scan and not the timed-out
        // one.
        pressPanic()
        waitFor("the pendant") { "Your Talius pendant is ready." in visibleTexts(pairing) }
        // The screen shows the major and minor digits joined as "00123456", while the stored
        // serial is "123456" without the leading zeros.
        assertTrue("00123456" in visibleTexts(pairing))
        assertEquals("123456", serial())
        tap(pairing, "Continue")
        next(SubscriptionSetupActivity::class.java)

        // Active on the server: shown connected, and paired again after a reset.
        SimulatedBeacons.remove(panic)
        stored.hscActive = true
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "IxsaTo Pendant Connected")
        val paired = next(IxsaToPendantAlreadyPairedActivity::class.java)
        tap(paired, "Pair a different pendant")
        tap(paired, "Yes", inDialog = true)
        // "Yes" clears the stored serial before any new press, so the serial checked after the
        // next press comes from that press.
        assertEquals("", serial())
        tap(paired, "Continue")
        pressPanic()
        waitFor("the pendant again") { "Your Talius pendant is ready and connected." in visibleTexts(paired) }
        assertEquals("123456", serial())
        // Reset from the panel that shows the pendant: the next press pairs it again.
        paired.findViewById<View>(R.id.layout_count_down_pendant).findViewById<View>(R.id.btnResetScan).performClick()
        // The ready text disappears at once, showing the reset cleared the paired state before the
        // next press.
        assertFalse("Your Talius pendant is ready and connected." in visibleTexts(paired))
        pressPanic()
        waitFor("the pendant after the reset") { "Your Talius pendant is ready and connected." in visibleTexts(paired) }
        tap(paired, "Close")
        // Closing the screen must leave the static beacon setup flag off.
        assertFalse(AppApplication.isSettingUpBeacon)
    }

    @Test
    fun pairsTvsnPendantThenShowsBleOnesPaired() {
        // Signed up in Australia; the chooser and plans that follow depend on this country.
        val stored = server.findUser(signedInElder("Australia").id)!!
        pendant()
        tap(start(ElderChooseSetUpActivity::class.java), "TVSN Setup")
        val pairing = next(TvsnPairingActivity::class.java)
        tap(pairing, "TVSN Setup")
        assertEquals(listOf("Connection Successful", "IxsaTo Lite is now connected to your pendant."), dialog())
        // pendant() sets the LED characteristic to "0", so "1" shows that pairing wrote to it.
        assertEquals("1", String(SimulatedPeripherals.value(mac, led)))
        tap(pairing, "Continue", inDialog = true)
        assertTrue("TVSN Subscription" in visibleTexts(next(SubscriptionSetupActivity::class.java)))

        // The server has the pendant active and pushes the plan bought.
        stored.trelawearActive = true
        // A push with the subscription status category and a product id list is delivered straight
        // to the service's onMessageReceived, as if it had come from messaging.
        Robolectric.buildService(NotificationService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(
            "category" to "FCN-SERVER-SUBSCRIPTION-STATUS", "custom_payload" to """{"product_ids":["tvsn_pendant_monitor_3_month"]}"""), "m1"))
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "TVSN Pendant Connected")
        val tvsn = next(TvsnAlreadyPairedActivity::class.java)
        tap(tvsn, "Pendant home page")
        // "Pendant home page" leaves the app with a VIEW intent, not a screen of its own.
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
        tap(tvsn, "Go back")
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "Trelawear Pendant Connected")
        val trelawear = next(TrelawearAlreadyPairedActivity::class.java)
        tap(trelawear, "Reset pairing")
        tap(trelawear, "Yes", inDialog = true)
        // Waits for the dialog that follows "Yes"; its Continue then finishes the screen.
        dialog()
        tap(trelawear, "Continue", inDialog = true)
        assertTrue(trelawear.isFinishing)
    }

    /** The page the next screen loaded, and the authorization it was sent with. */
    private fun openedPage(): Pair<String?, String?> =
        shadowOf(next(WebActivity::class.java).findViewById<WebView>(R.id.webView)).run { lastLoadedUrl to lastAdditionalHttpHeaders["authorization"] }

    @Test
    fun linksKwiksetLockAndShakesToLock() {
        val elder = signedInElder()
        val stored = server.findUser(elder.id)!!
        val chooser = start(ElderChooseSetUpActivity::class.java)
        stored.rescueAlertActive = true
        tap(chooser, "Link a Kwikset Lock")
        val pairing = next(KwiksetPairingActivity::class.java)
        tap(pairing, "Get started")
        assertEquals("Have you already set up your Kwikset lock in the Kwikset app?", dialog().last())
        tap(pairing, "Yes", inDialog = true)
        // Yes opens the web screen on the portal's integrations page, sent with the elder's token
        // in the authorization header.
        assertEquals("https://portal.example/integrations/goconcourse" to "Token token=${elder.authToken}", openedPage())

        // Linked on the server: the accessory screen shows it linked, and a shake there toggles it.
        stored.kwiksetConfigured = true
        PreferenceUtil.putBoolean(app, Preference.SHAKE_TO_LOCK_ENABLED, true)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // The sensor is added to the shadow SensorManager, so the screen that listens for shakes
        // can find an accelerometer.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val pendantButton = start(ElderHomeActivity::class.java).findViewById<View>(R.id.pendantButton)
        // The pendant button is tapped only once a click listener has been set on it.
        waitFor("the home screen") { pendantButton.hasOnClickListeners() }
        pendantButton.performClick()
        tap(next(ChooseAccessoryActivity::class.java), "Kwikset Lock Linked")
        val paired = next(KwiksetAlreadyPairedActivity::class.java)
        // The events below would be lost if sent before the paired screen registered its listener.
        waitFor("shake detection") { sensors.listeners.isNotEmpty() }
        // Thirteen readings (i from 0 to 12), 40,000,000 ns apart, span 480 ms; each has 20 on
        // every axis, a magnitude of about 34.6.
        for (i in 0..12) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
            .setValues(floatArrayOf(20f, 20f, 20f)).setTimestamp(i * 40_000_000L).build())
        waitFor("the lock toggled") { stored.doorLocked }
        assertEquals("Shake event detected", ShadowToast.getTextOfLatestToast())
        tap(paired, "Show devices")
        // Show devices opens the vendor's integrations page with the same token.
        assertEquals("https://app.vendor.example/integrations/goconcourse" to "Token token=${elder.authToken}", openedPage())
    }

    /** Taps Subscribe and waits for the billing answer: the spinner stops. */
    private fun subscribe(purchase: MonitoringEnrollmentPurchaseActivity) {
        tap(purchase, "Subscribe")
        val spinner = purchase.findViewById<View>(R.id.subscribeProgressBar)
        // The spinner going from shown to hidden is the only sign the billing answer has arrived.
        waitFor("the billing answer") { !spinner.isShown }
    }

    @Test
    fun pairsTrelawearPendantThenChoosesPlanAndEnrollsUnpaid() {
        val stored = server.findUser(signedInElder("Australia").id)!!
        // At -80 dBm, beyond the -60 the scan accepts.
        pendant(rssi = -80)
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "Trelawear Pendant")
        val pairing = next(TrelawearPairingActivity::class.java)
        tap(pairing, "Start scanning")
        // Farther than -60 dBm: no pendant is found, the scan goes on.
        letPass(5)
        // wait = false reads at once, so an empty list means no dialog is showing.
        assertEquals(emptyList<String>(), dialog(wait = false))
        // Registering the same address again at -50 brings the pendant into range, and dialog()
        // waits for the pairing result.
        pendant(rssi = -50)
        dialog()
        tap(pairing, "Continue", inDialog = true)
        val plans = next(SubscriptionSetupActivity::class.java)
        tap(plans, "View Offerings")
        // No care group yet: the care-group-only plans are left out.
        waitFor("the plans") { visibleTexts(plans).count { it.startsWith("$") } == 2 }
        assertEquals(listOf("\$99.99 per 6 months \n Trelawear: monitoring center and care group",
            "\$19.99 per month \n Trelawear: monitoring center and care group"), visibleTexts(plans).filter { it.startsWith("$") })
        // Each price text has " \n" before its description, and tap compares only the part before
        // it, so the first line alone is enough here.
        tap(plans, "\$99.99 per 6 months")

        val address = next(MonitoringEnrollmentAddressEntryActivity::class.java)
        type(address, "Address line 1", "1 George St")
        tap(address, "Continue")
        val location = next(MonitoringEnrollmentLocationEntryActivity::class.java)
        // 9999 is not in the postcode list, so Continue stays off.
        type(location, "ZIP / postcode", "9999")
        assertFalse("an unknown postcode", location.findViewById<View>(R.id.continueButton).isEnabled)
        type(location, "ZIP / postcode", "2000")
        type(location, "Suburb", "Sydney")
        assertTrue("the territory from the postcode list", "New South Wales" in visibleTexts(location))
        tap(location, "Tap to select your territory")
        choose("New South Wales")
        tap(location, "Continue")
        tap(next(MonitoringEnrollmentContactActivity::class.java), "Continue")

        val purchase = next(MonitoringEnrollmentPurchaseActivity::class.java)
        // City, state and postcode are on one line, with two spaces before the postcode.
        waitFor("the address and plan") { visibleTexts(purchase).containsAll(listOf("1 George St\nSydney, NSW  2000",
            "IxsaTo pendant with monitoring: \$99.99 per 6 months")) }
        // The Trelawear terms, then the Talius ones, are accepted before subscribing.
        val terms = next(PendantTermsOfServiceAgreementActivity::class.java)
        tap(terms, "Accept")
        tap(terms, "Accept")
        back()
        subscribe(purchase)
        // Subscribe sends the address, the no-contact flag and the accepted terms id to the server
        // whether or not Play then sells a plan.
        assertEquals(listOf("1 George St", "Sydney", "NSW", "2000", true, server.terms.id), stored.run {
            listOf(addressLine1, addressCity, addressState, addressZip, rescueAlertNoContact911, termsOfServiceId) })
        // Nothing is on offer from Play here: the purchase screen stays, unpaid.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(emptyList<String>(), stored.receipts)
    }

    @Test
    fun enrollsInMonitoringThenPaysAndShowsItActive() {
        val stored = server.findUser(signedInElder().id)!!
        tap(start(ElderChooseSetUpActivity::class.java), "Monitor")
        val offer = next(MonitoringEnrollmentActivity::class.java)
        tap(offer, "View Offer")
        // The plan's first line, with its description after " \n" left out by tap.
        tap(offer, "\$14.99 per month")
        val address = next(MonitoringEnrollmentAddressEntryActivity::class.java)
        type(address, "Address line 1", "12 Main St")
        type(address, "Address line 2 (optional)", "Apt 4")
        // Continue follows the fields as they are now, not the last valid values kept.
        type(address, "Address line 1", "")
        assertFalse(address.findViewById<View>(R.id.continueButton).isEnabled)
        type(address, "Address line 1", "12 Main St")
        type(address, "Address line 2 (optional)", "Apt")
        assertFalse(address.findViewById<View>(R.id.continueButton).isEnabled)
        type(address, "Address line 2 (optional)", "Apt 4")
        tap(address, "Continue")
        val location = next(MonitoringEnrollmentLocationEntryActivity::class.java)
        type(location, "City", "Springfield")
        type(location, "ZIP / postcode", "62701")
        // With the United States as the country, the screen shows a state picker, and Continue
        // stays off until a state is chosen.
        assertTrue("State" in visibleTexts(location))
        assertFalse(location.findViewById<View>(R.id.continueButton).isEnabled)
        tap(location, "Tap to select your state")
        choose("Illinois")
        tap(location, "Continue")
        tap(next(MonitoringEnrollmentContactActivity::class.java), "Continue")
        val purchase = next(MonitoringEnrollmentPurchaseActivity::class.java)
        waitFor("the address") { "12 Main St\nApt 4\nSpringfield, IL  62701" in visibleTexts(purchase) }

        // Play offers the plan, but its purchase sheet is left without paying.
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
        // The purchase token is the receipt the server receives.
        assertEquals(listOf("play-token-1"), stored.receipts)
        assertTrue("Monitoring Active" in visibleTexts(active))
        tap(active, "Done")
        val home = next(ElderHomeActivity::class.java)
        waitFor("the subscription shown active") { "Paired with the monitoring service" in visibleTexts(home) }
        home.findViewById<View>(R.id.monitorButton).performClick()
        assertTrue("Your subscription is active." in visibleTexts(next(SubscriptionActiveActivity::class.java)))
    }
}
