/*
 * Shows the last step of monitoring enrollment, where the user subscribes. It reads the chosen
 * Pricing and device type from the launching intent or saved state, then fills the screen with the
 * user's name, the stored enrollment address and a price disclaimer. It may first open a pendant
 * terms screen, whose result either unlocks the purchase or abandons it. Tapping subscribe runs
 * handleSubscriptionSelected, which puts the stored enrollment data on the active user, enrolls
 * them on the server, then loads the Play subscription and submits a receipt, reports an existing
 * purchase or starts a purchase. A promo code is redeemed outside the app, and onResume reruns the
 * same check when the user comes back.
 */
package com.ixsato.lite.ui.enrollment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.android.billingclient.api.QueryPurchasesParams
import com.ixsato.lite.R
import com.ixsato.lite.billing.Pricing
import com.ixsato.lite.billing.Subscription
import com.ixsato.lite.billing.SubscriptionManager
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityMonitoringEnrollmentPurchaseBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.setup.PendantTermsOfServiceAgreementActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.UrlUtils
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.invisible
import com.ixsato.lite.util.showAlertDialog
import com.ixsato.lite.util.showRedeemPromoCodeAlert
import com.ixsato.lite.util.visible

/**
 * Only pricing and the terms flag are written to saved state; the other fields are rebuilt in
 * onCreate or reset on recreation.
 */
class MonitoringEnrollmentPurchaseActivity : IxsaToBaseActivity() {
    /**
     * Assigned by DataBindingUtil in onCreate before any listener or callback reads a view;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMonitoringEnrollmentPurchaseBinding

    private val tag = this.javaClass.simpleName
    /**
     * Null when neither saved state nor the intent carried a Pricing; the product-id checks then
     * see an empty string.
     */
    private var pricing: Pricing? = null
    /**
     * Read back from saved state or the intent, and written out again in onSaveInstanceState.
     */
    private var termsOfServiceShown = false
    /**
     * Holds a DeviceTypes constant name as written by createIntent; the terms checks and
     * AccountActiveActivity turn it back with DeviceTypes.valueOf, so it must match a constant
     * name exactly.
     */
    private lateinit var deviceType: String
    /**
     * Set once the redeem page has been opened, so the next onResume knows the user is returning
     * from it.
     */
    private var isRedeemingPromoCode: Boolean = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_monitoring_enrollment_purchase)
        // Saved state is checked before the intent, but onSaveInstanceState does not write this
        // key, so after recreation the value still comes from the launching intent; an empty
        // string results when both lack it.
        deviceType = savedInstanceState?.getString("device_type_id")
            ?: intent.getStringExtra("device_type_id") ?: ""

        val country_au = LocationUtils.isCountryAustralia(this)
        val country_tha = LocationUtils.isCountryThailand(this)

        supportActionBar?.setTitle(R.string.create_account_and_subscribe)
        supportActionBar?.hide()

        // The back button does not leave at once; confirmCancel asks first and, if confirmed,
        // clears the whole task.
        binding.btnGoBack.setOnClickListener {
            confirmCancel()
        }
        binding.btnRedeemCode.setOnClickListener {
            showRedeemCodeAlert()
        }

        pricing = savedInstanceState?.getParcelable("subscription_pricing")
            ?: intent.getParcelableExtra("subscription_pricing")

        termsOfServiceShown = savedInstanceState?.getBoolean(KEY_TERMS_OF_SERVICE_SHOWN)
            ?: intent.getBooleanExtra(KEY_TERMS_OF_SERVICE_SHOWN, false)

        // The product id is written to preferences in both branches, so a value from an earlier
        // enrollment is always replaced; without pricing it becomes empty and the unknown-price
        // title replaces setUpText's disclaimer.
        pricing?.let {
            PreferenceUtil.putString(this, Preference.SUBSCRIPTION_PRODUCT_ID, it.pairingSubscriptionTypes.productId)

            // Display details about subscription:
            setUpText()
        } ?: run {
            PreferenceUtil.putString(this, Preference.SUBSCRIPTION_PRODUCT_ID, "")
            binding.purchaseDetailsTextView.text = getString(R.string.monitoring_enrollment_terms_unknown_price_title)
        }

        // The callback may get no user, which leaves the name text null; each missing address
        // preference is read as an empty string.
        DataManager.findActiveOrRegisteringUser(this) { user ->
            val country_tha = LocationUtils.isCountryThailand(this)
            binding.nameTextView.text = user?.fullName
            val addressLine1 = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_ADDRESS_LINE_1) ?: ""
            val addressLine2 = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_ADDRESS_LINE_2) ?: ""
            val addressLine3 = addressLine1 + (if (!addressLine2.isBlank()) "\n$addressLine2" else "")
            val city = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_CITY) ?: ""
            val state = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_STATE_ABBR) ?: ""
            val zip = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_ZIP) ?: ""

            if (addressLine1.isNotEmpty()) {
                binding.addressTextView.text =  "$addressLine3\n$city, $state  $zip"
            }

            // For Thailand the name field shows a caregiver-only label and the address is blanked;
            // invisible keeps the two images' space in the layout, unlike gone.
            if (country_tha) {
                binding.nameTextView.text = resources.getString(R.string.caregiver_only_subscription)
                binding.addressTextView.text = ""

                binding.ivMonitoring.invisible()
                binding.ivCaregiver.invisible()

            }

        }

        // Each link text must occur inside this string: indexOf finds its first occurrence and the
        // span covers exactly its length, so only that first occurrence becomes a link.
        val disclaimerText = SpannableString(getString(R.string.agree_terms_privacy_policy))

        val termsOfServiceUrl = UrlUtils.getTermsOfServiceUrl(this)
        val termsOfServiceLinkText = getString(R.string.link_text_terms_of_service)
        disclaimerText.setSpan(
            URLSpan(termsOfServiceUrl),
            disclaimerText.indexOf(termsOfServiceLinkText),
            disclaimerText.indexOf(termsOfServiceLinkText) + termsOfServiceLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privacyPoliceUrl = UrlUtils.getPrivacyPolicyUrl(this)
        val privacyPolicyLinkText = getString(R.string.link_text_privacy_policy)
        disclaimerText.setSpan(
            URLSpan(privacyPoliceUrl),
            disclaimerText.indexOf(privacyPolicyLinkText),
            disclaimerText.indexOf(privacyPolicyLinkText) + privacyPolicyLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod makes the URLSpans respond to taps; without it the links would be
        // styled but not clickable.
        binding.disclaimerTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.disclaimerTextView.text = disclaimerText

        // The progress bar shown here is hidden again by the result branches of
        // handleSubscriptionSelected.
        binding.subscribeButton.setOnClickListener {
            binding.subscribeProgressBar.visible()
            Analytics.action(this, "Elder user tapped on the subscribe button")
            handleSubscriptionSelected()
        }
        val productId = pricing?.pairingSubscriptionTypes?.productId ?: ""
        // A product id containing "tvsn" hides the redeem-code button; with no pricing the id is
        // empty and the button stays.
        if (productId.contains("tvsn")) {
            binding.btnRedeemCode.gone()
        }

        // If the user selected a HSC pendant device type, prompt to read Talius terms
        if (shouldShowTaliusTerms()) {
            // The subscribe button is not enabled here; onActivityResult enables it only when this
            // terms screen returns RESULT_OK under 9017.
            startActivityForResult(PendantTermsOfServiceAgreementActivity.createIntent(this, false, true), 9017)
        } else if (shouldShowTrelawearTerms()) {
            // Trelawear types open the same terms screen with the first flag true, and the third
            // flag follows whether the country is Australia.
            if (LocationUtils.isCountryAustralia(this)) {
                startActivityForResult(PendantTermsOfServiceAgreementActivity.createIntent(this, true, true), 9018)
            } else {
                startActivityForResult(PendantTermsOfServiceAgreementActivity.createIntent(this, true, false), 9018)
            }

        } else {
            // Only device types that need neither terms screen, such as PHONE, enable subscribe at
            // once.
            binding.subscribeButton.isEnabled = true
        }
    }

    /**
     * Runs from the subscribe button and from onResume after a promo redemption. It copies the
     * stored address, the emergency-monitor choice and the accepted terms id onto the active user
     * and sends that user to performMytrexEnrollment. Only in that callback does it load the
     * subscription, so enrollment always comes before any purchase step.
     */
    private fun handleSubscriptionSelected() {
        DataManager.getActiveUser(this) { user ->
            user.addressLine1 = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_ADDRESS_LINE_1)
            user.addressLine2 = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_ADDRESS_LINE_2)
            user.addressCity = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_CITY)
            user.addressState = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_STATE_ABBR)
            user.addressZip = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_ZIP)
            // A missing preference leaves shouldMonitorCall911IfNoContactMade true.
            user.shouldMonitorCall911IfNoContactMade = PreferenceUtil.getBoolean(this, Preference
                .MONITORING_ENROLLMENT_CONTACT_EMERGENCY_MONITOR) ?: true
            user.termsOfServiceId = PreferenceUtil.getInt(this, Preference.ACCEPTED_TERMS_OF_SERVICE_ID)

            ServerManager.performMytrexEnrollment(this, user) {
                SubscriptionManager.loadSubscription(true, this) { subscription ->
                    Log.i(tag, "Subscription loaded: $subscription")
                    // There are three outcomes. An active new purchase submits its receipt, if
                    // there is one, and moves to AccountActiveActivity. An active subscription
                    // with any other entitlement shows an already-purchased error and stays here.
                    // An inactive one starts a Play purchase when skuDetails exist.
                    if (subscription.isActive) {
                        Log.i(tag, "Subscription is active")
                        if (subscription.entitlement == Subscription.Entitlement.NEW_PURCHASE) {
                            val receiptData = subscription.receipt
                            if (receiptData != null) {
                                Log.i(tag, "Receipt data is not null")
                                ServerManager.submitReceipt(this, receiptData) { response ->
                                    binding.subscribeProgressBar.gone()
                                    // Whether the receipt upload succeeds only changes the log
                                    // line; the user moves on either way.
                                    if (response.isSuccessful) {
                                        Log.i(tag, "Receipt submitted")
                                    } else {
                                        Log.i(tag, "Failed to submit receipt")
                                    }
                                    // finishAffinity closes this task's activities before the next
                                    // screen opens, so going back from AccountActiveActivity does
                                    // not return to enrollment.
                                    finishAffinity()
                                    startActivity(AccountActiveActivity.createIntent(this, DeviceTypes.valueOf(deviceType)))
                                }
                            } else {
                                binding.subscribeProgressBar.gone()
                                Log.i(tag, "Receipt data is null")
                                finishAffinity()
                                startActivity(AccountActiveActivity.createIntent(this, DeviceTypes.valueOf(deviceType)))
                            }
                        } else {
                            showAlertDialog(this, "Subscription Error Found", "You have already purchased a subscription for this Google account.")
                            binding.subscribeProgressBar.gone()
                        }
                    } else {
                        Log.i(tag, "Subscription is not active")
                        binding.subscribeProgressBar.gone()
                        // Without skuDetails nothing is launched and only the progress bar is
                        // hidden; the purchase callback only logs the result.
                        if (subscription.skuDetails != null) {
                            SubscriptionManager.purchaseSubscription(subscription.skuDetails!!, this) { purchase ->
                                Log.i(tag, "subscription purchase attempted: $purchase")
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showRedeemCodeAlert() {
        // The alert passes the entered code on to openRedeemKodeWebView.
        showRedeemPromoCodeAlert(this, { redeem_code -> openRedeemKodeWebView(redeem_code) } )
    }

    /**
     * The code is URL-encoded before it goes into the Play redeem query, so "A B" becomes "A%20B"
     * and an & cannot split the parameter. The flag is set after startActivity and is acted on by
     * onResume when the user returns.
     */
    private fun openRedeemKodeWebView(promo_code: String) {
        val googlePurchase = "https://play.google.com/redeem?code=" + Uri.encode(promo_code)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(googlePurchase))
        startActivity(intent)
        isRedeemingPromoCode = true;
    }
    override fun onResume() {
        super.onResume()
        // The flag is cleared first so that later resumes do not repeat the check; this recheck
        // runs without showing the subscribe progress bar.
        if (isRedeemingPromoCode) {
            isRedeemingPromoCode = false;
            handleSubscriptionSelected()
            Toast.makeText(this, "Redeeming Code", Toast.LENGTH_LONG).show()
        }
    }

    private fun checkForApprovedPromoCodes() {
            val purchasesParams = QueryPurchasesParams.newBuilder().setProductType("subs").build()
            SubscriptionManager.billingClient?.queryPurchasesAsync(purchasesParams) { billingResult, purchasesList ->
                Log.i("TAG","Test")
            }
    }

    /**
     * Builds the price disclaimer from pricing, the product id and the country. It is only called
     * when pricing is non-null, though each value still has a fallback: an empty price and a
     * quantity of 1.
     */
    private fun setUpText() {
        var periodTitle = ""

        val productId = pricing?.pairingSubscriptionTypes?.productId ?: ""
        val subscriptionPrice = pricing?.price ?: ""
        val periodQuantity = pricing?.freeTrialPeriodQuantity ?: 1
        val periodComponent = pricing?.periodComponent

        // Only a quantity of exactly 1 gives "month"; any other value, such as 3 or 12, gives "6
        // months".
        when (periodQuantity) {
            1 -> {
                periodTitle = "month"
            }
            else -> {
                periodTitle = "6 months"
            }
        }
        val country_au = LocationUtils.isCountryAustralia(this)
        val country_tha = LocationUtils.isCountryThailand(this)

        // The type comes from substrings of the product id, with hsc tested first, so an id
        // containing both hsc and trelawear counts as HSC. This local value is separate from the
        // deviceType field.
        val deviceType: DeviceTypes = when {
            productId.contains("hsc") -> DeviceTypes.HSC
            productId.contains("trelawear") -> DeviceTypes.TRELAWEAR
            else -> DeviceTypes.PHONE
        }

        // Australia changes the text only for HSC and is tested before Thailand. Non-HSC products,
        // PHONE included, use either the Thailand text or the same pendant text that HSC uses
        // elsewhere.
        if (deviceType == DeviceTypes.HSC) {
            val purchase_disclaimer = if (country_au) {
                resources.getString(R.string.monitoring_talius_enrollment_terms_title, subscriptionPrice, periodTitle)
            } else if (country_tha) {
                resources.getString(R.string.thailand_ixsato_pendant_enrollment_terms_title, subscriptionPrice, periodTitle)
            } else {
                resources.getString(R.string.monitoring_ixsato_pendant_enrollment_terms_title, subscriptionPrice, periodTitle)
            }
            binding.purchaseDetailsTextView.text = purchase_disclaimer
        } else {
            val purchase_disclaimer = if  (country_tha) {
                resources.getString(R.string.thailand_trelawear_enrollment_terms_title, subscriptionPrice, periodTitle)
            } else {
                resources.getString(R.string.monitoring_ixsato_pendant_enrollment_terms_title, subscriptionPrice, periodTitle)
            }
            binding.purchaseDetailsTextView.text = purchase_disclaimer
        }
    }

    /**
     * True for HSC and for the two-pendant selection with HSC; valueOf needs deviceType to name a
     * constant exactly.
     */
    private fun shouldShowTaliusTerms(): Boolean {
        val type = DeviceTypes.valueOf(deviceType)
        return type == DeviceTypes.HSC || type == DeviceTypes.TWO_PENDANTS_HSC_SELECTED
    }

    private fun shouldShowTrelawearTerms(): Boolean {
        val type = DeviceTypes.valueOf(deviceType)
        return type == DeviceTypes.TRELAWEAR || type == DeviceTypes.TWO_PENDANTS_TRELAWEAR_SELECTED
    }

    /**
     * Requests 9016, 9017 and 9018 are handled the same way: RESULT_OK enables subscribe, and any
     * other result clears the task and returns to RootActivity. Any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            9016 -> {
                if (resultCode == Activity.RESULT_OK) {
                    binding.subscribeButton.isEnabled = true
                } else {
                    finishAffinity()
                    startActivity(RootActivity.createIntent(this))
                }
            }
            9018 -> {
                if (resultCode == Activity.RESULT_OK) {
                    binding.subscribeButton.isEnabled = true
                } else {
                    finishAffinity()
                    startActivity(RootActivity.createIntent(this))
                }
            }
            9017 -> {
                if (resultCode == Activity.RESULT_OK) {
                    binding.subscribeButton.isEnabled = true
                } else {
                    finishAffinity()
                    startActivity(RootActivity.createIntent(this))
                }
            }
        }
    }

    /**
     * Writes pricing and the terms flag under the keys that onCreate reads first, before super
     * saves the view state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("subscription_pricing", pricing)
        outState.putBoolean(KEY_TERMS_OF_SERVICE_SHOWN, termsOfServiceShown)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close, menu)
        return true
    }

    /**
     * The close item ends only this activity, unlike confirmCancel, and every item is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.close_item) {
            finish()
        }
        return true
    }

    /**
     * Cancel clears a stored HSC beacon serial for products whose id contains hsc, then clears the
     * task and opens RootActivity; continue only dismisses the dialog.
     */
    private fun confirmCancel() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        builder.setTitle(R.string.cancel_subscribe_title)
            .setMessage(R.string.cancel_subscribe_description)
            .setPositiveButton(R.string.cancel_subscribe_cta_cancel) { _: DialogInterface, _: Int ->
                var productId = pricing?.pairingSubscriptionTypes?.productId ?: ""
                if (productId.contains("hsc")) {
                    PreferenceUtil.putString(this, Preference.HSC_BEACON_SERIAL_NUMBER, "")
                }
                finishAffinity()
                startActivity(RootActivity.createIntent(this))
            }
            .setNeutralButton(R.string.cancel_subscribe_cta_continue) { _: DialogInterface, _: Int ->
            }

        builder.show()
    }

    companion object {
        /**
         * One key serves both the intent extra and the saved state.
         */
        private const val KEY_TERMS_OF_SERVICE_SHOWN = "terms_of_service_shown"

        /**
         * @param context A [Context] instance.
         * @param pricing A [Pricing] instance specifying the price of the subscription to purchase.
         * @param deviceTypes The selected device type.
         * @return An [Intent] instance with the specified [Pricing] object and device type added.
         */
        fun createIntent(context: Context, pricing: Pricing, deviceTypes: DeviceTypes) =
            Intent(context, MonitoringEnrollmentPurchaseActivity::class.java).apply {
                // These keys must match the ones onCreate reads; the enum name is passed so that
                // valueOf can restore it.
                putExtra("subscription_pricing", pricing)
                putExtra("device_type_id", deviceTypes.name)
            }
    }
}
