/*
 * fromJson builds a T from a Klaxon JsonObject; out makes it covariant.
 */
package com.ixsato.lite.server

import com.beust.klaxon.JsonObject

interface JsonDeserializable<out T> {
                fun fromJson(json: JsonObject): T
            }
