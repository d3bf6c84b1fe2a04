package com.norravan.softphone.core_data.network.aiAgentApi.dto

import kotlinx.serialization.Serializable

/**
 * An agent in the list; a missing description decodes to null.
 */
@Serializable
data class AgentDto(
    val id: String,
    val name: String,
    val description: String? = null
)
