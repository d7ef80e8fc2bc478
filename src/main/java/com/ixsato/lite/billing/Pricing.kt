/*
 * Holds a Parcelable snapshot of a subscription's trial, price and period, so it can be passed
 * between Android components. Periods are kept as enum-name strings and rebuilt on read by
 * matching them against Period.Component. writeToParcel and CREATOR must handle the fields in the
 * same order, because the parcel stores only values, not their names.
 */
package com.ixsato.lite.billing

import android.os.Parcel
import android.os.Parcelable
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.enums.PairingSubscriptionTypes

data class Pricing(
        val freeTrialPeriodQuantity: Int?,
        val freeTrialPeriodComponent: String?,
        val price: String?,
        val periodComponent: String?,
        val pairingSubscriptionTypes: PairingSubscriptionTypes
) : Parcelable {

    val period: Period?
        get() {
            val components = Period.Component.values()
            // The match is exact and case-sensitive, so a null or unknown name gives null. The
            // quantity is always 1, since none is stored for the main period.
            val component = components.firstOrNull { it.name == periodComponent }
            if (component == null)
                return null
            return Period(component)
        }

    val freeTrialPeriod: Period?
        get() {
            val components = Period.Component.values()
            val component = components.firstOrNull { it.name == freeTrialPeriodComponent }
            val quantity = freeTrialPeriodQuantity
            // A trial period exists only when both the component and the quantity are present; if
            // either is missing, the result is null.
            if (component == null || quantity == null)
                return null
            return Period(component, quantity)
        }

    /**
     * Any product id containing "hsc" maps to HSC, and every other id maps to TRELAWEAR.
     */
    val deviceType: DeviceTypes get() = if(pairingSubscriptionTypes.productId.contains("hsc")) DeviceTypes.HSC else DeviceTypes.TRELAWEAR

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag precedes the optional trial quantity
        if (freeTrialPeriodQuantity == null) {
            // A flag of 0 stands for null; the reader checks this int before it reads a quantity.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(freeTrialPeriodQuantity)
        }
        dest.writeString(freeTrialPeriodComponent)
        dest.writeString(price)
        dest.writeString(periodComponent)
        // The enum is stored by name, and the reader uses valueOf, which throws if the name is not
        // a constant.
        dest.writeString(pairingSubscriptionTypes.name)
    }

    companion object CREATOR : Parcelable.Creator<Pricing> {
        override fun createFromParcel(parcel: Parcel): Pricing {
            return Pricing(
                    if (parcel.readInt() == 0)  null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!.run { PairingSubscriptionTypes.valueOf(this) }
            )
        }

        override fun newArray(size: Int): Array<Pricing?> {
            return arrayOfNulls(size)
        }
    }
}
