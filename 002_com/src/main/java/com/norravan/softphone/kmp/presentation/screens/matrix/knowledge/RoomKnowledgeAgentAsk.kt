package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAgentAnswer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal const val KNOWLEDGE_AGENT_POLL_MS = 3_000L
// How long to wait for the agent's answer before giving up.
internal const val KNOWLEDGE_AGENT_WAIT_MS = 3L * 60_000

/**
 * Where the agent's answer belongs in the description.
 *
 * The answer replaces a blank description or the previous answer; after any
 * other text it is appended. A blank answer leaves the description as it is.
 */
internal fun descriptionWithAgentAnswer(
    current: String,
    previousAnswer: String?,
    answer: String,
): String = when {
    answer.isBlank() -> current
    // A description equal to the previous answer is replaced, so repeated asks don't stack
    // answers.
    current.isBlank() || current == previousAnswer -> answer
    else -> "${current.trimEnd()}\n\n$answer"
}

/**
 * Asks the agent, then polls for its answer every [KNOWLEDGE_AGENT_POLL_MS]
 * until [KNOWLEDGE_AGENT_WAIT_MS] have passed.
 */
internal suspend fun askKnowledgeAgent(
    ask: suspend () -> String,
    answer: suspend (String) -> RoomKnowledgeAgentAnswer,
    nowMs: () -> Long,
    wait: suspend (Long) -> Unit = { delay(it) },
): KnowledgeAgentOutcome = try {
    val eventId = ask()
    // The deadline starts once ask() returns, so the ask's own time is not counted.
    val deadline = nowMs() + KNOWLEDGE_AGENT_WAIT_MS
    // Stays Silent if the deadline passes with no Ready or Expired reply.
    var outcome: KnowledgeAgentOutcome = KnowledgeAgentOutcome.Silent
    while (nowMs() < deadline) {
        // The first poll comes one interval after asking. The last may land up to one interval
        // past the deadline.
        wait(KNOWLEDGE_AGENT_POLL_MS)
        when (val reply = answer(eventId)) {
            is RoomKnowledgeAgentAnswer.Ready -> {
                outcome = KnowledgeAgentOutcome.Answered(reply.text)
                break
            }
            RoomKnowledgeAgentAnswer.Expired -> {
                outcome = KnowledgeAgentOutcome.Lost
                break
            }
            else -> Unit
        }
    }
    outcome
} catch (cause: CancellationException) {
    // Rethrown so cancelling the caller is not reported as Failed.
    throw cause
} catch (error: Exception) {
    KnowledgeAgentOutcome.Failed
}
