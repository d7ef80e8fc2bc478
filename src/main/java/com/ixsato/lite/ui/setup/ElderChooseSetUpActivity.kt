/*
 * Shows the elder's setup menu, a set of cards whose visibility depends on the detected country,
 * and opens the matching care group, monitoring enrollment, accessory or pairing screen when a
 * card is tapped. onCreate reads the care group id and user from saved state or the launching
 * intent. It also starts an asynchronous query for the unused-app restriction status. When that
 * status arrives on the main thread, onResult hides the progress bar, stores the result in
 * appActivityGranted and opens the permissions screen if any required permission or setting is
 * missing. Pressing back queries the server and may replace this screen with the elder home.
 */
package com.ixsato.lite.ui.setup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import com.ixsato.lite.R
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySetupChooseOptionBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.caregroup.CareGroupMembersActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentActivity
import com.ixsato.lite.ui.pairing.KwiksetPairingActivity
import com.ixsato.lite.ui.pairing.TvsnPairingActivity
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.isExemptFromBatteryOptimization
import com.ixsato.lite.util.visible
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.NavigationUtils
import androidx.core.content.ContextCompat
import androidx.core.content.PackageManagerCompat
import androidx.core.content.UnusedAppRestrictionsConstants.API_30
import androidx.core.content.UnusedAppRestrictionsConstants.API_30_BACKPORT
import androidx.core.content.UnusedAppRestrictionsConstants.API_31
import androidx.core.content.UnusedAppRestrictionsConstants.DISABLED
import androidx.core.content.UnusedAppRestrictionsConstants.ERROR
import androidx.core.content.UnusedAppRestrictionsConstants.FEATURE_NOT_AVAILABLE
import androidx.databinding.DataBindingUtil

class ElderChooseSetUpActivity : IxsaToBaseActivity() {
  /**
   * Falls back to 0 when neither saved state nor the intent carries an id.
   */
  private var careGroupId = 0L

  private lateinit var user: User

  /**
   * Stays false until onResult runs, so isAllPerMissionsGranted counts it as missing until then.
   */
  private var appActivityGranted = false

  private lateinit var binding: ActivitySetupChooseOptionBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_setup_choose_option)
    this.supportActionBar?.hide()

    binding.progressBar.visible()
    // Must follow setContentView, because onResult later touches binding.progressBar.
    requestAppResetStatus()

    // takeIf stops getLong from returning 0 for a bundle without the key, which would hide the
    // intent's value.
    careGroupId = savedInstanceState?.takeIf { it.containsKey(PRM_CARE_GROUP_ID) }?.getLong(PRM_CARE_GROUP_ID)
        ?: intent.getLongExtra(PRM_CARE_GROUP_ID, 0)

    // The !! throws if neither the saved state nor the intent holds "userAccount", so callers
    // should build the intent with createIntent.
    user = savedInstanceState?.getParcelable("userAccount")
        ?: intent.getParcelableExtra("userAccount")!!

    binding.careGroupCardView.setOnClickListener {
      startActivity(CareGroupMembersActivity.createIntent(this, careGroupId))
    }

    binding.centralMonitoringCardView.setOnClickListener {
      ignoredResultLauncher.launch(MonitoringEnrollmentActivity.createIntent(this, false))
    }

    binding.pendantCardView.setOnClickListener {
      startActivity(ChooseAccessoryActivity.createIntent(this, careGroupId, user))
    }

    // Different UI for Australian case
    if (LocationUtils.isCountryAustralia(this)) {
      binding.kwiksetCardView.gone()
      binding.tvsnCardView.visible()
      binding.centralMonitoringCardView.gone()
    } else {
      binding.tvsnCardView.gone()
      binding.centralMonitoringCardView.visible()
    }

    // Runs after the Australia branch and overrides it, so in Thailand only the care group card
    // stays visible and the subscription label is hidden.
    if (LocationUtils.isCountryThailand(this)) {
      binding.kwiksetCardView.gone()
      binding.tvsnCardView.gone()
      binding.pendantCardView.gone()
      binding.centralMonitoringCardView.gone()
      binding.careGroupCardView.visible()
      binding.subscriptionLabel.gone()
    }

    binding.kwiksetCardView.setOnClickListener {
      // A null auth token is passed on as an empty string.
      startActivity(KwiksetPairingActivity.createIntent(this, careGroupId, user.authToken ?: ""))
    }

    binding.tvsnCardView.setOnClickListener {
      startActivity(TvsnPairingActivity.createIntent(this, careGroupId))
    }
  }

  private fun checkUserInfo() {
    // The care group is requested only after the active user response arrives, so both values are
    // in hand for the navigation decision.
    ServerManager.getActiveUser(this) { response ->
      val user = response.value
      ServerManager.getCareGroup(this) { response ->
        val careGroup = response.value
        val existingUser = user
        // If this is false, nothing happens and the activity stays open.
        if (NavigationUtils.shouldOpenToElderHome(existingUser, careGroup, this)) {
          val intent = ElderHomeActivity.createIntent(this)
          finish()
          startActivity(intent)
        }
      }
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    when (keyCode) {
      KeyEvent.KEYCODE_BACK -> {
        // Returning false without calling super keeps back from closing the activity; leaving
        // depends only on the server check.
        checkUserInfo()
        return false
      }
    }
    return super.onKeyDown(keyCode, event)
  }

  private fun checkIfShouldShowPermissionsScreen() {
    if (!isAllPerMissionsGranted()) {
      val intent = RequestPermissionsActivity.createIntent(this, true, false)
      startActivity(intent)
    }
  }

  private fun isAllPerMissionsGranted(): Boolean {
    // BLUETOOTH_SCAN exists only from Android 12 (S), so older versions count it as granted.
    val isBluetoothGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
    } else {
      true
    }
    val isLocationGranted =
      checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    val isBatteryGranted = isExemptFromBatteryOptimization()
    val canDrawOverWindows = Settings.canDrawOverlays(this)

    // For example, with every permission granted but a status of API_31, appActivityGranted is
    // false and this returns false.
    return isBluetoothGranted && isLocationGranted && isBatteryGranted && canDrawOverWindows && appActivityGranted
  }

  private fun requestAppResetStatus() {
    // The future's get() inside the listener does not block, because the listener runs only after
    // the future completes.
    val future = PackageManagerCompat.getUnusedAppRestrictionsStatus(this)
    future.addListener(
        { onResult(future.get()) },
        ContextCompat.getMainExecutor(this)
    )
  }

  private fun onResult(appRestrictionsStatus: Int) {
    binding.progressBar.gone()
    // Only an active unused-app restriction counts as not granted
    when (appRestrictionsStatus) {
      ERROR -> {
        appActivityGranted = true
      }
      FEATURE_NOT_AVAILABLE -> {
        appActivityGranted = true
      }
      DISABLED -> {
        appActivityGranted = true
      }
      // These statuses mean the restriction is active for the app.
      API_30_BACKPORT, API_30, API_31 -> {
        appActivityGranted = false
      }
    }
    // Runs once per status result, so the permissions screen opens again each time the activity is
    // created while something is missing.
    checkIfShouldShowPermissionsScreen()
  }

  companion object {
    private const val PRM_CARE_GROUP_ID = "care_group_id"

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    fun createIntent(context: Context, careGroupId: Long, user:User): Intent {
      val intent = Intent(context, ElderChooseSetUpActivity::class.java)
      intent.putExtra(PRM_CARE_GROUP_ID, careGroupId)
      intent.putExtra("userAccount", user)
      return intent
    }
  }
}
