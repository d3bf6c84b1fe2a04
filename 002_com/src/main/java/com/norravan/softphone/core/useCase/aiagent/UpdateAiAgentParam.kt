/*
 * Holds the fields for updating an agent; description and voiceId default to null.
 */
package com.norravan.softphone.core.useCase.aiagent

data class UpdateAiAgentParam(
    val agentId: String,
    val name: String,
    val description: String? = null,
    val instructions: String,
    val voiceId: String? = null,
)
