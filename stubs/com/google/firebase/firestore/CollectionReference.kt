// Stand-in for Cloud Firestore (firebase-firestore): not served here; one collection of the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * A run or a test adds documents, each a map of field name to value, to [documents].
 */
class CollectionReference internal constructor() {

    val documents: MutableList<Map<String, Any?>> = mutableListOf()

    /**
     * A task that has already succeeded with a snapshot of the documents as they are now.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(documents.toList()))
}
