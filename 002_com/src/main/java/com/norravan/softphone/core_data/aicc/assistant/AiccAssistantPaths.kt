package com.norravan.softphone.core_data.aicc.assistant

import com.norravan.softphone.core_data.aicc.rooms.aiccSegment

/**
 * AICC AI-assistant REST path builders.
 *
 * Every interpolated id segment (session id, agent name, ask id) is percent-encoded
 * through [aiccSegment].
 */
object AiccAssistantPaths {
    const val AI_AGENTS = "/orchestrator-api/api/v1/ai-agents"

    const val EXTERNAL_AGENTS = "/orchestrator-api/api/v1/external-agents"

    /**
     * Literal copy of EXTERNAL_AGENTS plus "/default"; keep both in step.
     */
    const val DEFAULT_AGENT = "/orchestrator-api/api/v1/external-agents/default"

    fun sessionAgents(sessionId: String): String =
        "/orchestrator-api/api/v1/sessions/${aiccSegment(sessionId)}/agents"

    fun ask(sessionId: String, agent: String): String = "${sessionAgents(sessionId)}/${aiccSegment(agent)}/ask"

    /**
     * The answer path is the ask path plus the encoded askId, so both stay under the same session
     * and agent.
     */
    fun answer(
        sessionId: String,
        agent: String,
        askId: String,
    ): String = "${ask(sessionId, agent)}/${aiccSegment(askId)}"
}
