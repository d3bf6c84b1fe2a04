package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.assistant.askAnswerText
import com.norravan.softphone.core.model.aicc.assistant.askableSession
import com.norravan.softphone.core.model.aicc.assistant.AiccAskInput
import com.norravan.softphone.core.model.aicc.connectors.canAsk
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.repository.AiccAssistantRepository
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.utils.currentTimeMillis
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** How long resolved names count as fresh. */
internal const val AICC_ASSISTANT_NAMES_STALE_MS: Long = 60_000L

/** How long connector data counts as fresh. */
internal const val AICC_ASSISTANT_CONNECTORS_STALE_MS: Long = 60_000L

/**
 * Ask-the-agent state for the contact-center console: each session's agents, the connector
 * catalogue, the agent name index, drafts, and ask runs keyed by session.
 *
 * Work runs under a controller-owned supervisor child of [scope], so a failed read does not
 * cancel other work. Catalogue, name and agent reads are cached for a short time behind
 * in-flight guards. An account change resets everything and drops loads still in flight.
 */
class AiccAssistantController(
    private val scope: CoroutineScope,
    private val assistant: AiccAssistantRepository,
    private val connectors: AiccConnectorsRepository,
    accounts: Flow<String?>,
    private val clock: () -> Long = ::currentTimeMillis,
) {
    private val _state = MutableStateFlow(AiccAssistantState())
    val state: StateFlow<AiccAssistantState> = _state.asStateFlow()

    private val parent = scope.coroutineContext[Job]
    /**
     * A child of the scope's Job when it has one; cancelling it leaves the scope and its siblings
     * running.
     */
    private var work: Job = SupervisorJob(parent)

    /** Bumped on every account reset; a load resolving under an older generation is dropped. */
    private var generation = 0

    /** False until [accounts] first emits; the first account is adopted without a reset. */
    private var accountKnown = false

    /** Issues [AiccAskRun] serials; a finished ask settles only its own run. */
    private var serial = 0L

    private var connectorsAt: Long? = null
    private var connectorsLoading = false
    private var namesAt: Long? = null
    private var namesLoading = false
    private val agentsAt = HashMap<String, Long>()
    private val agentsLoading = HashSet<String>()

    init {
        // Collection runs on scope, not on work, so reset and dispose cancelling work never stop
        // it.
        scope.launch {
            accounts.collect { onAccount(it) }
        }
    }

    /** Ensures the connector catalogue plus the agents of each live thread the policy lets ask. */
    fun prepare(room: AiccRoom?) {
        ensureConnectors()
        val snap = _state.value
        AiccRoomThreads.live(AiccRoomThreads.of(room)).forEach { thread ->
            val session = askableSession(thread) ?: return@forEach
            if (canAsk(snap.allowed(room, thread))) ensureAgents(session)
        }
    }

    /**
     * Refetches [sessionId]'s agents unless a load for it is in flight or the cached list is
     * still fresh; [force] skips the freshness check.
     */
    fun ensureAgents(sessionId: String, force: Boolean = false) {
        // An empty id is ignored, as is a session whose load is already in flight.
        if (sessionId.isEmpty() || sessionId in agentsLoading) return
        val last = agentsAt[sessionId]
        // Loaded at 1,000 means a call at 30,999 is skipped and one at 31,000 refetches.
        if (!force && last != null && clock() - last < AGENTS_CACHE_MS) return
        agentsLoading += sessionId
        val gen = generation
        launchWork {
            val result = safe { assistant.sessionAgents(sessionId) }
            // A reset during the read bumps the generation and clears every loading flag and
            // stamp, so a stale result must not touch them or the new account's state.
            if (gen != generation) return@launchWork
            agentsLoading -= sessionId
            // The stamp is set even when the read failed, so a failure also holds off non-forced
            // refetches for AGENTS_CACHE_MS.
            agentsAt[sessionId] = clock()
            if (result is AiccResult.Success) {
                // Only this session's entry changes, and the other sessions' agents stay.
                _state.update { it.copy(agents = it.agents + (sessionId to result.value)) }
            }
        }
    }

    /** Opens [window], remembering [pick] for it when given, and ensures the name index. */
    fun openWindow(window: AiccAskWindow, pick: AiccAskPick? = null) {
        prune()
        _state.update {
            it.copy(
                window = window,
                picks = if (pick != null) it.picks + (window to pick) else it.picks,
            )
        }
        ensureNames()
    }

    /** Closes [window] if it is the open one, otherwise opens it. */
    fun toggleWindow(window: AiccAskWindow) {
        if (_state.value.window == window) closeWindow() else openWindow(window)
    }

    /** Closes the open window; ask runs are kept. */
    fun closeWindow() = _state.update { if (it.window == null) it else it.copy(window = null) }

    /**
     * This closes only when window is the open one, so a stale close cannot hide a newer window.
     */
    fun closeWindow(window: AiccAskWindow) =
        _state.update { if (it.window == window) it.copy(window = null) else it }

    /** Closes the open window and drops the picks that belong to [roomId]. */
    fun forgetRoom(roomId: String) = _state.update { snap ->
        val window = snap.window?.takeUnless { it.roomId == roomId }
        val picks = snap.picks.filterKeys { it.roomId != roomId }
        snap.copy(window = window, picks = picks)
    }

    /** Transforms [sessionId]'s draft; drafts are dropped on account reset. */
    fun updateDraft(sessionId: String, transform: (AiccAskDraft) -> AiccAskDraft) =
        _state.update { it.copy(drafts = it.drafts + (sessionId to transform(it.draft(sessionId)))) }

    /**
     * Launches an ask for [sessionId] with [input]. A pending run on the session makes this a
     * no-op, so a repeated tap does not start a second ask.
     */
    fun ask(sessionId: String, input: AiccAskInput) {
        if (_state.value.asks[sessionId]?.pending == true) return
        prune()
        // The serial is pre-incremented, so the first run gets 1.
        val run = AiccAskRun(serial = ++serial, input = input)
        val gen = generation
        _state.update { it.copy(asks = it.asks + (sessionId to run)) }
        launchWork {
            val result = safe {
                assistant.ask(sessionId, input.target, input.question, input.audience)
            }
            // Dropped after a reset so an answer from the old account never lands in the new
            // state.
            if (gen != generation) return@launchWork
            val settledAt = clock()
            _state.update { snap ->
                val current = snap.asks[sessionId]
                // A newer run replaced this one on the session, so this result is discarded.
                if (current == null || current.serial != run.serial) {
                    snap
                } else {
                    val settled = when (result) {
                        is AiccResult.Success -> run.copy(answer = result.value, settledAt = settledAt)
                        is AiccResult.Failure -> run.copy(failure = result.failure, settledAt = settledAt)
                    }
                    snap.copy(asks = snap.asks + (sessionId to settled))
                }
            }
            // Refresh the session's agents after every ask, regardless of the cache.
            ensureAgents(sessionId, force = true)
        }
    }

    /** Relaunches a settled, failed run with its own input. */
    fun retry(sessionId: String) {
        val run = _state.value.asks[sessionId] ?: return
        // A pending run, or one that settled with an answer, is left alone.
        if (!run.pending && run.failure != null) ask(sessionId, run.input)
    }

    /**
     * Closes the window and passes [sessionId]'s answer text to [sink] when the run has an
     * insertable answer; returns whether it did.
     */
    fun insert(sessionId: String, email: Boolean, sink: (String) -> Unit): Boolean {
        val run = _state.value.asks[sessionId] ?: return false
        val answer = run.answer ?: return false
        // When an answer is present but not insertable, the window stays open and false is
        // returned.
        if (!run.insertable) return false
        // The window closes before sink runs, so sink sees no window open.
        closeWindow()
        sink(askAnswerText(answer, email))
        return true
    }

    fun dispose() = work.cancel()

    private fun ensureConnectors() {
        val last = connectorsAt
        if (connectorsLoading || (last != null && clock() - last < CACHE_MS)) return
        connectorsLoading = true
        val gen = generation
        launchWork {
            val result = safe { connectors.connectors() }
            if (gen != generation) return@launchWork
            connectorsLoading = false
            connectorsAt = clock()
            if (result is AiccResult.Success) {
                _state.update { snap ->
                    snap.copy(connectors = result.value.mapNotNull { c -> c.aiAssistant?.let { c.id to it } }.toMap())
                }
            }
        }
    }

    private fun ensureNames() {
        val last = namesAt
        if (namesLoading || (last != null && clock() - last < CACHE_MS)) return
        namesLoading = true
        val gen = generation
        launchWork {
            // agentNames yields a map, not an AiccResult, so a throw is turned into an empty map
            // here.
            val names = try {
                assistant.agentNames()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                emptyMap()
            }
            if (gen != generation) return@launchWork
            namesLoading = false
            namesAt = clock()
            // Names only upgrade: a failed (empty) read keeps the last good index.
            if (names.isNotEmpty()) _state.update { it.copy(names = names) }
        }
    }

    /** Drops settled runs older than [RUN_RETENTION_MS]. */
    private fun prune() {
        val now = clock()
        _state.update { snap ->
            val kept = snap.asks.filterValues { run -> run.settledAt?.let { now - it <= RUN_RETENTION_MS } ?: true }
            if (kept.size == snap.asks.size) snap else snap.copy(asks = kept)
        }
    }

    internal fun onAccount(accountId: String?) {
        // The first account only records its id, so loads started before it arrived are kept.
        if (!accountKnown) {
            accountKnown = true
            _state.update { it.copy(accountId = accountId) }
            return
        }
        // Re-emitting the current account is not a change and keeps caches and runs.
        if (accountId == _state.value.accountId) return
        reset(accountId)
    }

    private fun reset(accountId: String?) {
        // The generation is bumped before cancelling, so any block that resumes past its await
        // sees a stale generation and drops its result.
        generation++
        work.cancel()
        work = SupervisorJob(parent)
        connectorsAt = null; connectorsLoading = false; namesAt = null; namesLoading = false
        agentsAt.clear(); agentsLoading.clear()
        // The whole state is replaced, so the window, picks, drafts and ask runs all go.
        _state.value = AiccAssistantState(accountId = accountId)
    }

    private fun launchWork(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(work, block = block)
    }

    /**
     * Cancellation is rethrown so reset and dispose stop the work instead of recording a Network
     * failure.
     */
    private suspend fun <T> safe(block: suspend () -> AiccResult<T>): AiccResult<T> = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AiccResult.Failure(AiccFailure.Network(e.message))
    }

    private companion object {
        /** Read cache horizon shared by the connector catalogue and the name index. */
        const val CACHE_MS = 60_000L

        /** Read cache horizon for a session's agent list. */
        const val AGENTS_CACHE_MS = 30_000L

        /** How long a settled ask run is kept. */
        const val RUN_RETENTION_MS = 1_800_000L
    }
}
