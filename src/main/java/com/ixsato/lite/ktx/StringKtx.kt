/*
 * Uppercases only the first character; an empty string is returned unchanged.
 */
package com.ixsato.lite.ktx

fun String.capitalize(): String =
  if (isNotEmpty()) "${this[0].toString().uppercase()}${substring(1)}" else this
