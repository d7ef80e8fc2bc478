/*
 * Wraps optional Play Billing SkuDetails, a purchase receipt and an entitlement state, and gives
 * price and period views with fallbacks for when the details are absent. ISO 8601 period strings
 * from the SKU are turned into Period values by translateIso8601Period. The pricing property packs
 * these views into a Parcelable Pricing.
 */
package com.ixsato.lite.billing

import com.android.billingclient.api.SkuDetails
import com.ixsato.lite.enums.PairingSubscriptionTypes

data class Subscription(
        val skuDetails: SkuDetails? = null,
        val receipt: String? = null,
        val entitlement: Entitlement = Entitlement.NOT_ENTITLED
) {

    enum class Entitlement {
        PREVIOUS_PURCHASE, NEW_PURCHASE, PENDING, NOT_ENTITLED
    }

    companion object {
        /**
         * Shown when there is no SkuDetails.
         */
        private const val DEFAULT_PRICE = "\$14.99"
        private const val DEFAULT_SUBSCRIPTION_PERIOD = "P1M"

        fun withoutEntitlement(skuDetails: SkuDetails? = null) =
                Subscription(
                        skuDetails,
                        entitlement = Entitlement.NOT_ENTITLED)

        fun withEntitlement(
                skuDetails: SkuDetails? = null,
                receipt: String? = null,
                entitlement: Entitlement) =
                Subscription(
                        skuDetails,
                        receipt,
                        entitlement)
    }

    val isActive: Boolean
        get() = entitlement == Entitlement.NEW_PURCHASE
                || entitlement == Entitlement.PREVIOUS_PURCHASE

    val price: String get() = skuDetails?.price ?: DEFAULT_PRICE

    val introductoryPrice: String? get() = skuDetails?.introductoryPrice

    /**
     * With null skuDetails, the chained value is null, isNullOrEmpty is true, and so the result is
     * false.
     */
    val hasFreeTrial: Boolean get() = !skuDetails?.freeTrialPeriod.isNullOrEmpty()

    /**
     * This is never null. With no details it parses "P1M" into Period(MONTH, 1), and if parsing
     * fails it returns Period.default.
     */
    val period
        get() = skuDetails
                ?.subscriptionPeriod
                ?.uppercase()
                .let { translateIso8601Period(it ?: DEFAULT_SUBSCRIPTION_PERIOD) } ?: Period.default

    /**
     * Null when there are no details, no introductory period, or the string does not parse.
     */
    val introductoryPeriod
        get() = skuDetails
                ?.introductoryPricePeriod
                ?.let { translateIso8601Period(it) }

    val freeTrialPeriod
        get() = skuDetails
                ?.freeTrialPeriod
                ?.let { translateIso8601Period(it) }

    private fun translateIso8601Period(period: String): Period? {
        // find searches anywhere in the string and accepts only one digit after P. For example,
        // "P3D" gives DAY with quantity 3, while "P12M" matches nothing and returns null.
        val matchResult = Regex("P(\\d)([YMWD])", RegexOption.IGNORE_CASE).find(period)
                ?: return null
        val quantity = matchResult.groupValues[1].toInt()
        // Uppercasing lets lowercase unit letters, which the case-insensitive match accepts, map
        // to the same components.
        val component = matchResult.groupValues[2].uppercase().run {
            when (this) {
                "Y" -> Period.Component.YEAR
                "M" -> Period.Component.MONTH
                "W" -> Period.Component.WEEK
                "D" -> Period.Component.DAY
                else -> return null
            }
        }
        return Period(component, quantity)
    }

    /**
     * The product type is always MAIN_WEEKLY_MONITORING, and only the period's component name is
     * kept, so its quantity is dropped. The trial fields are null when there is no free trial.
     */
    val pricing: Pricing
        get() = Pricing(
                freeTrialPeriod?.quantity,
                freeTrialPeriod?.component?.name,
                price,
                period.component.name,
                PairingSubscriptionTypes.MAIN_WEEKLY_MONITORING
        )

}
