// Stand-in for Cloud Firestore (firebase-firestore): not served here; the documents one read returned.
package com.google.firebase.firestore

import com.google.gson.Gson

/**
 * The documents of a collection at the time of the read.
 */
class QuerySnapshot internal constructor(private val documents: List<Map<String, Any?>>) {

    /**
     * Maps each document's fields onto the properties of the same name in [clazz]; fields the
     * class lacks are ignored and properties the document lacks keep their defaults.
     */
    fun <T> toObjects(clazz: Class<T>): List<T> =
        documents.map { gson.fromJson(gson.toJsonTree(it), clazz) }

    private companion object {
        val gson = Gson()
    }
}
