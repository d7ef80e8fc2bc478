/*
 * Lets a user choose or take a photo during setup, upload it as the active user's avatar, and then
 * move on to ReviewSetupActivity. The add button offers camera or gallery; each path asks for
 * permission and then opens the chosen picker through the shared photoResultLauncher. Successful
 * results go to handlePhotoSelection, which builds a Bitmap, compresses it to JPEG bytes and sends
 * them through ServerManager. The skip button goes straight to the review screen, and elder users
 * get a taller add button with larger text.
 */
package com.ixsato.lite.ui.setup

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityAddPhotoBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.AvatarImageUtil
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.PermissionUtil
import java.io.ByteArrayOutputStream

/** user interface that allows a user to add a photo during setup */
class AddPhotoActivity : CancellableSetupActivity() {

  companion object {
    private const val BITMAP_WIDTH = 300
    private const val BITMAP_HEIGHT = 300
  }

  private lateinit var binding: ActivityAddPhotoBinding

  /**
   * Registered as a field initializer so it exists before the activity starts, and both pickers
   * share it. Results other than RESULT_OK, such as a cancelled pick, are ignored.
   */
  private val photoResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    if (result.resultCode == Activity.RESULT_OK) {
      handlePhotoSelection(result.data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityAddPhotoBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.hide()
    // Each new creation starts with the button enabled and no error shown, since a successful
    // upload disables the button.
    binding.addPhotoButton.isEnabled = true
    binding.errorTextView.visibility = View.GONE
    binding.addPhotoButton.setOnClickListener {
      PhotoPickerActivity.showImagePickerOptions(this, object : PhotoPickerActivity.Listener {
        override fun onTakeCameraSelected() {
          launchCameraIntent()
        }

        override fun onChooseGallerySelected() {
          launchGalleryIntent()
        }

      })
    }
    binding.skipButton.setOnClickListener {
      startActivity(Intent(this, ReviewSetupActivity::class.java))
    }

    DataManager.findActiveOrRegisteringUser(this) { activeUser ->
      if (activeUser?.isElder == true) {
        // Copying the current params keeps their width and margins, so only the height changes.
        val layoutParams = binding.addPhotoButton.layoutParams as LinearLayout.LayoutParams
        val largeLayoutParams = LinearLayout.LayoutParams(layoutParams)
        largeLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
        // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        binding.addPhotoButton.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          resources.getDimension(R.dimen.largeFontSize)
        )
        binding.addPhotoButton.layoutParams = largeLayoutParams
      }
    }
  }

  /** launches the android camera app to take a photo */
  internal fun launchCameraIntent() {
    // The camera opens only when permission is granted; a refusal does nothing.
    PermissionUtil.requestCameraPermissionForAvatarSelection(this) { granted ->
      if (granted) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        photoResultLauncher.launch(intent)
      }
    }
  }

  /** launches the android gallery picker */
  internal fun launchGalleryIntent() {
    PermissionUtil.requestExternalStorageReadPermissionForAvatarSelection(this) { granted ->
      if (granted) {
        val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
        photoResultLauncher.launch(intent)
      }
    }
  }

  /** process the image returned from the photo picker */
  private fun handlePhotoSelection(data: Intent?) {
    var bitmap: Bitmap? = null
    // Gallery picks return a content Uri in data, and it is decoded into a full Bitmap here.
    if (data?.data != null) {
      bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, data.data)
    }
    val resizeProgressDialog = LoadingDialogUtil.show(this, getString(R.string.saving_avatar))
    // A camera capture without an output Uri returns a thumbnail in the "data" extra. The identity
    // Matrix copies it at the same size, and if both sources exist this copy replaces the gallery
    // bitmap.
    data?.getParcelableExtra<Bitmap>("data")?.let { capturedBitmap ->
      try {
        val matrix = Matrix()
        bitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, capturedBitmap.width, capturedBitmap.height, matrix, true)
      } catch (ex: Exception) {
        LoadingDialogUtil.dismiss(this, resizeProgressDialog)
      }
    }
    LoadingDialogUtil.dismiss(this, resizeProgressDialog)
    val uploadProgressDialog = LoadingDialogUtil.show(this, getString(R.string.uploading_avatar))
    binding.errorTextView.visibility = View.GONE
    try {
      val stream = ByteArrayOutputStream()
      // Uses JPEG quality 80; if bitmap is still null nothing is written, and serialized is an
      // empty array.
      bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, stream)
      val serialized = stream.toByteArray()

      // The upload runs asynchronously, so the upload dialog is dismissed only inside the server
      // response callback.
      DataManager.getActiveUser(this) { activeUser ->
        ServerManager.updateUserAvatar(
          this,
          activeUser,
          serialized
        ) { response ->
          LoadingDialogUtil.dismiss(this, uploadProgressDialog)
          if (response.isSuccessful) {
            // Disabling the button after success stops a second upload, and the checkmark view
            // shows the new avatar.
            binding.addPhotoButton.isEnabled = false
            AvatarImageUtil.displayActiveUserAvatar(this, binding.checkmarkImageView)
            // The 1500 ms delay on the main looper gives the user time to see the avatar before
            // the review screen opens.
            Handler(Looper.getMainLooper()).postDelayed({
              bitmap?.recycle()
              startActivity(Intent(this, ReviewSetupActivity::class.java))
            }, 1500)
          } else {
            binding.errorTextView.visibility = View.VISIBLE
            binding.errorTextView.text = getString(R.string.photo_upload_error)
          }
        }
      }
    } catch (error: Exception) {
      // Only covers errors thrown while compressing or starting the calls; a failed server
      // response is handled in the else branch above.
      LoadingDialogUtil.dismiss(this, uploadProgressDialog)
      binding.errorTextView.visibility = View.VISIBLE
      binding.errorTextView.text = getString(R.string.photo_upload_error)
    }
  }
}
