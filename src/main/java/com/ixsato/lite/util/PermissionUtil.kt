/*
 * Requests and checks Android runtime permissions. requestPermission and requestPermissions go
 * through Dexter, which reports the outcome to an optional completion callback. When the system
 * says a rationale is due, they first show an AlertDialog whose buttons continue or cancel the
 * pending request through Dexter's token. The location requests skip Dexter: they show a
 * one-action dialog whose callback calls the platform requestPermissions, so their results reach
 * the activity's onRequestPermissionsResult under RequestPermissionsActivity's request codes. The
 * is... checks read checkSelfPermission and count a permission as granted on SDK levels where it
 * is not a runtime permission.
 */
package com.ixsato.lite.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.ui.setup.RequestPermissionsActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener

/** Handles requesting device permissions, abstracting Dexter library. */
object PermissionUtil {

  /**
   * Completion receives true on grant and false on denial; when completion is null the result is
   * simply dropped.
   */
  fun requestPermission(
      activity: Activity,
      permission: String,
      rationaleTitle: String,
      rationaleDescription: String,
      completion: ((Boolean) -> Unit)? = null
  ) {
    Dexter.withActivity(activity)
        .withPermission(permission)
        .withListener(
            object : PermissionListener {
              override fun onPermissionRationaleShouldBeShown(
                  permission: PermissionRequest?,
                  token: PermissionToken
              ) {
                // Only OK resumes the request through the token. Cancel closes the dialog and
                // cancels the request through the token.
                AlertDialog.Builder(activity)
                    .setTitle(rationaleTitle)
                    .setMessage(rationaleDescription)
                    .setPositiveButton(R.string.ok) { _, _ -> token.continuePermissionRequest() }
                    .setNegativeButton(R.string.cancel) { _, _ -> token.cancelPermissionRequest() }
                    .show()
              }
              // Safe-call on completion so a caller that passed no callback does not crash here.
              override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                completion?.invoke(true)
              }
              override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                completion?.invoke(false)
              }
            })
        .check()
  }

  /**
   * Requests every permission in the set in one Dexter batch, and the caller learns only one
   * combined Boolean, not which permission failed.
   */
  fun requestPermissions(
      activity: Activity,
      permissions: Set<String>,
      rationaleTitle: String,
      rationaleDescription: String,
      completion: ((Boolean) -> Unit)? = null
  ) {
    Dexter.withActivity(activity)
        .withPermissions(permissions)
        .withListener(
            object : MultiplePermissionsListener {
              // Dexter calls this once all permissions in the batch are resolved; a single denied
              // permission makes areAllPermissionsGranted false, so completion gets false.
              override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                completion?.invoke(report.areAllPermissionsGranted())
              }
              override fun onPermissionRationaleShouldBeShown(
                  permissions: MutableList<PermissionRequest>?,
                  token: PermissionToken
              ) {
                // Same dialog as the single-permission rationale: OK resumes the batch through the
                // token, Cancel cancels it through the token.
                AlertDialog.Builder(activity)
                    .setTitle(rationaleTitle)
                    .setMessage(rationaleDescription)
                    .setPositiveButton(R.string.ok) { _, _ -> token.continuePermissionRequest() }
                    .setNegativeButton(R.string.cancel) { _, _ -> token.cancelPermissionRequest() }
                    .show()
              }
            })
        .check()
  }

  /**
   * Asks only for CAMERA, using the photo-access strings as the rationale, and forwards the batch
   * result to the caller's optional completion.
   */
  fun requestCameraPermissionForAvatarSelection(
      activity: Activity,
      completion: ((Boolean) -> Unit)? = null
  ) {
    val title = activity.getString(R.string.grant_photo_access)
    val description = activity.getString(R.string.grant_photo_access_explanation)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      requestPermissions(
          activity,
          setOf(Manifest.permission.CAMERA),
          title,
          description,
          completion = { isGranted -> completion?.invoke(isGranted) })
    } else {
      requestPermissions(
          activity,
          setOf(Manifest.permission.CAMERA),
          title,
          description,
          completion = { isGranted -> completion?.invoke(isGranted) })
    }
  }

  fun requestExternalStorageReadPermissionForAvatarSelection(
      activity: Activity,
      completion: ((Boolean) -> Unit)? = null
  ) {
    completion?.invoke(true)
  }

  /**
   * No completion is offered; the grant arrives in the activity's onRequestPermissionsResult
   * tagged PERMISSION_REQUEST_CODE_FINE_LOCATION, so that activity must handle the code.
   */
  fun requestElderLocationPermissionForHelpRequests(activity: Activity) {
    val title = activity.getString(R.string.grant_location_access)
    val description = activity.getString(R.string.grant_location_access_explanation)
    showAlertDialogOneActions(
        activity,
        title,
        description,
        "OK",
        {
          // Runs only when the dialog's single action fires, so the system prompt follows the
          // explanation.
          activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), RequestPermissionsActivity.PERMISSION_REQUEST_CODE_FINE_LOCATION)
        })
  }

  /**
   * Background location is requested on its own with a separate request code, and it reuses the
   * foreground location explanation text.
   */
  fun requestElderBackgroundLocationPermissionForHelpRequests(activity: Activity) {
    val title = activity.getString(R.string.grant_background_location_access)
    val description = activity.getString(R.string.grant_location_access_explanation)
    showAlertDialogOneActions(
        activity,
        title,
        description,
        "OK",
        {
          activity.requestPermissions(
              arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), RequestPermissionsActivity.PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION)
        })
  }

  fun requestElderBluetoothPermissionForHelpRequests(
      activity: Activity,
      completion: ((Boolean) -> Unit)? = null
  ) {
    val title = activity.getString(R.string.grant_bluetooth_access)
    val description = activity.getString(R.string.grant_location_access_explanation)
    // Both Bluetooth permissions go through requestPermissions, so completion is true only if SCAN
    // and CONNECT are both granted.
    requestPermissions(
        activity,
        setOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
        ),
        title,
        description,
        completion = { isGranted -> completion?.invoke(isGranted) })
  }

  /**
   * From API 31 (S) both SCAN and CONNECT must be granted. For example, SCAN granted and CONNECT
   * denied gives false. Below S these runtime permissions do not exist, so the method returns
   * true.
   */
  fun isBluetoothPermissionsGranted(activity: Activity): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val bleScanPermissionGranted =
          (activity.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) ==
              PackageManager.PERMISSION_GRANTED)
      val bleConnectPermissionGranted =
          (activity.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) ==
              PackageManager.PERMISSION_GRANTED)
      return bleConnectPermissionGranted && bleScanPermissionGranted
    }
    return true
  }

  /**
   * Below API 29 (Q) background location is not a separate permission, so the method returns true
   * without checking; the parameter is named activity but any Context works.
   */
  fun isBackgroundLocationPermissionsGranted(activity: Context): Boolean =
      Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
          activity.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
              PackageManager.PERMISSION_GRANTED

  /**
   * Below API 23 (M) permissions are granted at install time, so the method short-circuits to true
   * before calling checkSelfPermission.
   */
  fun isForegroundLocationPermissionsGranted(activity: Context): Boolean =
      Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
          activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
              PackageManager.PERMISSION_GRANTED
}
