/*
 * Shows the help-call-cancelled screen with its action bar hidden, and sends the user back to the
 * elder home screen when they tap OK.
 */
package com.ixsato.lite.ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixsato.lite.databinding.ActivityHelpCallCancelledBinding
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.IxsaToBaseActivity

/**
 * Displays confirmation that the help call was cancelled
 */
class HelpCallCancelledActivity : IxsaToBaseActivity() {

    lateinit var binding: ActivityHelpCallCancelledBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpCallCancelledBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // Finishing first and then starting the home screen replaces this screen, so Back from
        // home does not return to the cancellation notice.
        binding.okButton.setOnClickListener {
            finish()
            startActivity(ElderHomeActivity.createIntent(this))
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HelpCallCancelledActivity::class.java)
        }
    }
}
