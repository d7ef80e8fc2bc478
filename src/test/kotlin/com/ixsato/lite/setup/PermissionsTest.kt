/*
 * Walks an elder who signed in without permissions through the request-permissions screen, with
 * Robolectric shadows giving the system's answers. The screen is kept open throughout: each
 * permission button is tapped on it, while dialogs, Dexter's screen and settings screens open and
 * close around it. After every tap or answer the main looper is idled, so the next dialog lookup
 * or started-screen check sees what that step caused. The test ends by expecting Continue to
 * finish the screen with RESULT_OK once all seven buttons have been satisfied.
 */
package com.ixsato.lite.setup

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.pm.PackageManager
import android.os.Looper
import android.os.PowerManager
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.ui.setup.PermissionsDescriptionActivity
import com.ixsato.lite.ui.setup.RequestPermissionsActivity
import com.karumi.dexter.DexterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** The permissions an elder is asked for when the app starts without them. */
@RunWith(RobolectricTestRunner::class)
class PermissionsTest : SetupTest() {

    /**
     * Runs the tasks now due on the paused main looper, so posted UI work such as dialogs and
     * screen starts happens before the test looks for it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the dialog's OK (or No), which these dialogs put on the negative button. */
    private fun pressOk() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick()
        // Idling lets the dismissal and anything the click posted run, so a following
        // getLatestDialog or nextStarted sees the outcome of this tap.
        idle()
    }

    /** The system's answer to the permission request that [activity] made last. */
    private fun answer(activity: Activity, grant: Boolean) {
        // Reuses the request code and names from the activity's own last requestPermissions call,
        // so the activity recognises the answer as its own request.
        val asked = shadowOf(activity).lastRequestedPermission
        // Only a grant is recorded in the shadow app, so later permission checks see it; a denial
        // leaves the package state untouched.
        if (grant) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every asked permission gets the same result: two names asked together with grant false
        // give [DENIED, DENIED].
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
        idle()
    }

    /** Taps [id], agrees, and comes back from the settings screen it opened, where [grant] happened. */
    private fun viaSettings(screen: RequestPermissionsActivity, id: Int, grant: () -> Unit) {
        screen.tap(id)
        // The button first shows an explanation whose agreeing button then starts the settings
        // screen.
        pressOk()
        // The intent of the settings screen the tap started, later handed back as if that screen
        // had closed.
        val settings = nextStarted()
        // Changes the shadow state here, while the settings screen is open, as the user would.
        grant()
        // The result carries RESULT_CANCELED and no data, so the change reaches the screen only
        // through the state that grant set.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
    }

    @Test
    fun elderGrantsEveryPermissionAfterDenyingOne() {
        createAccount("elder", "ann@example.com")
        signIn("ann@example.com")
        open<RootActivity>(RootActivity.createIntent(app))
        follow<ElderChooseSetUpActivity>()
        val screen = follow<RequestPermissionsActivity>()

        screen.tap(R.id.helpImageButton)
        val help = follow<PermissionsDescriptionActivity>()
        // The help screen lists the notifications permission among the ones it describes.
        assertTrue(visibleTexts(help).contains(help.getString(R.string.notifications_title)))
        help.tap(R.id.doneImageButton)
        assertTrue(help.isFinishing)

        screen.tap(R.id.continueButton)
        // Continuing with nothing granted gives the missing-permissions dialog instead of
        // finishing.
        assertEquals("Missing Required Permissions", dialogTexts().first())
        pressOk()
        // Location explains itself in a dialog before the system request is made.
        screen.tap(R.id.locationButton)
        pressOk()
        // A denial brings up its own dialog, which has to be dismissed before retrying.
        answer(screen, false)
        assertEquals("Location was denied", dialogTexts().first())
        pressOk()
        screen.tap(R.id.locationButton)
        pressOk()
        answer(screen, true)
        screen.tap(R.id.notificationsButton)
        // Notifications goes straight to the system request, with no dialog to dismiss first.
        answer(screen, true)
        // Dexter asks through a screen of its own, which the manifest must declare.
        app.packageManager.getActivityInfo(ComponentName(app, DexterActivity::class.java), 0)
        // Bluetooth is asked through Dexter, which starts its own screen once idled; the answer
        // goes to that screen, not to the setup screen.
        screen.tap(R.id.bluetoothButton)
        idle()
        answer(follow<DexterActivity>(), true)
        viaSettings(screen, R.id.systemAlertsButton) { ShadowSettings.setCanDrawOverlays(true) }
        viaSettings(screen, R.id.batteryOptimizationsButton) {
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        }
        viaSettings(screen, R.id.appActivityButton) { shadowOf(app.packageManager).setAutoRevokeWhitelisted(true) }
        // Moves the looper clock on two seconds so that delayed posts run before Continue is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        screen.tap(R.id.continueButton)
        // With every permission in place, Continue closes the screen and reports success to
        // whoever started it.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
