/*
 * Serializable page of CompositeDidDto entries, carrying the limit, offset and totalCount values
 * decoded alongside them.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetCompositeDidsResponse(
    val data: List<CompositeDidDto>,
    val limit: Int,
    val offset: Int,
    val totalCount: Int,
)
