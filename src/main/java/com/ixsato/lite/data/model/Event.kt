/*
 * Models an event record that moves between the server's JSON and Android Parcels. fromJson and
 * toJson map each property to a snake_case key, converting Date fields through ServerManager's
 * string converters and enum fields through their value strings. writeToParcel and
 * createFromParcel must use the same field order, because a Parcel is read back by position. The
 * Parcel constructor delegates to createFromParcel and copies the result. Each of these mapping
 * methods lists its fields separately, so a new property must be added to every method it should
 * pass through.
 */
package com.ixsato.lite.data.model

import android.os.Parcel
import android.os.Parcelable
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.JsonDeserializable
import com.ixsato.lite.server.JsonSerializable
import com.ixsato.lite.server.ServerManager.convertFromDate
import com.ixsato.lite.server.ServerManager.convertToDate
import java.util.Date

/**
 * Every property is mutable and has a default, so the no-arg constructor yields an empty event
 * that fromJson and createFromParcel fill in place with apply.
 */
class Event() : JsonSerializable, Parcelable {
    var id: Long = 0L
    var userId: Long? = null
    var type: EventType? = null
    var occurredAt: Date? = null
    var cancelledAt: Date? = null
    var confirmedAt: Date? = null
    var notifiedAt: Date? = null
    var willNotifyAt: Date? = null
    var reportedAt: Date? = null
    var elderRespondedAt: Date? = null
    var lastEventUpdateAt: Date? = null
    var heartRate: Int? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var isSentFromHsc: Boolean = false
    var isSentFromTrelawear: Boolean = false
    var isSentFromPhone: Boolean = false
    var isSentFromWatch: Boolean = false
    var isOnlyCareGroupNotified: Boolean = false
    var monitoringStatus: MonitoringStatus? = null
    var eventUpdatesCount: Int? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var addressCity: String? = null
    var addressState: String? = null
    var addressZip: String? = null
    var isOnlyMonitoringNotified: Boolean = false
    var isUnderTest: Boolean = false

    /**
     * Builds a temporary Event through createFromParcel and copies its properties, so this
     * constructor reads the Parcel in the same order that writeToParcel wrote it.
     */
    constructor(parcel: Parcel) : this() {
        val event = createFromParcel(parcel)
        id = event.id
        userId = event.userId
        type = event.type
        occurredAt = event.occurredAt
        cancelledAt = event.cancelledAt
        confirmedAt = event.confirmedAt
        notifiedAt = event.notifiedAt
        willNotifyAt = event.willNotifyAt
        reportedAt = event.reportedAt
        elderRespondedAt = event.elderRespondedAt
        lastEventUpdateAt = event.lastEventUpdateAt
        heartRate = event.heartRate
        latitude = event.latitude
        longitude = event.longitude
        isSentFromHsc = event.isSentFromHsc
        isSentFromTrelawear = event.isSentFromTrelawear
        isSentFromPhone = event.isSentFromPhone
        isSentFromWatch = event.isSentFromWatch
        isOnlyCareGroupNotified = event.isOnlyCareGroupNotified
        monitoringStatus = event.monitoringStatus
        eventUpdatesCount = event.eventUpdatesCount
        addressLine1 = event.addressLine1
        addressLine2 = event.addressLine2
        addressCity = event.addressCity
        addressState = event.addressState
        addressZip = event.addressZip
        isOnlyMonitoringNotified = event.isOnlyMonitoringNotified
        isUnderTest = event.isUnderTest
    }

    /**
     * Acts as both the JSON deserializer and the Parcelable.Creator. Naming the companion CREATOR
     * exposes it as the static CREATOR field that Android looks up.
     */
    companion object CREATOR : JsonDeserializable<Event>, Parcelable.Creator<Event> {

        @JvmStatic
        override fun fromJson(json: JsonObject): Event {
            return Event().apply {
                // A missing id becomes 0L. The other nullable fields stay null when their key is
                // absent.
                id = json.long("id") ?: 0L
                userId = json.long("user_id")
                // Compares the wire string with each EventType value. An unknown or missing string
                // leaves type null instead of failing.
                type = EventType.values().firstOrNull { it.value == json.string("event_type") }
                occurredAt = convertToDate(json.string("occurred_at"))
                cancelledAt = convertToDate(json.string("cancelled_at"))
                confirmedAt = convertToDate(json.string("confirmed_at"))
                notifiedAt = convertToDate(json.string("notified_at"))
                willNotifyAt = convertToDate(json.string("will_notify_at"))
                reportedAt = convertToDate(json.string("reported_at"))
                elderRespondedAt = convertToDate(json.string("elder_responded_at"))
                lastEventUpdateAt = convertToDate(json.string("last_event_update_at"))
                heartRate = json.int("heart_rate")
                // Absent source flags default to false.
                isSentFromPhone = json.boolean("source_phone") ?: false
                isSentFromWatch = json.boolean("source_watch") ?: false
                isOnlyCareGroupNotified = json.boolean("notify_only_caregroup") ?: false
                monitoringStatus = MonitoringStatus.values().firstOrNull { it.value == json.string("monitoring_status") }
                eventUpdatesCount = json.int("event_updates_count")
                addressLine1 = json.string("address_line1")
                addressLine2 = json.string("address_line2")
                addressCity = json.string("address_city")
                addressState = json.string("address_state")
                addressZip = json.string("address_zip")

                // We'll handle both cases where they come as string or double
                latitude = try {
                    json.double("location_latitude")
                } catch (cce: ClassCastException) {
                    json.string("location_latitude")?.toDouble()
                }
                longitude = try {
                    json.double("location_longitude")
                } catch (cce: ClassCastException) {
                    json.string("location_longitude")?.toDouble()
                }
            }
        }

        @JvmStatic
        override fun createFromParcel(source: Parcel): Event {
            return Event().apply {
                // Each read takes the next value in sequence, so this block must mirror
                // writeToParcel step for step. Reordering either side shifts every later field.
                id = source.readLong()
                // readValue pairs with writeValue, which tags each value with its type, so a null
                // userId comes back as null.
                userId = source.readValue(Long::class.java.classLoader) as? Long
                val typeValue = source.readString()
                type = EventType.values().firstOrNull { it.value == typeValue }
                occurredAt = convertToDate(source.readString())
                cancelledAt = convertToDate(source.readString())
                confirmedAt = convertToDate(source.readString())
                notifiedAt = convertToDate(source.readString())
                willNotifyAt = convertToDate(source.readString())
                reportedAt = convertToDate(source.readString())
                elderRespondedAt = convertToDate(source.readString())
                lastEventUpdateAt = convertToDate(source.readString())
                heartRate = source.readValue(Int::class.java.classLoader) as? Int
                // Longitude is read before latitude because writeToParcel writes them in that
                // order.
                longitude = source.readValue(Double::class.java.classLoader) as? Double
                latitude = source.readValue(Double::class.java.classLoader) as? Double
                // Booleans travel as single bytes, and any nonzero byte reads as true.
                isSentFromPhone = source.readByte().toInt() != 0
                isSentFromWatch = source.readByte().toInt() != 0
                isOnlyCareGroupNotified = source.readByte().toInt() != 0
                isOnlyMonitoringNotified = source.readByte().toInt() != 0
                val monitoringStatusValue = source.readString()
                monitoringStatus = MonitoringStatus.values().firstOrNull { it.value == monitoringStatusValue }
                eventUpdatesCount = source.readValue(Int::class.java.classLoader) as? Int
                addressLine1 = source.readString()
                addressLine2 = source.readString()
                addressCity = source.readString()
                addressState = source.readString()
                addressZip = source.readString()
            }
        }

        @JvmStatic
        override fun newArray(size: Int): Array<Event?> {
            // Parcelable.Creator needs this to build typed arrays, and every entry starts as null.
            return arrayOfNulls(size)
        }
    }

    override fun toJson(): JsonObject {
        // Exactly one source id is sent, chosen by priority: HSC first, then Trelawear, then phone
        // as the fallback. If both isSentFromHsc and isSentFromTrelawear are true, only the HSC id
        // appears. If both are false, the phone id is used even when isSentFromWatch is set.
        val sources = listOf(
            if (isSentFromHsc) DeviceTypes.HSC.sourceId
            else if (isSentFromTrelawear) DeviceTypes.TRELAWEAR.sourceId
            else DeviceTypes.PHONE.sourceId
        )
        return JsonObject().apply {
            put("id", id)
            put("user_id", userId)
            put("event_type", type?.value)
            put("occurred_at", convertFromDate(occurredAt))
            put("cancelled_at", convertFromDate(cancelledAt))
            put("confirmed_at", convertFromDate(confirmedAt))
            put("notified_at", convertFromDate(notifiedAt))
            put("will_notify_at", convertFromDate(willNotifyAt))
            put("reported_at", convertFromDate(reportedAt))
            put("elder_responded_at", convertFromDate(elderRespondedAt))
            put("last_event_update_at", convertFromDate(lastEventUpdateAt))
            put("heart_rate", heartRate)
            // Coordinates are sent as strings, and an exact 0.0 counts as missing, so a latitude
            // of 0.0 becomes null while 12.5 becomes "12.5".
            put("location_latitude", if (latitude != null && latitude != 0.0) latitude.toString() else null)
            put("location_longitude", if (longitude != null && longitude != 0.0) longitude.toString() else null)
            put("source_phone", isSentFromPhone)
            put("source_watch", isSentFromWatch)
            // Besides the single-entry source array, each device flag is also sent under its own
            // boolean key.
            put("source_hsc", isSentFromHsc)
            put("source_trelawear", isSentFromTrelawear)
            put("source", JsonArray(sources))
            put("notify_only_caregroup", isOnlyCareGroupNotified)
            put("monitoring_status", monitoringStatus?.value)
            put("event_updates_count", eventUpdatesCount)
            put("address_line1", addressLine1)
            put("address_line2", addressLine2)
            put("address_city", addressCity)
            put("address_state", addressState)
            put("address_zip", addressZip)
            put("is_under_test", isUnderTest)
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no special content flags are reported.
        return 0
    }

    /**
     * The order of writes here defines the Parcel format. createFromParcel reads in the same
     * sequence, so any change must be made on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeValue(userId)
        writeString(type?.value)
        // Dates are stored as strings through the same converter used for JSON and are read back
        // with convertToDate.
        writeString(convertFromDate(occurredAt))
        writeString(convertFromDate(cancelledAt))
        writeString(convertFromDate(confirmedAt))
        writeString(convertFromDate(notifiedAt))
        writeString(convertFromDate(willNotifyAt))
        writeString(convertFromDate(reportedAt))
        writeString(convertFromDate(elderRespondedAt))
        writeString(convertFromDate(lastEventUpdateAt))
        // writeValue is used for nullable numbers so that null survives the round trip, which
        // writeInt or writeDouble could not carry.
        writeValue(heartRate)
        writeValue(longitude)
        writeValue(latitude)
        writeByte((if (isSentFromPhone) 1.toByte() else 0.toByte()))
        writeByte((if (isSentFromWatch) 1.toByte() else 0.toByte()))
        writeByte((if (isOnlyCareGroupNotified) 1.toByte() else 0.toByte()))
        writeByte((if (isOnlyMonitoringNotified) 1.toByte() else 0.toByte()))
        writeString(monitoringStatus?.value)
        writeValue(eventUpdatesCount)
        writeString(addressLine1)
        writeString(addressLine2)
        writeString(addressCity)
        writeString(addressState)
        writeString(addressZip)
    }

    override fun toString(): String {
        // Lists only the id, the type and three timestamps, leaving out all other fields.
        return "Event(id=$id, type=$type, occurredAt=$occurredAt, confirmedAt=$confirmedAt, cancelledAt=$cancelledAt)"
    }

}
