/*
 * CareGroup is a Room row that links up to two elders and a primary caregiver to users by ID, plus
 * User objects held only in memory. The @Ignore fields start empty or null, so the elder and
 * caregiver helpers depend on callers filling them. isElderAssigned reads only the stored IDs.
 */
package com.ixsato.lite.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index

/**
 *  The elder and primary caregiver columns reference users; they are set to
 *  null when the referenced user is deleted.
 */
@Entity(
    tableName = "care_groups",
    primaryKeys = ["id"],
    indices = [
        Index(
            value = ["id"]
        )
    ],
    foreignKeys = [
        ForeignKey(
            entity = User::class,
            parentColumns = ["id"],
            childColumns = ["elder1_id"],
            onDelete = ForeignKey.SET_NULL,
            deferred = true
        ),
        ForeignKey(
            entity = User::class,
            parentColumns = ["id"],
            childColumns = ["elder2_id"],
            onDelete = ForeignKey.SET_NULL,
            deferred = true
        ),
        ForeignKey(
            entity = User::class,
            parentColumns = ["id"],
            childColumns = ["primary_caregiver_id"],
            onDelete = ForeignKey.SET_NULL,
            deferred = true
        )
    ]
)
data class CareGroup(
    var id: Long = 0,

    @ColumnInfo(name = "elder1_id")
    var elder1Id: Long? = null,

    @ColumnInfo(name = "elder2_id")
    var elder2Id: Long? = null,

    @ColumnInfo(name = "primary_caregiver_id")
    var primaryCaregiverId: Long? = null
) {
    /**
     *  @Ignore annotations ensure these attributes are not stored by Room
     */
    @Ignore
    var primaryCaregiver: User? = null

    @Ignore
    var primaryUser: User? = null

    @Ignore
    var elders: MutableSet<User> = mutableSetOf()

    @Ignore
    var caregivers: MutableSet<User> = mutableSetOf()


    /**
     * Membership uses User equality within the caregivers set, and a null user is never a member.
     */
    fun isUserCaregiverMember(user: User?): Boolean {
        return if (user == null) {
            false
        } else {
            caregivers.contains(user)
        }
    }


    /**
     * The elder comes from the in-memory elders set, not from elder1Id. Its sort key is the
     * nickname, or "lastName firstName" when there is none, so keys "B A" and "A C" select the
     * second. An empty set gives null.
     */
    fun getElder1(): User? {
        return elders.minByOrNull {
            it.nickname ?: "${it.lastName} ${it.firstName}"
        }
    }


    /**
     * This removes getElder1's result from the sorted list and takes the next one. It gives null
     * when there are fewer than two elders.
     */
    fun getElder2(): User? {
        return elders.sortedBy {
            it.nickname ?: "${it.lastName} ${it.firstName}"
        }
        .minus(getElder1())
        .firstOrNull()
    }


    /**
     * This is true if either stored elder ID is set, even when elders is empty.
     */
    val isElderAssigned: Boolean
        get() {
            return elder1Id != null || elder2Id != null
        }
}
