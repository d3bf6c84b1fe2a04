package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.assistant.AiccAgentRef
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAnswer
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAudience
import com.norravan.softphone.core.model.aicc.assistant.AiccAskTarget
import com.norravan.softphone.core.model.aicc.assistant.AiccLateAnswer
import com.norravan.softphone.core.model.aicc.assistant.AiccSessionAgents

/** RAG-assistant chat: ask the realtime session + per-agent late answer. */
interface AiccAssistantRepository {
    /** Agents available to ask in [sessionId]. */
    suspend fun sessionAgents(sessionId: String): AiccResult<AiccSessionAgents>

    /** Ask [question] of [target] for [audience]. */
    suspend fun ask(
        sessionId: String,
        target: AiccAskTarget,
        question: String,
        audience: AiccAskAudience,
    ): AiccResult<AiccAskAnswer>

    /** Single-agent late answer for [askId]. */
    suspend fun answer(
        sessionId: String,
        agent: String,
        askId: String,
    ): AiccResult<AiccLateAnswer>

    /** slug → display-name map for resolving @slug mentions in answers. */
    suspend fun agentNames(): Map<String, String>

    /** The server default agent the chat path dispatches to. */
    suspend fun defaultAgent(): AiccResult<AiccAgentRef?>
}
