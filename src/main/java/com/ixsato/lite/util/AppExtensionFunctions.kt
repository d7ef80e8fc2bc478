/*
 * Stateless extension and helper functions used across the app: view visibility, opening system
 * settings for app details, battery optimization and overlay permission, launching main-thread
 * coroutines, reading beacon identifiers, checking BLE characteristic properties, turning bytes
 * into hex text and title casing. The hex text from toHexString is what BeaconUtils compares
 * against its characteristic value constants.
 */
package com.ixsato.lite.util

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.ixsato.beacon.enums.BeaconEventTypes
import com.ixsato.lite.billing.Subscription

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** The same as [View.visible] and [View.gone], for callers that pass the view as an argument. */
fun visible(vararg views: View) = views.forEach { it.visible() }

fun gone(vararg views: View) = views.forEach { it.gone() }

/**
 * False when skuDetails or its sku is null; otherwise a case-insensitive check for "hsc" anywhere
 * in the sku.
 */
fun Subscription.isHscSubscription(): Boolean =
    skuDetails?.sku?.lowercase()?.contains("hsc") == true

/**
 * Opens the system app-details settings page for this package, where the user changes permissions
 * by hand; nothing is returned to the activity.
 */
fun Activity.openLocationPermissionSettings() {
    val myAppSettings =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    myAppSettings.data = uri
    startActivity(myAppSettings)
}

@SuppressLint("ObsoleteSdkInt")
fun Activity.isExemptFromBatteryOptimization(): Boolean {
    val packageName = baseContext.packageName
    val pm = getSystemService(Activity.POWER_SERVICE) as PowerManager
    return pm.isIgnoringBatteryOptimizations(packageName)
}

@SuppressLint("BatteryLife")
fun Activity.requestBatteryPermissions() {
    try {
        val intent = Intent()
        intent.action = android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        intent.data = Uri.parse("package:" + packageName)
        // The outcome comes back to onActivityResult under RequestCode.BATTERY_OPTIMIZATION.
        startActivityForResult(intent, RequestCode.BATTERY_OPTIMIZATION)
    } catch (anfe: Exception) {
        // Any failure to start the request, such as no activity handling the intent, is only
        // logged, so no result callback follows.
        Log.d(this::class.java.simpleName, anfe.localizedMessage)
    }
}

fun Activity.requestSystemWindowPermissions() {
    try {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        // The result comes back to onActivityResult under request code 9020; a failed launch is
        // only logged, as with the battery request.
        startActivityForResult(intent, 9020)
    } catch (anfe: Exception) {
        Log.d(this::class.java.simpleName, anfe.localizedMessage)
    }
}

@Suppress("EXPERIMENTAL_API_USAGE")
fun runOnMainThread(block: suspend CoroutineScope.() -> Unit) {
    // GlobalScope is not bound to any lifecycle, so the block keeps running after the calling
    // screen is gone unless it checks for that itself.
    GlobalScope.launch(Dispatchers.Main, block = block)
}

fun Beacon.getUuid(): String = id1.toString()

fun Beacon.getMajor(): Int = id2.toInt()

fun Beacon.getMinor(): Int = id3.toInt()

/**
 * Each of major and minor is turned into hex, parsed into an Identifier, and every x in its text
 * is replaced by 0; the major's text comes first, then the minor's.
 */
fun Beacon.getSerialNumber(): String {
    val hexMajor: String = Integer.toHexString(getMajor())
    val hexMinor: String = Integer.toHexString(getMinor())
    val trelaMinor: String = Identifier.parse(hexMajor).toString().replace("x", "0")
    val trelaMajor: String = Identifier.parse(hexMinor).toString().replace("x", "0")
    return "$trelaMinor$trelaMajor"
}

fun Beacon.getEventType(): BeaconEventTypes? {
    return BeaconUtils.getBeaconEventType(getUuid())
}

fun BluetoothGatt.printGattTable() {
    if (services.isEmpty()) {
        Log.i("printGattTable", "No service and characteristic available, call discoverServices() first?")
        return
    }
    services.forEach { service ->
        val characteristicsTable = service.characteristics.joinToString(
            separator = "\n|--",
            prefix = "|--"
        ) { it.uuid.toString() }
        Log.i(
            "printGattTable",
            "\nService ${service.uuid}\nCharacteristics:\n$characteristicsTable"
        )
    }
}

fun BluetoothGattCharacteristic.isReadable(): Boolean =
    containsProperty(BluetoothGattCharacteristic.PROPERTY_READ)

fun BluetoothGattCharacteristic.isWritable(): Boolean =
    containsProperty(BluetoothGattCharacteristic.PROPERTY_WRITE)

fun BluetoothGattCharacteristic.isWritableWithoutResponse(): Boolean =
    containsProperty(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)

/**
 * Masks the property bits: with properties 0x0A (read 0x02 plus write 0x08), PROPERTY_READ gives
 * 0x02, so true, while PROPERTY_WRITE_NO_RESPONSE (0x04) gives 0, so false.
 */
fun BluetoothGattCharacteristic.containsProperty(property: Int): Boolean {
    return properties and property != 0
}

/**
 * Each byte is printed as unsigned hex without padding, joined by the default ", " after a single
 * 0x prefix: [0x01] gives "0x1" and [0x0A, 0xFF] gives "0xA, FF".
 */
fun ByteArray.toHexString(): String =
    joinToString(prefix = "0x") { String.format("%01X", it) }

fun Context.hasPermission(permissionType: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permissionType
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Lowercases everything, then uppercases the first letter of each space-separated word; empty
 * pieces from repeated spaces pass through unchanged, so "hELLO  world" becomes "Hello  World"
 * with both spaces kept.
 */
@SuppressLint("DefaultLocale")
fun String.toTitleCase(): String {
    return this.lowercase()
        .split(" ")
        .joinToString(separator = " ") {
            if (it.isNotEmpty()) {
                "${it[0].uppercaseChar()}${it.substring(1)}"
            } else {
                it
            }
        }
}
