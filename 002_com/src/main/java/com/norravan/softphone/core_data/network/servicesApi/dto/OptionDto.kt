/*
 * Holds one option decoded by kotlinx.serialization, with each property matching the JSON key of
 * the same name.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * value stays an untyped JsonElement, and only futureDate may be null.
 */
@Serializable
data class OptionDto(
    val id: Int,
    val name: String,
    val isSwitch: Boolean,
    val value: JsonElement,
    val price: Int,
    val period: String,
    val isEditable: Boolean,
    val isShowable: Boolean,
    val tariffResourceId: Int,
    val futureDate: String?
)
