package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.assistant.askTargets
import com.norravan.softphone.core.model.aicc.assistant.askableSession
import com.norravan.softphone.core.model.aicc.assistant.AiccAskTarget
import com.norravan.softphone.core.model.aicc.assistant.AiccSessionAgents
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAllowed
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistant
import com.norravan.softphone.core.model.aicc.connectors.aiAllowed
import com.norravan.softphone.core.model.aicc.connectors.canAsk
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads

/**
 * Immutable snapshot of the AICC AI Assistant for the console.
 */
@Immutable
data class AiccAssistantState(
    val accountId: String? = null,

    /**
     * The account's AI connectors, keyed by connector id, or null when none are known. Nullable on
     * purpose: an empty map is a valid answer and stays distinguishable from a missing one.
     */
    val connectors: Map<String, AiccAiAssistant>? = null,

    /** Agents already fetched, keyed by agent-session id — see [targets]. */
    val agents: Map<String, AiccSessionAgents> = emptyMap(),

    /** Display names for entity ids, keyed by id. */
    val names: Map<String, String> = emptyMap(),

    /** Ask results, keyed by run id. */
    val asks: Map<String, AiccAskRun> = emptyMap(),

    /** Ask drafts, keyed by session id — see [draft]. */
    val drafts: Map<String, AiccAskDraft> = emptyMap(),

    /** The open Ask panel; null when none is open. */
    val window: AiccAskWindow? = null,

    /** The agent picked for each Ask window. */
    val picks: Map<AiccAskWindow, AiccAskPick> = emptyMap(),
) {
    /** The connector bound to [thread]'s channel on [room], or null. */
    fun ai(room: AiccRoom?, thread: AiccRoomThread): AiccAiAssistant? =
        AiccRoomThreads.threadConnector(room, thread)
            ?.let { connectors?.get(it) }

    /** Whether [thread]'s channel allows the Assistant. */
    fun allowed(room: AiccRoom?, thread: AiccRoomThread): AiccAiAllowed = aiAllowed(ai(room, thread))

    /** The selectable targets for [sessionId]; empty until its agents are loaded. */
    fun targets(sessionId: String): List<AiccAskTarget> = askTargets(agents[sessionId])

    /**
     * Whether an Ask can be fired for [thread]: it has an askable session, its channel allows
     * asking and that session has at least one target.
     */
    fun ready(room: AiccRoom?, thread: AiccRoomThread): Boolean {
        // A thread with no askable session is never ready, whatever its channel allows. The
        // session id is needed to look up its targets below.
        val sessionId = askableSession(thread) ?: return false
        // Both conditions must hold. Targets come from agents already fetched for this session, so
        // a channel that allows asking still reads as not ready until those agents are in agents
        // and yield at least one target. The channel check runs first, so targets are not built
        // when asking is disallowed.
        return canAsk(allowed(room, thread)) &&
            targets(sessionId).isNotEmpty()
    }

    /** [sessionId]'s draft, or an empty one. */
    fun draft(sessionId: String): AiccAskDraft =
        drafts[sessionId]
            ?: AiccAskDraft()
}
