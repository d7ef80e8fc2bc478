package com.ixsato.lite.server

import android.content.Context
import com.ixsato.lite.R

/**
 * Unified error processing of the app.
 *
 * @param message the error code / message returned by the server
 */
data class ServerError(
  override var message: String?,
  var details: Set<Pair<String, String>> = emptySet()
) : Exception(message) {

  fun toPresentableMessage(context: Context): String {
    return with(StringBuilder()) {
      append(message?.trim() ?: context.getString(R.string.generic_error_message))
      // The message is trimmed first, so "Failed. " gets no second period. A null message uses the
      // generic text.
      if (!endsWith(".")) append(".")
      if (details.isNotEmpty()) {
        append(" ${context.getString(R.string.error_details_prefix)}:\n")
        // Each detail becomes its own line, for example " - email is taken".
        details.forEach { append("\n - ${it.first} ${it.second}") }
      }
      toString()
    }
  }
}
