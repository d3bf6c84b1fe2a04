/*
 * Holds an optional DadataAddressDto, so both the address and its value may be null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class DadataCompanyDataDto(
    val address: DadataAddressDto?,
)
