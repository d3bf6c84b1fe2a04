/*
 * Serializable voice entry; forSupport falls back to false when the decoded data leaves it out.
 */
package com.norravan.softphone.core_data.network.aiAgentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class VoiceDto(
    val id: String,
    val name: String,
    val forSupport: Boolean = false,
)
