/*
 * Shows the contact details of the active user or of another user, and lets the active user edit
 * them and replace the profile photo. The two extras from createIntent decide in onCreate which
 * layout groups are visible and whether updateView reads the active user or the user with userId.
 * Both result launchers are registered as fields, before the activity starts. After an edit or a
 * photo upload, a local broadcast tells other screens to reload, and updateView refreshes this
 * one.
 */
package com.ixsato.lite.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySettingsUserBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.ui.setup.PhotoPickerActivity
import com.ixsato.lite.util.AvatarImageUtil
import com.ixsato.lite.util.BundleKey
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.ValidationUtil
import java.io.ByteArrayOutputStream

/**
 * Contact information of one user. The active user sees name, email and phone, taps them to edit
 * them and can change the profile photo; another user (a care group connection) is shown with
 * name, nickname and phone only.
 */
class UserSettingsActivity : PasscodeProtectedActivity() {

    /**
     * Extra keys that createIntent writes and onCreate reads back.
     */
    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_IS_ACTIVE_USER = "is_active_user"

        /** The user's JSON keys that the edit screen changes. */
        private val PROFILE_KEYS = arrayOf("first_name", "last_name", "phone", "email", "address_line1",
            "address_line2", "address_city", "address_state", "address_zip")

        /**
         * Without a userId the screen shows the active user. isActiveUser says whether userId is
         * the active user's own id.
         */
        fun createIntent(context: Context, userId: Long = 0L, isActiveUser: Boolean = true): Intent {
            return Intent(context, UserSettingsActivity::class.java).apply {
                putExtra(KEY_USER_ID, userId)
                putExtra(KEY_IS_ACTIVE_USER, isActiveUser)
            }
        }
    }

    private lateinit var binding: ActivitySettingsUserBinding
    private var userId = 0L
    private var isActiveUser = true

    /**
     * A saved edit goes to the server too (the next refresh from the server would undo it
     * otherwise), then reloads this screen and tells the settings list to reload.
     */
    private val editResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The active user is read again after the edit screen returns, and only the
            // PROFILE_KEYS fields are passed to updateUser.
            DataManager.getActiveUser(this) { user ->
                ServerManager.updateUser(this, user, PROFILE_KEYS) { response ->
                    if (!response.isSuccessful) {
                        // A failed update shows the server's own message when the body has one,
                        // and a generic connectivity text otherwise.
                        AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(response.error?.toPresentableMessage(this) ?: getString(R.string.network_connectivity_problem_explanation))
                            .setPositiveButton(R.string.ok) { _, _ -> }
                            .show()
                    }
                    // The broadcast and the reload run after a failed update too, so the screen
                    // shows the edited values even when the server rejected them.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(BundleKey.BROADCAST_USER_SETTINGS_CHANGED))
                    updateView()
                }
            }
        }
    }

    /**
     * A cancelled camera or gallery result leaves the photo unchanged.
     */
    private val photoResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            uploadPhoto(result.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.contact_information)
        userId = intent.getLongExtra(KEY_USER_ID, 0L)
        // A zero id always means the active user, whatever the flag says. For example,
        // createIntent(ctx) shows the active user, and createIntent(ctx, 7, false) shows user 7.
        // With a nonzero id and the flag true, updateView still reads the active user, and userId
        // is not used.
        isActiveUser = userId == 0L || intent.getBooleanExtra(KEY_IS_ACTIVE_USER, true)

        binding.selfDetailsLayout.setOnClickListener {
            editResultLauncher.launch(Intent(this, EditUserSettingsActivity::class.java))
        }
        binding.editPhotoButton.setOnClickListener {
            PhotoPickerActivity.showImagePickerOptions(this, object : PhotoPickerActivity.Listener {
                override fun onTakeCameraSelected() {
                    // The camera is launched only once permission is granted; a refusal does
                    // nothing. The gallery path asks for no permission here.
                    PermissionUtil.requestCameraPermissionForAvatarSelection(this@UserSettingsActivity) { granted ->
                        if (granted) photoResultLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
                    }
                }

                override fun onChooseGallerySelected() {
                    photoResultLauncher.launch(Intent(MediaStore.ACTION_PICK_IMAGES))
                }
            })
        }
        // Only the photo can be changed here; removing connections is done from the care group.
        binding.deleteButton.visibility = View.GONE
        // Exactly one details group is shown. The edit buttons and the tappable self details
        // appear only for the active user.
        binding.buttonLayout.visibility = if (isActiveUser) View.VISIBLE else View.GONE
        binding.selfDetailsLayout.visibility = if (isActiveUser) View.VISIBLE else View.GONE
        binding.userDetailsLayout.visibility = if (isActiveUser) View.GONE else View.VISIBLE
        updateView()
    }

    private fun updateView() {
        // Both the self and the other-user text views are filled, because only one group is
        // visible. The role's placeholder avatar is set before displayUserAvatar is given the same
        // view.
        val show: (User) -> Unit = { user ->
            binding.avatarImageView.setImageDrawable(AppCompatResources.getDrawable(this,
                if (user.isElder) R.drawable.avatar_elder else R.drawable.avatar_caregiver))
            AvatarImageUtil.displayUserAvatar(this, user, binding.avatarImageView)
            val phone = ValidationUtil.formattedPhoneNumber(user.phone, this)
            binding.selfNameTextView.text = user.fullName
            binding.selfEmailTextView.text = user.email
            binding.selfPhoneTextView.text = phone
            binding.userNameTextView.text = user.fullName
            binding.userNicknameTextView.text = user.nickname
            binding.userPhoneTextView.text = phone
        }
        // Both lookups hand the user to show through a callback, so the views fill in only when it
        // arrives.
        if (isActiveUser) DataManager.getActiveUser(this, show) else DataManager.getUser(this, userId, show)
    }

    /**
     * Uploads the picked photo: a gallery pick gives a content URI, the camera a small thumbnail in
     * the "data" extra. On success the lists showing avatars are told to reload.
     */
    private fun uploadPhoto(data: Intent?) {
        // The content URI is tried first, then the thumbnail bitmap in the "data" extra. With
        // neither, the method returns before any dialog or upload.
        val bitmap: Bitmap = data?.data?.let { MediaStore.Images.Media.getBitmap(contentResolver, it) }
            ?: data?.getParcelableExtra("data")
            ?: return
        val stream = ByteArrayOutputStream()
        // The bitmap is encoded as JPEG at quality 80 on a 0 to 100 scale, and the whole encoding
        // is held in memory for the upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        // The dialog opens before the active user lookup and is dismissed in the server callback
        // on both success and failure.
        val progressDialog = LoadingDialogUtil.show(this, getString(R.string.uploading_avatar))
        DataManager.getActiveUser(this) { activeUser ->
            ServerManager.updateUserAvatar(this, activeUser, stream.toByteArray()) { response ->
                LoadingDialogUtil.dismiss(this, progressDialog)
                if (response.isSuccessful) {
                    val broadcastManager = LocalBroadcastManager.getInstance(this)
                    broadcastManager.sendBroadcast(Intent(BundleKey.BROADCAST_USER_SETTINGS_CHANGED))
                    // Elder accounts also send the elder-avatar broadcast, in addition to the
                    // general settings one.
                    if (activeUser.isElder) {
                        broadcastManager.sendBroadcast(Intent(BundleKey.BROADCAST_ELDER_AVATAR_UPDATED))
                    }
                    updateView()
                } else {
                    // A failed upload shows a fixed message rather than the server's error, and
                    // the view is not reloaded.
                    AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.photo_upload_error)
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .show()
                }
            }
        }
    }
}
