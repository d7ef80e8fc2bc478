package com.ixsato.lite.help

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixsato.lite.AppApplication
import com.ixsato.lite.enums.TrelawareCharacteristics
import com.ixsato.lite.trelawearServiceId
import com.ixsato.lite.ui.help.HelpCallActivatedActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.serialNumber
import com.polidea.rxandroidble3.SimulatedPeripherals
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.SimulatedBeacons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** Job 3: alerts from an iBeacon pendant and from a Bluetooth LE pendant, in the foreground and the background. */
@RunWith(RobolectricTestRunner::class)
class PendantAlertTest : ElderJobTest() {

    private fun foreground(yes: Boolean) =
        app.onStateChanged(ProcessLifecycleOwner.get(), if (yes) Lifecycle.Event.ON_START else Lifecycle.Event.ON_STOP)

    private fun assertHelpCall(intent: Intent, device: String, eventType: String) {
        assertEquals(HelpCallActivatedActivity::class.java.name, intent.component!!.className)
        assertEquals(device to eventType, intent.getStringExtra("type") to intent.getStringExtra("key_event_type"))
    }

    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .allNotifications.map { it.extras.getString("android.title") }

    @Test
    fun iBeaconPanicOpensTheHelpCallAndABackgroundFallReachesTheServer() {
        val ann = pairedElder()
        server.findUser(ann)!!.hscActive = true
        fun beacon(uuid: String) = Beacon(Identifier.parse(uuid), Identifier.parse("4660"), Identifier.parse("22136"), 1.5)
        val panic = beacon("62d1ef2b-105e-4657-a83c-723160c37ff9")
        val fall = beacon("0986eab3-808f-4a82-8dae-da62f1fa5385")
        PreferenceUtil.putString(app, Preference.HSC_BEACON_SERIAL_NUMBER, panic.serialNumber)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7; longitude = -74.0; accuracy = 8f })
        val home = openHome()
        waitFor("the pendant status") { visibleTexts(home)[2] == "Connected" }

        foreground(true)
        SimulatedBeacons.add(panic)
        assertHelpCall(nextStarted(), "HSC", "HELP_REQUEST")
        assertEquals(0, server.events().size)
        SimulatedBeacons.remove(panic)

        // Half a minute later, with the app in the background.
        foreground(false)
        AppApplication::class.java.getDeclaredField("lastBeaconAnalyzedTimestamp").apply { isAccessible = true }.set(null, 0L)
        SimulatedBeacons.add(fall)
        waitFor("the fall event") { server.events().isNotEmpty() }
        val event = server.events()[0].fields
        assertEquals(listOf("fall_high", true, 40.7, -74.0), listOf(event["event_type"], event["source_hsc"], event["location_latitude"], event["location_longitude"]))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun blePendantPressOpensTheHelpCallOrReachesTheServerAndGoingMissingWarns() {
        val ann = pairedElder()
        server.findUser(ann)!!.trelawearActive = true
        val mac = "AA:BB:CC:DD:EE:01"
        val button = TrelawareCharacteristics.BUTTON_STATE.uuid
        val led = TrelawareCharacteristics.LED_STATE.uuid
        SimulatedPeripherals.register("Trelawear 01", mac, mapOf(UUID.fromString(trelawearServiceId) to mapOf(button to byteArrayOf(0), led to byteArrayOf(0))))
        val home = openHome()

        // No pendant address known yet: the minute check warns that it is disconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitFor("the disconnected warning") { "Trelawear Pendant Disconnected" in notifications() }
        waitFor("the pendant status") { "Trelawear pendant disconnected" in visibleTexts(home) }

        // Once paired (the address stored), the next check connects and lights the LED.
        PreferenceUtil.putString(app, Preference.BLE_ADDRESS, mac)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitFor("the connection") { SimulatedPeripherals.value(mac, led).contentEquals("1".toByteArray()) && "Connected" in visibleTexts(home) }
        waitFor("the warning replaced") { notifications() == listOf("Trelawear Connected") }
        // Presses are ignored for 15 s after connecting; the pendant is pressed a while later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        Thread.sleep(1000)

        foreground(true)
        SimulatedPeripherals.notifyValue(mac, button, byteArrayOf(1))
        assertHelpCall(nextStarted(), "TRELAWEAR", "HELP_REQUEST")
        assertEquals(0, server.events().size)

        foreground(false)
        SimulatedPeripherals.notifyValue(mac, button, byteArrayOf(1))
        waitFor("the help event") { server.events().isNotEmpty() }
        assertEquals(listOf("help_request", true), server.events()[0].fields.let { listOf(it["event_type"], it["source_trelawear"]) })

        // The pendant goes out of range.
        SimulatedPeripherals.setInRange(mac, false)
        waitFor("the out of range warning") { notifications() == listOf("Trelawear Out Of Range") }
        waitFor("the pendant status") { "Trelawear pendant disconnected" in visibleTexts(home) }
    }
}
