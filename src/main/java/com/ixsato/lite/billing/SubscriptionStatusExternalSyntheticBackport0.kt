/*
 * Declares an empty class that holds no state and defines no methods.
 */
package com.ixsato.lite.billing

class SubscriptionStatusExternalSyntheticBackport0 {
}
