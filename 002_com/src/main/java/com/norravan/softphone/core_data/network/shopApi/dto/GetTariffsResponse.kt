/*
 * Holds one tariff decoded by kotlinx.serialization from a shop API response, with its price,
 * period identifiers, and nested field and tag lists.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails unless the JSON supplies every one of them.
 */
@Serializable
data class GetTariffsResponse (
    val id: Int,
    val name: String,
    val currency: String,
    val periodKey: String,
    val isCancelable: Boolean,
    val chargePeriodId: Int,
    val price: String,
    val fields: List<FieldDto>,
    val periodId: Int,
    val periodPriceSetup: Double,
    val tags: List<TagDto>
)
