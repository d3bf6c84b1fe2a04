/*
 * Carries a single address value as a string that may be null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class DadataAddressDto(
    val value: String?,
)
