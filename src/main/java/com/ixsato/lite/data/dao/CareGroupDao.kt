package com.ixsato.lite.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.ixsato.lite.data.model.CareGroup

@Dao
interface CareGroupDao: BaseDao<CareGroup> {
    /**
     *  @param id    the ID of the CareGroup to be fetched
     *  @return      the CareGroup matching the input `id`, or `null` if
     *               no such CareGroup exists
     */
    @Query("SELECT * FROM care_groups WHERE id = :id")
    fun getCareGroup(id: Long): CareGroup?


    /**
     * Matches a group holding the elder in either slot; limit 1 picks a single row when several
     * groups contain that elder.
     */
    @Query("SELECT * FROM care_groups WHERE elder1_id = :id OR elder2_id = :id limit 1")
    fun getCareGroupForElder(id: Long): CareGroup?


    /**
     *  Deletes all CareGroup objects from the database.
     */
    @Query("DELETE FROM care_groups")
    fun deleteAll()
}
