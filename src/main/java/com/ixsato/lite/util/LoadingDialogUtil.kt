/*
 * Shows a square loading dialog sized from the screen width, and closes it later; dismiss
 * tolerates an activity or dialog that is already gone.
 */
package com.ixsato.lite.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import kotlin.math.max
import kotlin.math.roundToInt

object LoadingDialogUtil {
    fun show(
        context: Context,
        message: String = context.getString(R.string.loading)
    ): AlertDialog {
        // Example: a screen 1080 px wide gives 540 px per side; the 150 px floor applies only
        // below 300 px width.
        val percent = 0.5
        val size = max(
            150,
            (context.resources.displayMetrics.widthPixels * percent).roundToInt()
        )

        val dialogView = View.inflate(context, R.layout.dialog_loading, null)

        // Set message
        val messageTextView: TextView = dialogView.findViewById(R.id.messageTextView)
        messageTextView.text = message

        // Create dialog
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .show()

        // Set layout size to our dialog
        dialog.window?.setLayout(size, size)

        return dialog
    }

    /**
     * Dismisses only while the activity is alive and an AlertDialog is still showing. Any
     * exception is swallowed, so a second call is harmless.
     */
    fun dismiss(activity: Activity?, dialog: DialogInterface?) {
        try {
            if (activity != null && dialog != null) {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    if (dialog is AlertDialog && !dialog.isShowing) {
                        return
                    }
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            // Ignore: No big deal
        }
    }
}
