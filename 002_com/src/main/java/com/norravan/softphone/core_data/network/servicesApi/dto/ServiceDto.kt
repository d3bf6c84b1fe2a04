/*
 * Holds one service record decoded from JSON by kotlinx.serialization, with its tariff, options
 * and packages.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only data has a default, so it may be missing from the input; packages stay raw JsonElement
 * values for callers to read.
 */
@Serializable
data class ServiceDto(
    val id: Int,
    val name: String,
    val isNameEditable: Boolean,
    val isCanceled: Boolean,
    val deactivateDate: String?,
    val isEditable: Boolean,
    val currency: String,
    val tariffHeader: String,
    val isTariffAddable: Boolean,
    val tariff: TariffDto,
    val priceLevel: Int,
    val options: List<OptionDto>,
    val packages: List<JsonElement>,
    val data: ServiceDataDto? = null
)
