package com.ixsato.lite.server

/**
 * Empty singleton: it declares no state or operations.
 */
object ServerManager {
}
