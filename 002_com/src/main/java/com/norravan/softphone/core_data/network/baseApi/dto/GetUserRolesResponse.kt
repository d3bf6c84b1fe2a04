/*
 * Serializable model pairing an ok flag with a map from string keys to string lists.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetUserRolesResponse(
    val ok: Boolean,
    val result: Map<String, List<String>>,
)
