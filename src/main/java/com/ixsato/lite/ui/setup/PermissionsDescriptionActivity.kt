/*
 * Shows a full-screen description of the app's permissions with the action bar hidden, and adjusts
 * it to the running Android version. Below API 33 the notifications section is hidden, and above
 * API 34 a different subtitle string is used. The done button leaves through the normal back
 * handling.
 */
package com.ixsato.lite.ui.setup

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixsato.lite.R
import com.ixsato.lite.databinding.ActivityPermissionsDescriptionBinding

class PermissionsDescriptionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPermissionsDescriptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPermissionsDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // The notifications runtime permission only exists from API 33, so older versions leave
        // out its section.
        if (Build.VERSION.SDK_INT < 33) {
            binding.notificationsTitleTextView.visibility = View.GONE
            binding.notificationsSubTitleTextView.visibility = View.GONE
        }

        // Android 15 and above get a different set of instructions.
        val appPermissionsSubTitle = if(Build.VERSION.SDK_INT > 34) {
            resources.getString(R.string.full_auto_reset_permission_description_subtitle_os_15)
        } else {
            resources.getString(R.string.full_auto_reset_permission_description_subtitle)
        }

        binding.appPermissionsSubTitleTextView.text = appPermissionsSubTitle

        // Goes through the back handling instead of calling finish() directly.
        binding.doneImageButton.setOnClickListener {
            onBackPressed()
        }
    }
}
