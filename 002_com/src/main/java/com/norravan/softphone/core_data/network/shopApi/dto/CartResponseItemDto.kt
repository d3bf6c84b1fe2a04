/*
 * Holds one cart item decoded by kotlinx.serialization from a shop API cart response, with dates
 * kept as strings.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * connectionParams defaults to null, so the JSON may omit it; displayParams and
 * lastConnectionRequestId stay raw JsonElement, so their shape is not checked here.
 */
@Serializable
data class CartResponseItemDto(
    val id: Int,
    val cartId: Int,
    val tariffPeriodId: Int,
    val connectionParams: CartResponseConnectionParamsDto?=null,
    val displayParams: JsonElement,
    val abonentPrice: Double,
    val connectionErrorMessage: String?,
    val connectionPrice: Double,
    val statProductId: Int,
    val chargePeriodType: Int,
    val chargePeriodPrice: Double,
    val status: String,
    val lastConnectionRequestId: JsonElement?,
    val createdAt: String,
    val updatedAt: String
)
