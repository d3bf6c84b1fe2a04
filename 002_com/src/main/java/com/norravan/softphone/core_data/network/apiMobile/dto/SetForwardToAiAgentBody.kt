/*
 * Request body that links a DID to an AI agent, with optional call types.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetForwardToAiAgentBody(
    val didId: String,
    val aiAgentId: String,
    val types: List<String>? = null
)
