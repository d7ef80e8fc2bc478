/*
 * Screen that starts setting up a lock for a care group: it reads a group id and an auth token
 * from its launching intent and fetches the active user in the background. When get-started is
 * tapped, a user whose monitor account is activated, or a device already waiting for a monitor
 * connection, is asked whether the lock is set up; any other user gets a setup-in-progress flag
 * stored in preferences and is sent to the enrollment screen. That flag ties the flow together:
 * while it is true, opening this screen shows the setup question at once, and both the back button
 * and any key press clear the task back to the root screen and reset the flag.
 */
package com.ixsato.lite.ui.pairing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import com.ixsato.lite.R
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivityKwiksetPairingBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentActivity
import com.ixsato.lite.ui.settings.WebActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.showAlertDialogTwoActions

class KwiksetPairingActivity : IxsaToBaseActivity() {
    private lateinit var binding: ActivityKwiksetPairingBinding
    private var userAccount: User? = null
    private var careGroupId = 0L
    /**
     * Empty when the launching intent carries no token; this value is handed to the web setup
     * page.
     */
    private var authToken = ""

    companion object {
        private val TAG = KwiksetPairingActivity::class.java
        /**
         * The extra keys written here must match the ones read in onCreate.
         */
        fun createIntent(context: Context, careGroupId: Long, token: String): Intent {
            val intent = Intent(context, KwiksetPairingActivity::class.java)
            intent.putExtra("authToken", token)
            intent.putExtra("care_group_id", careGroupId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKwiksetPairingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        careGroupId = intent.getLongExtra("care_group_id",0)
        authToken = intent.getStringExtra("authToken") ?: ""
        supportActionBar?.hide()
        // A preference that was never set reads as not setting up, since only an explicit true
        // shows the dialog.
        val isSettingUpKwikset = PreferenceUtil.getBoolean(this, Preference.IS_SETTING_UP_KWIKSET)
        // Read only once here, so the get-started handler uses this captured value and does not
        // see later changes to the preference.
        val waitingForMonitorConnection =
            PreferenceUtil.getBoolean(this, Preference.WAITING_FOR_MONITOR_CONNECTION) ?: false
        if (isSettingUpKwikset == true) {
            showSetUpDialog()
        }
        binding.btnGoBack.setOnClickListener {
            // The flag is read again on each tap because openSubscriptionScreen may have set it
            // after onCreate ran.
            if (PreferenceUtil.getBoolean(this, Preference.IS_SETTING_UP_KWIKSET) == true) {
                resetAppToHome()
            } else {
                onBackPressed()
            }
        }

        // Prefetches the user so get-started can decide at once; a failed response leaves
        // userAccount null and the tap falls back to fetching again.
        ServerManager.getActiveUser(this) {
            if (it.isSuccessful) {
                userAccount = it.value
            }
        }

        binding.btnGetStarted.setOnClickListener {
            userAccount?.let { user ->
                if (user.isMonitorAccountActivated == true || waitingForMonitorConnection) {
                    showSetUpDialog()
                }else{
                    openSubscriptionScreen()
                }
            } ?: run {
                // Reached when the prefetch has not finished or has failed; if this retry also
                // fails, the tap has no visible effect.
                ServerManager.getActiveUser(this){ response ->
                    if (response.isSuccessful) {
                        response.value?.let {
                            if (it.isMonitorAccountActivated || waitingForMonitorConnection) {
                                showSetUpDialog()
                            }else {
                                openSubscriptionScreen()
                            }
                        }
                    }
                }
            }
        }

        binding.btnDontOwnLock.setOnClickListener {
            Analytics.action(this, "Elder user tapped on the buy Kwikset Lock button")
            val intent = Intent(Intent.ACTION_VIEW)
            val url =  "https://daves.deals/ixsato"
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    /**
     * Sets the flag before launching enrollment, so that coming back here shows the setup question
     * and sends back presses home.
     */
    private fun openSubscriptionScreen() {
        PreferenceUtil.putBoolean(this, Preference.IS_SETTING_UP_KWIKSET, true)
        val intent = MonitoringEnrollmentActivity.createIntent(this, true)
        startActivity(intent)
    }

    private fun showSetUpDialog(){
        val message = resources.getString(R.string.have_you_set_up_kwikset)
        // The first callback opens the web setup page with the auth token, and the second opens
        // the store page of the lock's companion app.
        showAlertDialogTwoActions(
            this,
            "",
            message,
            "No",
            "Yes",
            {
                openKwiksetWebView()
            },
            {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.kwikset.blewifi&hl=en_US&gl=US")
                    )
                )
            }
        )
    }

    private fun openKwiksetWebView(){
        val intent = WebActivity.createIntent(this, "https://portal.example/integrations/goconcourse", "Set Up", false, authToken)
        startActivity(intent)
    }

    private fun resetAppToHome() {
        val intent = RootActivity.createIntent(this)
        // finishAffinity clears this task's activities before the root screen starts, so back
        // cannot return into the setup flow; clearing the flag afterwards ends the setup state.
        finishAffinity()
        startActivity(intent)
        PreferenceUtil.putBoolean(this,Preference.IS_SETTING_UP_KWIKSET,false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While setting up, every key, not only back, sends the app home.
        if (PreferenceUtil.getBoolean(this, Preference.IS_SETTING_UP_KWIKSET) == true) {
            resetAppToHome()
            return false // Prevent default back press behavior
        }
        return super.onKeyDown(keyCode, event)
    }
}
