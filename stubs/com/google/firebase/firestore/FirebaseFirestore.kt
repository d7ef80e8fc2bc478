// Stand-in for Cloud Firestore (firebase-firestore): not served here; answers reads from an in-memory store.
package com.google.firebase.firestore

/**
 * Holds collections by name; the same name always gives the same [CollectionReference].
 */
class FirebaseFirestore private constructor() {

    private val collections = mutableMapOf<String, CollectionReference>()

    @Synchronized
    fun collection(collectionPath: String): CollectionReference =
        collections.getOrPut(collectionPath) { CollectionReference() }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
