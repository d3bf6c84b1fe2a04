/*
 * Serializable agent update body: name and instructions are required, while description and
 * stsConfig default to null when omitted.
 */
package com.norravan.softphone.core_data.network.aiAgentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateAgentBody(
    val name: String,
    val description: String? = null,
    val instructions: String,
    val stsConfig: StsConfigBody? = null,
)
