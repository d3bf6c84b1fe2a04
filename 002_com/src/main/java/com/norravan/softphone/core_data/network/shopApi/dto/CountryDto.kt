/*
 * Holds one country record decoded from JSON through kotlinx.serialization, with its codes, names,
 * currency, weight, prefix, regions and type ids as plain fields.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake_case JSON keys, but regions keeps its own property name. No property
 * is nullable or has a default, so each key must be present and non-null, or decoding fails.
 */
@Serializable
data class CountryDto(
    @SerialName("country_code") val countryCode: Int,
    @SerialName("country_title") val countryTitle: String,
    @SerialName("country_rus") val countryRus: String,
    @SerialName("country_rus_full") val countryRusFull: String,
    @SerialName("country_lang") val countryLang: String,
    @SerialName("country_currency") val countryCurrency: String,
    @SerialName("country_weight") val countryWeight: Int,
    @SerialName("country_prefix") val countryPrefix: Int,
    @SerialName("country_alpha_3") val countryAlpha3: String,
    @SerialName("country_site") val countrySite: String,
    val regions: List<String>,
    @SerialName("ndc_type_ids") val ndcTypeIds: List<Int>,
    @SerialName("translated_name") val translatedName: String
)
