/*
 * Holds three subscription flags, builds them from a JSON object and moves them between Android
 * components as a Parcelable. writeToParcel writes one byte per flag and the Parcel constructor
 * reads the bytes back in the same order, so the two must change together.
 */
package com.ixsato.lite.billing

import android.os.Parcel
import android.os.Parcelable

import com.beust.klaxon.JsonObject

data class SubscriptionStatus(
    val isSubscriptionPurchased: Boolean,
    val isMonitorAccountActivated: Boolean,
    val isSubscriptionActive: Boolean): Parcelable {
    /**
     * Any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionStatus> {
        /**
         * Key names differ from property names: subscription_active fills isSubscriptionPurchased
         * and subscription_live fills isSubscriptionActive. A null json or a null lookup gives
         * false.
         */
        fun fromJson(json: JsonObject?): SubscriptionStatus {
            return SubscriptionStatus(
                isSubscriptionPurchased = (json?.boolean("subscription_active") ?: false),
                isMonitorAccountActivated = (json?.boolean("rescuealert_active") ?: false),
                isSubscriptionActive = (json?.boolean("subscription_live") ?: false)
            )
        }

        override fun createFromParcel(parcel: Parcel): SubscriptionStatus {
            return SubscriptionStatus(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isSubscriptionPurchased) 1 else 0)
        parcel.writeByte(if (isMonitorAccountActivated) 1 else 0)
        parcel.writeByte(if (isSubscriptionActive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

}
