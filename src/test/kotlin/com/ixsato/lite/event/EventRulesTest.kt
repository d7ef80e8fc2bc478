/*
 * Checks, under Robolectric, the rules that the caregiver screens and push handling build on. The
 * date converters and the JSON readers of Event and EventUpdate are fed literal strings, and each
 * object's fields are gathered into one list so that a single assertion compares them all. The two
 * list adapters get callbacks that only record what each bind receives, so the recorded list shows
 * the kind, order and data of every row. Push handling is followed from a data-only RemoteMessage
 * to its NotificationType, on to that type's NotificationCategory id, channel and priority, and
 * through Notification's parsing of the payload and argument list.
 */
package com.ixsato.lite.event

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.firebase.messaging.RemoteMessage
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.data.model.EventUpdate
import com.ixsato.lite.data.model.MonitoringStatus
import com.ixsato.lite.data.model.ResolutionType
import com.ixsato.lite.data.model.UpdateType
import com.ixsato.lite.data.model.User
import com.ixsato.lite.data.model.UserRole
import com.ixsato.lite.server.ServerManager.convertFromDate
import com.ixsato.lite.server.ServerManager.convertToDate
import com.ixsato.lite.service.Notification
import com.ixsato.lite.service.NotificationCategory
import com.ixsato.lite.service.NotificationType
import com.ixsato.lite.ui.event.EventAdapter
import com.ixsato.lite.ui.event.EventAdapterCallback
import com.ixsato.lite.ui.event.EventUpdateAdapter
import com.ixsato.lite.ui.event.EventUpdateAdapterCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The rules under the caregiver jobs: wire formats, list grouping and push message mapping. */
@RunWith(RobolectricTestRunner::class)
class EventRulesTest {

    /**
     * Klaxon reads from a StringBuilder; the cast throws if the top level of the text is not an
     * object, so every caller passes an object literal.
     */
    private fun json(text: String) = Parser.default().parse(StringBuilder(text)) as JsonObject
    /**
     * One fixed instant that both the offset-bearing strings and the epoch-millisecond field below
     * must come back equal to.
     */
    private val noon = Date(1_714_564_800_000) // 2024-05-01 12:00 UTC

    @Test
    fun serverDatesNeedMillisecondsAndAnOffset() {
        // 14:00 at +0200 is the same instant as 12:00 UTC, so this passes only if the parser
        // applies the offset instead of reading the wall time.
        assertEquals(noon, convertToDate("2024-05-01T14:00:00.000+0200"))
        // The 7 ms make the round trip fail if the written form dropped milliseconds, because the
        // parsed Date would then be 7 ms short.
        assertEquals(Date(noon.time + 7), convertToDate(convertFromDate(Date(noon.time + 7))))
        // Each input is also the assertion's message, so a failure names the string that parsed;
        // none of the four may throw.
        listOf("2024-05-01T12:00:00+0000", "2024-05-01", "", null).forEach { assertNull(it, convertToDate(it)) }
        assertNull(convertFromDate(null))
    }

    @Test
    fun eventsAndUpdatesReadTheirJsonWithCoordinatesAsStringsOrNumbers() {
        val at = "2024-05-01T12:00:00.000+0000"
        // Latitude arrives as a JSON string and longitude as a JSON number, and both must end up
        // as Double.
        val event = Event.fromJson(json("""{"id":5,"user_id":1,"event_type":"fall_high","occurred_at":"$at",
            "location_latitude":"40.5","location_longitude":-73.25,"notify_only_caregroup":true,"monitoring_status":"resolved"}"""))
        // Ids are read as Long, so the expected list uses 5L and 1L; a plain 5 is a boxed Int and
        // would not equal a Long in list equality.
        assertEquals(listOf(5L, 1L, EventType.FALL_HIGH, noon, 40.5, -73.25, true, MonitoringStatus.RESOLVED),
            with(event) { listOf(id, userId, type, occurredAt, latitude, longitude, isOnlyCareGroupNotified, monitoringStatus) })
        // An unknown event_type and an unparsable occurred_at give null rather than an exception;
        // a missing id reads as 0L while a missing latitude stays null.
        val bare = Event.fromJson(json("""{"event_type":"unknown","occurred_at":"yesterday"}"""))
        assertEquals(listOf(0L, null, null, null), with(bare) { listOf(id, type, occurredAt, latitude) })
        // Sent back, coordinates are strings and 0.0 means no fix.
        event.longitude = 0.0
        // Both values are read straight from toJson's map by key, so a renamed key also shows up
        // here as a null.
        assertEquals(listOf("40.5", null), event.toJson().let { listOf(it["location_latitude"], it["location_longitude"]) })

        // The two times arrive in different forms, created_at as a formatted string and
        // rescuealert_event_time as epoch milliseconds, and both must read as the same Date.
        val update = EventUpdate.fromJson(json("""{"id":9,"event_id":5,"message_type":"EventResolution","resolution_type":"False Alarm",
            "established_contact":false,"needs_help":null,"created_at":"$at","rescuealert_event_time":${noon.time}}"""))
        // established_contact false gives false, needs_help given as null stays null, and
        // ems_dispatched, absent from the JSON, is null as well, so absence and JSON null read
        // alike.
        assertEquals(listOf(9L, 5L, UpdateType.RESOLUTION, ResolutionType.FALSE_ALARM, false, null, null, noon, noon),
            with(update) { listOf(id, eventId, updateType, resolutionType, elderContacted, needsHelp, emsDispatched, createdAt, rescueAlertEventAt) })
    }

    @Test
    fun theEventListIsAHeaderOfEachEldersRecentEventThenOneRowPerEvent() {
        // Gets one entry per bind, in bind order: a list of the two recent event ids for the
        // header, a first-name-to-event-id pair for each event row.
        val bound = mutableListOf<Any?>()
        // Bare Views are enough here, since only the adapter's choice and order of data is under
        // test.
        val adapter = EventAdapter(object : EventAdapterCallback {
            override fun createHeaderView(parent: ViewGroup) = View(parent.context)
            override fun createEventView(parent: ViewGroup) = View(parent.context)
            override fun bindHeaderView(elder1: User?, elder1RecentEvent: Event?, elder2: User?, elder2RecentEvent: Event?, view: View) {
                bound.add(listOf(elder1RecentEvent?.id, elder2RecentEvent?.id))
            }
            override fun bindEventView(elder: User?, event: Event, view: View) { bound += elder?.firstName to event.id }
            override fun onEventSelected(event: Event) {}
        })
        fun elder(id: Long, name: String) = User(UserRole.ELDER).apply { this.id = id; firstName = name }
        // Times count back from the current clock, so the adapter's recency check sees 1, 5 and 30
        // minutes ago as written.
        fun event(id: Long, userId: Long, minutesAgo: Long, type: EventType = EventType.HELP_REQUEST) =
            Event().apply { this.id = id; this.userId = userId; this.type = type; occurredAt = Date(System.currentTimeMillis() - minutesAgo * 60_000) }
        // Only users 1 and 2 fill the elder slots; event 13 belongs to user 3, who is in neither.
        adapter.elder1 = elder(1, "Rose")
        adapter.elder2 = elder(2, "Tom")
        // Recent means the last 20 minutes, and a monitoring test never counts.
        adapter.events = listOf(event(10, 1, 1, EventType.MONITORING_TEST), event(11, 1, 5), event(12, 2, 30), event(13, 3, 1))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Four events give five items: one header of view type 0, then one row of type 1 per
        // event.
        assertEquals(listOf(0, 1, 1, 1, 1), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        (0 until adapter.itemCount).forEach { adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(it)), it) }
        // Trace: elder 1 has event 10, a monitoring test, and event 11 from 5 minutes ago, so her
        // header entry is 11; elder 2's only event is 30 minutes old, so his is null; event 13
        // matches neither elder, so its row gets a null name. Rows keep the order the events were
        // given in.
        assertEquals(listOf(listOf(11L, null), "Rose" to 10L, "Rose" to 11L, "Tom" to 12L, null to 13L), bound)

        // Updates: a "latest" separator, the newest, then a "recent" separator before the older ones.
        val rows = mutableListOf<Any>()
        // Records "latest" or "recent" for each separator and an id-to-newest pair for each update
        // row.
        val updates = EventUpdateAdapter(object : EventUpdateAdapterCallback {
            override fun createSeparatorView(parent: ViewGroup) = View(parent.context)
            override fun createEventUpdateView(parent: ViewGroup) = View(parent.context)
            override fun bindSeparatorView(isMostRecent: Boolean, view: View) { rows += if (isMostRecent) "latest" else "recent" }
            override fun bindEventUpdateView(isMostRecent: Boolean, update: EventUpdate, view: View) { rows += update.id to isMostRecent }
        })
        // With 0, 1 and 3 updates the counts are 1, 2 and 5: an empty list still shows one row,
        // one update adds its own row, and three updates add a second separator, 3 rows plus 2
        // separators. The last assignment leaves the three updates in place for the binding below.
        assertEquals(listOf(1, 2, 5), listOf(0, 1, 3).map { n -> updates.updates = (1..n).map { EventUpdate().apply { id = it.toLong() } }; updates.itemCount })
        (0 until updates.itemCount).forEach { updates.onBindViewHolder(updates.onCreateViewHolder(parent, updates.getItemViewType(it)), it) }
        // Only update 1, the first in the list, is bound as the newest; the rest are bound with
        // false.
        assertEquals(listOf("latest", 1L to true, "recent", 2L to false, 3L to false), rows)
    }

    @Test
    fun pushCategoriesMapToTypesAndTypesToChannelsAndPriorities() {
        // Builds a message whose data holds only the given pairs.
        fun message(vararg data: Pair<String, String>) = RemoteMessage(mapOf(*data), "m1")
        // The lower-case category still maps, so the lookup ignores case.
        assertEquals(NotificationType.HELP_REQUEST, NotificationType.fromMessage(message("category" to "fcn-e-event-help-request")))
        // An unknown category and a message with no category both give null rather than an
        // exception.
        assertNull(NotificationType.fromMessage(message("category" to "FCN-NO-SUCH-CATEGORY")))
        assertNull(NotificationType.fromMessage(message()))
        // A category's id is the one notification slot its messages share.
        assertEquals(listOf(3003, 3002, 3000, 3000, 3001, 3005), listOf("FCN-E-EVENT-HELP-REQUEST", "FCN-E-EVENT-UPDATED",
            "FCN-PAIR-REQUEST", "FCN-TEST-LOCK-LOCKED", "FCN-SERVER-EMAIL-CONFIRMED", "FCN-SERVER-USER-STATUS")
            .map { NotificationType.fromMessage(message("category" to it))!!.category.id })
        // Channels are asked for through the application context Robolectric provides.
        val context = RuntimeEnvironment.getApplication()
        val channels = NotificationCategory.values().map { it.getChannel(context) }
        // The update and wake-lock categories get the same channel.
        assertEquals(NotificationCategory.UPDATE.getChannel(context), NotificationCategory.WAKE_LOCK.getChannel(context))
        // With the line above, this makes that pair the only shared channel: the distinct count is
        // exactly one below the category count.
        assertEquals(channels.size - 1, channels.distinct().size)
        // Priorities fall from 2 for help to 1 for updates to 0 for the third category listed.
        assertEquals(listOf(2, 1, 0), listOf(NotificationCategory.HELP, NotificationCategory.UPDATE, NotificationCategory.KWIKSET).map { it.getPriority() })

        // The payload's event id wins over the message's; a broken payload or argument list is dropped.
        val fromPayload = Notification.fromMessage(message("event_id" to "3", "custom_payload" to """{"event_id":4}""", "loc-args" to """["Rose"]"""))
        // Trace: event_id is 3 at the top level and 4 inside custom_payload, and the result is 4;
        // loc-args is a JSON array string, read as a one-element list.
        assertEquals(4L to listOf("Rose"), fromPayload.eventId to fromPayload.locArgs)
        val broken = Notification.fromMessage(message("event_id" to "3", "custom_payload" to "{", "loc-args" to "Rose"))
        // "{" is not valid JSON, so the event id falls back to the top-level 3; "Rose" is not a
        // JSON array, so the argument list comes back empty, not null.
        assertEquals(listOf(3L, null, emptyList<String>()), listOf(broken.eventId, broken.payload, broken.locArgs))
    }
}
