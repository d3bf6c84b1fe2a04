/*
 * Serializable response holding optional nested data and addr objects plus name, phone and
 * phoneVerified values.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys absent from the input decode as null instead of
 * failing.
 */
@Serializable
data class DataResponseDto(
    val data: DadataCompanyDataDto? = null,
    val addr: PhysicalPersonAddressDto? = null,
    val name: String? = null,
    val phone: String? = null,
    val phoneVerified: Boolean? = null,
)
