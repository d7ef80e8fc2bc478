package com.ixsato.lite.data.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/*
Base interface for the app's DAOs.

@Insert indicates that a method inserts its parameter into our database, while @Delete deletes,
and @Update updates. The onConflict attribute indicates the desired strategy to follow in the event of a conflict,
which we told to resolve by replacing the conflicting object with the new object from the transaction.
*/

interface BaseDao<in T> {
    /**
     * REPLACE removes any row that conflicts with the new one before inserting it, and the
     * returned Long is the new row's ID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T): Long

    /**
     * The vararg form applies the same replace rule to each object but returns no row IDs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg obj: T)

    @Update
    fun update(obj: T)

    @Delete
    fun delete(obj: T)
}
