/*
 * Narrows the postcode records read from an asset JSON file to those fitting the address fields
 * entered, then checks single fields or a whole address against that narrowed set. Callers load
 * the JSON text, pass it to onAustraliaFieldEntered on each field change, then call
 * isAddressValueValid, which reads only matchingAddressList.
 */
package com.ixsato.lite.ui.enrollment

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixsato.lite.data.model.SapioAddress
import com.ixsato.lite.enums.SapioAddressTerritories
import com.ixsato.lite.enums.SapioAddressType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EditAddressViewModel : ViewModel() {
    var isProgrammaticChange: Boolean = false
    /**
     * Holds one default SapioAddress until the first filter replaces it; it is cleared and
     * refilled in place, never reassigned.
     */
    val matchingAddressList = mutableListOf<SapioAddress>(SapioAddress())

    fun loadAddressJsonFromAssets(context: Context): String {
        return context.assets.open("sapioPostalCodes.json")
            .bufferedReader()
            .use { it.readText() }
    }

    fun onAustraliaFieldEntered(
        jsonString: String,
        postcodeInput: String,
        stateInput: String,
        suburbInput: String
    ) {
        val gson = Gson()
        val type = object : TypeToken<List<SapioAddress>>() {}.type
        // The whole JSON text is parsed again on every call.
        val sapioAddressList: List<SapioAddress> = gson.fromJson(jsonString, type)

        // The state is entered as a full name but stored records use the short name; an unknown
        // name gives "", which drops the state test.
        val stateEnum = SapioAddressTerritories.entries.find {
            it.fullName.equals(stateInput, ignoreCase = true)
        }
        val shortState = stateEnum?.shortName ?: ""

        // A blank field matches everything, e.g. postcode "2000" with suburb and state blank keeps
        // every record for 2000.
        val filtered = sapioAddressList.filter {
            (postcodeInput.isBlank() || it.postcode.trim().equals(postcodeInput.trim(), ignoreCase = true)) &&
            (suburbInput.isBlank() || it.suburb.trim().equals(suburbInput.trim(), ignoreCase = true)) &&
            (shortState.isBlank() || it.state.trim().equals(shortState.trim(), ignoreCase = true))
        }

        // If nothing matches, the list ends empty and every validity check returns false.
        matchingAddressList.clear()
        matchingAddressList.addAll(filtered)
    }

    fun isAddressValueValid(
        sapioAddressType: SapioAddressType,
        postalCode: String,
        state: String,
        suburb: String
    ): Boolean {
        val stateLower = state.trim().lowercase()
        // The postcode is only trimmed, not lowercased, and is then compared exactly.
        val postalCodeLower = postalCode.trim()
        val suburbLower = suburb.trim().lowercase()

        return when (sapioAddressType) {
            SapioAddressType.STATE -> {
                // Stored values are lowercased here but not trimmed, unlike in the filter above.
                matchingAddressList.any { it.state.lowercase() == stateLower }
            }
            SapioAddressType.SUBURB -> {
                matchingAddressList.any { it.suburb.lowercase() == suburbLower }
            }
            SapioAddressType.POSTAL_CODE -> {
                matchingAddressList.any { it.postcode == postalCodeLower }
            }
            SapioAddressType.ALL -> {
                // All three values must match on the same record, not on different ones.
                matchingAddressList.any {
                    it.postcode == postalCodeLower
                            && it.suburb.equals(suburbLower, ignoreCase = true)
                            && it.state.equals(stateLower, ignoreCase = true)
                }
            }
        }
    }
}
