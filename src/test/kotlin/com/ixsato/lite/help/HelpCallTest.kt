package com.ixsato.lite.help

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.ui.help.HelpCallActivatedActivity
import com.ixsato.lite.ui.help.HelpCallCancelledActivity
import com.ixsato.lite.ui.help.HelpCallConfirmationActivity
import com.ixsato.lite.ui.help.HelpCallRequestedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 2: the help button on the elder home screen, confirmed or cancelled. */
@RunWith(RobolectricTestRunner::class)
class HelpCallTest : ElderJobTest() {

    /** Taps the help button and opens the countdown, once it holds the server's event. */
    private fun startHelpCall(): HelpCallActivatedActivity {
        val home = openHome()
        home.findViewById<View>(R.id.helpImageView).performClick()
        val activated = screen<HelpCallActivatedActivity>(nextStarted())
        waitFor("the server's event") { activatedEventId(activated) > 0 }
        return activated
    }

    private fun activatedEventId(activity: HelpCallActivatedActivity) =
        (HelpCallActivatedActivity::class.java.getDeclaredField("event").apply { isAccessible = true }.get(activity) as com.ixsato.lite.data.model.Event).id

    @Test
    fun confirmedHelpCallReachesTheCareGroupWithTheLocation() {
        // Without background location the countdown takes the last position the service stored.
        pairedElder(background = false)
        reportLocation(40.70, -74.00)
        val activated = startHelpCall()
        assertTrue(visibleTexts(activated).containsAll(listOf("I need help", "30 seconds", "Cancel")))
        assertEquals(40.70, server.events()[0].fields["location_latitude"] as Double, 0.001)
        assertEquals(true, server.events()[0].fields["source_phone"])

        activated.findViewById<View>(R.id.nonsubscriberHelpImageView).performClick()
        val confirmation = screen<HelpCallConfirmationActivity>(nextStarted())
        assertEquals(listOf("Contacting your care group…"), visibleTexts(confirmation))
        waitFor("the confirmation") { server.events()[0].fields["confirmed_at"] != null }
        reportLocation(40.71, -74.01)
        val requested = screen<HelpCallRequestedActivity>(nextStarted())
        assertEquals(listOf("Your care group has been notified.", "Call primary contact", "Cancel"), visibleTexts(requested))
        assertEquals(40.71, server.events()[0].fields["location_latitude"] as Double, 0.001)
        assertEquals(true, server.events()[0].fields["notify_only_caregroup"])

        reportLocation(40.72, -74.02)
        waitFor("the location update") { (server.events()[0].fields["location_latitude"] as Double) > 40.715 }
        requested.findViewById<View>(R.id.callPrimaryButton).performClick()
        val call = nextStarted()
        assertEquals(Intent.ACTION_CALL to "tel:5559876543", call.action to call.dataString)
    }

    @Test
    fun subscribersCancelledHelpCallIsSavedOnTheServerAndOfflineHelpIsRefused() {
        server.findUser(pairedElder())!!.rescueAlertActive = true
        val home = openHome()
        // Offline, the help button only explains why it can't call.
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        home.findViewById<View>(R.id.helpImageView).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.help_call_unavailable_network), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(server.events().isEmpty())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        shadowOf(manager).setActiveNetworkInfo(network)
        home.findViewById<View>(R.id.helpImageView).performClick()
        val activated = screen<HelpCallActivatedActivity>(nextStarted())
        assertTrue(visibleTexts(activated).contains("Who should we contact?"))
        // Cancelled at once: the cancellation waits for the server's event.
        activated.findViewById<View>(R.id.cancelSubcribersButton).performClick()
        val cancelled = screen<HelpCallCancelledActivity>(nextStarted())
        assertEquals(1, server.events().size)
        assertNotNull(server.events()[0].fields["cancelled_at"])
        assertNull(server.events()[0].fields["confirmed_at"])
        cancelled.findViewById<View>(R.id.okButton).performClick()
        assertEquals(com.ixsato.lite.ui.ElderHomeActivity::class.java.name, nextStarted().component!!.className)
    }
}
