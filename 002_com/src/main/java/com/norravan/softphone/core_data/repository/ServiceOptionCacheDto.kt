/*
 * Serializable option record with an id, a name, a current value with its bounds, editability and
 * a per-step price.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Input that lacks the last three fields still decodes, and those fields take these defaults.
 */
@Serializable
data class ServiceOptionCacheDto(
    val id: Int,
    val name: String,
    val currentValue: Int,
    val minValue: Int,
    val maxValue: Int,
    val isEditable: Boolean,
    val pricePerStep: Double,
    val periodKey: String = "period_key_2",
    val isSwitch: Boolean = false,
    val isShowable: Boolean = true
)
