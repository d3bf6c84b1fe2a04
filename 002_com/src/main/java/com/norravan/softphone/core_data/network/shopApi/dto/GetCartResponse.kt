/*
 * Holds a shopping cart as decoded by kotlinx.serialization: totals, line items, status and
 * timestamps.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Fields without defaults must appear in the JSON; the null-defaulted ones may be absent, and the
 * two JsonElement fields take any JSON shape undecoded.
 */
@Serializable
data class GetCartResponse(
    val id: Int,
    val totalAbonentPrice: Double,
    val totalConnectionPrice: Double,
    val items: List<CartResponseItemDto>,
    val status: String,
    val isAnonym: Boolean? = null,
    val ottClientType: JsonElement? = null,
    val ottContragentId: JsonElement? = null,
    val createdAt: String,
    val updatedAt: String
)
