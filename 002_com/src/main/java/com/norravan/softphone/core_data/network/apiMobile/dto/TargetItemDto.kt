/*
 * Serializable target record; type, agentId and name each default to null.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class TargetItemDto(
    val type: String? = null,
    val agentId: String? = null,
    val name: String? = null
)
