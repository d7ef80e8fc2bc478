/*
 * Holds one update record for an event and converts it three ways: from server JSON through the
 * companion's fromJson, to server JSON through toJson, and through an Android Parcel via
 * writeToParcel and the Parcel constructor. Enum fields travel as their value strings, and dates
 * pass through ServerManager's converters. The rescue alert time is the exception: JSON carries it
 * as epoch milliseconds. Equality and hashing rest on id alone.
 */
package com.ixsato.lite.data.model

import android.os.Parcel
import android.os.Parcelable
import com.beust.klaxon.JsonObject
import com.ixsato.lite.server.JsonDeserializable
import com.ixsato.lite.server.JsonSerializable
import com.ixsato.lite.server.ServerManager
import java.util.Date

/**
 * Every property except id is nullable, so a partial server payload still yields an object, and
 * missing keys stay null.
 */
class EventUpdate() : JsonSerializable, Parcelable {
    var id = 0L
    var eventId: Long? = null
    var summary: String? = null
    var monitoringStatus: MonitoringStatus? = null
    var resolutionType: ResolutionType? = null
    var updateType: UpdateType? = null
    var eventUpdatesCount: Int? = null
    var receivedAt: Date? = null
    var createdAt: Date? = null
    var updatedAt: Date? = null
    var lastEventUpdateAt: Date? = null
    var elderContacted: Boolean? = null
    var needsHelp: Boolean? = null
    var emsDispatched: Boolean? = null
    var emsTransported: Boolean? = null
    var caregiverContacted: Boolean? = null
    var rescueAlertEventAt: Date? = null
    var rescueAlertUnitId: Int? = null
    var rescueAlertId: String? = null

    /**
     * Builds the outgoing payload under server key names, some of which differ from the property
     * names: updateType goes out as message_type, elderContacted as established_contact and
     * caregiverContacted as responder_voice_contact. eventId is not written.
     */
    override fun toJson(): JsonObject {
        val obj = JsonObject()
        obj["id"] = id
        obj["summary"] = summary
        obj["monitoring_status"] = monitoringStatus?.value
        obj["resolution_type"] = resolutionType?.value
        obj["message_type"] = updateType?.value
        obj["event_updates_count"] = eventUpdatesCount
        obj["received_at"] = ServerManager.convertFromDate(receivedAt)
        obj["created_at"] = ServerManager.convertFromDate(createdAt)
        obj["updated_at"] = ServerManager.convertFromDate(updatedAt)
        obj["last_event_update_at"] = ServerManager.convertFromDate(lastEventUpdateAt)
        obj["established_contact"] = elderContacted
        obj["needs_help"] = needsHelp
        obj["ems_dispatched"] = emsDispatched
        obj["ems_transported"] = emsTransported
        obj["responder_voice_contact"] = caregiverContacted
        // Sent as epoch milliseconds rather than through convertFromDate, which matches fromJson
        // reading this key with json.long.
        obj["rescuealert_event_time"] = rescueAlertEventAt?.time
        // The rescuealert_unitid key is filled from rescueAlertId.
        obj["rescuealert_unitid"] = rescueAlertId
        return obj
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * The write order here must equal the read order in the Parcel constructor. Adding, removing
     * or moving a field in only one of them shifts every later read. Nullable boxed values use
     * writeValue, which records a type tag so that null survives the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeValue(eventId)
        dest.writeString(summary)
        dest.writeString(monitoringStatus?.value)
        dest.writeString(resolutionType?.value)
        dest.writeString(updateType?.value)
        dest.writeValue(eventUpdatesCount)
        // Dates are written as convertFromDate strings and parsed back with convertToDate, so only
        // what that string format keeps comes back.
        dest.writeString(ServerManager.convertFromDate(receivedAt))
        dest.writeString(ServerManager.convertFromDate(createdAt))
        dest.writeString(ServerManager.convertFromDate(updatedAt))
        dest.writeString(ServerManager.convertFromDate(lastEventUpdateAt))
        dest.writeValue(elderContacted)
        dest.writeValue(needsHelp)
        dest.writeValue(emsDispatched)
        dest.writeValue(emsTransported)
        dest.writeValue(caregiverContacted)
        // Unlike toJson, the rescue alert time goes into the parcel as a converted date string,
        // not as milliseconds.
        dest.writeString(ServerManager.convertFromDate(rescueAlertEventAt))
        dest.writeString(rescueAlertId)
    }

    override fun toString(): String {
        return "EventUpdate(id=$id, elderContacted=$elderContacted, needsHelp=$needsHelp, emsDispatched=$emsDispatched, " +
                "emsTransported=$emsTransported, resolutionType=$resolutionType, summary=$summary, monitoringStatus=$monitoringStatus, " +
                "lastEventUpdateAt=$lastEventUpdateAt, eventUpdatesCount=$eventUpdatesCount, updateType=$updateType, " +
                "receivedAt=$receivedAt, rescueAlertEventAt=$rescueAlertEventAt, rescueAlertId=$rescueAlertId, " +
                "caregiverContacted=$caregiverContacted, createdAt=$createdAt, updatedAt=$updatedAt)"
    }

    /**
     * Two instances are equal when their ids match, whatever their other fields hold, so a newer
     * copy of the same record equals the older one. hashCode uses the same id so that hashed
     * collections stay consistent with this rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventUpdate) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Naming the companion CREATOR exposes the static field that Android looks up to rebuild
     * Parcelable objects. The same object also supplies fromJson.
     */
    companion object CREATOR : JsonDeserializable<EventUpdate>, Parcelable.Creator<EventUpdate> {
        override fun fromJson(json: JsonObject): EventUpdate {
            val eventUpdate = EventUpdate()
            // A missing id becomes 0 rather than null, so id is never null. Every other field
            // stays null when its key is absent.
            eventUpdate.id = json.long("id") ?: 0L
            eventUpdate.eventId = json.long("event_id")
            eventUpdate.summary = json.string("summary")
            // An unknown or absent status string matches no entry, so the field becomes null
            // instead of throwing.
            eventUpdate.monitoringStatus = MonitoringStatus.values()
                .firstOrNull { it.value == json.string("monitoring_status") }
            eventUpdate.resolutionType = ResolutionType.values()
                .firstOrNull { it.value == json.string("resolution_type") }
            eventUpdate.updateType = UpdateType.values()
                .firstOrNull { it.value == json.string("message_type") }
            eventUpdate.eventUpdatesCount = json.int("event_updates_count")
            eventUpdate.receivedAt = ServerManager.convertToDate(json.string("received_at"))
            eventUpdate.createdAt = ServerManager.convertToDate(json.string("created_at"))
            eventUpdate.updatedAt = ServerManager.convertToDate(json.string("updated_at"))
            eventUpdate.lastEventUpdateAt = ServerManager.convertToDate(json.string("last_event_update_at"))
            eventUpdate.elderContacted = json.boolean("established_contact")
            eventUpdate.needsHelp = json.boolean("needs_help")
            eventUpdate.emsDispatched = json.boolean("ems_dispatched")
            eventUpdate.emsTransported = json.boolean("ems_transported")
            eventUpdate.caregiverContacted = json.boolean("responder_voice_contact")
            // The time arrives as milliseconds; for example, 0 becomes the Unix epoch Date. An
            // absent key leaves the field null.
            eventUpdate.rescueAlertEventAt = json.long("rescuealert_event_time")?.let {
                Date(it)
            }
            eventUpdate.rescueAlertId = json.string("rescuealert_unitid")
            return eventUpdate
        }

        override fun createFromParcel(parcel: Parcel) = EventUpdate(parcel)

        override fun newArray(size: Int): Array<EventUpdate?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        // readValue returns the boxed object or null, and the safe cast also yields null if the
        // stored type differs.
        eventId = parcel.readValue(Long::class.java.classLoader) as? Long
        summary = parcel.readString()
        // Each enum value is written as a single string, so read it once before matching
        val monitoringStatusValue = parcel.readString()
        monitoringStatus = MonitoringStatus.values()
            .firstOrNull { it.value == monitoringStatusValue }
        val resolutionTypeValue = parcel.readString()
        resolutionType = ResolutionType.values()
            .firstOrNull { it.value == resolutionTypeValue }
        val updateTypeValue = parcel.readString()
        updateType = UpdateType.values()
            .firstOrNull { it.value == updateTypeValue }
        eventUpdatesCount = parcel.readValue(Int::class.java.classLoader) as? Int
        receivedAt = ServerManager.convertToDate(parcel.readString())
        createdAt = ServerManager.convertToDate(parcel.readString())
        updatedAt = ServerManager.convertToDate(parcel.readString())
        lastEventUpdateAt = ServerManager.convertToDate(parcel.readString())
        elderContacted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        needsHelp = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        emsDispatched = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        emsTransported = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        caregiverContacted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        rescueAlertEventAt = ServerManager.convertToDate(parcel.readString())
        rescueAlertId = parcel.readString()
    }
}
