/*
 * Runs the care group invitation and membership flows through the app's screens against one
 * replacement server. Before each test the server holds an elder and two caregivers whose
 * passcodes are already set. A test signs in or switches to one account, opens the root screen and
 * follows the started activities with reach, checking both the screen texts and the server's
 * invitation and membership records. Steps the other users take are made on the server through
 * invite and api. TestContacts answers the contact picker.
 */
package com.ixsato.lite.caregroup

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsato.lite.R
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.caregroup.CareGroupMemberActivity
import com.ixsato.lite.ui.caregroup.CareGroupMembersActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.ui.pairing.*
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The phone book the contact picker reads: one person, Edna Old. */
class TestContacts : ContentProvider() {
    /**
     * Answers every query with the same single row, whatever the URI or selection. The caller's
     * projection must have exactly two columns, or addRow throws, and the values fill it in order:
     * name first, then number.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, columns: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(columns).apply { addRow(arrayOf("Edna Old", "+1 (555) 111-0001")) }
    /**
     * Read-only: type, insert, delete and update change nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
}

/**
 * The care group jobs with an elder (Edna) and caregivers (Carl, Bea) on one server: inviting,
 * answering an invitation, and managing the group, each through the real screens.
 */
@RunWith(RobolectricTestRunner::class)
class CareGroupJobsTest : CareGroupTest() {

    @Before
    fun accounts() {
        createAccount("elder", "edna@example.com", phone = "5551110001", firstName = "Edna", lastName = "Old")
        // Caregivers who already set a passcode, so the app goes straight to the events list.
        for ((name, phone) in listOf("Carl" to "5552220002", "Bea" to "5553330003")) {
            val email = "${name.lowercase()}@example.com"
            // The id createAccount returns finds the server record, whose passcode hash is then
            // set directly.
            server.findUser(createAccount("caregiver", email, phone = phone, firstName = name, lastName = "Kind"))!!.passcodeHash = "hash"
        }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Reads the platform message view of the latest dialog.
     */
    private fun dialogMessage() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun elderInvitesCaregiverByTypedPhone() {
        signIn("edna@example.com")
        open<RootActivity>(RootActivity.createIntent(app))
        // The elder lands on the choose-setup screen, and its care group card opens the member
        // list.
        reach<ElderChooseSetUpActivity>().click(R.id.careGroupCardView)
        val members = reach<CareGroupMembersActivity>()
        // The invite row shows only once the list has loaded, so the test waits before tapping.
        waitFor("the add button") { members.findViewById<View>(R.id.inviteLayout).isShown }
        members.click(R.id.inviteButton)

        val invite = reach<InviteActivity>()
        invite.type(R.id.phoneNumberEditText, "12345")
        // Five digits are not accepted, so the button stays disabled. A formatted ten-digit number
        // enables it.
        assertFalse(invite.findViewById<View>(R.id.phoneButton).isEnabled)
        invite.type(R.id.phoneNumberEditText, "(555) 222-0002")
        invite.click(R.id.phoneButton)
        val review = reach<InviteReviewActivity>()
        assertTrue(review.shows("(555) 222-0002"))
        review.click(R.id.pairButton)

        val sent = reach<InviteSentActivity>()
        assertTrue(sent.shows("(555) 222-0002"))
        // The server stores the number as digits only, and the invitation is pending.
        server.invitations().single().let { assertEquals(listOf("5552220002", "pending"), listOf(it.recipientPhone, it.state)) }
        sent.click(R.id.doneButton)
        reach<RootActivity>()
    }

    @Test
    fun caregiverInvitesElderFromContactsThenCancels() {
        switchTo("carl@example.com")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registers TestContacts under the contacts authority, so the picked data URI reads its
        // row.
        Robolectric.buildContentProvider(TestContacts::class.java).create(ContactsContract.AUTHORITY)
        open<RootActivity>(RootActivity.createIntent(app))
        reach<EventsActivity>()

        val invite = reach<InviteActivity>()
        invite.click(R.id.openContactsButton)
        // The pick intent is taken off the queue and answered directly with a data URI.
        // TestContacts ignores the URI, so the row number in it does not matter.
        val pick = shadowOf(invite).nextStartedActivityForResult.intent.also { assertEquals(Intent.ACTION_PICK, it.action) }
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/7")))
        // The country code and punctuation are dropped: +1 (555) 111-0001 fills the field as
        // 5551110001.
        waitFor("the picked number") { invite.shows("5551110001") }
        invite.click(R.id.phoneButton)
        // A caregiver names the elder before the review, a step the elder's own invite does not
        // have.
        val nickname = reach<InviteNicknameActivity>()
        nickname.type(R.id.nicknameEditText, "Mom")
        nickname.click(R.id.nextButton)
        val review = reach<InviteReviewActivity>()
        assertTrue(review.shows("Edna Old") && review.shows("(555) 111-0001"))
        review.click(R.id.pairButton)

        val status = reach<InviteStatusActivity>()
        waitFor("the pending invitation") { status.shows("Mom has not yet accepted your invitation sent to (555) 111-0001.") }
        // An answer whose care group can't be fetched still closes the loading dialog.
        System.setProperty("ixsato.server", "http://127.0.0.1:1")
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.ixsato.lite.broadcast.pairing_invitation_response_received"))
        runOutAppWork()
        // No loading dialog, one with a messageTextView, may be left showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.messageTextView) != null })
        System.setProperty("ixsato.server", server.baseUrl)
        // Back online, the sent invitations that the failed fetch cleared are fetched again.
        await<Any> { done -> ServerManager.getSentInvitations(app) { done(it) } }
        assertEquals("Mom", server.invitations().single().nickname)
        status.click(R.id.cancelInviteButton)
        waitFor("the cancelled invitation") { status.isFinishing }
        assertTrue(server.invitations().isEmpty())
    }

    @Test
    fun invitationsAreAcceptedOrRejectedFromTheRootScreen() {
        // invite returns the server's invitation id. Each id is kept to check that invitation's
        // state later.
        val fromBea = invite("bea@example.com", "5551110001")
        val fromEdna = invite("edna@example.com", "5552220002")

        // The elder accepts the caregiver's invitation.
        switchTo("edna@example.com")
        // invitationReceived makes the root open the received-invitation screen.
        open<RootActivity>(RootActivity.createIntent(app, invitationReceived = true))
        val received = reach<InviteReceivedActivity>()
        waitFor("the sender") { received.shows("Bea Kind") }
        assertTrue(received.shows("You have a request to connect with a caregiver."))
        received.click(R.id.acceptButton)
        assertTrue(reach<InviteAcceptedActivity>().shows("You are now paired with Bea Kind."))
        assertEquals("paired", server.invitations().first { it.id == fromBea }.state)

        // A caregiver rejects the elder's invitation, confirming on the rejected screen.
        switchTo("carl@example.com")
        open<RootActivity>(RootActivity.createIntent(app, invitationReceived = true))
        reach<InviteReceivedActivity>().also { waitFor("the sender") { it.shows("Edna Old") } }.click(R.id.denyButton)
        val rejected = reach<InviteRejectedActivity>()
        assertTrue(rejected.shows("Edna Old"))
        // Denying on the received screen leads to a second confirmation on the rejected screen.
        // Only that confirmation sets the state to rejected.
        rejected.click(R.id.denyButton)
        reach<EventsActivity>()
        assertEquals("rejected", server.invitations().first { it.id == fromEdna }.state)

        // Caregiver to caregiver: Carl names the elder before pairing, and joins Bea's group.
        invite("bea@example.com", "5552220002")
        open<RootActivity>(RootActivity.createIntent(app, invitationReceived = true))
        reach<InviteReceivedActivity>().also { waitFor("the sender") { it.shows("Bea Kind") } }.click(R.id.acceptButton)
        val nickname = reach<InviteNicknameActivity>()
        nickname.type(R.id.nicknameEditText, "Mom")
        // Here the nickname screen pairs at once through pairButton, with no review screen.
        nickname.click(R.id.pairButton)
        reach<EventsActivity>()
        val carl = server.findUserByEmail("carl@example.com")!!.id
        assertEquals("Mom", server.memberships().single { it.userId == carl }.nickname)
    }

    @Test
    fun elderManagesTheCareGroup() {
        for ((email, phone) in listOf("carl@example.com" to "5552220002", "bea@example.com" to "5553330003")) {
            // Both caregivers accept the elder's invitations through the API. Carl accepts first
            // and is listed as the primary contact.
            api(email, "/api/invitations/${invite("edna@example.com", phone)}/accept")
        }
        // A third invitation left unanswered shows as a pending row under its formatted number.
        invite("edna@example.com", "5554440004")
        switchTo("edna@example.com")
        open<RootActivity>(RootActivity.createIntent(app))
        val home = reach<ElderHomeActivity>()
        waitFor("the care group panel") { home.shows("2 people paired") }
        home.click(R.id.careGroupButton)

        val members = reach<CareGroupMembersActivity>()
        val list = members.findViewById<RecyclerView>(R.id.membersRecyclerView)
        // Taps the row with this name and waits until the member screen shows its details, which
        // include a formatted phone number.
        fun open(name: String): CareGroupMemberActivity {
            waitFor("the row of $name") { members.shows(name) }
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.nameTextView).text == name }.performClick()
            return reach<CareGroupMemberActivity>().also { member -> waitFor("details") { member.shows("(555)") } }
        }
        // The member screen was started for a result. Answering that request with OK is what the
        // waits below expect to refresh the list.
        fun backToList() = shadowOf(members).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, null) }
        waitFor("the list") { members.shows("Invite pending") }
        // Each member row reads name, then role, and a pending invitation shows its number. The
        // header and Add texts are filtered out.
        assertEquals(listOf("Carl", "Primary Contact", "Bea", "Paired", "(555) 444-0004", "Invite pending"),
            visibleTexts(members).filter { it != "Add" && it != "Care Group" })

        // The primary contact can't be removed.
        var member = open("Carl")
        assertTrue(member.shows("carl@example.com"))
        // Deleting the primary contact is refused with a message, and the dialog is only
        // dismissed.
        member.click(R.id.primaryDeleteButton)
        assertEquals("Carl is the primary contact. Make someone else the primary contact first.", dialogMessage())
        dialog().dismiss()
        member.finish()

        member = open("Bea")
        member.click(R.id.makePrimaryButton)
        waitFor("make primary") { member.isFinishing }
        backToList()
        // Once Bea is primary, she moves to the top of the list, just after the Add text.
        waitFor("Bea listed first") { visibleTexts(members).take(3) == listOf("Add", "Bea", "Primary Contact") }

        member = open("Carl")
        member.click(R.id.secondaryDeleteButton)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("removal") { member.isFinishing }
        backToList()
        waitFor("Carl gone") { !members.shows("Carl") }
        // Only Bea's membership remains on the server, and it is primary.
        assertEquals(listOf(server.findUserByEmail("bea@example.com")!!.id), server.memberships().map { it.userId })
        assertTrue(server.memberships().single().primary)

        member = open("(555) 444-0004")
        // A pending invitation is removed from its own screen. Confirming deletes it on the server
        // and returns to the root.
        member.click(R.id.primaryDeleteButton)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        reach<RootActivity>()
        assertTrue(server.invitations().none { it.recipientPhone == "5554440004" })

        // Carl, no longer in a care group, is asked to invite an elder.
        switchTo("carl@example.com")
        open<RootActivity>(RootActivity.createIntent(app))
        reach<EventsActivity>()
        // With no care group left, the caregiver's events screen sends him on to invite an elder.
        assertTrue(reach<InviteActivity>().shows("Enter an elder's phone number"))
    }
}
