package com.ixsato.lite.help

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.beacon.enums.BeaconEventTypes
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.User
import com.ixsato.lite.data.model.UserRole
import com.ixsato.lite.util.BeaconUtils
import com.ixsato.lite.util.NavigationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.getEventType
import com.ixsato.lite.util.getSerialNumber
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules the pendant alerts and the elder routing rest on. */
@RunWith(RobolectricTestRunner::class)
class PendantRulesTest : ElderJobTest() {
    private val panicUuid = "62d1ef2b-105e-4657-a83c-723160c37ff9"
    private val fallUuid = "0986eab3-808f-4a82-8dae-da62f1fa5385"

    private fun beacon(uuid: String, major: Int = 4660, minor: Int = 22136) =
        Beacon(Identifier.parse(uuid), Identifier.parse("$major"), Identifier.parse("$minor"), 1.0)

    @Test
    fun beaconEventsAndSerialNumbersDecode() {
        assertEquals(BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT, beacon(panicUuid).getEventType())
        assertEquals(BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT, beacon("39df36cd-55ad-4e16-b865-84245b997c86").getEventType())
        assertEquals(BeaconEventTypes.FALL_DETECTION_EVENT, beacon(fallUuid).getEventType())
        assertEquals(BeaconEventTypes.BLE_LOW_BATTERY_MESSAGE_EVENT, beacon("9f93387c-67bd-40a7-9ae2-1493f9a160af").getEventType())
        assertEquals(BeaconEventTypes.BLE_KEEP_ALIVE_EVENT, beacon("761975a8-fbb2-4cb0-904e-e9142bd3afa4").getEventType())
        assertNull(beacon("00000000-0000-0000-0000-000000000000").getEventType())
        // A beacon's UUID reads back in lower case; the table itself matches exactly.
        assertEquals(BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT, beacon(panicUuid.uppercase()).getEventType())
        assertNull(BeaconUtils.getBeaconEventType(panicUuid.uppercase()))

        // The serial is major then minor in hex; one-byte parts keep their padding, "0x" turned to "00".
        assertEquals("12345678", beacon(panicUuid, 0x1234, 0x5678).getSerialNumber())
        assertEquals("00ab000a", beacon(panicUuid, 0xab, 0x0a).getSerialNumber())

        // Button values from a BLE pendant: only a lone 1 is a press.
        assertTrue(BeaconUtils.isPanicButtonCharacteristic(byteArrayOf(1)))
        assertFalse(BeaconUtils.isPanicButtonCharacteristic(byteArrayOf(1, 0)))
        assertTrue(BeaconUtils.isPanicBatteryLowCharacteristic(byteArrayOf(3)))
        assertTrue(BeaconUtils.isSupervisoryBatteryLowCharacteristic(byteArrayOf(2)))
        assertTrue(BeaconUtils.isSupervisoryBatteryOKCharacteristic(byteArrayOf(0)))
    }

    @Test
    fun beaconAlertsWaitForANewAppearanceAndTheirWindows() {
        val alerts = mutableListOf<BeaconEventTypes?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                alerts += intent.getParcelableExtra<Beacon>("hsc_event")!!.getEventType()
            }
        }, IntentFilter("hsc_event"))
        app.isApplicationInForeground = true
        fun range(vararg beacons: Beacon) {
            app.rangeObserver.onChanged(beacons.toList())
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun thirtySecondsPass() = com.ixsato.lite.AppApplication::class.java
            .getDeclaredField("lastBeaconAnalyzedTimestamp").apply { isAccessible = true }.set(null, 0L)

        range()
        range(beacon(panicUuid), beacon(fallUuid))
        assertEquals(listOf(BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT), alerts)
        // The same appearance, and a new one within the shared half minute, give nothing.
        range(beacon(panicUuid))
        range()
        range(beacon(panicUuid))
        range(beacon(fallUuid))
        assertEquals(1, alerts.size)
        // Past the half minute a fall passes; a panic still waits out its own 20 s.
        thirtySecondsPass()
        range(beacon(fallUuid))
        assertEquals(BeaconEventTypes.FALL_DETECTION_EVENT, alerts.last())
        range()
        thirtySecondsPass()
        range(beacon(panicUuid))
        assertEquals(2, alerts.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        range()
        thirtySecondsPass()
        range(beacon(panicUuid))
        assertEquals(BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT, alerts.last())
        assertEquals(3, alerts.size)
    }

    @Test
    fun elderHomeOpensOnAnyOfFiveSignals() {
        fun caregiver(id: Long, status: InvitationStatus) = User(UserRole.CAREGIVER).apply { this.id = id; invitationStatus = status }
        fun group(vararg caregivers: User) = CareGroup(1).apply { this.caregivers = caregivers.toMutableSet() }
        val elder = User(UserRole.ELDER)
        assertFalse(NavigationUtils.shouldOpenToElderHome(null, null, app))
        assertFalse(NavigationUtils.shouldOpenToElderHome(elder, group(caregiver(2, InvitationStatus.REJECTED), caregiver(3, InvitationStatus.UNPAIRED)), app))
        assertTrue(NavigationUtils.shouldOpenToElderHome(elder, group(caregiver(2, InvitationStatus.PENDING)), app))
        assertTrue(NavigationUtils.shouldOpenToElderHome(elder, group(caregiver(2, InvitationStatus.PAIRED)), app))
        assertTrue(NavigationUtils.shouldOpenToElderHome(User(UserRole.ELDER).apply { isMonitorAccountActivated = true }, null, app))
        PreferenceUtil.putBoolean(app, Preference.WAITING_FOR_MONITOR_CONNECTION, true)
        assertTrue(NavigationUtils.shouldOpenToElderHome(elder, null, app))
        PreferenceUtil.putBoolean(app, Preference.WAITING_FOR_MONITOR_CONNECTION, false)
        PreferenceUtil.putBoolean(app, Preference.CARE_GROUP_SENT, true)
        assertTrue(NavigationUtils.shouldOpenToElderHome(elder, null, app))
    }
}
