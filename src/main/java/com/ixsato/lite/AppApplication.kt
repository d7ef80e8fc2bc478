/*
 * Detects alerts from two kinds of wearable devices and turns them into broadcasts, notifications
 * or server help events. iBeacon advertisements ranged through the AltBeacon library become panic,
 * fall or low-battery alerts. A BLE pendant is found, connected and watched through RxAndroidBle,
 * and its button characteristic is read for panic and low-battery values. onCreate wires it all
 * up: it sets INSTANCE and creates the RxBleClient, starts the 35-minute beacon reset loop, and
 * registers for process lifecycle and doze broadcasts. It then starts BleService with the
 * one-minute connection check and two-minute keep-alive loops. Mutable flags such as
 * isReconnecting, hasFoundBleDevice and the alert wait flags are shared by main-thread Rx
 * callbacks and Handler posts, so the order they are set and cleared decides whether a reconnect
 * or alert happens.
 */
package com.ixsato.lite

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationManager
import android.bluetooth.BluetoothGattCharacteristic
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Parcelable
import android.os.PowerManager
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.beacon.enums.BeaconEventTypes
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.data.model.User
import com.ixsato.lite.enums.BleActions
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.enums.TrelawareCharacteristics
import com.ixsato.lite.server.LogItem
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.server.ServerResponse
import com.ixsato.lite.service.BleService
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.AnalyticsEventType
import com.ixsato.lite.util.BLeUtils
import com.ixsato.lite.util.BeaconUtils
import com.ixsato.lite.util.NotificationHelper
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.getEventType
import com.ixsato.lite.util.getSerialNumber
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDevice
import com.polidea.rxandroidble3.RxBleDeviceServices
import com.polidea.rxandroidble3.RxBleScanResult
import com.polidea.rxandroidble3.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Region
import timber.log.Timber
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Registered with ProcessLifecycleOwner in onCreate, so onStateChanged receives process-wide
 * start, stop and destroy events rather than those of a single activity.
 */
class AppApplication : Application(), LifecycleEventObserver {

    /**
     * Set true on ON_START and false on ON_STOP and ON_DESTROY. It decides whether an alert goes
     * to the UI as a local broadcast or straight to the server as a help event.
     */
    var isApplicationInForeground: Boolean = false
    /**
     * Assigned at the start of onCreate. Any method reaching it earlier would throw
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    private lateinit var rxBleClient: RxBleClient
    /**
     * Cached pendant. It is filled either by startBleScan when a device is found or lazily by
     * getTrelawearPeripheral from the saved BLE address. Once non-null it is returned as is and
     * not rebuilt from the preference.
     */
    private var rxBleDevice: RxBleDevice? = null

    /** out of range notification flag */
    private var hasStartedOutOfRangeNotifications = false

    // ble services
    private var rxBleConnection: RxBleConnection? = null

    // disposable for connecting to bluetooth device
    private var bleConnectedDisposable: Disposable? = null

    // disposable for scanning for bluetooth devices - once found we cancel scan
    private var scanDisposable: Disposable? = null

    // boolean to set up waiting periods for alert generations
    private var shouldWaitBeforeBeaconAlert = false
    /**
     * Set to true for 15 seconds after each CONNECTED state. While it is true, panic values from
     * the pendant are logged but raise no alert.
     */
    private var shouldWaitBeforeBleSendingAlert = false

    /**
     * Once set, startBleScan handles no further scan results. It is cleared on DISCONNECTING, on
     * DISCONNECTED, on an error in the connection-state stream, and by resetBeaconLiveData.
     */
    private var hasFoundBleDevice = false

    // flag to start foreground service only once
    private var isServiceStarted = false

    // flag to start reconnecting - prevents the app from appearing to reconnect repeatedly
    private var isReconnecting = false

    /**
     * Written only by monitorObserver from the region state. It stays true until the first state
     * arrives.
     */
    private var isInsideIBeaconArea: Boolean = true

    /**
     * Beacon layout of iBeacon
     */
    private val IBEACON_LAYOUT = "m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"

    // used to detect doze mode
    private val idleStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Runs on every device-idle change, both entering and leaving doze. The PowerManager state
        // read at that moment decides whether anything is recorded, so leaving doze records
        // nothing.
        override fun onReceive(context: Context?, intent: Intent?) {
            val powerManager =
                this@AppApplication.getSystemService(Context.POWER_SERVICE) as PowerManager
            powerManager.isDeviceIdleMode
            if (powerManager.isDeviceIdleMode) {
                Analytics.record(
                    this@AppApplication.applicationContext,
                    AnalyticsEventType.INFO,
                    "The app has entered doze mode"
                )
            }
        }
    }

    // tracks whether the device is inside the monitored iBeacon region
    private val monitorObserver = Observer<Int> { state ->
        monitoringLiveData.postValue(state)
        // Only a region state of 1 counts as inside. Every other value marks the device as outside
        // the monitored region.
        if (state != 1) {
            isInsideIBeaconArea = false
        } else {
            Log.d(TAG, "Detected beacons(s)")
            isInsideIBeaconArea = true
        }
    }

    // interprets ranged beacons as panic, fall or low battery alerts
    val rangeObserver = Observer<Collection<Beacon>> { beacons ->
        Log.d(TAG, "Ranged: ${beacons.size} beacons")
        // An empty ranging result re-arms both panic and fall handling. A non-empty one is
        // searched for the first beacon of each event type, so several beacons of one type in a
        // cycle give at most one alert of that type.
        if (beacons.isNotEmpty()) {
            beacons.first().getEventType()
            val panicBeacon =
                beacons.firstOrNull { it.getEventType() == BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT }
            val fallBeacon =
                beacons.firstOrNull { it.getEventType() == BeaconEventTypes.FALL_DETECTION_EVENT }
            val lowBatteryBeacon =
                beacons.firstOrNull { it.getEventType() == BeaconEventTypes.BLE_LOW_BATTERY_MESSAGE_EVENT }
            // Panic needs three things: a panic beacon, the re-arm flag, and hasSecondsPassed(20),
            // which is checked last and only when the first two hold. The timestamp it reads is
            // shared with the fall branch below. For example, a fall accepted 5 s earlier makes
            // this 20-second check fail.
            if (panicBeacon != null && isReadyToInterpretPanicIbeacon && hasSecondsPassed(20)) {
                // Cleared before dispatch, so later cycles that still see the same beacon are
                // ignored. Handling resumes only after an empty cycle or a move to the background
                // re-arms it.
                isReadyToInterpretPanicIbeacon = false
                Analytics.action(applicationContext, "IBeacon found alert received")
                if (isApplicationInForeground) {
                    // During beacon setup, the ranged beacon is passed to the setup screen as the
                    // 'trelawear_device_connected' broadcast instead of being raised as an alert.
                    // The 20-second alert block still starts.
                    if (isSettingUpBeacon) {
                        Analytics.action(applicationContext, "Attempting to monitor IBeacon")
                        val intent = Intent("trelawear_device_connected")
                        // The beacon travels as a Parcelable extra under the same key as the
                        // action, so receivers read it back by that key.
                        intent.putExtra("trelawear_device_connected", panicBeacon as Parcelable)
                        shouldWaitBeforeBeaconAlert = true
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                        setWaitBeforeSendingAnotherAlert()
                    } else if (!shouldWaitBeforeBeaconAlert) {
                        // Outside setup, a foreground panic goes to the UI as 'hsc_event'. This
                        // happens only if no beacon alert was sent in the last 20 seconds, and it
                        // starts a new 20-second block.
                        shouldWaitBeforeBeaconAlert = true
                        setWaitBeforeSendingAnotherAlert()
                        val intent = Intent("hsc_event")
                        intent.putExtra("hsc_event", panicBeacon as Parcelable)
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    }
                } else if (!shouldWaitBeforeBeaconAlert) {
                    // In the background, the alert goes to sendEmergencyAlert. That method still
                    // checks the stored beacon serial and the user's hscActive flag before
                    // anything reaches the server.
                    shouldWaitBeforeBeaconAlert = true
                    setWaitBeforeSendingAnotherAlert()
                    sendEmergencyAlert(
                        panicBeacon.getSerialNumber(),
                        BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT
                    )
                }
                Log.d(TAG, "$panicBeacon about ${panicBeacon.distance} meters away")
            }
            // Fall detection uses a 1-second gap instead of 20 and has no 20-second alert block.
            // The beacon-setup flag gates only the background path.
            if (fallBeacon != null && isReadyToInterpretFallIbeacon && hasSecondsPassed(1)) {
                isReadyToInterpretFallIbeacon = false
                val inForeground = isApplicationInForeground
                if (inForeground) {
                    // In the foreground a fall is always passed to the UI as 'hsc_event', even
                    // during beacon setup.
                    val intent = Intent("hsc_event")
                    intent.putExtra("hsc_event", fallBeacon as Parcelable)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                } else if (!isSettingUpBeacon && !inForeground) {
                    // In the background, a fall alert goes to the server only when no beacon setup
                    // is in progress.
                    sendEmergencyAlert(
                        fallBeacon.getSerialNumber(),
                        BeaconEventTypes.FALL_DETECTION_EVENT
                    )
                }
                Log.d(TAG, "$fallBeacon about ${fallBeacon.distance} meters away")
            }
            // A low-battery beacon raises its notification on every ranging cycle in which it is
            // seen. Each call passes the same id 44 and tag 'battery-low'.
            if (lowBatteryBeacon != null) {
                NotificationHelper.showNotification(
                    this,
                    "Pendant Low Battery",
                    "The Talius pendant battery is low. Please replace soon.",
                    44,
                    "battery-low"
                )
            }
        } else {
            // Only an empty cycle re-arms both flags. A cycle that sees only beacons of other
            // types leaves them unchanged.
            isReadyToInterpretFallIbeacon = true
            isReadyToInterpretPanicIbeacon = true
        }
    }

    // handlers for the periodic iBeacon reset, BLE checks and BLE writes
    private val ibeaconHandler = Handler()
    /**
     * Handler() with no Looper binds to the creating thread's looper. These handlers are created
     * while the Application is constructed on the main thread, so every loop posted to them runs
     * there.
     */
    private val pingHandler = Handler()
    private val bleReadHandler = Handler()

    // handler to track out of range notifications
    private var outOfRangeHandler = Handler()

    // handler cleared whenever the BLE error flags are reset
    private val bleOutOfRangeHandler = Handler()

    private val autoConnectHandler = Handler()

    companion object {
        const val TAG = "AppApplication"
        // Set as the first step of onCreate so other components can reach this Application. It is
        // null before then.
        var INSTANCE: AppApplication? = null

        /** ibeaconrange state */
        val iBeaconRangeLiveData: MutableLiveData<Beacon> = MutableLiveData()

        /** monitoring state */
        val monitoringLiveData: MutableLiveData<Int> = MutableLiveData()
        // Posts true after a successful connection and MTU request, and false while the pendant is
        // out of range or disconnected. Otherwise it reflects the CONNECTED state seen by
        // checkExistingBleConnection.
        val trelawareConnectionUpdatedLiveData: MutableLiveData<Boolean> = MutableLiveData()

        /** setting up iBeacon */
        var isSettingUpBeacon = false
        // Both re-arm flags start false, so no ranged panic or fall is handled until an empty
        // ranging cycle, ON_STOP or ON_DESTROY sets them true.
        var isReadyToInterpretFallIbeacon = false
        var isReadyToInterpretPanicIbeacon = false
        // True from INITIAL_BLE_SET_UP until a cancel or stop action. While it is true,
        // startBleScan connects to the first qualifying pendant and checkExistingBleConnection
        // returns at once. Pendant events are ignored, and dispose keeps the connection open.
        var isSettingUpBle: Boolean = false

        private var isConnected = false

        // tracking variable measuring the duration beacon was last analyzed
        private var lastBeaconAnalyzedTimestamp: Long = 0
    }

    /**
     * Order matters. INSTANCE and rxBleClient are set first because the service start at the end
     * runs a connection check that goes through getTrelawearPeripheral and rxBleClient.
     */
    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        rxBleClient = RxBleClient.create(this)
        try {
            // Routes RxJava errors that have no subscriber to handle them into the log instead of
            // letting RxJava rethrow them. setErrorHandler throws if the plugins are locked down,
            // and the catch absorbs that.
            RxJavaPlugins.setErrorHandler { Timber.e(it) }
        } catch (e: Exception) {
            // do nothing
        }
        // The first reset runs 35 minutes from now. The loop re-posts itself, so this is the only
        // outside call.
        launchIbeaconResetEveryThirtyFiveMinutes()
        Analytics.record(this, AnalyticsEventType.APPLICATION_STATE, "Application started")

        // react to the app's life cycle by using lifecycle observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // initialize iBeacon
        initializeIBeacon()

        // register idle state receiver
        val filter = IntentFilter()
        // Listens for the platform device-idle broadcast by its action string. The receiver is
        // registered on the Application, so it lives as long as the process.
        filter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED")
        registerReceiver(idleStateReceiver, filter)

        // Starts BleService and the BLE loops. After one successful start, the isServiceStarted
        // guard makes further calls return at once.
        startService()
    }

    /**
     * Only start, stop and destroy are acted on. Create, resume, pause and any other events fall
     * to the empty branch.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> onAppMovedToForeground()
            Lifecycle.Event.ON_STOP -> onAppMovedToBackground()
            Lifecycle.Event.ON_DESTROY -> onAppDestroyed()
            else -> {}
        }
    }

    /**
     * Blocks further beacon alerts for 20 seconds
     */
    private fun setWaitBeforeSendingAnotherAlert() {
        // Posts to a new Handler bound to the calling thread, which is the main thread for the
        // ranging observer. No reference is kept, so the pending reset cannot be cancelled.
        val handler = Handler()
        handler.postDelayed({
            // reset the alert flag after 20 seconds
            shouldWaitBeforeBeaconAlert = false
        }, 20000)
    }

    /**
     * Helper function used to verify that at least the given seconds have passed without a duplicate beacon alert
     * being generated
     */
    private fun hasSecondsPassed(seconds: Long): Boolean {
        // Returns true only when the given seconds have passed since the last time it did, and
        // records the time only then. Because lastBeaconAnalyzedTimestamp starts at 0, the first
        // call always passes.
        val now = System.currentTimeMillis()
        // Example with seconds = 20: the threshold is 20 000 ms. A call 19 999 ms after the last
        // success returns false and leaves the timestamp alone. A call at 20 000 ms returns true
        // and moves the timestamp.
        val secondsThreshold = TimeUnit.SECONDS.toMillis(seconds)
        return if (now - lastBeaconAnalyzedTimestamp >= secondsThreshold) {
            lastBeaconAnalyzedTimestamp = now
            true
        } else {
            false
        }
    }

    /**
     * called when application has been destroyed
     */
    private fun onAppDestroyed() {
        // Re-arms both beacon flags so the next ranged panic or fall is handled. It then stores
        // the active user as logged out.
        isApplicationInForeground = false
        isReadyToInterpretFallIbeacon = true
        isReadyToInterpretPanicIbeacon = true

        Analytics.record(this, AnalyticsEventType.APPLICATION_STATE, "Application closed")
        // The user comes from DataManager and is saved back with isLoggedIn set to false. The same
        // is done on every move to the background.
        DataManager.getActiveUser(this) { user ->
            user.isLoggedIn = false
            DataManager.saveUser(this, user, false)
        }
    }

    /**
     * called when application has moved to the foreground
     */
    private fun onAppMovedToForeground() {
        isApplicationInForeground = true

        Analytics.record(
            this,
            AnalyticsEventType.APPLICATION_STATE,
            "Application moved to foreground"
        )
    }

    /**
     * called when application has moved to the background
     */
    private fun onAppMovedToBackground() {
        // Same flag changes as on destroy: the UI is no longer reachable, and both beacon flags
        // are re-armed so the next panic or fall goes to the server path.
        isApplicationInForeground = false
        isReadyToInterpretFallIbeacon = true
        isReadyToInterpretPanicIbeacon = true

        Analytics.record(this, AnalyticsEventType.APPLICATION_STATE, "Application moved to background")
        // Every move to the background stores the active user with isLoggedIn false.
        DataManager.getActiveUser(this) { user ->
            user.isLoggedIn = false
            DataManager.saveUser(this, user, false)
        }
    }

    /**
     * Public helper function used to initiate beacon connectivity when a user
     * has WANTS to monitor their beacon
     */
    fun startBeaconInitialSetUp() {
        // set flag
        isSettingUpBeacon = true

        // connect with beacon
        startBeaconSearch()
    }

    /**
     * Reset beacon flags and connections
     */
    fun resetBeaconLiveData() {
        // Leaves beacon setup mode and restarts the search. Clearing hasFoundBleDevice also lets
        // the next qualifying pendant scan result be handled.
        isSettingUpBeacon = false
        hasFoundBleDevice = false
        startBeaconSearch()
    }

    /**
     * iBeacon paraser and connectivity methods
     */
    fun initializeIBeacon() {
        //set up periodic regions to monitor beacons
        val beaconManager = BeaconManager.getInstanceForApplication(applicationContext)
        // Configuration runs only while no consumer is bound. Once scanning is active, the library
        // rejects changes to its foreground service, and the catch below records any such failure.
        if (!beaconManager.isAnyConsumerBound) {
            try {
                // Scans run in the library's foreground service with the given notification and id
                // 1. Scheduled scan jobs are turned off, so scanning continues through that
                // service.
                beaconManager.enableForegroundServiceScanning(
                    NotificationHelper.getIbeaconForegroundNotification(applicationContext),
                    1
                )
                beaconManager.setEnableScheduledScanJobs(false)
                // 500 ms between scan periods in both foreground and background. startBeaconSearch
                // sets the same values again.
                beaconManager.backgroundBetweenScanPeriod = 500
                beaconManager.foregroundBetweenScanPeriod = 500
                // In AltBeacon layout syntax, m gives the matcher bytes at 0-3, the three i
                // entries give identifiers at 4-19, 20-21 and 22-23, and p gives the power byte at
                // 24.
                val beaconParser = BeaconParser().setBeaconLayout(IBEACON_LAYOUT)
                beaconManager.beaconParsers.add(beaconParser)
            } catch (e: Exception) {
                Log.d(TAG, e.localizedMessage)
                Analytics.error(
                    applicationContext,
                    "Could not initialize the ibeacon library " + e.localizedMessage
                )
            }
        }
    }

    /**
     * Prompts ibeacon library to search for any beacons in range
     */
    fun startBeaconSearch() {
        try {
            // Both background and foreground location must be granted. Otherwise only an error is
            // recorded, and nothing is observed or ranged.
            if (PermissionUtil.isBackgroundLocationPermissionsGranted(this)
                && PermissionUtil.isForegroundLocationPermissionsGranted(this)
            ) {
                val beaconManager = BeaconManager.getInstanceForApplication(applicationContext)
                // A region with null identifiers matches every beacon the parsers decode.
                // stopBeaconMonitoring builds a region with the same 'find-all1' id to address
                // this search.
                val region = Region("find-all1", null, null, null)
                // monitorObserver and rangeObserver are the same instances on every call. LiveData
                // ignores a repeat observeForever of an observer it already holds on the same
                // LiveData.
                beaconManager.getRegionViewModel(region).regionState.observeForever(monitorObserver)
                beaconManager.startMonitoring(region)
                // Monitoring feeds regionState to monitorObserver. Ranging, started at the end of
                // this block, feeds rangedBeacons to rangeObserver every scan cycle.
                beaconManager.getRegionViewModel(region).rangedBeacons.observeForever(rangeObserver)
                beaconManager.backgroundBetweenScanPeriod = 500
                beaconManager.foregroundBetweenScanPeriod = 500
                val beaconParser = BeaconParser().setBeaconLayout(IBEACON_LAYOUT)
                beaconManager.beaconParsers.add(beaconParser)
                beaconManager.startRangingBeacons(region)
                Analytics.action(applicationContext, "Started IBeacon ranging search")
            } else {
                Analytics.error(applicationContext, "Could not start IBeacon ranging search because background and foreground location not granted")
            }
        } catch (e: Exception) {
            Analytics.error(applicationContext, "Error when trying to start IBeacon ranging search " + e.localizedMessage)
            Log.e(TAG, e.localizedMessage)
        }
    }

    /**
     * Stops the ibeacon library from searching for beacons in range
     */
    private fun stopBeaconMonitoring() {
        try {
            val beaconManager = BeaconManager.getInstanceForApplication(applicationContext)
            // Stops ranging only; monitoring of the region stays on. Any exception is swallowed.
            beaconManager.stopRangingBeacons(Region("find-all1", null, null, null))
        } catch (e: Exception) {
        }
    }

    /**
     * Run by the 35-minute loop. It stops ranging, re-runs configuration (which is skipped while a
     * consumer is bound), and starts monitoring and ranging again.
     */
    fun resetBeaconConnection() {
        stopBeaconMonitoring()
        initializeIBeacon()
        startBeaconSearch()
    }

    /**
     * Creates a help event when an iBeacon alert is received
     */
    private fun sendEmergencyAlert(serialNumber: String, eventType: BeaconEventTypes) {
        // Fetches the active user from the server. Nothing is sent if the request fails or returns
        // no user.
        ServerManager.getActiveUser(this) { response ->
            if (response.isSuccessful) {
                val activeUser = response.value
                activeUser?.let { user ->
                    val hscActivated = user.hscActive
                    val beaconSerialNumber =
                        PreferenceUtil.getString(this, Preference.HSC_BEACON_SERIAL_NUMBER)
                    if (!beaconSerialNumber.isNullOrBlank()) {
                        // Sends only when the ranged beacon's serial equals the stored HSC beacon
                        // serial and the user's hscActive flag is set. A beacon with any other
                        // serial is logged and dropped.
                        if (beaconSerialNumber == serialNumber && hscActivated) {
                            // create event and send notifications
                            createAndSendHelpEvent(DeviceTypes.HSC, user, eventType)
                            Log.d(TAG, "*********************\n***************Sending Emergency Beacon\n*******************")
                        } else {
                            Log.d(TAG, "Could not send the help call because the subscription is not active(191)")
                        }
                    } else {
                        Log.d(TAG, "Could not find the beacon serial number")
                    }
                }
            }
        }
    }

    /**
     * Plays the help alert at full volume, or the default notification sound
     */
    fun playSound(isHelpCall: Boolean) {
        // For a help call, raises the music stream to its maximum, plays the bundled help alert,
        // and puts the earlier volume back when playback completes.
        if (isHelpCall) {
            val mp = MediaPlayer.create(applicationContext, R.raw.help_alert)
            val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val oldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            audio.shouldVibrate(AudioManager.RINGER_MODE_VIBRATE)
            mp?.setOnCompletionListener {
                // Restores the volume read before playback and releases the player, so each call
                // creates and frees its own MediaPlayer.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0)
                it.release()
            }
            mp?.start()
        } else {
            // Otherwise plays the default notification ringtone once.
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(applicationContext, notification)
            r.play()
        }
    }

    /**
     * create a help event for a beacon alert and send it to the server
     */
    private fun createAndSendHelpEvent(type: DeviceTypes, user: User, eventType: BeaconEventTypes) {
        val sub = user.isMonitorAccountActivated
        // All three timestamps share one Date, so the event shows the same instant for occurred,
        // reported and confirmed.
        var event = Event()
        val date = Date()
        event.reportedAt = date
        event.occurredAt = date
        event.confirmedAt = date
        // FALL_DETECTION_EVENT becomes FALL_HIGH, and every other beacon event becomes
        // HELP_REQUEST. This is the only difference from the two-argument overload used for the
        // pendant.
        event.type =
            if (eventType == BeaconEventTypes.FALL_DETECTION_EVENT) EventType.FALL_HIGH else EventType.HELP_REQUEST
        // only the care group is notified when no monitoring account is activated
        event.isOnlyCareGroupNotified = !sub
        // The device type decides which single sent-from flag is set. HSC sets isSentFromHsc, and
        // every other type sets isSentFromTrelawear.
        if (type == DeviceTypes.HSC) event.isSentFromHsc = true
        else event.isSentFromTrelawear = true

        // The event is created on the server only after the location lookup finishes, whether or
        // not it found a fix.
        updateLocationData(event) {
            Analytics.record(
                this,
                AnalyticsEventType.HELP_REQUEST,
                "Talius Help request sent",
                LogItem("eventId: ${event.id}")
            )
            ServerManager.createEvent(this, event) {
                // A 401 response stops here without reading the returned event.
                if (isAuthTokenInvalid(it)) {
                    Analytics.info(this, "User has logged in on another device and must re-login")
                    return@createEvent
                }
                val serverEvent = it.value
                Log.i(
                    TAG,
                    "Created event - isOnlyCareGroupNotified? ${serverEvent?.isOnlyCareGroupNotified}"
                )
                // If the local event had coordinates but the server copy came back without them,
                // the local location and address fields are copied onto the server object.
                if (event.latitude != null && serverEvent?.latitude == null ||
                    event.longitude != null && serverEvent?.longitude == null
                ) {
                    serverEvent?.latitude = event.latitude
                    serverEvent?.longitude = event.longitude
                    serverEvent?.addressLine1 = event.addressLine1
                    serverEvent?.addressLine2 = event.addressLine2
                    serverEvent?.addressCity = event.addressCity
                    serverEvent?.addressState = event.addressState
                    serverEvent?.addressZip = event.addressZip
                }
                // Only a successful response with a body replaces the local event reference.
                if (it.isSuccessful && serverEvent != null) {
                    event = serverEvent
                }
            }
        }
    }

    /**
     * Helper method to determine whether both Foreground and Background location permissions are granted
     *
     * @return true if both granted or false if either are denied
     */
    private fun isAllLocationPermissionsGranted() =
        checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)

    /**
     * determine if auth token is invalid
     */
    private fun isAuthTokenInvalid(response: ServerResponse<*>): Boolean {
        // Only status 401 counts as an invalid token. Every other code, successful or not, returns
        // false.
        if (response.code == 401) {
            Analytics.info(this, "User has logged in on another device and must re-login")
            return true
        }
        return false
    }

    /**
     * Returns the cached device, or builds one from the saved BLE address when none is cached. A
     * missing or empty address gives null, and so does getBleDevice throwing on an address it
     * cannot parse.
     */
    fun getTrelawearPeripheral() : RxBleDevice? {
        val address = PreferenceUtil.getString(applicationContext, Preference.BLE_ADDRESS) ?: ""
        if (rxBleDevice == null && address.isNotEmpty()) {
            rxBleDevice = try {
                rxBleClient.getBleDevice(address)
            } catch (ex: Exception) {
                null
            }
        }
        return rxBleDevice
    }

    /***************************************************************************************************
     *
     *
     *                                     Trelaware
     *
     *
     **************************************************************************************************/

    /**
     * Starts Foreground Service
     */
    private fun startService() {
        // Returns at once after a successful start. If starting the service throws, the flag stays
        // false and the BLE loops below are still launched.
        if (isServiceStarted) return
        try {
            startService(Intent(this, BleService::class.java))
            Timber.i(TAG, "Starting Foreground Service task")
            isServiceStarted = true
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Clears pending ping posts before launching the one-minute loop, so only one chain of
        // checks runs from here.
        pingHandler.removeCallbacksAndMessages(null)
        // Runs a first connection check at once instead of waiting the full minute.
        checkExistingBleConnection()
        launchBleChecksEveryMinute()
        launchBleWriteEveryTwoMinutes()
    }

    /**
     * handler to monitor Trelaware BLE connectivity
     */
    private fun launchBleChecksEveryMinute() {
        // Re-posts itself after each check, so checks run every 60 s on the main thread.
        pingHandler.postDelayed({
            checkExistingBleConnection()
            launchBleChecksEveryMinute()
        }, 60000)
    }

    private fun launchBleWriteEveryTwoMinutes() {
        // Writes only when the cached device reports CONNECTED, and a null device counts as
        // DISCONNECTED. The loop re-posts itself either way, every 120 s.
        bleReadHandler.postDelayed({
            val bleConnectionState =
                rxBleDevice?.connectionState ?: RxBleConnection.RxBleConnectionState.DISCONNECTED
            if (bleConnectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
                sendBleWrite()
            }
            launchBleWriteEveryTwoMinutes()
        }, 120000)
    }

    private fun launchIbeaconResetEveryThirtyFiveMinutes(){
        // Re-posts after each reset, so resets repeat every 35 minutes from onCreate.
        ibeaconHandler.postDelayed(
            {
                resetBeaconConnection()
                launchIbeaconResetEveryThirtyFiveMinutes()
            },
            TimeUnit.MINUTES.toMillis(35) //run every 35 minutes
        )
    }

    /**
     * Resets BLE error flags preferences and handler callbacks
     */
    private fun resetBleErrorFlags(){
        // Writing 0 to the disconnect timestamp matters. checkExistingBleConnection treats 0 as no
        // disconnect recorded, so the next disconnect starts a fresh notification schedule.
        PreferenceUtil.putLong(applicationContext, Preference.TRELAWEAR_OUT_OF_RANGE_TIME_STAMP, 0)
        PreferenceUtil.putBoolean(applicationContext, Preference.IS_TRELAWEAR_OUT_OF_RANGE, false)
        PreferenceUtil.putBoolean(applicationContext, Preference.IS_TRELAWEAR_DISCONNECTED, false)
        PreferenceUtil.putLong(applicationContext, Preference.TRELAWEAR_DEVICE_DISCONNECTED_TIME_STAMP, 0)
        bleOutOfRangeHandler.removeCallbacksAndMessages(null)
    }
    /**
     * Check whether we are currently looking for nearby ble device
     *
     * @return true if scan has started for nearby ble device
     */
    private fun isScanning(): Boolean {
        return scanDisposable != null
    }

    /**
     * Start scanning for nearby ble device to accept pairing
     */
    @SuppressLint("CheckResult")
    private fun startBleScan() {
        // Clears the saved address first. Until a connection succeeds and writes it back,
        // getTrelawearPeripheral cannot build an uncached device from preferences.
        PreferenceUtil.putString(this, Preference.BLE_ADDRESS, "")
        // The scan runs on the io scheduler and results arrive on the main thread, where the flags
        // below are read and written.
        scanDisposable = BLeUtils.scanForBleDevices(rxBleClient)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Stop scanning when the discovered device will be connected
            .doFinally {
                scanDisposable?.dispose()
            }
            .subscribe({ scanResult ->
                val scannedDevice = scanResult.bleDevice
                val deviceFound: String = scannedDevice.name ?: ""
                val signalStrenghValue = scanResult.rssi

                // A case-insensitive substring match on the advertised name. A device with no name
                // is treated as an empty string and never matches.
                val hasFoundTrelaware = deviceFound.lowercase().contains("trelawear")

                // connect only to a nearby Trelawear device
                if (hasFoundTrelaware && (signalStrenghValue >= -60)) {
                    // Reached only for a named match at -60 dBm or stronger; for example, -55
                    // passes and -70 does not. After one device is accepted in setup mode,
                    // hasFoundBleDevice blocks every later result until a disconnect clears it.
                    if (!hasFoundBleDevice) {
                        // Setup mode connects to the first qualifying device. Outside setup, a
                        // found device is used only to reconnect after out-of-range notifications
                        // have started, and only if no reconnect is already running.
                        if (isSettingUpBle) {
                            //connect to device and stop scanning for other devices
                            try {
                                // Set before connecting so results arriving in the meantime are
                                // skipped.
                                hasFoundBleDevice = true
                                rxBleDevice = scannedDevice
                                setupDeviceConnectionMonitor()
                                connectToBleDevice()
                                Analytics.action(applicationContext, "Discovered Peripheral: $deviceFound, address: ")
                                Timber.i(TAG, "Discovered Peripheral: $deviceFound, address: ")
                            } catch (e: Exception) {
                                Analytics.action(applicationContext, "Error with discovered Peripheral: $deviceFound, address: ")
                                Timber.i(TAG, "Error with discovered Peripheral: $deviceFound, address: ")
                            }
                        } else if (hasStartedOutOfRangeNotifications && !isReconnecting) {
                            // connectToBleDevice clears isReconnecting once a connection is
                            // established or fails.
                            isReconnecting = true
                            rxBleDevice = scannedDevice
                            //connect to device and stop scanning for other devices
                            setupDeviceConnectionMonitor()
                            connectToBleDevice()
                            Analytics.action(applicationContext, "Discovered Peripheral: $deviceFound, address: ")
                            Timber.i(TAG, "Discovered Peripheral: $deviceFound, address: ")
                        }
                    }
                }
            },
                { throwable ->
                    Analytics.action(applicationContext, "Error with discovered Peripheral: 16842755, address: " + "error: ${throwable.localizedMessage}")
                    Log.i(TAG,"Error with discovered Peripheral: 16842755, address: " + "error: ${throwable.localizedMessage}")
                }
            )
    }

    /**
     * Set up monitoring for connection state of a bluetooth device and
     * reconnect when it disconnects
     */
    @SuppressLint("CheckResult")
    private fun setupDeviceConnectionMonitor() {
        // Returns without subscribing when getTrelawearPeripheral gives null. Otherwise
        // connection-state changes arrive on the main thread.
        val connectionMonitor: RxBleDevice = getTrelawearPeripheral() ?: return
        connectionMonitor.observeConnectionStateChanges()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ connectionState ->
                when (connectionState) {
                    RxBleConnection.RxBleConnectionState.CONNECTING -> {
                        Timber.i(TAG, "Connecting to Trelawear device: ${rxBleDevice?.name}")
                    }
                    RxBleConnection.RxBleConnectionState.CONNECTED -> {
                        // On CONNECTED, the LED confirmation is written and pendant panics are
                        // suppressed for 15 s. sendPanicConfirmation does nothing while
                        // rxBleConnection is null.
                        sendPanicConfirmation()
                        shouldWaitBeforeBleSendingAlert = true
                        //allow safety window of fifteen seconds to allow connecting event succesfully
                        Handler().postDelayed(
                            { shouldWaitBeforeBleSendingAlert = false },
                            15000
                        )
                        Timber.i(TAG, "Successfully connected to Trelawear device: ${rxBleDevice?.name}")
                    }
                    RxBleConnection.RxBleConnectionState.DISCONNECTING -> {
                        hasFoundBleDevice = false
                    }
                    RxBleConnection.RxBleConnectionState.DISCONNECTED -> {
                        // On a drop, runs a connection check that may call handleBleOutOfRange
                        // from its server callback. It then reconnects here unless
                        // HAS_RESET_BLE_CONNECTION is true or a reconnect is running. Setting
                        // isReconnecting first keeps handleBleOutOfRange from starting a second
                        // connect.
                        isConnected = false
                        hasFoundBleDevice = false
                        Timber.i(TAG, "disconnected ${rxBleDevice?.name}")
                        Analytics.info(applicationContext, "Trelawear has disconnected")
                        checkExistingBleConnection()
                        val address =
                            PreferenceUtil.getString(applicationContext, Preference.BLE_ADDRESS) ?: ""
                        rxBleClient.getBleDevice(address)
                        val hasReset =
                            PreferenceUtil.getBoolean(
                                applicationContext,
                                Preference.HAS_RESET_BLE_CONNECTION
                            )
                        // attempt to reconnect when not connected
                        if (hasReset != true && !isReconnecting) {
                            isReconnecting = true
                            setupDeviceConnectionMonitor()
                            connectToBleDevice()
                        }
                    }
                }
            }, {
                // Any error in the state stream lets the next qualifying scan result be accepted
                // again.
                hasFoundBleDevice = false
                Timber.tag(TAG).e(it.localizedMessage)
            })
    }

    /**
     * Attempt to connect to a bluetooth device
     */
    private fun connectToBleDevice() {
        // Needs a cached device or a saved address, or the !! throws NullPointerException.
        // establishConnection(true) uses autoConnect, so the link is made whenever the pendant
        // comes into range rather than failing after a short timeout.
        val connectionMonitor: RxBleDevice = getTrelawearPeripheral()!!
        bleConnectedDisposable = connectionMonitor.establishConnection(true)
            .flatMapSingle { connection ->
                rxBleConnection = connection
                isReconnecting = false
                // The connection is stored and the reconnect flag cleared before requesting an MTU
                // of 185. The subscribe block runs once the negotiated MTU arrives.
                connection.requestMtu(185)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mtu ->
                PreferenceUtil.putString(applicationContext, Preference.BLE_ADDRESS, rxBleDevice?.macAddress)
                // Stores the connected address and clears HAS_RESET_BLE_CONNECTION, so the
                // DISCONNECTED branch reconnects after a later drop.
                PreferenceUtil.putBoolean(applicationContext, Preference.HAS_RESET_BLE_CONNECTION, false)
                isConnected = true
                //sync leds state
                sendPanicConfirmation()
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("trelawear_device_connected"))
                trelawareConnectionUpdatedLiveData.postValue(true)
                // Clears the out-of-range and disconnect flags and timestamps, so a later
                // disconnect starts the notification schedule from zero.
                resetBleErrorFlags()
                Handler().postDelayed(Runnable { }, 10000)
                checkExistingBleConnection()
                // Ends out-of-range mode and cancels any pending one-hour out-of-range reminder.
                hasStartedOutOfRangeNotifications = false
                outOfRangeHandler.removeCallbacksAndMessages(null)
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel("ble-reconnect", 66)
                // Cancels and then re-posts under tag 'ble-reconnect' and id 66, the pair the
                // out-of-range notification also uses.
                NotificationHelper.showNotification(applicationContext,
                    "Trelawear Connected",
                    "",
                    66,
                    "ble-reconnect"
                )
                Analytics.info(applicationContext, "Trelawear device connected")
                // Uses the connection stored in flatMapSingle above.
                discoverBleServices(rxBleConnection!!)
            },
                {
                    // Any failure of the connection stream, including a link that drops after
                    // being established, clears isReconnecting. This lets the next check or
                    // DISCONNECTED event try again.
                    isReconnecting = false
                    Timber.tag(TAG).e(it)
                    if (it is BleAlreadyConnectedException) {
                        handleSuccessfulConnection()
                    }
                })
    }

    /**
     * Discovers the panic button and LED characteristics of the trelaware device
     * and sets up value observation
     */
    private fun discoverBleServices(rxBleConnection: RxBleConnection) {
        // Ref.ObjectRef holders let the chained lambdas share the discovered services and the
        // button characteristic across the flatMap steps.
        val locatedTrelawearCharacteristic: Ref.ObjectRef<BluetoothGattCharacteristic> =
            Ref.ObjectRef()
        val deviceServices: Ref.ObjectRef<RxBleDeviceServices> = Ref.ObjectRef()
        rxBleConnection.discoverServices()
            .flatMap { services ->
                deviceServices.element = services
                // The LED characteristic is looked up only after the button characteristic is
                // found, using the services stored in the first step.
                services.getCharacteristic(TrelawareCharacteristics.BUTTON_STATE.uuid)
            }
            .flatMap { buttonCharacteristic ->
                // store discovered characteristic
                locatedTrelawearCharacteristic.element = buttonCharacteristic
                deviceServices.element.getCharacteristic(TrelawareCharacteristics.LED_STATE.uuid)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ledCharacteristics ->
                setUpNotifications(locatedTrelawearCharacteristic.element!!, ledCharacteristics)
            }, {
                // A missing characteristic still sets up observation of the button, with a null
                // LED characteristic that switches setUpNotifications to indications.
                if (it is BleCharacteristicNotFoundException) {
                    setUpNotifications(locatedTrelawearCharacteristic.element!!, null)
                }
                Timber.e(it)
            })
    }

    /**
     * set up value observation of the characteristics
     */
    private fun setUpNotifications(
        locatedTrelawearCharacteristic: BluetoothGattCharacteristic,
        ledCharacteristics: BluetoothGattCharacteristic?
    ) {
        // The string "1" encoded as bytes. It is written to the button characteristic once
        // observation is set up.
        val bytesify = "1".toByteArray()
        // With an LED characteristic, the button is observed through notifications. Without one,
        // it is observed through indications.
        val characteristicNotificationSetupObservable = if (ledCharacteristics != null) {
            rxBleConnection?.setupNotification(locatedTrelawearCharacteristic)
        } else {
            rxBleConnection?.setupIndication(locatedTrelawearCharacteristic)
        }
        // Write errors are turned into completion, so the stream still moves on to the value
        // observable. Every value after that goes to onCharacteristicUpdated on the main thread.
        characteristicNotificationSetupObservable
            ?.flatMap { notificationObservable ->
                rxBleConnection!!.writeCharacteristic(
                    locatedTrelawearCharacteristic,
                    bytesify
                ).ignoreElement().onErrorComplete().andThen(notificationObservable)
            }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ logDataObservable -> onCharacteristicUpdated(logDataObservable) },
                { throwable ->
                    if (throwable is BleAlreadyConnectedException){
                        handleSuccessfulConnection()
                    }
                    Timber.tag(TAG).e(throwable.localizedMessage)
                })
    }

    /**
     * interprets a value notified by the panic button characteristic
     */
    private fun onCharacteristicUpdated(characteristicValue: ByteArray) {
        // Panic is checked before low battery, so a value matching both is handled as panic only.
        // eventType stays null for any other value, or when a check throws before setting it.
        var eventType: BeaconEventTypes? = null
        try {
            // Panic and low-battery values are passed on to handleCharacteristicChange.
            if (BeaconUtils.isPanicButtonCharacteristic(characteristicValue)) {
                //panic button pressed
                eventType = BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT
                handleCharacteristicChange(eventType)
            } else if (BeaconUtils.isPanicBatteryLowCharacteristic(characteristicValue)){
                eventType = BeaconEventTypes.BLE_LOW_BATTERY_MESSAGE_EVENT
                handleCharacteristicChange(eventType)
            }
        } catch (e: Exception){
            Timber.tag(TAG).e(e.localizedMessage.toString())
        }
        if (eventType != null) {
            Timber.i(TAG, "success receiving event " + eventType.name)
        } else {
            Timber.i(TAG, "the received event was null")
        }

    }

    /**
     * observes connection parameter updates of the current connection
     */
    @SuppressLint("CheckResult")
    private fun observeConnectionChanges() {
        rxBleConnection?.observeConnectionParametersUpdates()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.single())
            ?.subscribe(
                { },
                { })
    }

    /**
     * dispose rx ble connection
     */
    fun dispose() {
        // Always stops the scan. The connection subscription, whose disposal closes the link, is
        // kept while BLE setup is in progress.
        scanDisposable?.dispose()
        scanDisposable = null
        if (!isSettingUpBle) {
            bleConnectedDisposable?.dispose()
            bleConnectedDisposable = null
        }
    }

    /**
     * check if ble is available on the device
     */
    @SuppressLint("CheckResult")
    private fun getClientState() {
        rxBleClient.observeStateChanges()
            .switchMap { state ->
                when (state) {
                    RxBleClient.State.READY -> rxBleClient.scanBleDevices()
                    RxBleClient.State.BLUETOOTH_NOT_AVAILABLE,
                    RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED,
                    RxBleClient.State.BLUETOOTH_NOT_ENABLED,
                    RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED
                    -> {
                        Observable.empty<RxBleScanResult>()
                    }
                    else -> {
                        Observable.empty<RxBleScanResult>()
                    }
                }
            }
            .subscribe({
                // do nothing
            }) {
                // do nothing
            }
    }

    /**
     * stop any on going scans
     */
    private fun stopBleScanning() {
        scanDisposable?.dispose()
    }

    /**
     * stop bluetooth connection
     */
    private fun cancelBleConnection() {
        // Runs for REMOVE_BLE_DEVICE. It disposes the scan and, outside setup, the connection,
        // then clears the saved address.
        dispose()
        PreferenceUtil.putString(this, Preference.BLE_ADDRESS, "")
    }

    /**
     *  write a sequence of byte instructions to turn on the led of trelaware device
     */
    fun sendPanicConfirmation() {
        // Each call rediscovers services, finds the service by trelawearServiceId and writes "1"
        // to its LED characteristic. It does nothing without a stored connection, and errors are
        // only logged.
        val byteArray = "1".toByteArray()
        val serviceId = UUID.fromString(trelawearServiceId)
        rxBleConnection?.let { connection ->
            connection
                .discoverServices()
                .flatMap { services ->
                    services.getService(serviceId)
                }
                .flatMap { service ->
                    connection.writeCharacteristic(
                        service.getCharacteristic(TrelawareCharacteristics.LED_STATE.uuid),
                        byteArray
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success
                    ->
                },
                    { throwable
                        ->
                       Timber.e(throwable)
                    })
        }
    }

    /**
     * send keep alive message to device
     */
    private fun sendBleWrite() {
        // Keep-alive write of "0" to the LED characteristic by UUID. A successful write clears
        // every out-of-range and disconnect flag and timestamp.
        val byteArray = "0".toByteArray()
        rxBleConnection?.writeCharacteristic(TrelawareCharacteristics.LED_STATE.uuid, byteArray)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ characteristicValue ->
                resetBleErrorFlags()
                Timber.tag(TAG).d("success")
            },
                { throwable -> Timber.e(throwable) }
            )
    }

    private fun sendBleRead(){
        val byteArray = "0".toByteArray()
        var disposable: Disposable? = null
        disposable = rxBleConnection?.readCharacteristic(TrelawareCharacteristics.LED_STATE.uuid)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doFinally { disposable?.dispose() }
            ?.subscribe({ characteristicValue ->
                resetBleErrorFlags()
                Timber.tag(TAG).d("success")
            },
                { throwable -> Timber.e(throwable) }
            )
    }

    /***************************************************************************************************
     *
     *
     *                                     Unpublic helper functions
     *
     *
     **************************************************************************************************/

    private fun handleSuccessfulConnection() {}

    /**
     * This function is called when the ble connection fails temporarily or permanently
     */
    private fun handleBleOutOfRange() {
        // Reached from checkExistingBleConnection when the user has the pendant active, a device
        // is known and it is not connected.
        trelawareConnectionUpdatedLiveData.postValue(false)
        // Stops any running scan before reconnecting directly to the known device.
        scanDisposable?.dispose()
        val address = PreferenceUtil.getString(applicationContext, Preference.BLE_ADDRESS) ?: ""
        rxBleClient.getBleDevice(address)
        PreferenceUtil.getBoolean(applicationContext, Preference.HAS_RESET_BLE_CONNECTION)
        // Starts at most one reconnect at a time. The flag is cleared when connectToBleDevice
        // connects or fails.
        if (!isReconnecting) {
            isReconnecting = true
            setupDeviceConnectionMonitor()
            connectToBleDevice()
        }
        // The first out-of-range pass shows the notification and schedules a reminder. While
        // hasStartedOutOfRangeNotifications stays true, later passes only retry the connection.
        if (!hasStartedOutOfRangeNotifications) {
            showOutOfRangeNotification()
            startOutOfRangeChecks()
        }
    }

    /**
     * start out of range notifications
     */
    private fun startOutOfRangeChecks() {
        // Setting this flag also lets startBleScan reconnect to a scanned pendant. A single
        // reminder is posted an hour later, and a successful connection cancels it.
        hasStartedOutOfRangeNotifications = true
        outOfRangeHandler.postDelayed({
            showOutOfRangeNotification()
        }, TimeUnit.HOURS.toMillis(1))
    }

    /**
     * generate a notification for a user to see that the trelaware is out of range
     */
    private fun showOutOfRangeNotification(){
        // Defaults to enabled when the preference is unset or null. The out-of-range analytics
        // record is written even when the notification is turned off.
        val outOfRangeNotificationsEnabled= PreferenceUtil.getBoolean(applicationContext,
            Preference.OUT_OF_RANGE_NOTIFICATIONS_ENABLED,
            true
        )
            ?: true
        Analytics.info(applicationContext, "Trelawear is out of range")
        if (outOfRangeNotificationsEnabled) {
            // Uses tag 'ble-reconnect' and id 66, the pair the connected notice cancels and
            // replaces.
            NotificationHelper.showNotification(this,
                "Trelawear Out Of Range",
                " Pendant has been disconnected for a while. Please bring your pendant and paired phone closer together",
                66,
                "ble-reconnect"
            )
        }
    }

    /**
     * check whether the ble connection has dropped off
     */
    private fun checkExistingBleConnection() {
        // Skipped during BLE setup and when the location or Bluetooth scan permissions are
        // missing. Otherwise it asks the server for the active user and acts only on a successful
        // response.
        if (isSettingUpBle) return
        if (!isAllPerMissionsGranted()) return
        ServerManager.getActiveUser(this) { response ->
            if (response.isSuccessful) {
                val activeUser = response.value
                activeUser?.let { user ->
                    val connection =
                        getTrelawearPeripheral()?.connectionState
                            ?: RxBleConnection.RxBleConnectionState.DISCONNECTED
                    // Acts only for users with the pendant active and not connected. An inactive
                    // user, or a connected pendant, takes the else branch that clears the
                    // out-of-range state.
                    if (user.trelawearActive
                        && connection != RxBleConnection.RxBleConnectionState.CONNECTED
                    ) {
                        val today = Date().time
                        // A known device means out-of-range handling and a reconnect attempt. With
                        // no cached device and no saved address, it is treated as a disconnect
                        // handled by the timed schedule below.
                        if (getTrelawearPeripheral() != null) {
                            handleBleOutOfRange()
                            Analytics.info(this, "Trelawear is out of range")
                        } else {
                            // handle all out of range checks
                            Analytics.info(this, "Trelawear has disconnected")
                            PreferenceUtil.putBoolean(
                                applicationContext,
                                Preference.IS_TRELAWEAR_DISCONNECTED,
                                true
                            )
                            // Reads the start of the current disconnect window. resetBleErrorFlags
                            // writes 0 after a connection or keep-alive, and the first check after
                            // that replaces it with now.
                            val disconnectedTimeStamp =
                                PreferenceUtil.getLong(
                                    applicationContext,
                                    Preference.TRELAWEAR_DEVICE_DISCONNECTED_TIME_STAMP
                                )
                                    ?: 0L
                            // always record disconnect time
                            val lastDisconnectedTime = if (disconnectedTimeStamp == 0L) {
                                PreferenceUtil.putLong(
                                    applicationContext,
                                    Preference.TRELAWEAR_DEVICE_DISCONNECTED_TIME_STAMP,
                                    today
                                )
                                today
                            } else {
                                disconnectedTimeStamp
                            }
                            // Example: a stamp set 8 h 30 min ago gives 30 600 000 ms, which
                            // truncates to 8 hours.
                            val differenceInMs = today - lastDisconnectedTime
                            val differenceInHours = TimeUnit.MILLISECONDS.toHours(differenceInMs)
                            if (differenceInHours <= 24) {
                                // Hours are truncated toward zero, so 4 h 59 min counts as 4.
                                // Within the first 24 hours a notification goes out when the count
                                // is a multiple of 4 (0, 4, 8 … 24); 5 h gives 5 % 4 = 1, so
                                // nothing is sent.
                                // A count of 0 only notifies when this check recorded the time.
                                if (differenceInHours % 4 == 0L && (differenceInHours > 0 || disconnectedTimeStamp == 0L)) {
                                    // Example with checks every minute: the check that records a
                                    // fresh stamp sends at count 0. The stamp then restarts, so
                                    // the check about 4 h later sees a count of 4 and sends the
                                    // next notice.
                                    sendDisconnectedNotification()
                                }
                            } else {
                                // Beyond 24 hours the step is 12 hours, so counts such as 36 or 48
                                // send.
                                if (differenceInHours % 12 == 0L) {
                                    sendDisconnectedNotification()
                                }
                            }
                            // Every disconnected pass posts false, whether or not a notification
                            // was sent.
                            trelawareConnectionUpdatedLiveData.postValue(false)
                        }
                    } else {
                        // Clears the out-of-range flag, removes the disconnect notification with
                        // tag 'error' and id 22, and cancels the pending out-of-range reminder.
                        PreferenceUtil.putBoolean(
                            applicationContext,
                            Preference.IS_TRELAWEAR_OUT_OF_RANGE,
                            false
                        )
                        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
                            "error",
                            22
                        )
                        outOfRangeHandler.removeCallbacksAndMessages(null)
                        Analytics.info(this, "Trelawear is now connected")
                        // Posts the real connection state, so a user without the pendant active
                        // whose device is disconnected gets false.
                        trelawareConnectionUpdatedLiveData.postValue(connection == RxBleConnection.RxBleConnectionState.CONNECTED)
                    }
                }
            }
        }
    }

    /**
     * generate recurring notifications to notify user that trelaware pendant has disconnected
     */
    private fun sendDisconnectedNotification(){
        // Restarts the disconnect timestamp now, so the next notification waits for the next step.
        PreferenceUtil.putBoolean(applicationContext, Preference.IS_TRELAWEAR_DISCONNECTED, true)
        PreferenceUtil.putLong(
            applicationContext,
            Preference.TRELAWEAR_DEVICE_DISCONNECTED_TIME_STAMP,
            Date().time
        )
        // Tag 'error' and id 22 match the cancel in checkExistingBleConnection's connected branch.
        NotificationHelper.showNotification(
            this,
            "Trelawear Pendant Disconnected",
            "to reconnect, press and hold info for 5 seconds",
            22,
            "error"
        )
        Log.i(TAG, "Trelawear disconnected alert sent")
        Analytics.info(this, "Trelawear disconnected alert sent")
    }


    /**
     * private helper function used to plug in additional actions once a event has occured
     */
    private fun handleCharacteristicChange(eventType: BeaconEventTypes?) {
        // Ignores every pendant event while BLE setup is running.
        if (!isSettingUpBle) {
            when (eventType) {
                BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT -> {
                    Timber.i(TAG, "panic button event received")
                    // Outside the 15-second window after a connect, a background panic goes to the
                    // server and a foreground one to the UI as 'trelawear_event'. Inside the
                    // window the panic is only logged.
                    if (!shouldWaitBeforeBleSendingAlert) {
                        if (!isApplicationInForeground){
                            handleTrelawearPanicPush()
                        } else {
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("trelawear_event"))
                        }
                    } else {
                        Timber.i(TAG, "Panic received during reconnection window")
                    }
                    // The LED confirmation is written for every panic handled here, including
                    // those inside the window.
                    sendPanicConfirmation()
                }
                BeaconEventTypes.BLE_LOW_BATTERY_MESSAGE_EVENT -> {
                    // Uses id 55 and tag 'low-battery', separate from the beacon low-battery
                    // notice with id 44 and tag 'battery-low'.
                    NotificationHelper.showNotification(
                        this,
                        "Pendant Low Battery",
                        "The Trelawear pendant battery is low. Please replace soon." +
                               "",
                        55, "low-battery")
                    Log.i(TAG, "Low battery event received")
                }
                else -> {
                    Log.d(TAG, "Event type found of ${eventType?.name}")
                }
            }
        }
    }

    /**
     * send a help event for the active user when the trelawear panic button is pressed
     */
    private fun handleTrelawearPanicPush() {
        // Sends only when the server returns a user whose trelawearActive flag is set. A failed
        // request or a missing user sends nothing.
        ServerManager.getActiveUser(this) { response ->
            if (response.isSuccessful) {
                val activeUser = response.value
                activeUser?.let { user ->
                    if (user.trelawearActive) {
                        createAndSendHelpEvent(DeviceTypes.TRELAWEAR, user)
                    }
                }
            }
        }
    }

    /**
     * create a help event and send it to the server
     */
    private fun createAndSendHelpEvent(type: DeviceTypes, user: User) {
        val sub = user.isMonitorAccountActivated
        var event = Event()
        val date = Date()
        event.reportedAt = date
        event.confirmedAt = date
        event.occurredAt = date
        // Always HELP_REQUEST. The device type only picks which sent-from flag is set below.
        event.type = EventType.HELP_REQUEST
        // only the care group is notified when no monitoring account is activated
        event.isOnlyCareGroupNotified = !sub
        if (type == DeviceTypes.HSC) event.isSentFromHsc = true
        else event.isSentFromTrelawear = true

        updateLocationData(event) {
            Analytics.record(
                this,
                AnalyticsEventType.HELP_REQUEST,
                "Trelawear Help request sent",
                LogItem("eventId: ${event.id}")
            )
            // Same handling as the beacon overload: a 401 stops here, and missing server
            // coordinates are filled in from the local event.
            ServerManager.createEvent(this, event) {
                if (isAuthTokenInvalid(it)) {
                    Analytics.info(this, "User has logged in on another device and must re-login")
                    return@createEvent
                }
                val serverEvent = it.value
                Log.i("HelpRequest", "Created event - isOnlyCareGroupNotified? ${serverEvent?.isOnlyCareGroupNotified}")
                if (event.latitude != null && serverEvent?.latitude == null ||
                    event.longitude != null && serverEvent?.longitude == null
                ) {
                    serverEvent?.latitude = event.latitude
                    serverEvent?.longitude = event.longitude
                    serverEvent?.addressLine1 = event.addressLine1
                    serverEvent?.addressLine2 = event.addressLine2
                    serverEvent?.addressCity = event.addressCity
                    serverEvent?.addressState = event.addressState
                    serverEvent?.addressZip = event.addressZip
                }
                if (it.isSuccessful && serverEvent != null) {
                    event = serverEvent
                }
            }
        }
    }

    /**
     * Updates location data for a new event. The location returned will be the current location
     * of the user if a fresh location is available or the last known location if a fresh location is not available. If neither
     * is available, no location data is added to the event. Once the location updates are complete,
     * [onSendEvenToServer] will be called with the updated [event]
     *
     * @param event The created [Event]. Note: If the location fields are added as nil and the latest position is found,
     * this event will now have updated location data when it is returned.
     * @param onSendEvenToServer will be run once the location updates are completed.
     */
    private fun updateLocationData(event: Event, onSendEvenToServer: () -> Unit) {
        // Uses the fused provider's current high-accuracy fix when fine location is granted, plus
        // background location on Android 10 and later. A null fix or a failure falls back to the
        // best last-known location. The callback runs once on each of these paths.
        if (isAllLocationPermissionsGranted()) {
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(applicationContext)
            // Passing null as the cancellation token means the request cannot be cancelled from
            // here.
            fusedLocationProviderClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener { location ->
                    // If location is null, get last saved location
                    if (location != null) {
                        event.latitude = location.latitude
                        event.longitude = location.longitude
                        onSendEvenToServer()
                        Log.i(TAG, "updated event using accurate location")
                    } else{
                        updateEventLocationWithLastKnown(event, onSendEvenToServer)
                        Log.i(TAG, "updated event using the last saved location")
                    }
                }
                .addOnFailureListener { e ->
                    updateEventLocationWithLastKnown(event, onSendEvenToServer)
                    Log.i(TAG, "Error getting last location ${e.localizedMessage}")
                }
        } else {
            updateEventLocationWithLastKnown(event, onSendEvenToServer)
            Log.i(TAG, "updated event using the last saved location")
        }
    }

    /**
     * Helper function used to find the most accurate last known location
     */
    private fun getLastKnownLocation(): Location? {
        // Checks every enabled provider and keeps the fix with the smallest accuracy radius; for
        // example, a 12 m fix beats a 40 m one. Providers with no cached fix are skipped, and null
        // is returned if none has one.
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {
            val l = locationManager.getLastKnownLocation(provider) ?: continue
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                bestLocation = l
            }
        }
        return bestLocation
    }

    /**
     * Updates the location fields of the event with the last known good location
     *
     * @param event The [Event] to be update and returned
     */
    private fun updateEventLocationWithLastKnown(event: Event, onSendEvenToServer: () -> Unit) {
        // With no fix, both fields are set to null, overwriting any earlier values, and the event
        // is still sent.
        val latitdeLongitudePair = getLastKnownLocation()
        val lon = latitdeLongitudePair?.longitude
        val lat = latitdeLongitudePair?.latitude
        event.latitude = lat
        event.longitude = lon
        onSendEvenToServer()
    }

    /**
     * Maps each BleActions value to one BLE step. MONITOR_BLE does nothing.
     */
    fun onStartCommand(action: BleActions) {
        when(action) {
            BleActions.START_BLE_SERVICE -> {
                NotificationHelper.getForegroundNotification(applicationContext)
            }
            BleActions.INITIAL_BLE_SET_UP -> {
                if (isAllPerMissionsGranted()) {
                    // Set before scanning so startBleScan connects to the first qualifying device
                    // and the periodic check stays out of the way.
                    isSettingUpBle = true
                    startBleScan()
                }
            }
            // Cancel and stop are handled alike. Setup mode ends and, with permissions, the scan
            // is stopped, while an existing connection is left open.
            BleActions.CANCEL_BLE_SET_UP,
            BleActions.STOP_BLE_MONITORING -> {
                isSettingUpBle = false
                if (isAllPerMissionsGranted()) {
                    stopBleScanning()
                }
            }
            BleActions.MONITOR_BLE -> {}
            // Disposes the scan and, outside setup, the connection, then clears the saved BLE
            // address.
            BleActions.REMOVE_BLE_DEVICE -> cancelBleConnection()
        }
    }

    /**
     * make sure all required permissions are granted
     */
    private fun isAllPerMissionsGranted() =
        (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                == PackageManager.PERMISSION_GRANTED)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || checkSelfPermission(
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)

}
