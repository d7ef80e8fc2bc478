/*
 * Carries a terms-of-service id and body, built from a Klaxon JSON object or restored from an
 * Android Parcel. The companion is also the Parcelable creator, and its three JSON factories
 * differ only in which key supplies the body.
 */
package com.ixsato.lite.data.model

import android.os.Parcel
import android.os.Parcelable

import com.beust.klaxon.JsonObject

data class TermsOfService(
    val id: Int?,
    val body: String?
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; readValue gives back null when
     * a null id was written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(body)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TermsOfService> {

        /**
         * Returns null only for a null object; a missing or mistyped key gives a null field
         * instead.
         */
        fun fromJson(json: JsonObject?): TermsOfService? {
            if (json == null) {
                return null
            }
            return TermsOfService(
                    id = json.int("id"),
                    body = json.string("body")
            )
        }

        /**
         * Reads the body from the "hsc" key rather than "body", with the same id key.
         */
        fun fromHscJson(json: JsonObject?): TermsOfService? {
            if (json == null) {
                return null
            }
            return TermsOfService(
                    id = json.int("id"),
                    body = json.string("hsc")
            )
        }

        /**
         * Reads the body from the "trelawear" key, with the same id key.
         */
        fun fromTrelawearJson(json: JsonObject?): TermsOfService? {
            if (json == null) {
                return null
            }
            return TermsOfService(
                    id = json.int("id"),
                    body = json.string("trelawear")
            )
        }

        override fun createFromParcel(parcel: Parcel): TermsOfService {

            return TermsOfService(parcel)
        }

        override fun newArray(size: Int): Array<TermsOfService?> {

            return arrayOfNulls(size)
        }
    }
}
