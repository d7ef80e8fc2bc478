package com.ixsato.lite.ui.setup

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ixsato.lite.R

/**
 * Photo source choice for an avatar. Screens only use [showImagePickerOptions]; the caller takes
 * the photo or opens the gallery itself.
 */
class PhotoPickerActivity : AppCompatActivity() {

    /** Told which source the user picked. Dismissing the dialog calls neither. */
    interface Listener {
        fun onTakeCameraSelected()

        fun onChooseGallerySelected()
    }

    companion object {
        /** Shows a dialog offering the camera or the gallery. */
        fun showImagePickerOptions(activity: Activity, listener: Listener) {
            val options = arrayOf(activity.getString(R.string.take_photo), activity.getString(R.string.choose_from_gallery))
            AlertDialog.Builder(activity)
                .setItems(options) { _, which ->
                    if (which == 0) listener.onTakeCameraSelected() else listener.onChooseGallerySelected()
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
        }
    }
}
