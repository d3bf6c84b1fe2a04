/*
 * Holds one shop item decoded by kotlinx.serialization: charge and connection prices, period and
 * product ids, connection parameters and tags.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

/**
 * connectionParams is decoded through its own serializer, and a tags field missing from the input
 * decodes to an empty list.
 */
@Serializable
data class ItemDto(
    val chargePeriodPrice: String,
    val chargePeriodType: Int,
    val connectionPrice: Double,
    val statProductId: Int,
    val tariffPeriodId: Int,
    @Serializable(with = ConnectionParamsDtoSerializer::class)
    val connectionParams: ConnectionParamsDto,
    val tags: List<ItemTagDto> = emptyList()
)
