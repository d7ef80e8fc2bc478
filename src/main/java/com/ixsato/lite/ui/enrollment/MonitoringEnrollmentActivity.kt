/*
 * Shows a screen that offers one-month and six-month monitoring plans, each as a button with a
 * two-line label whose lower part is drawn smaller. onCreate reads the boolean extra set by
 * createIntent and saves it to preferences. It then builds both plan labels and wires the buttons
 * that expand or collapse the offerings and the one that declines. Tapping a plan builds a
 * Pricing, logs an analytics action and opens the address entry screen. The close menu item asks
 * for confirmation before clearing the task and returning to the root screen.
 */
package com.ixsato.lite.ui.enrollment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.ixsato.lite.R
import com.ixsato.lite.billing.Period
import com.ixsato.lite.billing.Pricing
import com.ixsato.lite.databinding.ActivityMonitoringEnrollmentBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.enums.PairingSubscriptionTypes
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.visible

class MonitoringEnrollmentActivity : IxsaToBaseActivity() {

    companion object {

        fun createIntent(
            context: Context,
            isSettingUpKwikset: Boolean
        ): Intent {
            val intent = Intent(context, MonitoringEnrollmentActivity::class.java)
            // The extra key must match the one read in onCreate character for character, including
            // its spelling.
            intent.putExtra("isKiwkSetActive", isSettingUpKwikset)
            return intent
        }

    }

    private lateinit var binding: ActivityMonitoringEnrollmentBinding
    private var isSettingUpKwikset: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_monitoring_enrollment)
        // A launch without this extra yields false, the same as the field's default.
        isSettingUpKwikset = intent.getBooleanExtra("isKiwkSetActive", false)

        supportActionBar?.hide()

        // Runs after setContentView because the label builders write into binding.
        setUpMonitoringText()

        binding.btnViewOfferings.setOnClickListener {
            showOfferings()
        }
        binding.btnHideOfferings.setOnClickListener {
            hideOfferings()
        }

        binding.btnNoThanks.setOnClickListener {
            onBackPressed()
        }

        // Written on every onCreate, including recreations, so the preference always holds the
        // value of the latest launch's extra.
        PreferenceUtil.putBoolean(this, Preference.IS_SETTING_UP_KWIKSET, isSettingUpKwikset)
    }

    private fun showOfferings() {
        binding.btnViewOfferings.gone()
        binding.btnHideOfferings.visible()
        binding.layoutOfferings.visible()

        // Handler() binds to the calling thread's looper, the main thread here. The 100 ms delay
        // gives the newly visible offerings time to be laid out, so the scroll toward the bottom
        // covers the expanded content.
        Handler().postDelayed({
            binding.scrollviewContainer.smoothScrollTo(0, binding.scrollviewContainer.bottom)
        }, 100)
    }

    private fun hideOfferings() {
        // The visibility changes are deferred along with the scroll, so the scroll back to the top
        // begins in the same posted task, before the offerings collapse.
        Handler().postDelayed({
            binding.scrollviewContainer.smoothScrollTo(0, binding.scrollviewContainer.top)
            binding.btnViewOfferings.visible()
            binding.btnHideOfferings.gone()
            binding.layoutOfferings.gone()
        }, 100)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.close_item -> {
                confirmCancel()
            }
        }
        // Returns true for every item, so any item other than close_item is also reported as
        // handled.
        return true
    }

    private fun confirmCancel() {
        AlertDialog.Builder(this)
            .setTitle(R.string.cancel_subscribe_title)
            .setMessage(R.string.cancel_subscribe_description)
            .setPositiveButton(R.string.cancel_subscribe_cta_cancel) { _, _ ->
                finishAffinity()
                startActivity(RootActivity.createIntent(this))
            }
            .setNeutralButton(R.string.cancel_subscribe_cta_continue) { _, _ ->
            }
            .show()
    }

    private fun setUpMonitoringText() {
        setUpMonitor1MonthButtonText()
        setUpMonitor6MonthButtonText()
    }

    private fun setUpMonitor6MonthButtonText() {

        //Shows the latest price for 6-month Offer.
        val cta6MonitoringSubTitle =
            "${resources.getString(R.string.subscription_monitoring_74_99_title)} \n ${resources.getString(
                R.string.subscription_monitoring_sub_title
            )}"

        // The span starts at the first "Monitor" in the combined text, whether it appears in the
        // title or the sub title, and runs to the end. For example, if the first "Monitor" sits at
        // index 9 of a 40-character string, characters 9 to 39 are drawn at 80% size. If "Monitor"
        // is missing, indexOf returns -1, which setSpan rejects, so the strings must contain it.
        val startIndexMonitoring6MonthText = cta6MonitoringSubTitle.indexOf("Monitor")
        val endIndexMonitoring6MonthText = cta6MonitoringSubTitle.length

        val modifiedMonitoring6MonthText = SpannableString(cta6MonitoringSubTitle)

        modifiedMonitoring6MonthText.setSpan(
            RelativeSizeSpan(0.8f), startIndexMonitoring6MonthText,
            endIndexMonitoring6MonthText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.btnMonitor6Month.text = modifiedMonitoring6MonthText

        binding.btnMonitor6Month.setOnClickListener {
            // Uses the same Pricing layout as the one-month button. Only the quantity of 6 and the
            // six-month subscription type differ.
            val sixMonthPeriod = Period(Period.Component.MONTH, 6)
            openSubscriptionScreens(
                Pricing(
                    sixMonthPeriod.quantity,
                    sixMonthPeriod.component.name,
                    PairingSubscriptionTypes.MAIN_MONTHLY_MONITORING_6_MONTH.price,
                    sixMonthPeriod.component.name,
                    PairingSubscriptionTypes.MAIN_MONTHLY_MONITORING_6_MONTH
                )
            )
        }
    }


    private fun setUpMonitor1MonthButtonText() {
        //Shows the latest price for 1-month Offer.
        val cta1MonitoringSubTitle =
            "${resources.getString(R.string.subscription_monitoring_14_99_title)} \n ${resources.getString(
                R.string.subscription_monitoring_sub_title
            )}"

        // Follows the same "Monitor" rule as the six-month label.
        val startIndexMonitoring1MonthText = cta1MonitoringSubTitle.indexOf("Monitor")
        val endIndexMonitoring1MonthText = cta1MonitoringSubTitle.length

        val modifiedMonitoring1MonthText = SpannableString(cta1MonitoringSubTitle)

        modifiedMonitoring1MonthText.setSpan(
            RelativeSizeSpan(0.8f), startIndexMonitoring1MonthText,
            endIndexMonitoring1MonthText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.btnMonitor1Month.text = modifiedMonitoring1MonthText

        binding.btnMonitor1Month.setOnClickListener {

            val period = Period(Period.Component.MONTH, 1)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.MAIN_MONTHLY_MONITORING.price,
                    period.component.name,
                    PairingSubscriptionTypes.MAIN_MONTHLY_MONITORING
                )
            )

        }

    }


    private fun openSubscriptionScreens(pricing: Pricing) {
        // For a price P, a freeTrialPeriodQuantity of 1 and a periodComponent of MONTH, this gives
        // "P per 1 MONTH [s]".
        val offerDetails =
            pricing.price + " per " + pricing.freeTrialPeriodQuantity + " " + pricing.periodComponent + " [s]"
        Analytics.action(this, "Elder user tapped on $offerDetails subscription")

        // The device type passed on is always PHONE, whichever plan was chosen.
        startActivity(
            MonitoringEnrollmentAddressEntryActivity.createIntent(
                this,
                pricing,
                DeviceTypes.PHONE
            )
        )

    }

}
