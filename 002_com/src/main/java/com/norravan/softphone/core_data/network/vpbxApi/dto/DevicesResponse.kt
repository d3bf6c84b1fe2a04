/*
 * Decodes one page of devices together with its limit, offset and total count.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class DevicesResponse(
    val data: List<Device>,
    val limit: Int,
    val offset: Int,
    val totalCount: Int
)
