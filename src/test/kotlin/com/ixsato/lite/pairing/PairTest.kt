package com.ixsato.lite.pairing

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.service.NotificationService
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.pairing.*
import com.ixsato.lite.ui.settings.WebActivity
import com.ixsato.lite.ui.setup.ChooseAccessoryActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.polidea.rxandroidble3.SimulatedPeripherals
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.SimulatedBeacons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PairTest : PairingTest() {
    /** The iBeacon pendant's button held: the panic UUID, the serial as major and minor. */
    private val panic = Beacon(Identifier.parse("62d1ef2b-105e-4657-a83c-723160c37ff9"), Identifier.parse("0x0012"),
        Identifier.parse("0x3456"), 0.5)

    /** Presses the button. The app takes one press per 30 s of real time, kept in a static: that time is let pass. */
    private fun pressPanic() {
        AppApplication::class.java.getDeclaredField("lastBeaconAnalyzedTimestamp").apply { isAccessible = true }.set(null, 0L)
        SimulatedBeacons.add(panic)
    }

    private fun serial() = PreferenceUtil.getString(app, Preference.HSC_BEACON_SERIAL_NUMBER)

    @Test
    fun pairsIBeaconPendantAfterATimeoutThenShowsItPaired() {
        val stored = server.findUser(signedInElder().id)!!
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "IxsaTo Pendant")
        val pairing = next(IxsaToPendantPairingActivity::class.java)
        tap(pairing, "Start pairing")
        tap(pairing, "Continue")
        letPass(61)
        assertEquals(listOf("Pairing Unsuccessful", "The IxsaTo pendant could not be registered. Please try again."), dialog())
        tap(pairing, "Retry", inDialog = true)
        pressPanic()
        waitFor("the pendant") { "Your Talius pendant is ready." in visibleTexts(pairing) }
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
        assertEquals("", serial())
        tap(paired, "Continue")
        pressPanic()
        waitFor("the pendant again") { "Your Talius pendant is ready and connected." in visibleTexts(paired) }
        assertEquals("123456", serial())
        tap(paired, "Close")
        assertFalse(AppApplication.isSettingUpBeacon)
    }

    @Test
    fun pairsTrelawearPendantNearByThenResetsIt() {
        signedInElder()
        pendant(rssi = -80)
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "Trelawear Pendant")
        val pairing = next(TrelawearPairingActivity::class.java)
        tap(pairing, "Start scanning")
        // Farther than -60 dBm: no pendant is found, the scan goes on.
        letPass(5)
        assertEquals(emptyList<String>(), dialog(wait = false))
        assertTrue("Cancel" in visibleTexts(pairing))
        pendant(rssi = -50)
        assertEquals(listOf("Connection Successful", "IxsaTo Lite is now connected to your pendant."), dialog())
        assertEquals("1", String(SimulatedPeripherals.value(mac, led)))
        tap(pairing, "Continue", inDialog = true)
        next(SubscriptionSetupActivity::class.java)

        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "Trelawear Pendant")
        val paired = next(TrelawearAlreadyPairedActivity::class.java)
        tap(paired, "Reset pairing")
        tap(paired, "Yes", inDialog = true)
        dialog()
        tap(paired, "Continue", inDialog = true)
        next(SubscriptionSetupActivity::class.java)
    }

    @Test
    fun pairsTvsnPendantThenShowsItPaired() {
        val stored = server.findUser(signedInElder("Australia").id)!!
        pendant()
        tap(start(ElderChooseSetUpActivity::class.java), "TVSN Setup")
        val pairing = next(TvsnPairingActivity::class.java)
        tap(pairing, "TVSN Setup")
        dialog()
        tap(pairing, "Continue", inDialog = true)
        assertTrue("TVSN Subscription" in visibleTexts(next(SubscriptionSetupActivity::class.java)))

        // The server has the pendant active and pushes the plan bought.
        stored.trelawearActive = true
        Robolectric.buildService(NotificationService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(
            "category" to "FCN-SERVER-SUBSCRIPTION-STATUS", "custom_payload" to """{"product_ids":["tvsn_pendant_monitor_3_month"]}"""), "m1"))
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "TVSN Pendant Connected")
        val paired = next(TvsnAlreadyPairedActivity::class.java)
        tap(paired, "Pendant home page")
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
        tap(paired, "Reset pairing")
        tap(paired, "Yes", inDialog = true)
        dialog()
        tap(paired, "Continue", inDialog = true)
        assertTrue(paired.isFinishing)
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
        assertEquals("https://portal.example/integrations/goconcourse" to "Token token=${elder.authToken}", openedPage())

        // Linked on the server: the accessory screen shows it linked, and a shake there toggles it.
        stored.kwiksetConfigured = true
        PreferenceUtil.putBoolean(app, Preference.SHAKE_TO_LOCK_ENABLED, true)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val pendantButton = start(ElderHomeActivity::class.java).findViewById<View>(R.id.pendantButton)
        waitFor("the home screen") { pendantButton.hasOnClickListeners() }
        pendantButton.performClick()
        tap(next(ChooseAccessoryActivity::class.java), "Kwikset Lock Linked")
        val paired = next(KwiksetAlreadyPairedActivity::class.java)
        waitFor("shake detection") { sensors.listeners.isNotEmpty() }
        for (i in 0..12) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
            .setValues(floatArrayOf(20f, 20f, 20f)).setTimestamp(i * 40_000_000L).build())
        waitFor("the lock toggled") { stored.doorLocked }
        assertEquals("Shake event detected", ShadowToast.getTextOfLatestToast())
        tap(paired, "Show devices")
        assertEquals("https://app.vendor.example/integrations/goconcourse" to "Token token=${elder.authToken}", openedPage())
    }
}
