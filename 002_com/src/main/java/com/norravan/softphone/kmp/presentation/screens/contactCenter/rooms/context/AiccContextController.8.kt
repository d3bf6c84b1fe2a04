package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAsk
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorState
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the context panel state of a room: contact rest timers, the connector
 * and bot catalogues (each reloaded at most once a minute), notices, and the
 * story-ask watch for the selected room.
 */
class AiccContextController(
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val pause: suspend (Long) -> Unit,
    /** `null` disables the story-ask watch. */
    private val asks: AiccStoriesAskStore?,
) {
    val state: StateFlow<AiccContextState>
        get() = _state
    private val _state = MutableStateFlow(AiccContextState())

    private val restJobs = hashMapOf<String, Job>()
    private var noticeSerial: Int = 0
    private var accountGeneration = 0

    // Connector and bot catalogues, each reloaded at most once a minute.
    private var connectorsAt: Long? = null
    private var connectorsJob: Job? = null

    private var botsAt: Long? = null
    private var botsJob: Job? = null

    // Story-ask watch, scoped to the selected room.
    private var askRoom: String? = null
    private var askJob: Job? = null
    private var revealedAsk: Int? = null

    /** Loads the connector list unless a load is running or the last one is
     * under a minute old; an active email connector enables email writing. */
    private fun loadConnectors() {
        val lastAt = connectorsAt
        val job = connectorsJob
        if (job != null && job.isActive) return
        // With a load at 100_000 ms, a call at 159_999 is skipped and a call at 160_000 reloads.
        if (lastAt != null && clock() - lastAt < 60_000L) return
        val generation = accountGeneration
        val job2 = scope.launch {
            val result = safe { aicc.connectors.list() }
            // An account change while the load ran makes its result stale, so it is dropped and
            // leaves no timestamp.
            if (generation != accountGeneration) return@launch
            if (result is AiccResult.Success) {
                // Only a success stamps the time, so a failed load is retried on the next call
                // instead of waiting a minute.
                connectorsAt = clock()
                val canEmail = result.value.any {
                    it.channel == "email" && it.state == AiccConnectorState.ACTIVE
                }
                updateContacts { it.copy(canWriteEmail = canEmail) }
            }
        }
        connectorsJob = job2
    }

    /** Marks the number as resting for 20 s. */
    private fun rest(number: String) {
        updateContacts { it.copy(resting = it.resting + number) }
        // Resting the same number again cancels the old timer, so the 20 s restart from the latest
        // call.
        restJobs[number]?.cancel()
        restJobs[number] = scope.launch {
            pause(20_000L)
            restJobs.remove(number)
            updateContacts { it.copy(resting = it.resting - number) }
        }
    }

    /** Updates the contacts part of the state. */
    private fun updateContacts(transform: (AiccContactsState) -> AiccContactsState) {
        _state.update { it.copy(contacts = transform(it.contacts)) }
    }

    private fun updateStoriesBot(transform: (AiccStoriesBotUi) -> AiccStoriesBotUi) {
        _state.update { it.copy(storiesBot = transform(it.storiesBot)) }
    }

    private fun notify(
        kind: AiccContextNoticeKind,
        chatFailure: AiccChatFailure? = null,
        related: AiccRelatedNotice? = null,
        party: String? = null,
        partyId: String? = null,
    ) {
        // The serial makes each notice distinct even when kind and fields repeat, so the same
        // notice can be shown twice in a row.
        noticeSerial += 1
        _state.update {
            it.copy(
                notice = AiccContextNotice(
                    noticeSerial,
                    kind,
                    chatFailure,
                    related,
                    party,
                    partyId,
                ),
            )
        }
    }

    private fun chatFailed(result: AiccChatResult<*>) {
        if (result is AiccChatResult.Failure) {
            notify(AiccContextNoticeKind.STORIES_ACTION_FAILED, chatFailure = result.failure)
        }
    }

    // region Bots

    /** Loads the bot catalogue with the same one-minute freshness window. */
    private fun loadBots() {
        val job = botsJob
        if (job != null && job.isActive) return
        val lastAt = botsAt
        if (lastAt != null && clock() - lastAt < 60_000L) return
        val generation = accountGeneration
        val fresh = scope.launch {
            val result = safe { bots() }
            if (generation != accountGeneration) return@launch
            // Unlike connectors, a failed load also stamps the time, so the empty catalogue stays
            // for a minute.
            botsAt = clock()
            // A failed load degrades to an empty catalogue instead of a failure notice.
            updateStoriesBot { current ->
                current.copy(bots = (result as? AiccResult.Success)?.value ?: emptyList())
            }
        }
        botsJob = fresh
    }

    /**
     * Keeps the ask watch on the selected room while attached: a change of
     * room cancels the previous watch, and no room or a detached view stops it.
     */
    private fun syncAskWatch() {
        val store = asks ?: return
        // A detached view counts as no room, which stops the watch.
        val target = _state.value.selection?.roomId?.let { if (attached) it else null }
        // The same room while still attached keeps the running watch instead of restarting it.
        if (target == askRoom) return
        askJob?.cancel()
        askJob = null
        askRoom = target
        if (target == null) return
        askJob = scope.launch {
            store.watch(target).collect { onStoriesAsk(it) }
        }
    }

    /** Records a newly seen ask once and updates the panels. */
    private fun onStoriesAsk(ask: AiccStoriesAsk?) {
        if (ask == null) return
        val id = ask.id
        // Repeated emissions of the same ask id are ignored, so the panels update once per ask.
        if (id == revealedAsk) return
        revealedAsk = id
        _state.update { it.copy(revealedAsk = id) }
        updatePanels { it.copy(askWatching = true) }
    }

    // endregion

    private fun analysisKeyOf(room: AiccRoom): String =
        room.roomId + "|" + viewKeyOf(room)
}
