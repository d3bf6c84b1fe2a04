/*
 * Wraps the agent id used to look up one agent's details.
 */
package com.norravan.softphone.core.useCase.aiagent

data class GetAiAgentDetailsParam(
    val agentId: String,
)
