/*
 * Holds one service record decoded by kotlinx.serialization, with the tariff and packages fields
 * left as raw JSON trees.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * No property is nullable or has a default, so decoding fails when any key is missing or null.
 */
@Serializable
internal data class ServiceDtoV2(
    val id: Int,
    val accountId: Int,
    val serviceTypeId: Int,
    val tariffId: Int,
    val statId: Int,
    val name: String,
    val icon: String,
    val isNameEditable: Boolean,
    val regionName: String,
    val isCanceled: Boolean,
    val isDeactivated: Boolean,
    val isEditable: Boolean,
    val currency: String,
    val tariffHeader: String,
    val isTariffAddable: Boolean,
    val tariff: JsonElement,
    val status: String,
    val priceLevel: Int,
    val options: List<OptionDto>,
    val packages: JsonElement
)
