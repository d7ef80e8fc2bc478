package com.ixsato.lite.util

import com.ixsato.beacon.enums.BeaconEventTypes
import org.altbeacon.beacon.Beacon

/*
 * Property forms of the Beacon extension functions in AppExtensionFunctions.kt. They live in their
 * own file: in that file their getters would clash with the functions' JVM names.
 */

/** Same as [getEventType]. */
val Beacon.eventType: BeaconEventTypes?
    get() = getEventType()

/** Same as [getSerialNumber]. */
val Beacon.serialNumber: String
    get() = getSerialNumber()
