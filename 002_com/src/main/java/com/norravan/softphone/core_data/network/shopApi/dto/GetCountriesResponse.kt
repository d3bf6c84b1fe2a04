/*
 * Decoded with kotlinx.serialization from the shop API's countries response: default country code,
 * default currency (JSON null accepted) and NDC type, plus the country list.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetCountriesResponse(
    val defaultCountryCode: Int,
    val defaultCurrency: String?,
    val defaultNdcType: Int,
    val countries: List<CountryDto>,
)
