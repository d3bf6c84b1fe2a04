/*
 * Request body with a single didId, which has no default.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSimCardDto(
    val didId: String
)
