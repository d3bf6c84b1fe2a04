/*
 * Kotlinx-serializable holder for an optional voice id, which decoding leaves null when the field
 * is missing.
 */
package com.norravan.softphone.core_data.network.aiAgentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class StsConfigBody(
    val voiceId: String? = null
)
