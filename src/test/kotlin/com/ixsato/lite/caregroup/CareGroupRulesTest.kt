/*
 * Checks three rules the care group code rests on, using the helpers of CareGroupTest. The first
 * test covers invitation filters by status, both on the server and on the phone. The second covers
 * how DataManager places users into the active care group's slots by role, and the third covers
 * how Invitation and User are built from server JSON. The first test builds its invitations
 * through the server's API as other phones would, then signs in as the elder to read them back.
 * The third parses literal JSON and needs no server.
 */
package com.ixsato.lite.caregroup

import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.MembershipType
import com.ixsato.lite.data.model.User
import com.ixsato.lite.data.model.UserRole
import com.ixsato.lite.server.ServerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the care group jobs rest on: status filters, group assignment by role, JSON parsing. */
@RunWith(RobolectricTestRunner::class)
class CareGroupRulesTest : CareGroupTest() {

    @Test
    fun invitationStatusFilters() {
        // One elder and two caregivers, each with a distinct phone, so every invitation below can
        // be told apart by its recipient phone.
        createAccount("elder", "edna@example.com", phone = "5551110001")
        createAccount("caregiver", "carl@example.com", phone = "5552220002")
        createAccount("caregiver", "bea@example.com", phone = "5553330003")
        // Carl rejects Edna's invitation and Bea accepts hers, so her accepted one counts as
        // paired in the filters below.
        api("carl@example.com", "/api/invitations/${invite("edna@example.com", "5552220002")}/reject")
        api("bea@example.com", "/api/invitations/${invite("edna@example.com", "5553330003")}/accept")
        // Sent to a number no account has, so it stays pending.
        invite("edna@example.com", "5554440004")
        // Sent to Edna's phone, so it is the one invitation Edna receives.
        val fromCarl = invite("carl@example.com", "5551110001")
        signIn("edna@example.com")

        fun phones(list: List<Invitation>) = list.map { it.recipientPhone }.toSet()
        // Of Edna's three sent invitations, only the uninvited number is still pending; the
        // rejected and paired ones are filtered out.
        assertEquals(setOf("5554440004"), phones(await { ServerManager.getSentInvitations(app, arrayOf(InvitationStatus.PENDING), it) }.value!!))
        // With no status filter, the rejected invitation is counted too.
        assertEquals(3, await { ServerManager.getSentInvitations(app, completion = it) }.value!!.size) // no filter: all
        val pendingOrPaired = await { ServerManager.getAllInvitations(app, arrayOf(InvitationStatus.PAIRED, InvitationStatus.PENDING), it) }.value!!
        // getAllInvitations covers both directions: Bea's paired and the uninvited pending from
        // Edna's sent ones, plus Carl's pending one, whose recipient phone is Edna's. The rejected
        // one is left out.
        assertEquals(setOf("5553330003", "5554440004", "5551110001"), phones(pendingOrPaired))

        // The received ones are kept on the phone and read back by status.
        await { ServerManager.getReceivedInvitations(app, completion = it) }
        // The local query reads only what getReceivedInvitations just stored, so only Carl's
        // invitation can appear.
        assertEquals(listOf(fromCarl), await { DataManager.findInvitationsReceivedByActiveUserWithStatus(app, arrayOf(InvitationStatus.PENDING), it) }.map { it.id })
        assertTrue(await { DataManager.findInvitationsReceivedByActiveUserWithStatus(app, arrayOf(InvitationStatus.PAIRED), it) }.isEmpty())
        // isApproved holds for exactly these two statuses, listed in declaration order.
        assertEquals(listOf(InvitationStatus.ACCEPTED, InvitationStatus.PAIRED), InvitationStatus.values().filter { it.isApproved })
    }

    @Test
    fun careGroupAssignmentFollowsRoles() {
        createAccount("caregiver", "bea@example.com", phone = "5553330003")
        val bea = signIn("bea@example.com")
        // Every test user is marked paired; only the id, role and primary flag vary.
        fun user(id: Long, role: UserRole, primary: Boolean = false) = User(role).apply { this.id = id; isPrimary = primary; invitationStatus = InvitationStatus.PAIRED }
        fun assign(users: List<User>): CareGroup {
            // Resetting first makes each result depend only on the list passed in.
            await<Unit> { done -> DataManager.resetActiveCareGroup(app) { done(Unit) } }
            return await { DataManager.assignUsersToActiveCareGroup(app, users, it) }
        }

        // A caregiver in two elders' groups: both elders, the primary caregiver and the others.
        val edna = user(101, UserRole.ELDER)
        val fay = user(102, UserRole.ELDER)
        val carl = user(103, UserRole.CAREGIVER, primary = true)
        // Bea is the signed-in caregiver and is not primary.
        val group = assign(listOf(bea, edna, fay, carl))
        // Elders fill elder1 and then elder2 in list order, and Carl's id goes to
        // primaryCaregiverId.
        assertEquals(listOf(101L, 102L, 103L), listOf(group.elder1Id, group.elder2Id, group.primaryCaregiverId))
        assertEquals(setOf(edna, fay), group.elders)
        assertEquals(setOf(bea, carl), group.caregivers)
        assertEquals(carl, group.primaryCaregiver)

        // Assigning again drops the members the new list lacks.
        val smaller = assign(listOf(bea, user(101, UserRole.ELDER)))
        // With one elder and no primary caregiver in the list, elder2 and the primary slot are
        // cleared.
        assertEquals(listOf(101L, null, null), listOf(smaller.elder1Id, smaller.elder2Id, smaller.primaryCaregiverId))
        assertEquals(setOf(bea), smaller.caregivers)
        assertNull(smaller.primaryCaregiver)
        // The dropped user's stored row loses its care group id as well.
        assertNull(await<User> { DataManager.getUser(app, 103, it) }.careGroupId)
    }

    @Test
    fun invitationAndUserJson() {
        // Klaxon parses the text into a JsonObject, the same form the server's replies take.
        fun json(text: String) = Parser.default().parse(StringBuilder(text)) as JsonObject
        val invitation = Invitation.fromJson(json("""{"id": 7, "sender": {"id": 3, "role": "elder", "first_name": "Edna", "last_name": "Old"},
            "recipient_phone": "5552220002", "recipient_role": "elder", "nickname": "Mom", "state": "paired",
            "sent_at": "2024-05-01T12:00:00.000+0000"}"""))
        // The nested sender gives senderId 3, and because the sender's role is elder, getElder
        // returns that sender. No recipient object leaves recipientId null, and "paired" maps to
        // PAIRED.
        assertEquals(listOf(7L, 3L, null, "Edna Old", UserRole.ELDER, InvitationStatus.PAIRED, 1714564800000L), invitation.run {
            listOf(id, senderId, recipientId, getElder()?.fullName, recipientRole, status, sentAt?.time) })
        // A missing recipient_role and an unknown state fall back to CAREGIVER and PENDING.
        val bare = Invitation.fromJson(json("""{"id": 8, "state": "lost"}"""))
        assertEquals(listOf(UserRole.CAREGIVER, InvitationStatus.PENDING), listOf(bare.recipientRole, bare.status))

        // A care group member: the invitation id wins as member id; with no user id an elder's
        // view makes one from it.
        val member = json("""{"type": "sent_invitation", "invitation_id": 9, "caregroup_membership_id": 4,
            "invitation_status": "pending", "role": "caregiver", "phone": "5554440004"}""")
        // Having no "id" leaves id at -1, and memberId takes invitation_id 9 rather than
        // caregroup_membership_id 4.
        val invitee = User.fromJson(member)
        assertEquals(listOf(-1L, 9L, MembershipType.SENT_INVITATION, InvitationStatus.PENDING, false, false),
            invitee.run { listOf(id, memberId, membershipType, invitationStatus, isLoggedIn, isPrimary) })
        // With the second argument true, id becomes the invitation id negated: 9 gives -9.
        assertEquals(-9L, User.fromJson(member, true).id)
        val self = User.fromJson(json("""{"id": 5, "type": "self", "primary": true, "caregroup_membership_id": 4, "subscription_active": true}"""))
        // Type "self" marks the user logged in, and subscription_active sets the purchased flag;
        // the 911 monitoring flag also comes out true here.
        assertTrue(self.isLoggedIn && self.isPrimary && self.isSubscriptionPurchased && self.shouldMonitorCall911IfNoContactMade)
        // With no invitation_id, memberId comes from caregroup_membership_id.
        assertEquals(listOf(5L, 4L), listOf(self.id, self.memberId))
    }
}
