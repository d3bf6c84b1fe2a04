/*
 * Holds a checkout reply decoded from JSON with kotlinx.serialization.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * Every field has a default, so absent keys still decode; statResponse keeps any JSON shape.
 */
@Serializable
data class CheckoutResponse(
    val cartItemId: Int = 0,
    val statResponse: JsonElement = JsonNull,
    val type: String = "",
    val message: String = ""
)
