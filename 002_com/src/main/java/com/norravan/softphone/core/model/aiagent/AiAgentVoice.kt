/*
 * Immutable voice value holding an id, a name and a forSupport flag.
 */
package com.norravan.softphone.core.model.aiagent

import androidx.compose.runtime.Immutable

@Immutable
data class AiAgentVoice(
    val id: String,
    val name: String,
    val forSupport: Boolean,
)
