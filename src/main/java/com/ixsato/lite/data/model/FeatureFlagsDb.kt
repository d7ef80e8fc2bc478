/*
 * Immutable feature-flag holder whose single flag defaults to off.
 */
package com.ixsato.lite.data.model

data class FeatureFlagsDb(val australiaVersionEnabled: Boolean = false)
