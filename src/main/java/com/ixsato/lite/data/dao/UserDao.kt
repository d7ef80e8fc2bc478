package com.ixsato.lite.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.ixsato.lite.data.model.User

@Dao
interface UserDao: BaseDao<User> {

    /**
     *  @param id    the ID of the User to be fetched
     *  @return      the User matching the input `id`, or `null` if
     *               no such User exists
     */
    @Query("SELECT * FROM users WHERE id = :id")
    fun getUser(id: Long): User?


    @Query("SELECT * FROM users WHERE id in (:ids)")
    fun getUsers(ids: List<Long>): List<User>


    /**
     * The registering user is taken to be the one with the smallest ID; an empty table yields
     * null.
     */
    @Query("SELECT * FROM users u WHERE u.id = (SELECT MIN(u2.id) FROM users u2)")
    fun getRegisteringUser(): User?


    /**
     *  Fetches all User objects currently in the database.
     */
    @Query("SELECT * FROM users")
    fun getAll(): List<User>


    /**
     *  @param id    the ID of the CareGroup whose members are being fetched
     *  @return      all the members of the given CareGroup
     */
    @Query("SELECT u.* FROM users u WHERE u.careGroupId = :id")
    fun getUsersInCareGroup(id: Long): List<User>


    /**
     *  Deletes all User objects from the database table.
     */
    @Query("DELETE FROM users")
    fun deleteAll()


    /**
     * Deleting the other users also nulls their elder and caregiver columns in care_groups through
     * the SET_NULL foreign keys.
     */
    @Query("DELETE FROM users WHERE id != :id")
    fun deleteAllExcept(id: Long)

}
