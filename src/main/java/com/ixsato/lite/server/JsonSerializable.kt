/*
 * toJson renders the implementing object as a Klaxon JsonObject.
 */
package com.ixsato.lite.server

import com.beust.klaxon.JsonObject

interface JsonSerializable {
                fun toJson(): JsonObject
            }
