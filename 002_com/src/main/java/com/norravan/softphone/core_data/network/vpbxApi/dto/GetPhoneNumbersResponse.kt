/*
 * kotlinx.serialization model holding a list of VpbxNumberDto entries with limit, offset and
 * totalCount integers.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is missing.
 */
@Serializable
data class GetPhoneNumbersResponse(
    val data: List<VpbxNumberDto>,
    val limit: Int,
    val offset: Int,
    val totalCount: Int,
)
