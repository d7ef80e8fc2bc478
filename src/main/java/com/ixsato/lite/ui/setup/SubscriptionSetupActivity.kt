/*
 * Shows the subscription plans offered for one device type and starts the enrollment screen for
 * the plan the user taps. onCreate reads the device type string first. It then sets the text and
 * click listener of every plan button through setUpOfferingsButtonText. After that,
 * toggleSubscriptions decides which logo, titles and button groups are visible from the device
 * type and the country checks. It also asks the server for the care group and hides the care-only
 * plans when no caregiver is a member or invited. Every plan button builds a Pricing from a Period
 * and a PairingSubscriptionTypes constant and passes it to openSubscriptionScreens. That method
 * logs the tap and routes to the purchase screen or the address-entry screen.
 */
package com.ixsato.lite.ui.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.RelativeSizeSpan

import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.billing.Period
import com.ixsato.lite.billing.Pricing
import com.ixsato.lite.data.model.MembershipType
import com.ixsato.lite.databinding.ActivitySubscriptionSetupBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.enums.PairingSubscriptionTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentAddressEntryActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentPurchaseActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.visible

/**
 * Visibility is the only thing that decides which plans a user can pick, because every button is
 * wired during onCreate whether it is shown or not.
 */
class SubscriptionSetupActivity : IxsaToBaseActivity() {

    companion object {
        /**
         * The enum is stored by its name as a string extra. onCreate reads it back as a plain
         * string, and the rest of the class compares it against literal constant names.
         */
        fun createIntent(
            context: Context,
            careGroupId: Long,
            deviceTypes: DeviceTypes
        ): Intent {
            return Intent(context, SubscriptionSetupActivity::class.java).apply {
                putExtra("care_group_id", careGroupId)
                putExtra("device_type_id", deviceTypes.name)
            }
        }
    }

    /**
     * Stays 0 when neither the saved state nor the intent supplies a value.
     */
    private var careGroupId = 0L
    /**
     * Holds a DeviceTypes constant name, or "" when nothing was passed. It selects the when
     * branches here and is turned back into an enum by DeviceTypes.valueOf in
     * openSubscriptionScreens.
     */
    private lateinit var deviceType: String
    private lateinit var binding: ActivitySubscriptionSetupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionSetupBinding.inflate(layoutInflater)
        // A saved Bundle takes precedence over the launching intent.
        careGroupId = savedInstanceState?.getLong("care_group_id")
            ?: intent.getLongExtra("care_group_id", 0L)
        // Bundle.getString returns null for a missing key, so the chain falls through to the
        // intent extra and then to "".
        this.deviceType = savedInstanceState?.getString(
            "device_type_id"
        ) ?: intent.getStringExtra("device_type_id") ?: ""

        setContentView(binding.root)
        // Must run after deviceType is assigned, because setUpThailand6MonthButtonText picks its
        // plan type from it when it is called.
        setUpOfferingsButtonText()
        // Resets this application-wide flag each time the screen is created.
        AppApplication.isSettingUpBle = false
        supportActionBar?.hide()
        // Sets the default subtitle. The three Trelawear-related names share one string, and every
        // other value, including "", gets the Talius one. toggleSubscriptions runs later and may
        // replace this text for HSC in Australia, so this order matters.
        when (deviceType) {
            "TRELAWEAR", "TWO_PENDANTS_TRELAWEAR_SELECTED", "TVSN_TRELAWEAR" -> {
                binding.subTitleTextView.text =
                    resources.getString(R.string.subscription_trelawear_setup_subtitle)
            }
            else -> binding.subTitleTextView.text =
                resources.getString(R.string.subscription_talius_setup_subtitle)
        }
        binding.btnViewOfferings.setOnClickListener {
            showOfferings()
        }
        binding.btnHideOfferings.setOnClickListener {
            hideOfferings()
        }
        // Clears the stored beacon serial to an empty string. finishAffinity then closes this
        // activity and the ones below it that share its affinity, and the root screen is started
        // in their place.
        binding.btnNoThanks.setOnClickListener {
            PreferenceUtil.putString(this, Preference.HSC_BEACON_SERIAL_NUMBER, "")
            val rootIntent = RootActivity.createIntent(this)
            finishAffinity()
            startActivity(rootIntent)
            finish()
        }
        // Runs after the button setup so that showing a layout reveals buttons that already have
        // text and listeners.
        toggleSubscriptions()

        // Applies to every device type and runs after toggleSubscriptions, so the Thailand check
        // has the final say over the emergency card.
        if (LocationUtils.isCountryThailand(this)) {
            gone(binding.emergencyCardView)
        }
    }

    /**
     * The buttons are swapped and the offerings are shown at once. Only the scroll waits 100 ms on
     * the main-thread Handler, so it happens after the newly visible offerings have had a chance
     * to be laid out.
     */
    private fun showOfferings() {
        gone(binding.btnViewOfferings)
        visible(binding.btnHideOfferings)
        visible(binding.layoutOfferings)
        Handler().postDelayed({
            // Scrolls to the container's bottom coordinate. The scroll view limits the target to
            // its scrollable range.
            binding.scrollviewContainer.smoothScrollTo(0, binding.scrollviewContainer.bottom)
        }, 100)
    }

    /**
     * Unlike showOfferings, the whole change is deferred by 100 ms. The view scrolls back to the
     * top first and then collapses. Several quick taps queue several runnables, and each one ends
     * in the same state.
     */
    private fun hideOfferings() {
        Handler().postDelayed({
            binding.scrollviewContainer.smoothScrollTo(0, binding.scrollviewContainer.top)
            visible(binding.btnViewOfferings)
            gone(binding.btnHideOfferings)
            gone(binding.layoutOfferings)
        }, 100)
    }

    /**
     * In Thailand, only the Thailand care-group layout is revealed and the view-offerings label
     * changes; the Trelawear layout is not shown. Elsewhere the Trelawear layout appears, and
     * other-country users lose both monitoring buttons, which leaves only the care-only plans. In
     * every case the Talius, two-pendant and TVSN layouts are hidden.
     */
    private fun showTrelawearButtons() {
        // A missing preference counts as false.
        val isOtherCountry =
            PreferenceUtil.getBoolean(this, Preference.IS_OTHER_COUNTRY) ?: false
        when {
            LocationUtils.isCountryThailand(this) -> {
                visible(binding.layoutThailandCgSubscription)
                binding.btnViewOfferings.text = resources.getString(R.string.view_offer)
            }
            else -> {
                visible(binding.layoutTrelawearPendants)
                if (isOtherCountry) {
                    gone(binding.btnTrelawearCareGroupAndMonitor6Month)
                    gone(binding.btnTrelawearCareGroupAndMonitor1Month)
                }
            }
        }
        gone(binding.layoutTaliusPendants)
        gone(binding.layoutTwoPendants)
        gone(binding.layoutTvsnTrelawearPendants)
    }

    /**
     * Only reveals views. It hides no other layout, so the rest keep the visibility the layout
     * file or earlier calls gave them.
     */
    private fun showTvsnTrelawearButtons() {
        visible(binding.layoutTvsnTrelawearPendants)
        visible(binding.tvTvsnDescription)
        visible(binding.tvTvsnDescription2)
    }

    /**
     * Mirrors showTrelawearButtons for the Talius layout. Thailand gets the Thailand layout
     * instead, and other-country users lose the two monitoring buttons.
     */
    private fun showHscButtons() {
        val isOtherCountry =
            PreferenceUtil.getBoolean(this, Preference.IS_OTHER_COUNTRY) ?: false
        when {
            LocationUtils.isCountryThailand(this) -> {
                visible(binding.layoutThailandCgSubscription)
                binding.btnViewOfferings.text = resources.getString(R.string.view_offer)
            }
            else -> {
                visible(binding.layoutTaliusPendants)
                if (isOtherCountry) {
                    gone(binding.btnHscCareGroupAndMonitor1Month)
                    gone(binding.btnHscCareGroupAndMonitor6Month)
                }
            }
        }
        gone(binding.layoutTrelawearPendants)
        gone(binding.layoutTwoPendants)
        gone(binding.layoutTvsnTrelawearPendants)
    }

    /**
     * The Thailand and other-country checks are independent, so both can apply. For example, a
     * Thailand user is left with only btnTwoPendantsCgOnly6Month of the four two-pendant buttons,
     * and hideCareGiverButtons may hide that one too. Unlike the Trelawear and Talius variants,
     * this does not hide the TVSN layout.
     */
    private fun showTwoPendantsButtons() {
        val isOtherCountry =
            PreferenceUtil.getBoolean(this, Preference.IS_OTHER_COUNTRY) ?: false
        val isThailand = LocationUtils.isCountryThailand(this)
        visible(binding.layoutTwoPendants)
        if (isThailand) {
            gone(binding.btnTwoPendantsMonitoring6Month)
            gone(binding.btnTwoPendantsMonitoring1Month)
            gone(binding.btnTwoPendantsCgOnly1Month)
        }
        if (isOtherCountry) {
            gone(binding.btnTwoPendantsMonitoring1Month)
            gone(binding.btnTwoPendantsMonitoring6Month)
        }
        gone(binding.layoutTrelawearPendants)
        gone(binding.layoutTaliusPendants)
    }

    /**
     * Prepares the buttons for every device type, including those that toggleSubscriptions keeps
     * hidden.
     */
    private fun setUpOfferingsButtonText() {
        setUpTrelawearButtonText()
        setUpHscButtonText()
        setUpTwoPendantsText()
        setUpTvsnTrelawearButtonText()
        setUpThailand6MonthButtonText()
    }

    private fun setUpTrelawearButtonText() {
        setUpTrelawearCareOnly1MonthButtonText()
        setUpTrelawearCareOnly6MonthButtonText()
        setUpTrelawearCareGroupAndMonitor6MonthButtonText()
        setUpTrelawearCareGroupAndMonitor1MonthButtonText()
    }

    private fun setUpTvsnTrelawearButtonText() {
        setUpTvsnTrelawearMonitor3MonthButtonText()
    }

    private fun setUpHscButtonText() {
        setUpHscCareGroupAndMonitor6MonthButtonText()
        setUpHscCareGroupAndMonitor1MonthButtonText()
        setUpHscCareOnly6MonthButtonText()
        setUpHscCareOnly1MonthButtonText()
    }

    private fun setUpTwoPendantsText() {
        setUpTwoPendantsCareGroupAndMonitor6MonthButtonText()
        setUpTwoPendantsCareGroupAndMonitor1MonthButtonText()
        setUpTwoPendantsCareOnly6MonthButtonText()
        setUpTwoPendantsCareOnly1MonthButtonText()
    }

    /**
     * Every setUp*ButtonText method follows the same pattern. It builds title + " \n " + subtitle
     * and shrinks the text from a marker word to the end to 80%. For example, with title "X" and
     * subtitle "Two Y" the string is "X \n Two Y", the marker index is 4, and the span covers
     * 4..9. indexOf returns -1 when the marker is missing, and setSpan rejects a negative start,
     * so the localized strings must contain the marker exactly, including its case.
     */
    private fun setUpTwoPendantsCareGroupAndMonitor6MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_two_pendants_124_99_title)} \n ${
                resources.getString(R.string.subscription_two_pendants_cg_monitoring_sub_title)
            }"
        // indexOf finds the first occurrence, so a marker inside the title would also shrink part
        // of the title.
        val fromIndex = string.indexOf("Two")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTwoPendantsMonitoring6Month.text = spannableString

        // Each tap builds a new Period and Pricing. The component name goes into two argument
        // positions, and the plan's price comes from the enum constant.
        binding.btnTwoPendantsMonitoring6Month.setOnClickListener {
            val period = Period(Period.Component.MONTH, 6)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TWO_PENDANTS_PER_6_MONTH_CARE_AND_MONITOR.price,
                    period.component.name,
                    PairingSubscriptionTypes.TWO_PENDANTS_PER_6_MONTH_CARE_AND_MONITOR
                )
            )
        }
    }

    /**
     * The same as the 6-month variant except that Period gets no explicit quantity, so the
     * quantity passed on is whatever Period sets by default.
     */
    private fun setUpTwoPendantsCareGroupAndMonitor1MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_two_pendants_24_99_title)} \n ${
                resources.getString(R.string.subscription_two_pendants_cg_monitoring_sub_title)
            }"
        val fromIndex = string.indexOf("Two")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTwoPendantsMonitoring1Month.text = spannableString

        binding.btnTwoPendantsMonitoring1Month.setOnClickListener {
            // This is the only difference from the 6-month listener, apart from the plan constant.
            val period = Period(Period.Component.MONTH)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TWO_PENDANTS_PER_MONTH_CARE_AND_MONITOR.price,
                    period.component.name,
                    PairingSubscriptionTypes.TWO_PENDANTS_PER_MONTH_CARE_AND_MONITOR
                )
            )
        }
    }

    /**
     * Uses the two-pendant care-only subtitle and the "Two" marker with a 6-month period.
     */
    private fun setUpTwoPendantsCareOnly6MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_two_pendants_74_99_title)} \n ${
                resources.getString(R.string.subscription_two_pendants_cg_only_sub_title)
            }"
        val fromIndex = string.indexOf("Two")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTwoPendantsCgOnly6Month.text = spannableString

        binding.btnTwoPendantsCgOnly6Month.setOnClickListener {
            val period = Period(Period.Component.MONTH, 6)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TWO_PENDANTS_PER_6_MONTH_CARE_ONLY.price,
                    period.component.name,
                    PairingSubscriptionTypes.TWO_PENDANTS_PER_6_MONTH_CARE_ONLY
                )
            )
        }
    }

    /**
     * The 1-month counterpart of the care-only two-pendant plan, using the same subtitle and
     * marker.
     */
    private fun setUpTwoPendantsCareOnly1MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_two_pendants_14_99_title)} \n ${
                resources.getString(R.string.subscription_two_pendants_cg_only_sub_title)
            }"
        val fromIndex = string.indexOf("Two")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTwoPendantsCgOnly1Month.text = spannableString

        binding.btnTwoPendantsCgOnly1Month.setOnClickListener {
            val period = Period(Period.Component.MONTH)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TWO_PENDANTS_PER_MONTH_CARE_ONLY.price,
                    period.component.name,
                    PairingSubscriptionTypes.TWO_PENDANTS_PER_MONTH_CARE_ONLY
                )
            )
        }
    }

    /**
     * The Talius buttons use "Talius" as the span marker, so the shrunken part starts where that
     * word first appears.
     */
    private fun setUpHscCareGroupAndMonitor6MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_trelewear_monitor_6_month_title)} \n ${
                resources.getString(R.string.subscription_talius_monitoring_title)
            }"
        val fromIndex = string.indexOf("Talius")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnHscCareGroupAndMonitor6Month.text = spannableString

        binding.btnHscCareGroupAndMonitor6Month.setOnClickListener {
            val period = Period(Period.Component.MONTH, 6)

            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.HSC_PER_6_MONTHS_CARE_AND_MONITOR.price,
                    period.component.name,
                    PairingSubscriptionTypes.HSC_PER_6_MONTHS_CARE_AND_MONITOR
                )
            )
        }
    }

    /**
     * The 1-month Talius care-and-monitor plan. Only the title resource, the period and the plan
     * constant differ from the 6-month version.
     */
    private fun setUpHscCareGroupAndMonitor1MonthButtonText() {
        val string = "${resources.getString(R.string.subscription_talius_monitor_1_month_title)} \n ${
            resources.getString(R.string.subscription_talius_monitoring_title)
        }"
        val fromIndex = string.indexOf("Talius")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnHscCareGroupAndMonitor1Month.text = spannableString

        binding.btnHscCareGroupAndMonitor1Month.setOnClickListener {
            val period = Period(Period.Component.MONTH)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.HSC_PER_MONTH_CARE_AND_MONITOR.price,
                    period.component.name,
                    PairingSubscriptionTypes.HSC_PER_MONTH_CARE_AND_MONITOR
                )
            )
        }
    }

    /**
     * The Talius care-only 6-month plan. isOnlyCareGroup lists its constant, so a tap goes to the
     * purchase screen.
     */
    private fun setUpHscCareOnly6MonthButtonText() {
        val string = "${resources.getString(R.string.subscription_talius_cg_6_month_title)} \n ${
            resources.getString(R.string.subscription_talius_care_group_title)
        }"
        val fromIndex = string.indexOf("Talius")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnHscCareOnly6Month.text = spannableString

        binding.btnHscCareOnly6Month.setOnClickListener {
            val period = Period(Period.Component.MONTH, 6)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.HSC_PER_6_MONTHS_CARE_ONLY.price,
                    period.component.name,
                    PairingSubscriptionTypes.HSC_PER_6_MONTHS_CARE_ONLY
                )
            )
        }
    }

    /**
     * The Talius care-only 1-month plan, also routed straight to purchase by isOnlyCareGroup.
     */
    private fun setUpHscCareOnly1MonthButtonText() {
        val string = "${resources.getString(R.string.subscription_talius_cg_1_month_title)} \n ${
            resources.getString(R.string.subscription_talius_care_group_title)
        }"
        val fromIndex = string.indexOf("Talius")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnHscCareOnly1Month.text = spannableString

        binding.btnHscCareOnly1Month.setOnClickListener {
            val period = Period(Period.Component.MONTH)

            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.HSC_PER_MONTH_CARE_ONLY.price,
                    period.component.name,
                    PairingSubscriptionTypes.HSC_PER_MONTH_CARE_ONLY
                )
            )
        }
    }

    /**
     * The Trelawear buttons use "Trelawear" as the marker. Both care-only variants are listed in
     * isOnlyCareGroup.
     */
    private fun setUpTrelawearCareOnly1MonthButtonText() {
        val string = "${resources.getString(R.string.subscription_trelewear_cg_1_month_title)} \n ${
            resources.getString(R.string.subscription_trelawear_cg_only_sub_title)
        }"
        val fromIndex = string.indexOf("Trelawear")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTrelawearCareOnly1Month.text = spannableString

        binding.btnTrelawearCareOnly1Month.setOnClickListener {
            val period = Period(Period.Component.MONTH)

            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TRELAWEAR_PER_MONTH_CARE_ONLY.price,
                    period.component.name,
                    PairingSubscriptionTypes.TRELAWEAR_PER_MONTH_CARE_ONLY
                )
            )
        }
    }

    /**
     * The 6-month Trelawear care-only plan. hideCareGiverButtons hides this button when the care
     * group has no members or invitations.
     */
    private fun setUpTrelawearCareOnly6MonthButtonText() {
        val string = "${resources.getString(R.string.subscription_trelewear_cg_6_month_title)} \n ${
            resources.getString(R.string.subscription_trelawear_cg_only_sub_title)
        }"
        val fromIndex = string.indexOf("Trelawear")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTrelawearCareOnly6Month.text = spannableString

        binding.btnTrelawearCareOnly6Month.setOnClickListener {
            val period = Period(Period.Component.MONTH, 6)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TRELAWEAR_PER_6_MONTH_CARE_ONLY.price,
                    period.component.name,
                    PairingSubscriptionTypes.TRELAWEAR_PER_6_MONTH_CARE_ONLY
                )
            )
        }
    }

    /**
     * The Trelawear care-and-monitor plans are not care-only, so outside Thailand they go to the
     * address-entry screen.
     */
    private fun setUpTrelawearCareGroupAndMonitor6MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_trelewear_monitor_6_month_title)} \n ${
                resources.getString(R.string.subscription_trelawear_cg_monitoring_sub_title)
            }"
        val fromIndex = string.indexOf("Trelawear")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTrelawearCareGroupAndMonitor6Month.text = spannableString

        binding.btnTrelawearCareGroupAndMonitor6Month.setOnClickListener {
            val period = Period(Period.Component.MONTH, 6)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TRELAWEAR_PER_6_MONTH_CARE_AND_MONITOR.price,
                    period.component.name,
                    PairingSubscriptionTypes.TRELAWEAR_PER_6_MONTH_CARE_AND_MONITOR
                )
            )
        }
    }

    /**
     * The 1-month Trelawear care-and-monitor plan. Other-country users never see it, because
     * showTrelawearButtons hides it for them.
     */
    private fun setUpTrelawearCareGroupAndMonitor1MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_trelewear_monitor_1_month_title)} \n ${
                resources.getString(R.string.subscription_trelawear_cg_monitoring_sub_title)
            }"
        val fromIndex = string.indexOf("Trelawear")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTrelawearCareGroupAndMonitor1Month.text = spannableString

        binding.btnTrelawearCareGroupAndMonitor1Month.setOnClickListener {
            val period = Period(Period.Component.MONTH)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TRELAWEAR_PER_MONTH_CARE_AND_MONITOR.price,
                    period.component.name,
                    PairingSubscriptionTypes.TRELAWEAR_PER_MONTH_CARE_AND_MONITOR
                )
            )
        }
    }

    /**
     * The only plan with a 3-month period. It is shown for the TVSN_TRELAWEAR type through
     * showTvsnTrelawearButtons.
     */
    private fun setUpTvsnTrelawearMonitor3MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_tvsn_trelewear_monitor_3_month_title)} \n ${
                resources.getString(R.string.subscription_tvsn_monitoring_sub_title)
            }"
        // In Kotlin a $ followed by a digit is not a string template, so this searches for the
        // literal text.
        val fromIndex = string.indexOf("$89.99")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnTvsnTrelawearMonitor3Month.text = spannableString

        binding.btnTvsnTrelawearMonitor3Month.setOnClickListener {
            val period = Period(Period.Component.MONTH, 3)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    PairingSubscriptionTypes.TVSN_PER_3_MONTH_CARE_AND_MONITOR.price,
                    period.component.name,
                    PairingSubscriptionTypes.TVSN_PER_3_MONTH_CARE_AND_MONITOR
                )
            )
        }
    }

    /**
     * The marker is "Free". The plan type is chosen once, when this method runs: "HSC" gets the
     * HSC constant and every other device type gets the Trelawear constant. The listener captures
     * that value.
     */
    private fun setUpThailand6MonthButtonText() {
        val string =
            "${resources.getString(R.string.subscription_thailand_cg_3_month_title)} \n ${
                resources.getString(R.string.subscription_thailand_cg_3_sub_title)
            }"
        val fromIndex = string.indexOf("Free")
        val toIndex = string.length
        val spannableString = SpannableString(string)
        val sizeSpan = RelativeSizeSpan(0.8f)
        spannableString.setSpan(sizeSpan, fromIndex, toIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.btnThailandCG63Month.text = spannableString
        val pairingSubscriptionTypes = when (deviceType) {
            "HSC" -> {
                PairingSubscriptionTypes.THAILAND_HSC_PER_6_MONTH_CARE_ONLY
            }
            else -> {
                PairingSubscriptionTypes.THAILAND_TRELAWEAR_PER_6_MONTH_CARE_ONLY
            }
        }
        // In Thailand, isOnlyCareGroup returns true for every plan, so this always goes to the
        // purchase screen.
        binding.btnThailandCG63Month.setOnClickListener {
            val period = Period(Period.Component.MONTH, 6)
            openSubscriptionScreens(
                Pricing(
                    period.quantity,
                    period.component.name,
                    pairingSubscriptionTypes.price,
                    period.component.name,
                    pairingSubscriptionTypes
                )
            )
        }
    }

    /**
     * The analytics text is built from the Pricing's price, freeTrialPeriodQuantity and
     * periodComponent. For example, price p, quantity q and component MONTH give "p per q MONTH
     * [s]".
     */
    private fun openSubscriptionScreens(pricing: Pricing) {
        val messageToTrack =
            "${pricing.price} per ${pricing.freeTrialPeriodQuantity} ${pricing.periodComponent} [s]"
        Analytics.action(
            this,
            "Elder user tapped on $messageToTrack subscription"
        )
        // Care-only plans skip address entry and open the purchase screen directly. Every other
        // plan collects an address first.
        val isOnlyCareGroup = isOnlyCareGroup(pricing)
        when {
            isOnlyCareGroup -> {
                startActivity(
                    MonitoringEnrollmentPurchaseActivity.createIntent(
                        this,
                        pricing,
                        DeviceTypes.valueOf(deviceType)
                    )
                )
            }
            else -> {
                startActivity(
                    MonitoringEnrollmentAddressEntryActivity.createIntent(
                        this,
                        pricing,
                        DeviceTypes.valueOf(deviceType)
                    )
                )
            }
        }
    }

    /**
     * Thailand short-circuits to true for any plan. Elsewhere only the six listed care-only
     * constants return true. The two-pendant care-only plans and all monitoring plans fall to else
     * and take the address-entry path.
     */
    private fun isOnlyCareGroup(pricing: Pricing): Boolean {
        val isThailand = LocationUtils.isCountryThailand(this)
        if (isThailand) {
            return true
        }
        return when (pricing.pairingSubscriptionTypes) {
            PairingSubscriptionTypes.HSC_PER_6_MONTHS_CARE_ONLY -> true
            PairingSubscriptionTypes.HSC_PER_MONTH_CARE_ONLY -> true
            PairingSubscriptionTypes.TRELAWEAR_PER_6_MONTH_CARE_ONLY -> true
            PairingSubscriptionTypes.TRELAWEAR_PER_MONTH_CARE_ONLY -> true
            PairingSubscriptionTypes.THAILAND_HSC_PER_6_MONTH_CARE_ONLY -> true
            PairingSubscriptionTypes.THAILAND_TRELAWEAR_PER_6_MONTH_CARE_ONLY -> true
            else -> false
        }
    }

    /**
     * TRELAWEAR and TVSN_TRELAWEAR swap the main logo for the Trelawear logo. HSC changes the logo
     * and subtitle only in Australia, and HSC elsewhere keeps the defaults. TVSN also changes the
     * title, hides the care-group card and relabels the view-offerings button. Every other name,
     * including "" and the two-pendant types, shows the two-pendant layout.
     */
    private fun toggleSubscriptions() {
        when (deviceType) {
            "TRELAWEAR" -> {
                visible(binding.layoutTrelawearLogo)
                gone(binding.ixsaToLogoImageView)
                showTrelawearButtons()
            }
            "HSC" -> {
                val isAustralia = LocationUtils.isCountryAustralia(this)
                when {
                    isAustralia -> {
                        visible(binding.ivTaliusLogo)
                        gone(binding.ixsaToLogoImageView)
                        binding.subTitleTextView.setText(R.string.subscription_fall_call_pendant_setup_subtitle)
                    }
                }
                showHscButtons()
            }
            "TVSN_TRELAWEAR" -> {
                visible(binding.layoutTrelawearLogo)
                gone(binding.ixsaToLogoImageView)
                binding.titleTextView.setText(R.string.tvsn_subscription_setup_title)
                gone(binding.caregroupCardView)
                binding.btnViewOfferings.text = resources.getString(R.string.view_offer)
                showTvsnTrelawearButtons()
            }
            else -> {
                showTwoPendantsButtons()
            }
        }
        // Care-only plans are hidden when the care group has no members or invited caregivers
        ServerManager.getCareGroup(this) {
            val careGiverListSize = it.value?.caregivers
                ?.filter { caregiver ->
                    caregiver.membershipType?.isMember() == true || caregiver.membershipType == MembershipType.SENT_INVITATION
                }?.size ?: 0
            if (careGiverListSize == 0) {
                hideCareGiverButtons()
            }
        }
    }

    /**
     * Only hides the six care-only buttons; the Thailand and TVSN buttons are not touched. Nothing
     * in this class shows these buttons again, so they stay hidden for the life of the activity.
     */
    private fun hideCareGiverButtons() {
        gone(binding.btnHscCareOnly1Month)
        gone(binding.btnHscCareOnly6Month)
        gone(binding.btnTrelawearCareOnly1Month)
        gone(binding.btnTrelawearCareOnly6Month)
        gone(binding.btnTwoPendantsCgOnly6Month)
        gone(binding.btnTwoPendantsCgOnly1Month)
    }
}
