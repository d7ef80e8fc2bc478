/*
 * Address holds six optional address fields built from a JSON object that carries an
 * "address_components" array, and it can be written to and rebuilt from an Android Parcel.
 * fromJson fills each field by matching component "types" entries against the keys listed in
 * AddressComponent. The Parcel constructor and writeToParcel must handle the fields in the same
 * order. score ranks how specific the address is, and toString joins the non-blank fields and
 * appends that score.
 */
package com.ixsato.lite.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import com.beust.klaxon.JsonObject

data class Address(
    @ColumnInfo(name = "street_number")
    val streetNumber: String?,

    val street: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val country: String?
): Parcelable {

    companion object CREATOR : Parcelable.Creator<Address> {
        /**
         * A null json gives null. Otherwise an Address is always returned, and any field whose
         * component is not found stays null.
         */
        fun fromJson(json: JsonObject?): Address? {
            if (json != null) {
                return Address(
                    getComponentValue(json, AddressComponent.STREET_NUMBER),
                    getComponentValue(json, AddressComponent.STREET),
                    getComponentValue(json, AddressComponent.CITY),
                    getComponentValue(json, AddressComponent.STATE),
                    getComponentValue(json, AddressComponent.ZIP),
                    getComponentValue(json, AddressComponent.COUNTRY)
                )
            } else {
                return null
            }
        }


        /**
         *  Returns the short name of the first address component whose types
         *  include one of the keys of the given component.
         */
        private fun getComponentValue(result: JsonObject, component: AddressComponent): String? {
            // The result is null when the array is missing, when no element matches, or when the
            // matching element has no "short_name". Elements without a "types" array never match.
            return result.array<JsonObject>("address_components")
                ?.firstOrNull {
                    // For example, types ["locality","political"] intersected with CITY's keys
                    // {"locality","sublocality"} gives {"locality"}, which is non-empty, so that
                    // element is chosen.
                    val intersect = it.array<Any>("types")?.toSet()
                        ?.intersect(component.keys.toSet())
                    intersect != null && intersect.isNotEmpty()
                }
                ?.string("short_name")
        }


        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }


        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * CITY accepts either of its two keys, and the first component in array order that carries one
     * of them wins.
     */
    private enum class AddressComponent(vararg val keys: String) {
        STREET_NUMBER("street_number"),
        STREET("route"),
        CITY("locality", "sublocality"),
        STATE("administrative_area_level_1"),
        ZIP("postal_code"),
        COUNTRY("country")
    }


    /**
     * This reads fields in the same order that writeToParcel writes them. Reordering either side
     * silently shifts the values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streetNumber)
        parcel.writeString(street)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zip)
        parcel.writeString(country)
    }


    override fun describeContents(): Int {
        return 0
    }


    /**
     * Because of the else-if chain, only the most specific non-null field counts. A non-null
     * streetNumber gives 10 whatever else is set, only a city gives 2, only a country gives 1, and
     * all nulls give 0. Blank strings still count as present.
     */
    val score: Int
        get() {
            var score = 0
            if (streetNumber != null) {
                score += 10
            }
            else if (street != null) {
                score += 5
            }
            else if (city != null) {
                score += 2
            }
            else if (state != null || zip != null || country != null) {
                score += 1
            }

            return score
        }

    /**
     * Example: streetNumber "12", street "Main St", state "CA" and the other fields null give "12
     * Main St, CA (score: 10)". All fields null give "(score: 0)".
     */
    override fun toString(): String {
        val str = StringBuilder()
        if (!streetNumber.isNullOrBlank()) {
            str.append(streetNumber)
        }
        if (!street.isNullOrBlank()) {
            if (str.isNotEmpty()) {
                str.append(" ")
            }
            str.append(street)
        }
        if (!city.isNullOrBlank()) {
            if (str.isNotEmpty()) {
                str.append(", ")
            }
            str.append(city)
        }
        if (!state.isNullOrBlank()) {
            if (str.isNotEmpty()) {
                str.append(", ")
            }
            str.append(state)
        }
        if (!zip.isNullOrBlank()) {
            if (str.isNotEmpty()) {
                str.append(" ")
            }
            str.append(zip)
        }
        if (!country.isNullOrBlank()) {
            if (str.isNotEmpty()) {
                str.append(", ")
            }
            str.append(country)
        }
        if (str.isNotEmpty()) {
            str.append(" ")
        }
        str.append("(score: $score)")
        return str.toString()
    }
}
