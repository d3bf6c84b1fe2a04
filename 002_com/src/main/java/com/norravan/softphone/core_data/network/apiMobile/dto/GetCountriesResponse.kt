/*
 * Decodes the same envelope shape carrying country entries; neither field has a default, so
 * missing keys fail decoding.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetCountriesResponse(
    val ok: Boolean,
    val result: List<CountryDto>
)
