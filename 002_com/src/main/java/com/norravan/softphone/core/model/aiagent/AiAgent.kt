/*
 * Immutable value pairing an AI agent's id with its name and description.
 */
package com.norravan.softphone.core.model.aiagent

import androidx.compose.runtime.Immutable

@Immutable
data class AiAgent(
    val id: String,
    val name: String,
    val description: String,
)
