package com.ixsato.lite.ui.setup

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.AvatarImageUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

/**
 * Last step of the setup after the photo: shows the new account's photo and name. Done marks the
 * setup as completed and starts the app from the root screen, with the passcode just created.
 */
class ReviewSetupActivity : CancellableSetupActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_setup)
        supportActionBar?.hide()

        DataManager.getActiveUser(this) { user ->
            AvatarImageUtil.displayUserAvatar(this, user, findViewById<ImageView>(R.id.avatarImageView)!!)
            findViewById<TextView>(R.id.nameTextView)!!.text = user.fullName
        }

        findViewById<Button>(R.id.doneButton)!!.setOnClickListener {
            PreferenceUtil.putBoolean(this, Preference.HAS_COMPLETED_SETUP, true)
            val intent = RootActivity.createIntent(this, true)
            finishAffinity()
            startActivity(intent)
        }
    }
}
