package com.ixsato.lite.util

/**
 * Names of Firestore collections.
 */
object FirestoreCollection {
    /**
     * Used as the collection path, so renaming it makes reads go to a different collection.
     */
    const val COLLECTION_FEATURE_FLAGS = "feature_flags"
}
