// Stand-in for Firebase (firebase-common-ktx): not served here; the entry point that the ktx extensions hang on.
package com.google.firebase.ktx

/**
 * The receiver of the ktx extension properties, e.g. `Firebase.analytics`.
 */
object Firebase
