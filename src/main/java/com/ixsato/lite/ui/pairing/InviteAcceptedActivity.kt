package com.ixsato.lite.ui.pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityInviteAcceptedBinding
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.util.Analytics

class InviteAcceptedActivity : PasscodeProtectedActivity() {
    private lateinit var binding: ActivityInviteAcceptedBinding
    private var pairedWith: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteAcceptedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set the title for the action bar.
        supportActionBar?.title = getString(R.string.invitation_accepted)

        // Extract from state and intent
        pairedWith = savedInstanceState?.getString(KEY_PAIRED_WITH) ?: intent.getStringExtra(KEY_PAIRED_WITH)

        // Choose the title.
        pairedWith?.let {
            binding.titleTextView.text = getString(R.string.now_paired_with, pairedWith)
        } ?: run {
            binding.titleTextView.text = getString(R.string.pair_successful)
        }

        // Connect the done handler.
        binding.doneButton.setOnClickListener {
            Analytics.action(this, "Done button tapped")
            DataManager.getActiveUser(this) { user ->
                startActivity(if (user.isElder) ElderHomeActivity.createIntent(this) else EventsActivity.createIntent(this))
                // Finishing after launching the next screen keeps Back from returning to this
                // confirmation.
                this.finish()
            }
        }

        // If running in elder mode, make everything large.
        DataManager.getActiveUser(this) { user ->
            if (user.isElder) {
                // Copying the current params keeps the button's margins and weight while only the
                // height changes. The cast requires the button's parent to be a LinearLayout.
                val layoutParams = LinearLayout.LayoutParams(binding.doneButton.layoutParams as LinearLayout.LayoutParams)
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                // getDimension already returns pixels, so the unit must be PX; the default SP
                // would scale the size a second time.
                binding.doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
                // Assigning the params back, rather than only mutating them, makes the button lay
                // out again.
                binding.doneButton.layoutParams = layoutParams
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save state.
        outState.putString(KEY_PAIRED_WITH, pairedWith)

        // Perform the saving.
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_PAIRED_WITH = "paired_with"
        /**
         * Creates an intent to launch this activity.
         *
         * @param context The context from which the intent originates.
         * @param pairedWith The name of the person that the user is now paired with.
         */
        fun createIntent(context: Context, pairedWith: String?): Intent {
            val intent = Intent(context, InviteAcceptedActivity::class.java)
            // A null name is allowed; the screen then falls back to the generic success title.
            intent.putExtra(KEY_PAIRED_WITH, pairedWith)
            return intent
        }
    }
}
