/*
 * Converts between values Room can store in a column and the app's Date and enum types. Dates are
 * stored as epoch milliseconds in a Long. UserRole is stored by its constant name. Each other enum
 * is stored by its value property and found again by searching its constants. Every converter
 * turns null into null.
 */
package com.ixsato.lite.data

import androidx.room.TypeConverter

import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.MembershipType
import com.ixsato.lite.data.model.MonitoringStatus
import com.ixsato.lite.data.model.ResolutionType
import com.ixsato.lite.data.model.UpdateType
import com.ixsato.lite.data.model.UserRole
import com.ixsato.lite.data.model.WatchStatus

import java.util.Date

object DataConverter {
    @TypeConverter
    @JvmStatic
    fun fromDate(value: Long?): Date? {
        // A stored 0 becomes the epoch start, not null; only a null column gives null.
        return value?.let { Date(it) }
    }

    @TypeConverter
    @JvmStatic
    fun toDate(value: Date?): Long? {
        // Stores milliseconds since the epoch, so no time zone is kept.
        return value?.time
    }

    @TypeConverter
    @JvmStatic
    fun fromUserRole(value: UserRole?): String? {
        // Stores the constant name, so renaming a UserRole constant makes rows saved earlier
        // unreadable.
        return value?.name
    }

    @TypeConverter
    @JvmStatic
    fun toUserRole(value: String?): UserRole? {
        // valueOf throws IllegalArgumentException when a stored name matches no constant, while
        // the other enum readers return null.
        return value?.let { UserRole.valueOf(it) }
    }

    @TypeConverter
    @JvmStatic
    fun fromInvitationStatus(value: InvitationStatus?): String? {
        // Stores value rather than name, so a constant can be renamed as long as its value stays
        // the same.
        return value?.value
    }

    @TypeConverter
    @JvmStatic
    fun toInvitationStatus(value: String?): InvitationStatus? {
        // A stored string that matches no value gives null. If two constants share a value, find
        // returns the one declared first.
        return value?.let { invitationStatusValue ->
            InvitationStatus.values().find { it.value == invitationStatusValue }
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromMembershipType(value: MembershipType?): String? {
        return value?.value
    }

    @TypeConverter
    @JvmStatic
    fun toMembershipType(value: String?): MembershipType? {
        return value?.let { membershipTypeValue ->
            MembershipType.values().find { it.value == membershipTypeValue }
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromEventType(value: EventType?): String? {
        return value?.value
    }

    @TypeConverter
    @JvmStatic
    fun toEventType(value: String?): EventType? {
        return value?.let { eventTypeValue ->
            EventType.values().find { it.value == eventTypeValue }
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromMonitoringStatus(value: MonitoringStatus?): String? {
        return value?.value
    }

    @TypeConverter
    @JvmStatic
    fun toMonitoringStatus(value: String?): MonitoringStatus? {
        return value?.let { monitoringStatusValue ->
            MonitoringStatus.values().find { it.value == monitoringStatusValue }
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromResolutionType(value: ResolutionType?): String? {
        return value?.value
    }

    @TypeConverter
    @JvmStatic
    fun toResolutionType(value: String?): ResolutionType? {
        return value?.let { resolutionTypeValue ->
            ResolutionType.values().find { it.value == resolutionTypeValue }
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromEventUpdateType(value: UpdateType?): String? {
        // Room picks a converter by its parameter and return types, so this method serves
        // UpdateType columns whatever its name.
        return value?.value
    }

    @TypeConverter
    @JvmStatic
    fun toEventUpdateType(value: String?): UpdateType? {
        return value?.let { updateTypeValue ->
            UpdateType.values().find { it.value == updateTypeValue }
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromWatchStatus(value: WatchStatus?): String? {
        return value?.value
    }

    @TypeConverter
    @JvmStatic
    fun toWatchStatus(value: String?): WatchStatus? {
        // values() makes a new array on each call, so each read costs one allocation plus a scan
        // of the constants.
        return value?.let { watchStatusValue ->
            WatchStatus.values().find { it.value == watchStatusValue }
        }
    }
}
