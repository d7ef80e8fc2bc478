/*
 * Reads every document of the Firestore "feature_flags" collection once, converts each to
 * FeatureFlagsDb, and passes the list to the callback. On failure it logs and passes null instead.
 */
package com.ixsato.lite.server

import android.util.Log
import com.ixsato.lite.data.model.FeatureFlagsDb
import com.google.firebase.firestore.FirebaseFirestore

object FirestoreServer {

  fun getFeatureFlags(onFeatureFlagsReturned: (List<FeatureFlagsDb>?) -> Unit) {
    val firestore = FirebaseFirestore.getInstance()

    firestore.collection("feature_flags").get().addOnCompleteListener { querySnapshotTask ->
      if (querySnapshotTask.isSuccessful) {
        val result = querySnapshotTask.result.toObjects(FeatureFlagsDb::class.java)
        onFeatureFlagsReturned(result)
      } else {
        Log.d(
          "FirestoreServer",
          (querySnapshotTask.exception?.message ?: "Error getting feature flags")
        )
        // Null reaches the caller only on failure; an empty collection yields an empty list.
        onFeatureFlagsReturned(null)
      }
    }
  }
}
