/*
 * Builds and shows AppCompat alert dialogs for an activity. Each function returns silently when
 * the activity is null, finishing or destroyed, because showing a dialog on a dead window fails.
 * Button taps return control through the caller's lambdas. Standard dialog buttons close their
 * dialog after running the listener. The two custom-view dialogs wire their own buttons and close
 * only on cancel or on a non-empty submit. Dialogs set not cancelable can be left only through
 * their buttons.
 */
package com.ixsato.lite.util

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.ixsato.lite.R

/**
 * Back and outside taps are disabled, so the Continue button, which runs onContinueClicked and
 * then closes the dialog, is the only exit.
 */
fun showTrelawearConnectedDialog(activity: Activity?, onContinueClicked: () -> Unit) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return

    val title = activity.resources.getString(R.string.connection_successful)
    val message = activity.resources.getString(R.string.falcall_lite_is_now_connected)
    val builder = AlertDialog.Builder(activity)
    builder.setTitle(title)
        .setCancelable(false)
        .setMessage(message)
        .setNegativeButton("Continue") { _, _ ->
            onContinueClicked.invoke()
        }
    builder.show()
}

/**
 * The empty listener only closes the dialog; it stays cancelable by back press or outside tap.
 */
fun showAlertDialog(
    activity: Activity?,
    title: String,
    message: String,
    negativeBtnText: String = "OK"
) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return

    AlertDialog
        .Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negativeBtnText) { _, _ -> }
        .show()
}

/**
 * Leaving by back press or outside tap runs neither callback, since the dialog stays cancelable
 * and no cancel listener is set.
 */
fun showAlertDialogTwoActions(
    activity: Activity?,
    title: String,
    message: String,
    negativeBtnText: String = "Cancel",
    positiveBtnText: String = "Ok",
    onOkClicked: () -> Unit,
    onCancelClicked: () -> Unit
) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return

    AlertDialog
        .Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negativeBtnText) { _, _ -> onCancelClicked() }
        .setPositiveButton(positiveBtnText) { _, _ -> onOkClicked() }
        .show()
}

/**
 * Not cancelable, so onOkClicked runs whenever the user leaves this dialog.
 */
fun showAlertDialogOneActions(
    activity: Activity?,
    title: String,
    message: String,
    positiveBtnText: String = "Ok",
    onOkClicked: () -> Unit
) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return

    val builder = AlertDialog.Builder(activity)
    builder.setTitle(title)
        .setCancelable(false)
        .setMessage(message)
        .setNegativeButton(positiveBtnText) { _, _ -> onOkClicked() }
    builder.show()
}

/**
 * The layout's buttons are plain views, not dialog buttons, so each listener must close the dialog
 * itself with cancel.
 */
fun showRedeemPromoCodeAlert(activity: Activity?, onCodeSubmitted: (String) -> Unit) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return

    val builder = AlertDialog.Builder(activity)

    val view = View.inflate(activity, R.layout.redeem_promo_alert_layout, null)
    val cancelBtn = view.findViewById<AppCompatButton>(R.id.btn_edit_promo_cancel)
    val submitBtn = view.findViewById<AppCompatButton>(R.id.btn_edit_promo_save)
    val input = view.findViewById<EditText>(R.id.et_promo_code)

    builder.setView(view)
    val dialog = builder.create()
    dialog.setCancelable(false)
    dialog.show()

    input.requestFocus()
    cancelBtn.setOnClickListener {
        dialog.cancel()
    }
    submitBtn.setOnClickListener {
        val text = input.text.toString()
        // Empty input keeps the dialog open and skips the callback; a single space still passes,
        // since the text is not trimmed. The dialog closes before onCodeSubmitted runs.
        if (text.isNotEmpty()) {
            dialog.cancel()
            onCodeSubmitted.invoke(text)
        }
    }
}

/**
 * Same flow as the promo dialog, but the entered text is turned into an Int with toInt before
 * being handed to onSavedClicked.
 */
fun showEnterInternationalCodeAlert(activity: Activity?, onSavedClicked: (Int) -> Unit) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return

    val builder = AlertDialog.Builder(activity)

    val view = View.inflate(activity, R.layout.enter_international_code_dialog_layout, null)
    val cancelBtn = view.findViewById<AppCompatButton>(R.id.btn_enter_code_number_cancel)
    val submitBtn = view.findViewById<AppCompatButton>(R.id.btn_enter_code_number_save)
    val input = view.findViewById<EditText>(R.id.et_code_number)

    builder.setView(view)
    val dialog = builder.create()
    dialog.setCancelable(false)
    dialog.show()

    input.requestFocus()
    cancelBtn.setOnClickListener {
        dialog.cancel()
    }
    submitBtn.setOnClickListener {
        val text = input.text.toString()
        if (text.isNotEmpty()) {
            dialog.cancel()
            onSavedClicked.invoke(text.toInt())
        }
    }
}

/**
 * Cancelable, so onOkClicked runs only when OK is tapped, not on back press.
 */
fun showBlueToothPermissionDeniedAlertDialog(activity: Activity?, onOkClicked: () -> Unit) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return

    val builder = AlertDialog.Builder(activity)
    builder.setTitle("Enable Permission")
        .setMessage("Please enable 'Nearby Devices' in the app permission settings to use this feature.")
        .setPositiveButton("OK") { _, _ -> onOkClicked() }
    builder.show()
}

/**
 * Not cancelable, so tapping Ok is the only exit and always runs onOkClicked.
 */
fun showLocationPermissionDeniedAlertDialog(activity: Activity?, onOkClicked: () -> Unit) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return

    val builder = AlertDialog.Builder(activity)
    builder.setTitle("Background Location Access Denied")
        .setCancelable(false)
        .setMessage("We need access to your location to identify where you are when a request for help is sent.")
        .setPositiveButton("Ok") { _, _ -> onOkClicked() }
    builder.show()
}
