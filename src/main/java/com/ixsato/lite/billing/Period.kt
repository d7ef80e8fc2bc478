/*
 * Models a billing period as a unit (year, month, week or day) plus a count, and turns it into
 * localized text through string resources. Pricing rebuilds these periods from component names,
 * and Subscription builds them from ISO 8601 period strings, falling back to the default monthly
 * period. The three formatting methods differ only in which resource family they use and in how
 * they treat a quantity of exactly 1.
 */
package com.ixsato.lite.billing

import android.content.Context
import com.ixsato.lite.R

data class Period(val component: Component, val quantity: Int = 1) {

    enum class Component {
        YEAR, MONTH, WEEK, DAY;
    }

    companion object {
        /**
         * One month, because quantity defaults to 1; Subscription.period falls back to this when
         * parsing fails.
         */
        val default = Period(Component.MONTH)
    }

    /**
     * A quantity of exactly 1 picks a fixed singular string, and any other value, including 0 or a
     * negative, is formatted into the numbered string. For example, Period(WEEK, 2) formats
     * period_n_weeks with 2.
     */
    fun toName(context: Context) = when (quantity) {
        1 -> when (component) {
            Component.YEAR -> context.getString(R.string.period_year)
            Component.MONTH -> context.getString(R.string.period_month)
            Component.WEEK -> context.getString(R.string.period_week)
            Component.DAY -> context.getString(R.string.period_day)
        }
        else -> when (component) {
            Component.YEAR -> context.getString(
                    R.string.period_n_years,
                    quantity
            )
            Component.MONTH -> context.getString(
                    R.string.period_n_months,
                    quantity
            )
            Component.WEEK -> context.getString(
                    R.string.period_n_weeks,
                    quantity
            )
            Component.DAY -> context.getString(
                    R.string.period_n_days,
                    quantity
            )
        }
    }

    /**
     * Always formats the quantity into the description string, even when it is 1.
     */
    fun toSimpleName(context: Context) = when (component) {
        Component.YEAR -> context.getString(
                R.string.period_description_n_years,
                quantity
        )
        Component.MONTH -> context.getString(
                R.string.period_description_n_months,
                quantity
        )
        Component.WEEK -> context.getString(
                R.string.period_description_n_weeks,
                quantity
        )
        Component.DAY -> context.getString(
                R.string.period_description_n_days,
                quantity
        )
    }

    /**
     * Only a quantity of 1 gets its own description string; every other quantity returns the same
     * text as toSimpleName.
     */
    fun toDescriptiveName(context: Context) = when (quantity) {
        1 -> when (component) {
            Component.YEAR -> context.getString(R.string.period_description_year)
            Component.MONTH -> context.getString(R.string.period_description_month)
            Component.WEEK -> context.getString(R.string.period_description_week)
            Component.DAY -> context.getString(R.string.period_description_day)
        }
        else -> toSimpleName(context)
    }

}
