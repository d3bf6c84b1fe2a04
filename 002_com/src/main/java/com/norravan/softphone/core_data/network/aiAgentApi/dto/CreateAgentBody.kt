package com.norravan.softphone.core_data.network.aiAgentApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of a new agent; the voice goes under the same "stsConfig" key as in [UpdateAgentBody].
 */
@Serializable
data class CreateAgentBody(
    val name: String,
    val description: String? = null,
    val instructions: String,
    @SerialName("stsConfig")
    val sts: StsConfigBody? = null,
)
