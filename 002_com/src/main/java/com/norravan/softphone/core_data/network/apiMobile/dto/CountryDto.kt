/*
 * Holds one country record decoded by kotlinx.serialization, mapping snake_case keys such as
 * name_rus onto Kotlin properties.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is missing.
 */
@Serializable
data class CountryDto(
    val id: Int,
    @SerialName("country_filter")
    val countryFilter: Int,
    @SerialName("mcc_filter")
    val mccFilter: List<String>,
    @SerialName("name_rus")
    val nameRu: String,
    @SerialName("name_eng")
    val nameEn: String,
    val region: Int,
    val alfa2: String
)
