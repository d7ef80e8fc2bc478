/*
 * Displays a full-screen page with no action bar and shake-to-lock turned on. It reads an auth
 * token from its launch intent. Done behaves like Back, and the show-devices button opens
 * WebActivity on a fixed page titled "Set Up", passing that token along.
 */
package com.ixsato.lite.ui.pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixsato.lite.databinding.ActivityKwiksetAlreadyPairedBinding
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.settings.WebActivity

class KwiksetAlreadyPairedActivity: IxsaToBaseActivity() {

  private lateinit var binding: ActivityKwiksetAlreadyPairedBinding
  /**
   * This stays empty if the launch intent carries no token. The empty value is then passed to the
   * web page as-is.
   */
  private var authToken = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityKwiksetAlreadyPairedBinding.inflate(layoutInflater)
    setContentView(binding.root)
    shouldEnableShakeToLock = true

    supportActionBar?.hide()

    authToken = intent.getStringExtra(AUTH_TOKEN_EXTRA) ?: ""

    binding.btnDone.setOnClickListener {
      // This uses the same path as the system Back action.
      onBackPressed()
    }

    binding.btnReset.setOnClickListener {
    }

    binding.btnShowDevices.setOnClickListener {
      openKwiksetWebView()
    }

  }

  private fun openKwiksetWebView() {
    // The token read in onCreate is forwarded as the last argument.
    startActivity(WebActivity.createIntent(this, "https://app.vendor.example/integrations/goconcourse", "Set Up", false, authToken))
  }

  companion object {
    private const val AUTH_TOKEN_EXTRA = "authToken"

    /**
     * The token is stored under the same key that onCreate reads.
     */
    fun createIntent(
      context: Context,
      token: String,
    ): Intent {
      val intent = Intent(context, KwiksetAlreadyPairedActivity::class.java)
      intent.putExtra(AUTH_TOKEN_EXTRA, token)
      return intent
    }

  }

}
