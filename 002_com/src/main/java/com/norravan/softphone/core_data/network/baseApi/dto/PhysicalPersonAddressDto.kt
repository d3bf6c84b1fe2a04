package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

/**
 * A physical person's addresses: prg is the registration address, plv the living address.
 */
@Serializable
data class PhysicalPersonAddressDto(
    val prg: PhysicalAddressDetailsDto? = null,
    val plv: PhysicalAddressDetailsDto? = null,
)
