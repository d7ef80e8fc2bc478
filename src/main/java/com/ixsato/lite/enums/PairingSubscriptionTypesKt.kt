/*
 * Exposes every plan's product id as a list, in declaration order.
 */
@file:JvmName("PairingSubscriptionTypesKt")

package com.ixsato.lite.enums

val pairingSubscriptionProductIdList = PairingSubscriptionTypes.values().map { it.productId }
