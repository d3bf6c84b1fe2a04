/*
 * Kotlinx-serializable holder for an optional voice object, which decoding sets to null when the
 * field is absent.
 */
package com.norravan.softphone.core_data.network.aiAgentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class StsConfigDto(
    val voice: VoiceDto? = null
)
