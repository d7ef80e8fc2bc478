package com.ixsato.lite.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.ixsato.lite.data.model.Event

@Dao
interface EventDao: BaseDao<Event> {

    /**
     *  @param id    the ID of the Event to be fetched
     *  @return      the Event matching the input `id`, or `null` if
     *               no such Event exists
     */
    @Query("SELECT * FROM events WHERE id = :id")
    fun getEvent(id: Long): Event?


    /**
     *  Fetches all Event objects currently in the database.
     */
    @Query("SELECT * FROM events")
    fun getAll(): List<Event>


    /**
     * Room binds one parameter per ID in the list, so an empty list matches no events and returns
     * an empty list.
     */
    @Query("SELECT * FROM events WHERE elder_id in (:ids)")
    fun getEventsForElderIds(ids: List<Long>): List<Event>


    /**
     *  Deletes all Event objects from the database table.
     */
    @Query("DELETE FROM events")
    fun deleteAll()
}
