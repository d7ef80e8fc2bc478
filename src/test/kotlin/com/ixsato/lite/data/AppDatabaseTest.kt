/*
 * Exercises the app's Room database through its DAOs, one test per table, on a fresh in-memory
 * instance that is closed after each test. Each test inserts rows with chosen ids and reads them
 * back through the queries the app uses. It then checks deletes and what they leave behind. The
 * user and care group tests also show how deleting users clears the care group columns that point
 * at them.
 */
package com.ixsato.lite.data

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.data.model.EventUpdate
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.User
import com.ixsato.lite.data.model.UserRole
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/** The Room database through its DAOs: each table's writes and the query rules the app rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own empty database.
     * Main-thread queries are allowed so the DAOs can be called directly.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    /**
     * Closing after each test discards the in-memory data, so nothing leaks between tests.
     */
    @After
    fun close() = db.close()

    /**
     * Ids are set explicitly so assertions can name rows; the first name is derived from the id.
     */
    private fun user(id: Long, role: UserRole, careGroupId: Long? = null) = User(role).apply {
        this.id = id
        this.careGroupId = careGroupId
        firstName = "U$id"
    }

    @Test
    fun usersKeepTheirFieldsAndTheRegisteringUserIsTheSmallestId() {
        val dao = db.userDao()
        // An empty table yields null rather than throwing.
        assertNull(dao.getRegisteringUser())
        // The id is left unset, and it comes back as 0, the smallest id stored, which makes this
        // row the registering user.
        dao.insert(User(UserRole.ELDER).apply {
            authToken = "token"
            isLoggedIn = true
            watchBatteryDate = Date(1_700_000_000_000)
            watchBatteryLevel = 0.5f
            invitationStatus = InvitationStatus.PAIRED
        })
        // Two caregivers in different groups, inserted in one vararg call.
        dao.insert(user(7, UserRole.CAREGIVER, careGroupId = 3), user(9, UserRole.CAREGIVER, careGroupId = 4))

        val registering = dao.getRegisteringUser()!!
        assertEquals(0L, registering.id)
        assertEquals(UserRole.ELDER, registering.role)
        // True for this row, which has an auth token and isLoggedIn set.
        assertTrue(registering.isSessionActive())
        // The date, float and enum fields come back unchanged from storage.
        assertEquals(Date(1_700_000_000_000), registering.watchBatteryDate)
        assertEquals(0.5f, registering.watchBatteryLevel)
        assertEquals(InvitationStatus.PAIRED, registering.invitationStatus)
        assertEquals(listOf(7L), dao.getUsersInCareGroup(3).map { it.id })
        // Id 11 matches no row and is skipped without error; the sort removes any dependence on
        // row order.
        assertEquals(listOf(0L, 9L), dao.getUsers(listOf(0, 9, 11)).map { it.id }.sorted())

        // Saving a stored id again aborts, which DataManager.saveUser turns into an update.
        try {
            // A plain insert with an existing id throws SQLiteConstraintException.
            dao.insert(user(7, UserRole.ELDER))
            throw AssertionError("insert of a stored id must abort")
        } catch (expected: SQLiteConstraintException) {
        }
        // update matches by id and replaces the whole row.
        dao.update(user(7, UserRole.ELDER).apply { lastName = "Changed" })
        assertEquals("Changed", dao.getUser(7)!!.lastName)

        // Keeps only id 7, removing the registering user 0 and user 9.
        dao.deleteAllExcept(7)
        assertEquals(listOf(7L), dao.getAll().map { it.id })
        assertNull(dao.getUser(9))
    }

    @Test
    fun careGroupsGetAnIdAndFindTheirElderInEitherSlot() {
        db.userDao().insert(user(5, UserRole.ELDER), user(6, UserRole.ELDER), user(8, UserRole.CAREGIVER))
        val dao = db.careGroupDao()
        // insert returns the generated row id, which is positive.
        val id = dao.insert(CareGroup())
        assertTrue(id > 0)
        dao.update(CareGroup(id, elder1Id = 5, elder2Id = 6, primaryCaregiverId = 8))

        // Elder 6 sits in the elder2 slot and still finds the group.
        assertEquals(id, dao.getCareGroupForElder(6)!!.id)
        assertEquals(8L, dao.getCareGroup(id)!!.primaryCaregiverId)

        // Deleting the other users sets their care group columns to null.
        db.userDao().deleteAllExcept(5)
        // The group row survives; only the slots that held the deleted users 6 and 8 become null.
        val group = dao.getCareGroup(id)!!
        assertEquals(5L, group.elder1Id)
        assertNull(group.elder2Id)
        assertNull(group.primaryCaregiverId)
    }

    @Test
    fun eventsAreFilteredByAnyNumberOfElderIds() {
        val dao = db.eventDao()
        (1L..4L).forEach { n ->
            dao.insert(Event().apply {
                id = n
                userId = 10 + n
                type = EventType.HELP_REQUEST
                occurredAt = Date(n * 1000)
                isSentFromHsc = true
            })
        }

        assertEquals(listOf(2L), dao.getEventsForElderIds(listOf(12)).map { it.id })
        // Results come newest first (4, 3, 1), and elder 12's event 2 is excluded.
        assertEquals(listOf(4L, 3L, 1L), dao.getEventsForElderIds(listOf(11, 13, 14)).map { it.id })
        val event = dao.getEvent(3)!!
        assertEquals(EventType.HELP_REQUEST, event.type)
        assertTrue(event.isSentFromHsc)
        // Deleting by entity removes exactly that row, leaving three.
        dao.delete(event)
        assertEquals(3, dao.getAll().size)
    }

    @Test
    fun invitationsAreFoundBySenderRecipientAndStatus() {
        val dao = db.invitationDao()
        fun invitation(id: Long, sender: Long, recipient: Long, status: InvitationStatus) = Invitation().apply {
            this.id = id
            senderId = sender
            recipientId = recipient
            this.status = status
            // Distinct send times, one millisecond per id; the stored date is checked after
            // reading back.
            sentAt = Date(id)
        }
        // Invitations 1 and 2 go to recipient 7, and invitation 3 goes to recipient 8.
        dao.insert(invitation(1, 5, 7, InvitationStatus.PENDING), invitation(2, 6, 7, InvitationStatus.ACCEPTED))
        dao.insert(invitation(3, 5, 8, InvitationStatus.PENDING))

        assertEquals(listOf(1L), dao.getInvitationsForRecipientWithStatus(7, InvitationStatus.PENDING).map { it.id })
        // Several statuses match if any one does.
        assertEquals(listOf(1L, 2L),
            dao.getInvitationsForRecipientWithStatus(7, InvitationStatus.PENDING, InvitationStatus.ACCEPTED).map { it.id }.sorted())
        assertEquals(listOf(1L, 3L), dao.getInvitationsSentByUser(5).map { it.id }.sorted())
        // recipientRole was never set, so its default CAREGIVER is what is stored.
        assertEquals(UserRole.CAREGIVER, dao.getInvitation(3)!!.recipientRole)
        assertEquals(Date(3), dao.getInvitation(3)!!.sentAt)

        // Only invitations whose recipient is 7 are deleted, leaving 3.
        dao.deleteInvitationsSentToUser(7)
        assertEquals(listOf(3L), dao.getAllInvitations().map { it.id })
    }

    @Test
    fun eventUpdatesAreFoundByTheirEvent() {
        val dao = db.eventUpdateDao()
        // The second update leaves needsHelp unset.
        dao.insert(EventUpdate().apply { id = 1; eventId = 4; needsHelp = true; receivedAt = Date(1) },
            EventUpdate().apply { id = 2; eventId = 5 })

        assertEquals(listOf(1L), dao.getUpdatesForEventId(4).map { it.id })
        assertEquals(true, dao.getUpdate(1)!!.needsHelp)
        // An unset needsHelp stays null rather than becoming false.
        assertNull(dao.getUpdate(2)!!.needsHelp)
        dao.deleteAll()
        assertEquals(0, dao.getAll().size)
    }
}
