/*
 * Serializable holder for one address string, which may decode as null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class PhysicalAddressDetailsDto(
    val fullAddressStr : String?,
)
