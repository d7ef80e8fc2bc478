/*
 * Serves as a shared activity base that keeps the screen on, runs shake detection and listens for
 * local help-event broadcasts. onCreate builds the shake detector and registers the two broadcast
 * receivers once per process. onResume asks ServerManager for the active user, starts or stops the
 * detector, then logs a screen view. A qualifying shake sends a toggle request for that user,
 * while a pendant or HSC beacon broadcast leads, after a user check, to openHelpCallActivity. That
 * method loads the care group and opens HelpCallActivatedActivity with paired-caregiver and
 * monitoring flags, or shows an offline dialog.
 */
package com.ixsato.lite.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.beacon.enums.BeaconEventTypes
import com.ixsato.lite.R
import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.help.HelpCallActivatedActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.NetworkConnectivityUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.eventType
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.serialNumber
import com.ixsato.lite.util.visible
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.squareup.seismic.ShakeDetector
import java.util.concurrent.TimeUnit
import org.altbeacon.beacon.Beacon

@Suppress("UNUSED_PARAMETER")
open class IxsaToBaseActivity : AppCompatActivity() {

    /**
     * These flags are shared by every instance and never reset here. Only the first
     * IxsaToBaseActivity created in the process registers its receivers.
     */
    companion object {
        // Set once the Trelawear event receiver has been registered.
        private var isRegistered = false

        // Set once the HSC beacon event receiver has been registered.
        private var isIBeaconRegistered = false
    }

    // Used to detect shake motions
    private var sensorManager: SensorManager? = null
    /**
     * Created in onCreate but only started in onResume, so it stays null before onCreate and idle
     * until a resume enables it.
     */
    private var shakeDetector: ShakeDetector? = null
    /**
     * Subclasses assign this view; while it is null, openHelpCallActivity shows no progress
     * indicator.
     */
    var baseProgressBar: View? = null
    /**
     * Must be true when the active-user reply in onResume arrives, or the detector is stopped
     * instead of started.
     */
    var shouldEnableShakeToLock: Boolean = false

    // Used to prevent the intercept function from double-counting shake events
    private var isShakeDetectorPaused: Boolean = false

    // Used to interpret the shake action
    private val shakeDetectorListener = ShakeDetector.Listener {
        // Each detected shake triggers an asynchronous user lookup. The toggle fires only if the
        // response succeeded, the user is non-null, the shake preference is exactly true (null
        // counts as off), and no toggle happened in the last 60 seconds on this instance.
        ServerManager.getActiveUser(this) { response ->
            if (
                response.isSuccessful && response.value != null &&
                PreferenceUtil.getBoolean(applicationContext, Preference.SHAKE_TO_LOCK_ENABLED) == true &&
                !isShakeDetectorPaused
            ) {
                // Prevent interception callback from detecting the shake again
                isShakeDetectorPaused = true

                // The toggle request is sent for the user just fetched, so it always targets the
                // current active user.
                ServerManager.postKwiksetToggle(this, response.value!!)
                Toast.makeText(applicationContext, "Shake event detected", Toast.LENGTH_SHORT).show()

                // Unpause interception shake detection after 60 seconds
                Handler().postDelayed({ isShakeDetectorPaused = false }, TimeUnit.SECONDS.toMillis(60))
            }
        }
    }

    /**
     * Handles the "trelawear_event" local broadcast; the intent's contents are ignored and the
     * decision rests only on the active user.
     */
    private val trelawearEventBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val activity = this@IxsaToBaseActivity
            ServerManager.getActiveUser(applicationContext) { response ->
                if (response.isSuccessful) {
                    val activeUser = response.value
                    // A null user, or a pendant flag that is false or null, ends handling
                    // silently.
                    if (activeUser?.trelawearActive == true)
                        activity.openHelpCallActivity(
                            DeviceTypes.TRELAWEAR,
                            "Elder user tapped the panic button on the Trelawear pendant",
                            EventType.HELP_REQUEST
                        )
                } else if (response.code == 401) {
                    // On a 401 the app is told the user is unauthorized; any other failure is
                    // ignored.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("user_unauthorized"))
                }
            }
        }
    }
    /**
     * Expects a Beacon parcelable under the "hsc_event" extra. A null intent or a missing beacon
     * stops handling before any server call.
     */
    private val iBeaconEventBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val beacon: Beacon? = intent.getParcelableExtra("hsc_event")
                beacon?.let {
                    val activity = this@IxsaToBaseActivity
                    ServerManager.getActiveUser(applicationContext) { response ->
                        if (response.isSuccessful) {
                            response.value?.let { activeUser ->
                                val shouldHandlePanicButtonPressedEvent = activeUser.hscActive
                                val activeHomeSafeConnectDevice =
                                    PreferenceUtil.getString(applicationContext, Preference.HSC_BEACON_SERIAL_NUMBER).orEmpty()
                                val panicButtonPressedEvent = (beacon.eventType == BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT)
                                val fallDetectedEvent = (beacon.eventType == BeaconEventTypes.FALL_DETECTION_EVENT)
                                // Both branches require hscActive and a serial number equal to the
                                // stored beacon serial. A panic press maps to HELP_REQUEST, a fall
                                // to FALL_HIGH, and any other beacon event type does nothing.
                                if (panicButtonPressedEvent && shouldHandlePanicButtonPressedEvent && activeHomeSafeConnectDevice == beacon.serialNumber) {
                                    activity.openHelpCallActivity(
                                        DeviceTypes.HSC,
                                        "Elder user tapped the panic button on the Hsc device",
                                        EventType.HELP_REQUEST
                                    )
                                } else if (fallDetectedEvent && shouldHandlePanicButtonPressedEvent && activeHomeSafeConnectDevice == beacon.serialNumber) {
                                    activity.openHelpCallActivity(
                                        DeviceTypes.HSC,
                                        "A Fall has been detected for the Elder",
                                        EventType.FALL_HIGH
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Keeps the screen on, allowing the device to lock while it is on, and prepares sensors before
     * receivers are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        )
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector = ShakeDetector(shakeDetectorListener)

        try {
            // The flag is set before registering, so later instances skip registration even if
            // this call throws. Broadcasts are then handled by the first instance's receiver, and
            // the help screen is opened from that instance.
            if (!isRegistered) {
                isRegistered = true
                LocalBroadcastManager.getInstance(this).registerReceiver(
                    trelawearEventBroadCastReceiver, IntentFilter("trelawear_event")
                )
            }
        } catch (e:Exception){
            Log.d("IxsatoBase", e.localizedMessage)
        }

        try {
            if (!isIBeaconRegistered) {
                isIBeaconRegistered = true
                LocalBroadcastManager.getInstance(this).registerReceiver(
                    iBeaconEventBroadCastReceiver, IntentFilter("hsc_event")
                )
            }
        } catch (e:Exception){
            Log.d("IxsatoBase", e.localizedMessage)
        }
    }

    /**
     * Stopping on every pause limits sensor listening to the foreground; onResume decides whether
     * to restart it.
     */
    override fun onPause() {
        super.onPause()
        shakeDetector?.stop()
    }

    override fun onResume() {
        super.onResume()
        val activity = this
        // The reply is asynchronous and may arrive after a pause, so the RESUMED check below keeps
        // a backgrounded activity from starting the sensor. A failed response leaves the detector
        // as it was.
        ServerManager.getActiveUser(applicationContext) { response ->
            if (response.isSuccessful) {
                val user = response.value
                if (user?.isKwiksetActive == true && activity.shouldEnableShakeToLock &&
                    activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    // SENSOR_DELAY_GAME samples faster than the normal UI rate, which shake
                    // detection needs.
                    shakeDetector?.start(sensorManager, SensorManager.SENSOR_DELAY_GAME)
                } else {
                    shakeDetector?.stop()
                }
            }
        }
        // Split the class name into words for the screen name, e.g. "HelpCallActivated" -> "Help Call Activated"
        javaClass.simpleName.removeSuffix("Activity").split("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])".toRegex())
            .joinToString(" ").let { splitName ->
                Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    // The second regex alternative keeps acronyms whole: "HSCSetupActivity"
                    // becomes "HSCSetup", which splits only before "Se", giving "HSC Setup".
                    param(FirebaseAnalytics.Param.SCREEN_NAME, splitName)
                    // Uses the runtime subclass name unchanged; a null simpleName becomes the text
                    // "null".
                    param(FirebaseAnalytics.Param.SCREEN_CLASS, activity::class.simpleName.toString())
                }
            }
        // Reports the same screen to the app's own analytics helper as well as to Firebase.
        Analytics.screen(this)
    }

    private fun setUpShakeToUnlock() {
    }

    /**
     * Registering as a property initializer runs during construction, before the activity starts,
     * which registerForActivityResult requires. The result callback discards every result.
     */
    protected val ignoredResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }


    /**
     * Every caller shown passes its own description, which is logged as an analytics action before
     * any network check.
     */
    private fun openHelpCallActivity(
        deviceTypes: DeviceTypes,
        description: String = "Elder user tapped help button on home screen",
        eventType: EventType
    ) {
        val context = this

        Analytics.action(context, description)
        baseProgressBar?.visible()
        // When offline, no request is made and the user sees a dialog instead of the help screen.
        if (NetworkConnectivityUtil.isNetworkAvailable(context)) {
            val activity = this
            // The callback runs whether or not the request succeeded; on failure, both flags fall
            // back to false and the help screen still opens. For example, two caregivers with one
            // PAIRED give hasPairedCareGivers = true.
            ServerManager.getCareGroup(context) { response ->
                val hasPairedCareGivers =
                    (response.value?.caregivers?.filter { it.invitationStatus == InvitationStatus.PAIRED }
                        ?.size ?: 0) > 0
                // A missing care group or primary user counts as monitoring inactive.
                val isMonitoringActive = response.value?.primaryUser?.isMonitorAccountActivated ?: false
                baseProgressBar?.gone()
                val intent = HelpCallActivatedActivity.createIntent(
                    activity,
                    deviceTypes,
                    isMonitoringActive,
                    hasPairedCareGivers, eventType
                )
                activity.startActivity(intent)
            }
        } else {
            baseProgressBar?.gone()
            // The OK button only dismisses the dialog; no retry is offered.
            AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(R.string.help_call_unavailable_network)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
        }
    }
}
