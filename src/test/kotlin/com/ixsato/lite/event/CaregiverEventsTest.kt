/*
 * Drives the caregiver's screens against the test server: the events list, an event's detail with
 * its map and call button, the monitoring-centre timeline, and push messages handled by
 * NotificationService. Before each test, Rose (elder) invites Sam (caregiver) over HTTP as her
 * phone would, and Sam accepts under the nickname Grandma. The app is then signed in as Sam, with
 * the fingerprint offer marked as made and the passcode as just entered. Tests post events through
 * the same HTTP helper and open activities with open and nextStarted. They then wait for what the
 * screens show or what the database and preferences hold.
 */
package com.ixsato.lite.event

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.app.Notification
import android.app.NotificationManager
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.ui.pairing.InviteReceivedActivity
import com.ixsato.lite.ui.settings.SettingsActivity
import com.ixsato.lite.ui.setup.RequestPermissionsActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.RemoteMessage
import com.ixsato.lite.AppTest
import com.ixsato.lite.R
import com.ixsato.lite.data.AppDatabase
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.service.NotificationService
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.event.EventDetailActivity
import com.ixsato.lite.ui.event.EventUpdatesActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Caregiver jobs: the events list, an event's detail and its monitoring-centre timeline, with the
 * care group joined through the server's own API and the events reported by the elder's phone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CaregiverEventsTest : AppTest() {

    /**
     * One client serves every server call in a test.
     */
    private val client = OkHttpClient()
    /**
     * Set before each test; used to report Rose's events.
     */
    private lateinit var roseToken: String

    /** A call to the server as the other party's phone makes it. */
    private fun call(method: String, path: String, token: String?, body: Map<String, Any?>? = null): JsonObject =
        client.newCall(Request.Builder().url(server.baseUrl + path)
            .method(method, body?.let { JsonObject(it).toJsonString().toRequestBody() })
            .apply { token?.let { header("authorization", "Token token=$it") } }.build())
            .execute().use { Parser.default().parse(StringBuilder(it.body!!.string())) as JsonObject }

    /**
     * Uses the same password the other test helpers log in with.
     */
    private fun login(email: String) = call("POST", "/api/sessions", null, mapOf("email" to email, "password" to "Secret1")).string("auth_token")!!

    /**
     * The recipient is always Sam's phone, so any elder who calls this invites Sam. The new
     * invitation's id is returned.
     */
    private fun invite(elderToken: String) = call("POST", "/api/invitations", elderToken, mapOf("recipient_phone" to "5551230002")).long("id")

    /** The elder invites the caregiver Sam, who accepts under [nickname]. */
    private fun joinCareGroup(elderToken: String, nickname: String) =
        call("POST", "/api/invitations/${invite(elderToken)}/accept", login("sam@example.com"), mapOf("nickname" to nickname))

    /** An event reported by the elder's phone [minutesAgo] minutes ago; returns its id. */
    private fun report(elderToken: String, minutesAgo: Long, vararg fields: Pair<String, Any?>): Long =
        call("POST", "/api/events", elderToken, mapOf("event_type" to "help_request",
            "occurred_at" to ServerManager.convertFromDate(Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo)))) + fields).long("id")!!

    /**
     * Runs before every test, so each one starts with Sam as Rose's caregiver.
     */
    @Before
    fun caregiverOfRose() {
        createAccount("elder", "rose@example.com", phone = "5551230001", firstName = "Rose")
        createAccount("caregiver", "sam@example.com", phone = "5551230002", firstName = "Sam")
        roseToken = login("rose@example.com")
        // Sam sees Rose under this nickname, which the tests look for in list rows.
        joinCareGroup(roseToken, "Grandma")
        // Sam's server record gets a passcode hash before he signs in.
        server.findUserByEmail("sam@example.com")!!.passcodeHash = "hash"
        signIn("sam@example.com")
        // Marks the fingerprint offer as made and stamps the passcode entry as just now.
        PreferenceUtil.putBoolean(app, Preference.HAS_OFFERED_FINGERPRINT_AUTH, true)
        PreferenceUtil.putLong(app, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis())
    }

    /**
     * Location, notification and phone permissions. The events list opens the permission screen in
     * the test that skips this grant.
     */
    private fun grantPermissions() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CALL_PHONE)

    /**
     * RootActivity starts EventsActivity for the signed-in caregiver, and that started intent is
     * then opened.
     */
    private fun openEvents(): EventsActivity = open<RootActivity>(RootActivity.createIntent(app)).let { open(started(EventsActivity::class.java)) }

    /**
     * Takes the next started intent and fails if it targets another activity.
     */
    private fun started(cls: Class<*>): Intent = nextStarted().also { assertEquals(cls.name, it.component?.className) }

    /** Reads the app's database off the main thread, as Room requires. */
    private fun <T> stored(query: (AppDatabase) -> T): T =
        Executors.newSingleThreadExecutor().submit<T> { query(AppDatabase.getInstance(app)) }.get()

    /**
     * The refresh listener is SwipeRefreshLayout's private mListener field, so reflection fetches
     * it and calls onRefresh as a pull gesture would.
     */
    private fun pullToRefresh(activity: Activity) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(activity.findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Taps the list row of [nickname]'s event. */
    private fun tapRow(events: EventsActivity, nickname: String) {
        // Only rows currently laid out as children are searched; if no row shows the nickname,
        // first throws.
        val list = events.findViewById<RecyclerView>(R.id.eventsRecyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.elderNicknameTextView)?.text == nickname }.performClick()
    }

    @Test
    fun eventsListShowsTheCareGroupsEventsAndLeadsToPermissionsSettingsAndInvitations() {
        // 60 × 30 minutes puts this event 30 hours back, and it is already cancelled.
        report(roseToken, 60 * 30, "cancelled_at" to ServerManager.convertFromDate(Date()))
        val events = openEvents()
        // No permissions were granted here, so the list also starts the permission screen, yet it
        // still loads.
        started(RequestPermissionsActivity::class.java)
        waitFor("the list") { app.getString(R.string.help_request_canceled) in visibleTexts(events) }
        assertTrue("Grandma" in visibleTexts(events))

        // The elder asks for help again; pulling the list down fetches it and caches it.
        report(roseToken, 1)
        // The refresh fetches the new event from the server.
        pullToRefresh(events)
        waitFor("the new event") { app.getString(R.string.i_need_help) in visibleTexts(events) }
        // The local cache holds exactly the server's events after the refresh.
        assertEquals(server.events().map { it.id }.toSet(), stored { it.eventDao().getAll() }.map { it.id }.toSet())

        events.findViewById<View>(R.id.settingsButton).performClick()
        // Settings opens with isCareGroup set.
        assertTrue(started(SettingsActivity::class.java).getBooleanExtra("isCareGroup", false))

        // A second elder invites the caregiver: the next refresh opens the invitation.
        createAccount("elder", "tom@example.com", phone = "5551230003", firstName = "Tom")
        // Tom invites Sam's number, so the next refresh finds a pending invitation.
        invite(login("tom@example.com"))
        pullToRefresh(events)
        // The invitation screen receives the newest invitation's id.
        assertEquals(server.invitations().last().id, started(InviteReceivedActivity::class.java).getLongExtra("invite_invitation_id", 0))
    }

    @Test
    fun eventDetailShowsTheEventOnTheMapAndCallsOrDialsTheElder() {
        // Tom's phone on file has no digits: the screen checks it and dials instead of calling.
        val tomId = createAccount("elder", "tom@example.com", phone = "5551230003", firstName = "Tom")
        // Sam joins Tom's care group under the nickname Tom, so two elders' events share the list.
        val tomToken = login("tom@example.com")
        joinCareGroup(tomToken, "Tom")
        call("PATCH", "/api/users/$tomId", tomToken, mapOf("phone" to "none"))
        // Latitude is sent as a string and longitude as a number; both end up at 40.5, -73.25, and
        // heart rate 72 is shown as "72 bpm".
        report(roseToken, 1, "location_latitude" to "40.5", "location_longitude" to -73.25, "heart_rate" to 72)
        // Tom's event carries no location.
        val tomEvent = report(tomToken, 2)
        grantPermissions()
        val events = openEvents()
        // Each help request row shows the i_need_help text, so a count of 2 means both rows have
        // loaded.
        waitFor("both events") { visibleTexts(events).count { it == app.getString(R.string.i_need_help) } == 2 }

        tapRow(events, "Grandma")
        val rose = open<EventDetailActivity>(started(EventDetailActivity::class.java))
        // The call button names the elder by first name.
        waitFor("the event") { "Call Rose" in visibleTexts(rose) }
        assertTrue(visibleTexts(rose).containsAll(listOf("I need", "Help", "72 bpm", app.getString(R.string.monitor_and_care_group_notified))))
        var map: GoogleMap? = null
        (rose.supportFragmentManager.findFragmentById(R.id.map_layout) as SupportMapFragment).getMapAsync { map = it }
        // Polls until the map has drawn its marker.
        waitFor("the marker") { map?.markers?.isNotEmpty() == true }
        // One marker, titled with the first name, at the event's coordinates, and the camera
        // centred there.
        assertEquals(listOf(LatLng(40.5, -73.25) to "Rose"), map!!.markers.map { it.position to it.title })
        assertEquals(LatLng(40.5, -73.25), map!!.cameraTarget)
        rose.findViewById<View>(R.id.callLayout).performClick()
        // With CALL_PHONE granted and a usable number, the screen places the call directly.
        nextStarted().let { assertEquals(Intent.ACTION_CALL to "tel:5551230001", it.action to it.dataString) }

        tapRow(events, "Tom")
        val tom = open<EventDetailActivity>(started(EventDetailActivity::class.java))
        waitFor("the event") { "Call Tom" in visibleTexts(tom) }
        waitFor("no location") { app.getString(R.string.location_unavailable) in visibleTexts(tom) }
        tom.findViewById<View>(R.id.callLayout).performClick()
        // Tom's number yields a dial intent with an empty number.
        nextStarted().let { assertEquals(Intent.ACTION_DIAL to "tel:", it.action to it.dataString) }

        // An id below -1 marks the event as cancelled.
        val cancelled = open<EventDetailActivity>(EventDetailActivity.createIntent(app, -tomEvent))
        // Negating the event id opens the same event as cancelled.
        waitFor("the cancelled event") { visibleTexts(cancelled).containsAll(listOf("Call Tom", app.getString(R.string.canceled))) }
    }

    @Test
    fun eventUpdatesShowTheMonitoringCentresTimelineNewestFirst() {
        val event = report(roseToken, 1)
        // The short sleeps between updates give them distinct times, so the newest-first order is
        // fixed.
        server.addEventUpdate(event, "Call received", "EventStart")
        Thread.sleep(5)
        server.addEventUpdate(event, "Contact made", flags = mapOf("established_contact" to true, "ems_dispatched" to true))
        Thread.sleep(5)
        // The expected timeline shows this update's summary together with a sentence about
        // transport to hospital.
        server.addEventUpdate(event, "Rose is safe", "EventResolution", "resolved", "Emergency", mapOf("ems_transported" to true))
        grantPermissions()
        val events = openEvents()
        waitFor("the event") { "Grandma" in visibleTexts(events).drop(1) }
        tapRow(events, "Grandma")
        val detail = open<EventDetailActivity>(started(EventDetailActivity::class.java))
        // The update count badge reads 3.
        waitFor("the update count") { "3" in visibleTexts(detail) }
        detail.findViewById<View>(R.id.eventUpdatesImageView).performClick()

        val updates = open<EventUpdatesActivity>(started(EventUpdatesActivity::class.java))
        // Newest first: the resolved heading, "Latest", the resolution, "Recent", then the contact
        // update, and the start update last.
        val timeline = listOf(app.getString(R.string.event_resolved), "Latest", "Incident closed:\nRose is safe\n\nRose was taken to hospital.", "Recent",
            app.getString(R.string.central_monitor_established_phone_contact_emergency_services_requested, "Rose"),
            app.getString(R.string.call_for_help_received_central_monitor_contacting, "Rose"))
        // Filtering keeps screen order, so the equality checks the order as well as the texts.
        waitFor("the timeline") { visibleTexts(updates).filter { it in timeline } == timeline }
        // The three updates are cached locally.
        assertEquals(3, stored { it.eventUpdateDao().getUpdatesForEventId(event) }.size)
        // Opening the timeline records the event as seen.
        assertTrue(PreferenceUtil.longSetContains(app, Preference.EVENT_UPDATES_SEEN, event))
    }

    @Test
    fun pushMessagesShowNotificationsSendBroadcastsAndOpenTheirScreens() {
        val event = report(roseToken, 1)
        createAccount("elder", "tom@example.com", phone = "5551230003", firstName = "Tom")
        // Gives Sam a pending invitation, which the pair request tap later opens.
        invite(login("tom@example.com"))
        val broadcasts = mutableListOf<String>()
        // Records the last segment of each broadcast action so the pushes below can check which
        // one was sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts += intent.action!!.substringAfterLast('.') }
        }, IntentFilter().apply { listOf("updated_event", "pairing_invitation_received", "pairing_invitation_response_received", "removed_from_caregroup",
            "email_confirmation_received", "subscription_status_updated", "help_request_confirmed").forEach { addAction("com.ixsato.lite.broadcast.$it") } })
        // The service is created without Firebase, and messages are fed to its handler directly.
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        val manager = app.getSystemService(NotificationManager::class.java)

        /** Delivers a data message; checks the notification's title and the broadcast, returns the notification. */
        fun push(category: String, title: String?, broadcast: String?, vararg data: Pair<String, String>): Notification? {
            // Clearing first lets singleOrNull see only this message's notification and broadcast.
            manager.cancelAll()
            broadcasts.clear()
            service.onMessageReceived(RemoteMessage(mapOf("category" to category, *data), category))
            // A null title or broadcast skips waiting for it.
            waitFor(category) { (title == null || manager.activeNotifications.isNotEmpty()) && (broadcast == null || broadcast in broadcasts) }
            val shown = manager.activeNotifications.singleOrNull()?.notification
            assertEquals(title, shown?.extras?.getString(Notification.EXTRA_TITLE))
            return shown
        }
        // The title comes from the data, and loc-args supplies the name used in the text.
        val help = push("FCN-E-EVENT-HELP-REQUEST", "Help!", "updated_event", "title" to "Help!",
            "custom_payload" to """{"event_id":$event}""", "loc-args" to """["Rose"]""")!!
        assertEquals("Rose needs help.", help.extras.getString(Notification.EXTRA_TEXT))
        // Tapping a notification opens its screen through RootActivity (all share one PendingIntent, the newest's).
        open<RootActivity>(shadowOf(help.contentIntent).savedIntent)
        // Tapping opens the event's detail screen with its id.
        assertEquals(event, started(EventDetailActivity::class.java).getLongExtra("event_id", 0))
        // With no title in the data, the default update title is used, and the summary becomes the
        // text.
        val update = push("FCN-E-EVENT-UPDATED", app.getString(R.string.central_monitoring_update), null,
            "custom_payload" to """{"event_id":$event,"event_update":{"summary":"Monitor reached Rose"}}""")!!
        assertEquals("Monitor reached Rose", update.extras.getString(Notification.EXTRA_TEXT))
        // The content intent holds a back stack of three screens, ending at the updates.
        assertEquals(listOf(EventsActivity::class.java, EventDetailActivity::class.java, EventUpdatesActivity::class.java).map { it.name },
            shadowOf(update.contentIntent).savedIntents.map { it.component!!.className })
        val later = report(roseToken, 0)
        val newer = push("FCN-E-EVENT-UPDATED", app.getString(R.string.central_monitoring_update), null,
            "custom_payload" to """{"event_id":$later,"event_update":{"summary":"Monitor called"}}""")!!
        // The newest message's intent carries the later event's id.
        assertEquals(later, shadowOf(newer.contentIntent).savedIntents.last().getLongExtra("event_id", 0))
        // A message of a kind the app does not know shows nothing.
        push("FCN-SOMETHING-NEW", null, null, "title" to "New")
        // The notification text comes from the "body" field.
        val invited = push("FCN-PAIR-REQUEST", app.getString(R.string.invitation_received), null, "body" to "Tom invited you")!!
        open<RootActivity>(shadowOf(invited.contentIntent).savedIntent)
        // RootActivity forwards the tap to the invitation screen.
        started(InviteReceivedActivity::class.java)
        push("FCN-PAIR-RQST-RESPONSE", app.getString(R.string.invitation_response_received), "pairing_invitation_response_received",
            "custom_payload" to """{"invitation_id":7,"state":"paired"}""")
        // No notification is shown, only the pairing_invitation_received broadcast.
        push("FCN-SERVER-CAREGROUP-CHANGED", null, "pairing_invitation_received")
        push("FCN-SERVER-EMAIL-CONFIRMED", app.getString(R.string.notification_email_confirmed), "email_confirmation_received")
        // The product ids in the payload are saved to preferences.
        push("FCN-SERVER-SUBSCRIPTION-STATUS", null, "subscription_status_updated", "custom_payload" to """{"product_ids":["monthly"]}""")
        assertEquals(listOf("monthly"), PreferenceUtil.getList(app, Preference.SUBSCRIPTION_PRODUCT_IDS))
        // The lock status in the data is saved to preferences.
        push("FCN-TEST-LOCK-LOCKED", "Kwikset lock", null, "title" to "Kwikset lock", "kwikset_lockstatus" to "locked")
        assertEquals("locked", PreferenceUtil.getString(app, Preference.KWIKSET_LOCK_STATUS))
        val removed = push("FCN-REMOVE-FM-CAREGROUP", app.getString(R.string.removed_from_care_group), "removed_from_caregroup", "body" to "Rose left")!!
        open<RootActivity>(shadowOf(removed.contentIntent).savedIntent)
        // Being removed leads back to the events list.
        started(EventsActivity::class.java)

        // The elder's phone hears that the monitoring centre is notifying the care group.
        signIn("rose@example.com")
        // With Rose signed in, this elder-side message shows help_request_received.
        push("FCN-SERVER-NOTIFYING-PARTIES", app.getString(R.string.help_request_received), "help_request_confirmed",
            "event_type" to "help_request", "custom_payload" to """{"event_id":$event}""")

        // The new token is sent to the server for the signed-in user, here Rose.
        service.onNewToken("new-token")
        waitFor("the token on the server") { "new-token" in server.findUserByEmail("rose@example.com")!!.deviceTokens }
    }
}
