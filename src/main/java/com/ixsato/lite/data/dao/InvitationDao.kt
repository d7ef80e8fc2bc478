package com.ixsato.lite.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.InvitationStatus

/**
 * Sender and recipient are separate columns, so clearing every invitation a user took part in
 * needs both per-user delete calls.
 */
@Dao
interface InvitationDao: BaseDao<Invitation> {
    /**
     *  @param id    the ID of the Invitation to be fetched
     *  @return      the Invitation matching the input `id`, or `null` if
     *               no such Invitation exists
     */
    @Query("SELECT * FROM invitations WHERE id = :id")
    fun getInvitation(id: Long): Invitation?


    /**
     * IDs with no matching row are skipped, and with no ORDER BY the result order need not follow
     * the input list.
     */
    @Query("SELECT * FROM invitations WHERE id in (:ids)")
    fun getInvitations(ids: List<Long>): List<Invitation>


    /**
     *  @param id    the ID of the User who sent the Invitations to be fetched
     *  @return      all the Invitations sent by the given user, as stored in
     *               the database
     */
    @Query("SELECT * FROM invitations WHERE sender_id = :id")
    fun getInvitationsSentByUser(id: Long): List<Invitation>


    /**
     *  @param id    the ID of the User who received the Invitations to be fetched
     *  @return      all the Invitations received by the given user, as stored in
     *               the database
     */
    @Query("SELECT * FROM invitations WHERE recipient_id = :id")
    fun getInvitationsSentToUser(id: Long): List<Invitation>


    /**
     * Returns the recipient's invitations whose status is any of the given values; calling it with
     * no statuses matches nothing.
     */
    @Query("SELECT * FROM invitations WHERE recipient_id = :recipientId AND invitation_status in (:statuses)")
    fun getInvitationsForRecipientWithStatus(recipientId: Long, vararg statuses: InvitationStatus): List<Invitation>


    /**
     *  Deletes all Invitation sent by the User with the given ID.
     *
     *  @param id    the ID of the User who sent the Invitations to be deleted
     */
    @Query("DELETE FROM invitations WHERE sender_id = :id")
    fun deleteInvitationsSentByUser(id: Long)


    /**
     *  Deletes all Invitations received by the User with the given ID.
     *
     *  @param id    the ID of the User who received the Invitations to be deleted
     */
    @Query("DELETE FROM invitations WHERE recipient_id = :id")
    fun deleteInvitationsSentToUser(id: Long)


    /**
     *  Deletes all Invitation objects from the database table.
     */
    @Query("DELETE FROM invitations")
    fun deleteAllInvitations()


    /**
     *  Deletes all Invitations from the database table.
     */
    @Query("DELETE FROM invitations")
    fun deleteAll()


    /**
     *  Fetches all Invitation objects currently in the database.
     */
    @Query("SELECT * FROM invitations")
    fun getAllInvitations(): List<Invitation>
}
