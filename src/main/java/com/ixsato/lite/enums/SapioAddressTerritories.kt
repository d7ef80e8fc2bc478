/*
 * Australia's eight states and territories, each pairing its abbreviation with its full name; a
 * lookup either way means scanning the values.
 */
package com.ixsato.lite.enums

enum class SapioAddressTerritories(val shortName: String, val fullName: String) {
    AUSTRALIAN_CAPTIAL_TERRITORY("ACT", "Australian Capital Territory"),
    NEW_SOUTH_WALES("NSW", "New South Wales"),
    NORTHERN_TERRITORY("NT", "Northern Territory"),
    SOUTH_AUSTRALIA("SA", "South Australia"),
    TASMANIA("TAS", "Tasmania"),
    VICTORIA("VIC", "Victoria"),
    WESTERN_AUSTRALIA("WA", "Western Australia"),
    QUEENSLAND("QLD", "Queensland")
}
