/*
 * Holds the inputs for creating an agent; description and voiceId default to null.
 */
package com.norravan.softphone.core.useCase.aiagent

data class CreateAiAgentParam(
    val name: String,
    val description: String? = null,
    val instructions: String,
    val voiceId: String? = null,
)
