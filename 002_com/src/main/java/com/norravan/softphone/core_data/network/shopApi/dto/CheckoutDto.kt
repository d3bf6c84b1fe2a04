/*
 * Extracts the status text from a checkout response's stat payload.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal val CheckoutResponse.statStatus: String
    get() {
        // A non-object payload, a missing status or a JSON null status all yield an empty string.
        return ((statResponse as? JsonObject)?.get("status") as? JsonPrimitive)
            ?.takeIf { it != JsonNull }?.content.orEmpty()
    }
