package com.ixsato.lite.pairing

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.webkit.WebView
import com.ixsato.lite.R
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.pairing.KwiksetAlreadyPairedActivity
import com.ixsato.lite.ui.pairing.KwiksetPairingActivity
import com.ixsato.lite.ui.settings.WebActivity
import com.ixsato.lite.ui.setup.ChooseAccessoryActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LinkKwiksetTest : PairingTest() {

    /** The page that the next screen loaded, and the authorization it was sent with. */
    private fun openedPage(): Pair<String?, String?> {
        val view = shadowOf(next(WebActivity::class.java).findViewById<WebView>(R.id.webView))
        return view.lastLoadedUrl to view.lastAdditionalHttpHeaders["authorization"]
    }

    @Test
    fun linksKwiksetLockAndShakesToLock() {
        val elder = signedInElder()
        val stored = server.findUser(elder.id)!!
        val chooser = start(ElderChooseSetUpActivity::class.java)
        stored.rescueAlertActive = true
        tap(chooser, "Link a Kwikset Lock")
        val pairing = next(KwiksetPairingActivity::class.java)
        tap(pairing, "Get started")
        assertEquals("Have you already set up your Kwikset lock in the Kwikset app?", awaitDialog().last())
        tap(pairing, "Yes", inDialog = true)
        assertEquals("https://portal.example/integrations/goconcourse" to "Token token=${elder.authToken}", openedPage())

        // Linked on the server: the accessory screen shows the lock linked, and a shake there toggles it.
        stored.kwiksetConfigured = true
        PreferenceUtil.putBoolean(app, Preference.SHAKE_TO_LOCK_ENABLED, true)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        open<RootActivity>(RootActivity.createIntent(app))
        // Home listens for shakes too; it is left (paused) for the accessory screen, as on a phone.
        val home = Robolectric.buildActivity(ElderHomeActivity::class.java, nextStarted()).setup()
        val pendantButton = home.get().findViewById<View>(R.id.pendantButton)
        waitFor("the home screen") { pendantButton.hasOnClickListeners() }
        pendantButton.performClick()
        home.pause().stop()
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
