/*
 * Holds one phone-number offer decoded from JSON by kotlinx.serialization, with @SerialName
 * mapping the API's snake_case keys onto camelCase properties.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * No property has a default, so under default Json settings every key must be present. Only price2
 * may be null. price is Double, but originPrice must be a whole number. callsPerMonth and
 * defaultTariff stay raw JsonElement, so any JSON shape is accepted for them.
 */
@Serializable
data class NumberDto(
    val number: Long,
    @SerialName("voip_number")
    val voipNumber: Long,
    @SerialName("beauty_level")
    val beautyLevel: Int,
    val price: Double,
    @SerialName("origin_price")
    val originPrice: Int,
    val price2: Int?,
    val currency: String,
    @SerialName("origin_currency")
    val originCurrency: String,
    val region: Int,
    @SerialName("city_id")
    val cityId: Int,
    @SerialName("ndc_type_id")
    val ndcTypeId: Int,
    @SerialName("country_prefix")
    val countryPrefix: Int,
    val ndc: Int,
    @SerialName("common_ndc")
    val commonNdc: String,
    @SerialName("number_subscriber")
    val numberSubscriber: String,
    @SerialName("common_number_subscriber")
    val commonNumberSubscriber: String,
    val hasWord: Boolean,
    val isValidAddress: Boolean,
    val isVerified: Boolean,
    val contragentId: Int,
    @SerialName("calls_per_month")
    val callsPerMonth: JsonElement,
    @SerialName("did_group_id")
    val didGroupId: Int,
    val source: String,
    @SerialName("default_tariff")
    val defaultTariff: JsonElement
)
