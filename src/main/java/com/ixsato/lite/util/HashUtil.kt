/*
 * MD5-hashes text into 32 lowercase hex characters; null or blank input returns null.
 */
package com.ixsato.lite.util

import java.security.MessageDigest

object HashUtil {
    fun md5(input: String?): String? {
        if (input.isNullOrBlank()) return null
        return MessageDigest.getInstance("MD5")
            .digest(input.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
