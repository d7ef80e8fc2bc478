/*
 * Integer constants 8000 to 8003 naming the possible passcode outcomes.
 */
package com.ixsato.lite.util

object ResultCode {
    const val PASSCODE_ENTERED = 8000;
    const val PASSCODE_CREATED = 8001;
    const val PASSCODE_CHANGED = 8002;
    const val PASSCODE_RESET = 8003;
}
