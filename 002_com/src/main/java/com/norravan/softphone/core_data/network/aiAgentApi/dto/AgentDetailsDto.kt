package com.norravan.softphone.core_data.network.aiAgentApi.dto

import kotlinx.serialization.Serializable

/**
 * One agent's settings; every field may be absent.
 */
@Serializable
data class AgentDetailsDto(
    val instructions: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val stsConfig: StsConfigDto? = null
)
