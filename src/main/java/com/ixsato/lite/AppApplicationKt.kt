/*
 * Holds two UUIDs as top-level strings, which Java code reaches through the class
 * AppApplicationKt.
 */
@file:JvmName("AppApplicationKt")

package com.ixsato.lite

val CCC_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb"
val trelawearServiceId = "00001523-1212-EFDE-1523-785FEABCD1A3"
