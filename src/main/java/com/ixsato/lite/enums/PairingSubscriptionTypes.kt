/*
 * Pairing subscription plans, each with a display price and a store product id. Prices are fixed
 * dollar text, not numbers, so arithmetic or currency formatting on them needs parsing first.
 */
package com.ixsato.lite.enums

enum class PairingSubscriptionTypes(val price: String, val productId: String){
    HSC_PER_MONTH_CARE_ONLY("$9.99", "hsc_cg_1_month"),
    HSC_PER_6_MONTHS_CARE_ONLY("$49.99", "hsc_cg_6_month"),
    HSC_PER_MONTH_CARE_AND_MONITOR("$19.99", "hsc_cg_and_monitoring_1_month"),
    HSC_PER_6_MONTHS_CARE_AND_MONITOR("$99.99", "hsc_cg_and_monitoring_6_month"),
    /**
     * The price is empty, so any price display shows blank text for this plan.
     */
    MAIN_WEEKLY_MONITORING("", "weekly_monitoring"),
    MAIN_MONTHLY_MONITORING("$14.99","monthly_monitoring"),
    MAIN_MONTHLY_MONITORING_6_MONTH("$74.99","monthly_monitoring_6_month"),
    TRELAWEAR_PER_MONTH_CARE_ONLY("$9.99","trelawear_cg_1_month"),
    TRELAWEAR_PER_6_MONTH_CARE_ONLY("$49.99","trelawear_cg_6_month"),
    TRELAWEAR_PER_MONTH_CARE_AND_MONITOR("$19.99","trelawear_cg_and_monitoring_1_month"),
    TRELAWEAR_PER_6_MONTH_CARE_AND_MONITOR("$99.99","trelawear_cg_and_monitoring_6_month"),
    TWO_PENDANTS_PER_MONTH_CARE_ONLY("$14.99", "2_pendant_cg_only_1_month"),
    TWO_PENDANTS_PER_6_MONTH_CARE_ONLY("$74.99", "2_pendant_cg_only_6_month"),
    TWO_PENDANTS_PER_MONTH_CARE_AND_MONITOR("$24.99","2_pendant_monitor_1_month"),
    TWO_PENDANTS_PER_6_MONTH_CARE_AND_MONITOR("$124.99","2_pendant_monitor_6_month"),
    TVSN_PER_3_MONTH_CARE_AND_MONITOR("$89.99", "tvsn_pendant_monitor_3_month"),
    /**
     * Both Thailand entries share one price, and their product ids use a "th_" prefix.
     */
    THAILAND_TRELAWEAR_PER_6_MONTH_CARE_ONLY("$0.99", "th_trelawear_cg_6_month"),
    THAILAND_HSC_PER_6_MONTH_CARE_ONLY("$0.99", "th_hsc_cg_6_month_monitoring")
}
