package com.norravan.softphone.core_data.aicc.assistant

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAudience
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Talks to the per-call agent assistant (see [AiccAssistantPaths]).
 *
 * Flow: [sessionAgents] (probe) → [joinAgent] → [ask] (pass the client-minted `askId`) → [answer].
 */
class AiccAssistantApi(private val transport: AiccTransport) {

    /** Probe: which agents are in the session. Uses the default timeout. */
    suspend fun sessionAgents(sessionId: String): AiccResult<JsonElement> = transport.get(
        path = AiccAssistantPaths.sessionAgents(sessionId),
    )

    /**
     * Join the agent to the session with the given [visibility]; the body is
     * `{agent, visibility}`.
     */
    suspend fun joinAgent(
        sessionId: String,
        agent: String,
        visibility: String,
    ): AiccResult<JsonElement> = transport.post(
        path = AiccAssistantPaths.sessionAgents(sessionId),
        body = buildJsonObject {
            // This posts to the same path that sessionAgents() reads. visibility is sent as a raw
            // string, for example AICC_ASK_VISIBILITY_OPERATORS, and is not checked here.
            put("agent", agent)
            put("visibility", visibility)
        },
    )

    /**
     * Dispatch a question; the response is only an ack. The caller mints [askId] and picks
     * [audience]. Body is `{question, askId}`, plus `audience` for [AiccAskAudience.CLIENT].
     */
    suspend fun ask(
        sessionId: String,
        agent: String,
        question: String,
        askId: String,
        audience: AiccAskAudience,
    ): AiccResult<JsonElement> = transport.post(
        path = AiccAssistantPaths.ask(sessionId, agent),
        body = buildJsonObject {
            // The question text is sent unchanged. An empty string is not rejected before the
            // request.
            put("question", question)
            // The caller must pass this same askId to answer() with the same session and agent,
            // since answer()'s path is built from all three. This call only returns an ack, so the
            // id is the only link to the result.
            put("askId", askId)
            // `audience` is sent only for CLIENT; otherwise the field is omitted.
            if (audience == AiccAskAudience.CLIENT) put("audience", audience.wire)
        },
        // Longer budget for ask — see AICC_ASK_TIMEOUT_MS.
        timeout = AICC_ASK_TIMEOUT_MS,
    )

    /** Fetch the answer for [askId]; uses the default timeout. */
    suspend fun answer(
        sessionId: String,
        agent: String,
        askId: String,
    ): AiccResult<JsonElement> = transport.get(
        path = AiccAssistantPaths.answer(sessionId, agent, askId),
    )

    /** The AI agents list. */
    suspend fun aiAgents(): AiccResult<JsonElement> = transport.get("/orchestrator-api/api/v1/ai-agents")

    /** The account's external assistants list. */
    suspend fun externalAgents(): AiccResult<JsonElement> =
        transport.get("/orchestrator-api/api/v1/external-agents")

    /** The account-default external assistant. */
    suspend fun defaultAgent(): AiccResult<JsonElement> =
        transport.get("/orchestrator-api/api/v1/external-agents/default")
}
