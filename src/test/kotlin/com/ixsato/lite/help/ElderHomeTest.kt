package com.ixsato.lite.help

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.KeyEvent
import android.view.View
import com.ixsato.lite.R
import com.ixsato.lite.service.BleService
import com.ixsato.lite.service.FusedLocationService
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentActivity
import com.ixsato.lite.ui.pairing.InviteReceivedActivity
import com.ixsato.lite.ui.pairing.KwiksetPairingActivity
import com.ixsato.lite.ui.setup.ChooseAccessoryActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import org.altbeacon.beacon.BeaconManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** Job 1: the elder setup chooser and its ways out, then the elder home dashboard. */
@RunWith(RobolectricTestRunner::class)
class ElderHomeTest : ElderJobTest() {

    @Test
    fun chooserLeadsToEachSetupAndHomeShowsWhatTheServerHolds() {
        grantAll()
        val ann = annAndBob()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))

        // Nothing set up yet: the chooser, whose cards each open their setup.
        screen<RootActivity>(RootActivity.createIntent(app))
        val chooser = screen<ElderChooseSetUpActivity>(nextStarted())
        assertTrue(visibleTexts(chooser).containsAll(listOf("Monitor", "IxsaTo Pendant", "Link a Kwikset Lock")))
        mapOf(R.id.centralMonitoringCardView to MonitoringEnrollmentActivity::class.java,
            R.id.pendantCardView to ChooseAccessoryActivity::class.java,
            R.id.kwiksetCardView to KwiksetPairingActivity::class.java).forEach { (card, next) ->
            chooser.findViewById<View>(card).performClick()
            assertEquals(next.name, nextStarted().component!!.className)
        }
        // Back leads home only once something is set up: here Bob joining the care group.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        chooser.dispatchKeyEvent(back)
        Thread.sleep(1000)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        pairBob()
        chooser.dispatchKeyEvent(back)
        val homeIntent = nextStarted()
        assertEquals(ElderHomeActivity::class.java.name, homeIntent.component!!.className)

        // A Kwikset lock, its last known state, shake to lock, and a new invitation from Cat.
        server.findUser(ann)!!.kwiksetConfigured = true
        PreferenceUtil.putString(app, Preference.KWIKSET_LOCK_STATUS, "locked")
        PreferenceUtil.putBoolean(app, Preference.SHAKE_TO_LOCK_ENABLED, true)
        createAccount("caregiver", "cat@example.com", phone = "5550001111", firstName = "Cat")
        api("POST", "/api/invitations", token("cat@example.com"), mapOf("recipient_phone" to "5551234567"))

        val home = screen<ElderHomeActivity>(homeIntent)
        waitFor("the dashboard") { "Kwikset lock linked" in visibleTexts(home) && "New Request" in visibleTexts(home) }
        assertTrue(visibleTexts(home).containsAll(listOf("Connection active", "Paired with Bob", "Not paired", "Set Up")))
        assertTrue(home.findViewById<View>(R.id.iv_kwikset_status).isShown)
        assertEquals(InviteReceivedActivity::class.java.name, nextStarted().component!!.className)
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toSet()
        assertEquals(setOf(BleService::class.java.name, FusedLocationService::class.java.name), services)
        assertTrue(BeaconManager.getInstanceForApplication(app).isAnyConsumerBound)

        // A shake toggles the lock on the server.
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        waitFor("shake detection") { shadowOf(sensors).listeners.isNotEmpty() }
        for (i in 0..6) shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(floatArrayOf(20f, 20f, 20f)).setTimestamp(i * 60_000_000L).build())
        waitFor("the lock toggled") { server.findUser(ann)!!.doorLocked }
    }
}
