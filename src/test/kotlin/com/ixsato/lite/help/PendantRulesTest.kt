/*
 * Checks, under Robolectric, the rules the pendant alerts and elder routing rest on: beacon UUIDs
 * mapped to event types, serial numbers built from major and minor, the BLE button value, the
 * timing of beacon alerts, and the signals that send an elder to the home screen. The alert test
 * feeds beacon lists straight into the application's range observer and moves the shared alert
 * timestamp by reflection, so the 20 s panic window and the 1 s fall window can be passed or held
 * back on purpose. Routing is checked with stored flags, set and cleared one at a time.
 */
package com.ixsato.lite.help

import android.content.*
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.beacon.enums.BeaconEventTypes.*
import com.ixsato.lite.AppApplication
import com.ixsato.lite.data.model.*
import com.ixsato.lite.util.*
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules the pendant alerts and the elder routing rest on. */
@RunWith(RobolectricTestRunner::class)
class PendantRulesTest {
    /**
     * Cast to the app's own class for rangeObserver, the foreground flag and the static timestamp.
     */
    private val app = RuntimeEnvironment.getApplication() as AppApplication
    private val panic = "62d1ef2b-105e-4657-a83c-723160c37ff9"
    private val fall = "0986eab3-808f-4a82-8dae-da62f1fa5385"

    /**
     * Beacons default to major 1 and minor 2, with a distance of 1.0.
     */
    private fun beacon(uuid: String, major: Int = 1, minor: Int = 2) = Beacon(Identifier.parse(uuid), Identifier.parse("$major"), Identifier.parse("$minor"), 1.0)

    @Test
    fun beaconEventsAndSerialNumbersDecode() {
        // Two UUIDs map to the panic event; the upper-case panic UUID still maps because the
        // beacon reads it back in lower case, and the all-zero UUID maps to nothing.
        assertEquals(listOf(PANIC_BUTTON_PRESSED_EVENT, PANIC_BUTTON_PRESSED_EVENT, FALL_DETECTION_EVENT, BLE_LOW_BATTERY_MESSAGE_EVENT, null),
            listOf(panic.uppercase(), "39df36cd-55ad-4e16-b865-84245b997c86", fall, "9f93387c-67bd-40a7-9ae2-1493f9a160af", "00000000-0000-0000-0000-000000000000")
                .map { beacon(it).getEventType() })
        // A beacon's UUID reads back in lower case; the table itself matches exactly.
        assertNull(BeaconUtils.getBeaconEventType(panic.uppercase()))
        // Major then minor in hex; a one-byte part keeps its padding, its "0x" made "00".
        assertEquals("12345678", beacon(panic, 0x1234, 0x5678).getSerialNumber())
        // 0xab gives "00ab" and 0x0a gives "000a".
        assertEquals("00ab000a", beacon(panic, 0xab, 0x0a).getSerialNumber())
        // From a BLE pendant only a lone 1 is a press.
        assertEquals(listOf(true, false), listOf(byteArrayOf(1), byteArrayOf(1, 0)).map { BeaconUtils.isPanicButtonCharacteristic(it) })
    }

    @Test
    fun beaconAlertsWaitForANewAppearanceAndTheirWindows() {
        // Records the event type of each beacon broadcast under "hsc_event".
        val alerts = mutableListOf<Any?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { alerts += intent.getParcelableExtra<Beacon>("hsc_event")!!.getEventType() }
        }, IntentFilter("hsc_event"))
        // Alerts are broadcast only while the app is in the foreground and no beacon setup is
        // under way.
        app.isApplicationInForeground = true
        AppApplication.isSettingUpBeacon = false
        // Each call is one ranging result, and idling lets the posted broadcast arrive before the
        // next assertion.
        fun range(vararg uuids: String) = app.rangeObserver.onChanged(uuids.map { beacon(it) }).also { shadowOf(Looper.getMainLooper()).idle() }
        fun lastAlertAt(millis: Long) = AppApplication::class.java.getDeclaredField("lastBeaconAnalyzedTimestamp").apply { isAccessible = true }.set(null, millis)
        fun halfAMinutePasses() = lastAlertAt(0L)

        halfAMinutePasses()
        range()
        // Both appear at once, yet only the panic alert is broadcast.
        range(panic, fall)
        // The same appearance, and a new one within 20 s of the last alert, give nothing more.
        range(panic)
        range()
        range(panic)
        assertEquals(listOf(PANIC_BUTTON_PRESSED_EVENT), alerts)
        // Two seconds later a fall passes (its window is 1 s); a panic still waits out its 20 s.
        lastAlertAt(System.currentTimeMillis() - 2000)
        range(panic, fall)
        assertEquals(listOf(PANIC_BUTTON_PRESSED_EVENT, FALL_DETECTION_EVENT), alerts)
        range()
        halfAMinutePasses()
        range(panic)
        assertEquals(listOf(PANIC_BUTTON_PRESSED_EVENT, FALL_DETECTION_EVENT), alerts)
        // Moving the main looper on 20 s is what ends the panic window; clearing the timestamp
        // alone, as just above, was not enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        range()
        halfAMinutePasses()
        range(panic)
        // After the 20 s, a new appearance of the panic gives its second alert, the third in all.
        assertEquals(PANIC_BUTTON_PRESSED_EVENT, alerts[2])
    }

    @Test
    fun elderHomeOpensOnAnyOfFiveSignals() {
        // Builds a care group with one caregiver per given status, ids counting up from 2.
        fun open(user: User? = User(UserRole.ELDER), vararg statuses: InvitationStatus) = NavigationUtils.shouldOpenToElderHome(user,
            CareGroup(1).apply { statuses.forEachIndexed { i, s -> caregivers.add(User(UserRole.CAREGIVER).apply { id = i + 2L; invitationStatus = s }) } }, app)
        // With no user and no care group the home never opens.
        assertFalse(NavigationUtils.shouldOpenToElderHome(null, null, app))
        // Rejected and unpaired caregivers alone do not open it.
        assertFalse(open(statuses = arrayOf(InvitationStatus.REJECTED, InvitationStatus.UNPAIRED)))
        assertTrue(open(statuses = arrayOf(InvitationStatus.PENDING)))
        assertTrue(open(statuses = arrayOf(InvitationStatus.PAIRED)))
        // An activated monitoring account opens it with no caregivers.
        assertTrue(open(User(UserRole.ELDER).apply { isMonitorAccountActivated = true }))
        for (signal in listOf(Preference.WAITING_FOR_MONITOR_CONNECTION, Preference.CARE_GROUP_SENT)) {
            // Each stored flag opens it by itself and is cleared again so that it cannot carry
            // into the next check.
            PreferenceUtil.putBoolean(app, signal, true)
            assertTrue(open())
            PreferenceUtil.putBoolean(app, signal, false)
        }
    }
}
