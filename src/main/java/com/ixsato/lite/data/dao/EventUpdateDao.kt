package com.ixsato.lite.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.ixsato.lite.data.model.EventUpdate

/**
 * getUpdate gives null when no row has the ID; the list queries give an empty list rather than
 * null when nothing matches.
 */
@Dao
interface EventUpdateDao: BaseDao<EventUpdate> {
    /**
     *  @param id    the ID of the EventUpdate to be fetched
     *  @return      the EventUpdate matching the input `id`, or `null` if
     *               no such EventUpdate exists
     */
    @Query("SELECT * FROM event_updates WHERE id = :id")
    fun getUpdate(id: Long): EventUpdate?


    /**
     *  Fetches all EventUpdate objects currently in the database.
     */
    @Query("SELECT * FROM event_updates")
    fun getAll(): List<EventUpdate>


    /**
     *  Fetches all EventUpdate objects for a given event.
     */
    @Query("SELECT * FROM event_updates WHERE event_id = :id")
    fun getUpdatesForEventId(id: Long): List<EventUpdate>


    /**
     *  Deletes all EventUpdate objects from the database table.
     */
    @Query("DELETE FROM event_updates")
    fun deleteAll()
}
