/*
 * Shows the subscription status screen and lets the user open the store's subscription management
 * page for their saved product. onCreate builds the page address once from the stored product id,
 * and the button hands that address to the system.
 */
package com.ixsato.lite.ui.enrollment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixsato.lite.R
import com.ixsato.lite.databinding.ActivitySubscriptionActiveBinding
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class SubscriptionActiveActivity : IxsaToBaseActivity() {

    private lateinit var MANAGE_SUBSCRIPTIONS_URL: String
    private lateinit var binding: ActivitySubscriptionActiveBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionActiveBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val productId = PreferenceUtil.getString(this, Preference.SUBSCRIPTION_PRODUCT_ID)
        // The product id comes from preferences, and "na" is placed in the sku parameter when none
        // is stored.
        MANAGE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions?sku=${productId ?: "na"}&package=com.ixsato.lite"

        setTitle(getString(R.string.subscription_status))

        binding.manageSubscriptionsButton.setOnClickListener {
            Analytics.action(this, "Elder user tapped on the manage subscriptions button")
            // ACTION_VIEW lets the system pick whichever installed app handles the address, such
            // as the store app or a browser.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MANAGE_SUBSCRIPTIONS_URL))
            startActivity(intent)
        }

    }

    companion object {
        private const val MANAGE_SUBSCRIPTIONS_GENERIC_URL = "https://play.google.com/store/account/subscriptions"

        fun createIntent(context: Context): Intent {
            return Intent(context, SubscriptionActiveActivity::class.java)
        }
    }
}
