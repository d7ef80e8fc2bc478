/*
 * Holds the "authorization" HTTP header name as a shared constant.
 */
package com.ixsato.lite.server

object HeaderKey {
    const val AUTHORIZATION = "authorization"
}
