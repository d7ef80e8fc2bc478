/*
 * Holds an address's postcode, suburb and state, each defaulting to empty.
 */
package com.ixsato.lite.data.model

data class SapioAddress (
    val postcode: String = "",
    val suburb: String = "",
    val state: String = ""
)
