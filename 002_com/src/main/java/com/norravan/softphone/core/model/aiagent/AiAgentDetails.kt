/*
 * Immutable extra agent details with timestamps kept as strings; voice defaults to null.
 */
package com.norravan.softphone.core.model.aiagent

import androidx.compose.runtime.Immutable

@Immutable
data class AiAgentDetails(
    val instructions: String,
    val createdAt: String,
    val updatedAt: String,
    val voice: AiAgentVoice? = null,
)
