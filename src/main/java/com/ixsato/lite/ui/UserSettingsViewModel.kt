/*
 * Holds an image Uri, a location path and a captured file in a ViewModel, which survives
 * configuration changes.
 */
package com.ixsato.lite.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import java.io.File

class UserSettingsViewModel : ViewModel() {
    var imageUri: Uri? = null

    var imageLocationPath: String? = null

    var capturedImageFile: File? = null
}
