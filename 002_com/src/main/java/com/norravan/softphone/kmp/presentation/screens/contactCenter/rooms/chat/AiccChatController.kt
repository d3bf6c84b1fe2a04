package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorkOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccWorkButton
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccBindSuggestion
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccJoinedRoom
import com.norravan.softphone.core.model.aicc.chat.AiccReactionChip
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.messageDraft
import com.norravan.softphone.core.model.aicc.chat.sessionExpired
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccNoReplyOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccReopenOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorks
import com.norravan.softphone.core.model.aicc.rooms.aiccBindDone
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccClientContextRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomSelection
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccReplyModes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlin.coroutines.cancellation.CancellationException

/** Periodic card-fetch cadence. */
internal const val AICC_CHAT_CARD_POLL_MS = 5_000L

/** Freshness window for adopting a shared card. */
internal const val AICC_CHAT_SHARED_CARD_FRESH_MS = 12_000L

/**
 * Equal to AICC_CHAT_CARD_POLL_MS, so the grace spans exactly one card poll.
 */
internal const val AICC_CHAT_SHARED_CARD_GRACE_MS = 5_000L

internal const val AICC_CHAT_ACTION_SETTLE_MS = 10_000L

/** Offsets at which chat history is refetched after the agent finishes a call. */
internal val AICC_CHAT_FINISH_REFRESH_MS: List<Long> = listOf(2_000, 3_000)

private const val NOT_FOUND = 404

/**
 * 세션의 작업 결과를 토글한다. 다음 상태는 호출자가 [AiccWorkButton.next] 로 표현하며,
 * 그 값이 `rooms.setSessionWork` 에 그대로 전달된다.
 */
suspend fun AiccChatController.toggleWork(
    roomId: String,
    sessionId: String,
    button: AiccWorkButton,
): AiccResult<AiccSessionWorkOutcome> = rooms.setSessionWork(roomId, sessionId, button.next)

/**
 * Side effects of the chat surfaces — the timeline subscription, the
 * dialogs loads, the room-card poll, the control actions and the
 * active-account reset. Holds no UI; the state lives in
 * [state], which the composables read.
 */
class AiccChatController(
    private val scope: CoroutineScope,
    internal val rooms: AiccRoomsRepository,
    internal val chat: AiccChatRepository,
    internal val context: AiccClientContextRepository,
    /** Live `(connector → [channelId])` mapping. */
    internal val channels: suspend () -> AiccResult<Map<String, List<String>>>,
    private val accounts: suspend () -> Flow<String?>,
    private val clock: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val pause: suspend (Long) -> Unit = ::delay,
) {
    private val _state = MutableStateFlow(AiccChatState(nowMs = clock()))
    val state: StateFlow<AiccChatState> = _state.asStateFlow()

    // Bumped on room close / account change: a late response that
    // crosses the bump must not write into the current room's state.
    private var generation = 0

    // Monotonic id minted per notice.
    private var noticeSerial = 0

    // Active-account tracking — see [onAccount].
    private var accountKnown = false

    // Connectors / channels load once; only a failed read re-arms the
    // load.
    private var connectorsLoaded = false
    private var channelsLoaded = false

    // The last (room, marks) pair written is never re-sent.
    private var lastSeen: Pair<String, Map<String, Long>>? = null

    // `(root, cover)` pairs whose session end is on screen; only
    // these sessions get read marks.
    private val endsShown = HashSet<Pair<String, Boolean>>()

    // Client key → last requested dialogs stamp.
    private val dialogsRequested = HashMap<String, String>()
    private var sharedSource = false

    private var sharedAt: Long? = null
    private var sharedFreshMs: Long? = null
    private var sharedLiveSerial = 0

    // Optimistic control pendings that already succeeded and wait for
    // the card to reflect them.
    private val workSettled = HashSet<String>()
    private val noReplySettled = HashSet<String>()

    // Makes each published session change distinct, so a repeat for the same room and kind still
    // reaches collectors.
    private var sessionChangeSerial = 0

    private var accountJob: Job? = null
    private var timelineJob: Job? = null
    private var snapshotJob: Job? = null
    private var cardJob: Job? = null

    // ── Lifecycle ──

    /** Collects the active account once; idempotent. */
    fun start() {
        if (accountJob != null) return
        // Cancelling this job also stops the child snapshot collector.
        accountJob = scope.launch {
            launch { chat.snapshot.collect(::applySnapshot) }
            accounts().distinctUntilChanged().collect(::onAccount)
        }
    }

    // ── Selection lifecycle ──

    /**
     * Opens a selection. Re-opening the current room only moves the
     * filter, thread and pending sidebar entry; another room closes the
     * previous one and starts the timeline subscription, the snapshot
     * collector and the card poll.
     */
    fun open(selection: AiccRoomSelection) {
        // Opening a room alone is enough; `start` is idempotent.
        start()
        val requested = AiccFeedFilter(
            selection.connectorId,
            selection.participantKey,
            selection.contragentId,
        )
        // An entry for a different room is ignored.
        val seed = selection.entry?.takeIf { it.roomId == selection.roomId }
        if (_state.value.roomId == selection.roomId) {
            _state.update {
                // A seed equal to the entry already applied or pending is ignored, so re-opening
                // with the same sidebar entry keeps the user's folds.
                val fresh = seed != null &&
                    seed != it.entered &&
                    seed != it.pendingEntry
                it.copy(
                    filter = requested,
                    threadRoot = selection.threadRootId,
                    maximizedRoot = if (it.filter == requested) {
                        // The maximized session is kept only while the filter stays the same.
                        it.maximizedRoot
                    } else {
                        null
                    },
                    pendingEntry = if (fresh) seed else it.pendingEntry,
                )
            }
            roomChanged()
            markSeen()
            return
        }
        // A different room: the old room's loops and pending responses are dropped before the new
        // state is built.
        closeRoom()
        val roomId = selection.roomId
        _state.update { s ->
            AiccChatState(
                accountId = s.accountId,
                roomId = roomId,
                filter = requested,
                threadRoot = selection.threadRootId,
                connectors = s.connectors,
                channels = s.channels,
                chatStatus = s.chatStatus,
                operatorId = s.operatorId,
                visible = s.visible,
                sessionExpired = s.sessionExpired,
                nowMs = clock(),
                pendingEntry = seed,
                missingActions = s.missingActions,
            )
        }
        // The timeline starts before the card poll, so messages can load while the card is still
        // pending.
        subscribeTimeline(roomId)
        snapshotJob = scope.launch { chat.snapshot.collect(::applySnapshot) }
        restartCardPoll()
        loadConnectors()
        loadChannels()
    }

    /**
     * Cancels the room's loops, resets the room state and invalidates
     * every pending response. Account, connectors, channels,
     * visibility, session expiry and missing actions survive.
     */
    fun closeRoom() {
        // Bumped first, so every in-flight response sees the mismatch and drops its result.
        generation += 1
        timelineJob?.cancel()
        timelineJob = null
        snapshotJob?.cancel()
        snapshotJob = null
        cardJob?.cancel()
        cardJob = null
        lastSeen = null
        endsShown.clear()
        workSettled.clear()
        noReplySettled.clear()
        sharedAt = null
        sharedFreshMs = null
        sharedLiveSerial = 0
        dialogsRequested.clear()
        _state.update {
            AiccChatState(
                accountId = it.accountId,
                connectors = it.connectors,
                channels = it.channels,
                visible = it.visible,
                sessionExpired = it.sessionExpired,
                nowMs = clock(),
                missingActions = it.missingActions,
            )
        }
    }

    /** Owner teardown: closes the room and stops the account
     *  collector. */
    fun dispose() {
        closeRoom()
        accountJob?.cancel()
        accountJob = null
    }

    // ── Host hand-off ──

    /** Queue room hand-off; a room for another selection is ignored. */
    fun setQueueRoom(room: AiccRoom?) {
        // Null always applies; a room for another selection is dropped.
        if (room != null && room.roomId != _state.value.roomId) return
        // Skips `afterRoom` when the same room is handed off again.
        if (_state.value.queueRoom == room) return
        _state.update { it.copy(queueRoom = room) }
        afterRoom()
    }

    /**
     * Shared room card hand-off: a card → stored; missing →
     * conversation missing; failure → surfaced. A changed live serial
     * forces the dialogs of the room's client to reload.
     */
    fun setSharedCard(card: AiccSharedRoomCard?) {
        // Null is ignored and does not clear shared mode.
        if (card == null) return
        // Set before the room check and never cleared in this class. Any shared card, even one for
        // another room, stops this controller's own card refetches after actions.
        sharedSource = true
        if (card.roomId != _state.value.roomId) return
        val room = card.room
        val failure = card.failure
        when {
            room != null -> {
                _state.update {
                    it.copy(
                        card = room,
                        cardLoading = false,
                        cardMissing = false,
                        nowMs = clock(),
                    )
                }
                settleActions()
            }
            // Missing clears any earlier failure; a failure keeps the card already shown.
            card.missing -> _state.update {
                it.copy(cardLoading = false, cardMissing = true, cardFailure = null)
            }
            failure != null -> _state.update {
                it.copy(cardLoading = false, cardFailure = failure)
            }
            else -> return
        }
        // Starts the freshness window that lets the poll skip its own fetches.
        sharedAt = clock()
        sharedFreshMs = card.freshForMs
        // The first card after `closeRoom` counts as a reconnect unless its serial is 0, because
        // `closeRoom` resets the stored serial to 0.
        val reconnected = card.liveSerial != sharedLiveSerial
        sharedLiveSerial = card.liveSerial
        if (reconnected) {
            // Forces the current client's dialogs to reload even when
            // their stamp is unchanged.
            roomChanged()
            // Forced, so this client's dialogs reload even if the stamp is unchanged.
            loadDialogs(setOfNotNull(_state.value.room?.clientKey))
            markSeen()
        } else {
            afterRoom()
        }
    }

    /** Visibility hand-off; a shown chat restarts the card poll, a
     *  hidden one stops it. */
    fun setVisible(visible: Boolean) {
        // An unchanged visibility does nothing.
        if (_state.value.visible == visible) return
        _state.update { it.copy(visible = visible) }
        // A hidden chat polls nothing.
        if (visible) restartCardPoll() else stopCardPoll()
        markSeen()
    }

    // ── Feed scope ──

    /** Scope change; a changed scope clears the maximized session. */
    fun setFilter(filter: AiccFeedFilter) {
        _state.update {
            it.copy(
                filter = filter,
                maximizedRoot = if (it.filter == filter) it.maximizedRoot else null,
            )
        }
        roomChanged()
        markSeen()
    }

    /** Maximize / restore; the root must be a projected session. */
    fun setMaximized(root: String?) {
        val current = _state.value
        if (root != null &&
            !aiccChatView(current).sessions.containsKey(root)
        ) {
            return
        }
        if (current.maximizedRoot == root) return
        _state.update { it.copy(maximizedRoot = root) }
        markSeen()
    }

    // ── Load-failure affordances ──

    /** Resubscribes the current room's timeline. */
    fun retryTimeline() {
        val roomId = _state.value.roomId ?: return
        subscribeTimeline(roomId)
    }

    /** Resets the chat session. */
    fun retrySession() = chat.reset()

    // ── Projection navigation ──

    /** Opens (or switches to) a session thread. */
    fun openThread(root: String) {
        _state.update { it.copy(threadRoot = root) }
        markSeen()
    }

    /** Session blocks report whether their end is on screen; a change
     *  re-marks the read state. */
    fun setSessionEnd(root: String, cover: Boolean, shown: Boolean) {
        val key = root to cover
        // `add` / `remove` report whether the set changed, so reads are re-marked only on a real
        // change.
        val changed = if (shown) endsShown.add(key) else endsShown.remove(key)
        if (changed) markSeen()
    }

    /** Closes the open thread view. */
    fun closeThread() {
        _state.update { it.copy(threadRoot = null) }
        markSeen()
    }

    /** Re-arms the card poll without the shared-card grace. */
    fun retryCard() {
        // Cleared so `sharedFresh` is false and the first fetch is not skipped.
        sharedAt = null
        restartCardPoll(false)
    }

    // ── Commands ──

    /** One session's timeline in the current room; empty while no room
     *  is open. */
    fun sessionTimeline(root: String): Flow<AiccRoomTimeline> {
        // Bound to the room open at call time; later room changes do not retarget this flow.
        val roomId = _state.value.roomId ?: return emptyFlow()
        return chat.timeline(roomId, root)
    }

    /** Starts an older-history page. */
    fun loadEarlier() {
        val roomId = _state.value.roomId ?: return
        scope.launch { chat.loadEarlier(roomId) }
    }

    /** Loads one older-history page, reporting whether it succeeded. */
    suspend fun loadEarlierPage(): Boolean {
        val roomId = _state.value.roomId ?: return false
        return chat.loadEarlier(roomId) is AiccChatResult.Success
    }

    /** Header-click fold toggle over the effective fold. */
    fun toggleSession(root: String) {
        val current = _state.value
        val info = aiccChatView(current).sessions[root] ?: return
        // Flips the effective expansion, not just the stored fold.
        setSessionExpanded(root, !aiccSessionExpanded(info, current.folds[root]))
    }

    /** Explicit expand / collapse; records the session's open state. */
    fun setSessionExpanded(root: String, expanded: Boolean) {
        val info = aiccChatView(_state.value).sessions[root] ?: return
        _state.update { s ->
            s.copy(
                folds = s.folds + (root to AiccSessionFold(expanded, info.open)),
            )
        }
        roomChanged()
        markSeen()
    }

    /** Bulk expand / collapse over the currently projected sessions. */
    fun setAllSessions(expanded: Boolean) {
        val sessions = aiccChatView(_state.value).sessions
        if (sessions.isEmpty()) return
        _state.update { s ->
            s.copy(
                folds = sessions.mapValues { (_, info) ->
                    AiccSessionFold(expanded, info.open)
                },
            )
        }
        markSeen()
    }

    /** Auto-reply switch on a session; skipped for empty ids, e-mail
     *  threads and while a switch for the session is in flight. */
    fun setBotMode(thread: AiccRoomThread, mode: AiccBotMode) {
        val key = thread.interactionId
        if (key.isEmpty() || thread.email != null ||
            _state.value.botModeSaving.containsKey(key)
        ) return
        val gen = generation
        _state.update {
            it.copy(
                botModeSaving = it.botModeSaving + (key to mode),
                botModeErrors = it.botModeErrors - key,
            )
        }
        scope.launch {
            val result = safe { context.setBotMode(key, mode) }
            if (gen != generation) return@launch
            _state.update { s ->
                s.copy(
                    botModeSaving = s.botModeSaving - key,
                    botModeErrors = when (result) {
                        is AiccResult.Success -> s.botModeErrors
                        is AiccResult.Failure ->
                            s.botModeErrors + (key to result.failure)
                    },
                )
            }
            // Runs on failure too, so the client's dialogs reflect the actual mode.
            loadDialogs(setOf(thread.clientKey))
        }
    }

    /** A bubble's reaction-well gesture. */
    fun toggleReaction(messageId: String, chip: AiccReactionChip) {
        val own = chip.mine
        // A chip whose own reaction is still a local `txn:` echo is not
        // toggled.
        if (own != null && own.startsWith("txn:")) return
        val roomId = _state.value.roomId ?: return
        scope.launch {
            // An own reaction is removed by its id; otherwise the chip's key is added.
            chatFailed(own?.let { chat.unreact(roomId, it) } ?: chat.react(roomId, messageId, chip.key))
        }
    }

    /** The quick-row / picker sink: an emoji the bubble already
     *  carries as own toggles that chip; any other emoji reacts and a
     *  failure raises a notice. */
    fun pickReaction(messageId: String, key: String, chips: List<AiccReactionChip>) {
        // An emoji the bubble already carries as own toggles that chip instead of reacting again.
        val own = chips.firstOrNull { it.key == key && it.mine != null }
        if (own != null) {
            toggleReaction(messageId, own)
            return
        }
        val roomId = _state.value.roomId ?: return
        scope.launch {
            val result = chat.react(roomId, messageId, key)
            chatFailed(result)
        }
    }

    /** Resends a failed message, optionally discarding the failed copy
     *  first. */
    fun resend(message: AiccChatMessage, discard: Boolean) {
        val roomId = _state.value.roomId ?: return
        // Discarded synchronously, before the resend starts.
        if (discard) chat.discardFailed(roomId, message.id)
        scope.launch {
            chatFailed(chat.send(roomId, messageDraft(message), message.threadRoot, message.file, message.replyTo))
        }
    }

    /** Binds a suggestion for a message; a second gesture while one is
     *  in flight or already bound is a no-op. */
    fun bind(messageId: String, suggestion: AiccBindSuggestion) {
        val roomId = _state.value.roomId ?: return
        // A message already binding or bound is ignored.
        if (messageId in _state.value.binding ||
            messageId in _state.value.bound
        ) {
            return
        }
        val gen = generation
        _state.update { it.copy(binding = it.binding + messageId) }
        scope.launch {
            val result = safe { bindSuggestionRequest(this@AiccChatController, roomId, suggestion) }
            if (gen != generation) return@launch
            _state.update { it.copy(binding = it.binding - messageId) }
            when (result) {
                is AiccResult.Success -> {
                    // Marked bound only when the outcome counts as done; a notice follows every
                    // success.
                    if (aiccBindDone(result.value)) {
                        _state.update { it.copy(bound = it.bound + messageId) }
                    }
                    notify(aiccBindNotice(result.value), subject = suggestion.clientName)
                }
                is AiccResult.Failure -> notify(
                    AiccChatNoticeKind.ACTION_FAILED,
                    failure = result.failure,
                )
            }
            // Refreshes after failures too.
            refreshAfterAction(roomId)
        }
    }

    /** Reopens a thread's interaction; one in-flight request per
     *  session. */
    fun reopen(thread: AiccRoomThread) {
        val roomId = _state.value.roomId ?: return
        val key = thread.interactionId
        if (key.isEmpty() || key in _state.value.reopening) return
        val gen = generation
        _state.update { it.copy(reopening = it.reopening + key) }
        scope.launch {
            val result = safe { rooms.reopenEmailSession(roomId, key) }
            if (gen != generation) return@launch
            _state.update { it.copy(reopening = it.reopening - key) }
            when (result) {
                is AiccResult.Success -> when (result.value) {
                    // Both outcomes leave the session open, so both raise the same notice.
                    AiccReopenOutcome.REOPENED,
                    AiccReopenOutcome.OPEN,
                    -> notify(AiccChatNoticeKind.REOPENED)
                    AiccReopenOutcome.CHAIN_OPEN ->
                        notify(AiccChatNoticeKind.REOPEN_CHAIN_OPEN)
                    else -> notify(AiccChatNoticeKind.REOPEN_FAILED)
                }
                is AiccResult.Failure -> notify(
                    AiccChatNoticeKind.ACTION_FAILED,
                    failure = result.failure,
                )
            }
            refreshAfterAction(roomId)
        }
    }

    /** Toggles work on one session. One command per session; a
     *  successful command stays pending until the card reflects it or
     *  10 s pass. */
    fun toggleWork(thread: AiccRoomThread) {
        val current = _state.value
        val roomId = current.roomId ?: return
        val key = thread.interactionId
        if (key.isEmpty() || current.workPending.containsKey(key) ||
            AiccSessionAction.WORK in current.missingActions
        ) return
        val button = AiccSessionWorks.workButton(thread, current.operatorId) ?: return
        if (button.disabled) return
        val gen = generation
        // Clears a settled mark left by an earlier command, so a card arriving while this request
        // is in flight cannot drop the new pending early.
        workSettled.remove(key)
        // The pending holds the state the button leads to, shown until the card catches up.
        _state.update { it.copy(workPending = it.workPending + (key to button.next)) }
        scope.launch {
            val result = safe { toggleWork(roomId, key, button) }
            if (gen != generation) return@launch
            // A success that reports NOT_WORKABLE or UNKNOWN_SESSION is treated as a failure.
            val failed = when (result) {
                is AiccResult.Success -> result.value == AiccSessionWorkOutcome.NOT_WORKABLE ||
                    result.value == AiccSessionWorkOutcome.UNKNOWN_SESSION
                is AiccResult.Failure -> true
            }
            if (failed) {
                _state.update { it.copy(workPending = it.workPending - key) }
                notify(
                    AiccChatNoticeKind.WORK_FAILED,
                    failure = (result as? AiccResult.Failure)?.failure,
                )
            } else {
                // Settled: the pending stays until `settleActions` sees a fresh card or the 10 s
                // fallback fires.
                workSettled.add(key)
            }
            refreshAfterSessionChange(roomId, finished = false)
            if (failed) return@launch
            pause(10_000L)
            // `remove` is true only if no fresh card has settled the key in the 10 s. Otherwise
            // the pending is already gone and nothing is written.
            if (gen == generation && workSettled.remove(key)) {
                _state.update { it.copy(workPending = it.workPending - key) }
            }
        }
    }

    /** Closes one session with a no-reply disposition; a successful
     *  command stays pending until the card reflects it or 10 s pass. */
    fun closeNoReply(thread: AiccRoomThread) {
        val current = _state.value
        val roomId = current.roomId ?: return
        val key = thread.interactionId
        if (key.isEmpty() || key in current.noReplyPending ||
            AiccSessionAction.NO_REPLY in current.missingActions
        ) return
        val button = AiccSessionWorks.noReplyButton(thread, current.operatorId) ?: return
        if (button.disabled) return
        val gen = generation
        noReplySettled.remove(key)
        _state.update { it.copy(noReplyPending = it.noReplyPending + key) }
        scope.launch {
            val result = safe { closeNoReplyRequest(this@AiccChatController, roomId, key) }
            if (gen != generation) return@launch
            val failed = when (result) {
                is AiccResult.Success -> result.value != AiccNoReplyOutcome.CLOSED &&
                    result.value != AiccNoReplyOutcome.UNCHANGED
                is AiccResult.Failure -> true
            }
            if (failed) {
                _state.update { it.copy(noReplyPending = it.noReplyPending - key) }
                notify(
                    AiccChatNoticeKind.NO_REPLY_FAILED,
                    failure = (result as? AiccResult.Failure)?.failure,
                )
            } else {
                noReplySettled.add(key)
            }
            refreshAfterSessionChange(roomId, finished = false)
            if (failed) return@launch
            pause(10_000L)
            // `remove` is true only if no fresh card has settled the key in the 10 s. Otherwise
            // the pending is already gone and nothing is written.
            if (gen == generation && noReplySettled.remove(key)) {
                _state.update { it.copy(noReplyPending = it.noReplyPending - key) }
            }
        }
    }

    /** Raises the finish confirmation when the session's finish gate
     *  is shown and not blocked, the session is not finished yet, no
     *  other request is open and the action is available; the
     *  session is expanded first. */
    fun requestFinish(thread: AiccRoomThread, call: Boolean) {
        val current = _state.value
        val gate = aiccFinishGate(thread, call)
        if (!gate.shown ||
            gate.blocked ||
            thread.interactionId in current.finished ||
            current.finishRequest != null
        ) {
            return
        }
        if (AiccSessionAction.FINISH in current.missingActions) return
        // Expands only a session that is currently projected, because `setSessionExpanded` ignores
        // any other root.
        if (aiccChatView(current).sessions.containsKey(thread.rootEventId)) {
            setSessionExpanded(thread.rootEventId, true)
        }
        _state.update {
            it.copy(
                finishRequest = AiccFinishRequest(thread.rootEventId, thread.interactionId),
            )
        }
    }

    /** Dismisses the confirmation; suppressed while the finish is in
     *  flight. */
    fun cancelFinish() {
        val request = _state.value.finishRequest ?: return
        // The confirmation cannot be dismissed while its finish request is in flight.
        if (request.sessionId in _state.value.finishing) return
        _state.update { it.copy(finishRequest = null) }
    }

    /** Sends the finish request for the confirmed session, then
     *  refetches the card on the finish refresh schedule. */
    fun confirmFinish() {
        val current = _state.value
        val request = current.finishRequest ?: return
        val roomId = current.roomId ?: return
        val sessionId = request.sessionId
        if (sessionId in current.finishing) return
        val gen = generation
        _state.update { it.copy(finishing = it.finishing + sessionId) }
        scope.launch {
            val result = safe { confirmFinishRequest(this@AiccChatController, roomId, sessionId) }
            if (gen != generation) return@launch
            _state.update { s ->
                s.copy(
                    finishing = s.finishing - sessionId,
                    finished = if (result is AiccResult.Success) {
                        s.finished + sessionId
                    } else {
                        s.finished
                    },
                    finishRequest = s.finishRequest?.takeIf {
                        it.sessionId != sessionId
                    },
                )
            }
            if (result is AiccResult.Failure) {
                notify(
                    AiccChatNoticeKind.FINISH_FAILED,
                    failure = result.failure,
                )
            }
            refreshAfterSessionChange(roomId, finished = true)
            // A shared-source host refreshes the card itself.
            if (sharedSource) return@launch
            // Each pause follows the previous fetch, so the waits add up. A generation bump
            // between fetches ends the schedule.
            for (wait in AICC_CHAT_FINISH_REFRESH_MS) {
                pause(wait)
                if (gen != generation) return@launch
                fetchCard(roomId, gen)
            }
        }
    }

    /** Publishes the session change and, without a shared source,
     *  refetches the card once. */
    private fun refreshAfterSessionChange(roomId: String, finished: Boolean) {
        sessionChangeSerial += 1
        val change = AiccSessionChange(roomId, finished, sessionChangeSerial)
        _state.update { it.copy(sessionChange = change) }
        if (sharedSource) return
        val gen = generation
        scope.launch { fetchCard(roomId, gen) }
    }

    // ── Feed scope + deletion ──

    fun setFeedOrder(order: AiccFeedOrder) {
        _state.update { it.copy(feedOrder = order) }
    }

    /** Raises the delete confirmation with a quote preview of the
     *  message, if it is loaded. */
    fun requestDelete(messageId: String) {
        // Null when the message is not loaded; the preview is built from the nullable message.
        val message = _state.value.roomMessages?.firstOrNull {
            it.id == messageId
        }
        _state.update {
            it.copy(deleteRequest = AiccDeleteRequest(messageId, aiccQuotePreview(message)))
        }
    }

    /** Same confirmation flow for removing a hint. */
    fun requestRemoveHint(messageId: String) {
        val message = _state.value.roomMessages?.firstOrNull {
            it.id == messageId
        }
        _state.update {
            it.copy(
                deleteRequest = AiccDeleteRequest(
                    messageId,
                    aiccQuotePreview(message),
                    true,
                ),
            )
        }
    }

    /** Dismisses the confirmation without acting. */
    fun cancelDelete() {
        _state.update { it.copy(deleteRequest = null) }
    }

    /** Executes the confirmed deletion; the dialog is cleared
     *  immediately. */
    fun confirmDelete() {
        val request = _state.value.deleteRequest ?: return
        val roomId = _state.value.roomId ?: return
        // Cleared before the request; if no room is open, the dialog stays.
        _state.update { it.copy(deleteRequest = null) }
        scope.launch {
            confirmDeleteRequest(this@AiccChatController, request, roomId)
        }
    }

    /** Dismisses the visible notice. */
    fun dismissNotice() {
        _state.update { it.copy(notice = null) }
    }

    // ── Internal runners ──

    private fun subscribeTimeline(roomId: String) {
        timelineJob?.cancel()
        val gen = generation
        timelineJob = scope.launch {
            chat.timeline(roomId).collect { timeline ->
                // A late emission from a cancelled subscription must
                // never write into the current room's state.
                if (gen != generation) return@collect
                _state.update { it.copy(timeline = timeline) }
            }
        }
    }

    /** Mirrors the chat session status, the own user id and the
     *  current room's messages. */
    internal fun applySnapshot(snapshot: AiccChatSnapshot) {
        // A snapshot arriving with no room open is ignored.
        val roomId = _state.value.roomId ?: return
        val joined: AiccJoinedRoom? = snapshot.sync.joined[roomId]
        // Expired only when the status is ERROR and the error is flagged as expired.
        val expired = snapshot.status == AiccChatSessionStatus.ERROR &&
            snapshot.error?.sessionExpired == true
        _state.update {
            it.copy(
                chatStatus = snapshot.status,
                operatorId = snapshot.selfId,
                roomMessages = joined?.messages,
                sessionExpired = expired,
            )
        }
        markSeen()
    }

    /** Marks read the sessions whose end is on screen, scoped to the
     *  open thread or the maximized session. Skipped while the chat is
     *  hidden or the room / messages are not loaded. */
    private fun markSeen() {
        val current = _state.value
        val roomId = current.roomId ?: return
        val room = current.room ?: return
        val messages = current.roomMessages ?: return
        if (!current.visible) return
        val view = aiccChatView(current)
        // The open thread takes precedence over the maximized session.
        val only = current.threadRoot ?: aiccMaximized(current, view)
        // Cover is true while a thread or maximized session narrows the view; end blocks report
        // separately for each mode.
        val cover = only != null
        val marks = aiccSeenMarks(
            AiccRoomThreads.of(room),
            messages,
            only,
            view.filters.only,
            view.folded,
        ).filterKeys { root -> (root to cover) in endsShown }
        if (marks.isEmpty()) return
        val request = roomId to marks
        // The same room and marks are not sent twice in a row; `closeRoom` clears this so a new
        // room always sends.
        if (request == lastSeen) return
        lastSeen = request
        chat.markRead(roomId, marks)
    }

    /** Post-room-update repair: reprojects, loads changed dialogs,
     *  marks read and drops stale finish state. */
    private fun afterRoom() {
        // Reprojection runs first so dialogs, read marks and finish checks see the applied entry.
        roomChanged()
        loadDialogs()
        markSeen()
        dropStaleFinish()
    }

    /** Clears the pendings of actions that already succeeded once a
     *  fresh card arrived. */
    private fun settleActions() {
        if (workSettled.isEmpty() && noReplySettled.isEmpty()) return
        // Copies the sets before clearing them, so the update works on a stable snapshot.
        val work = workSettled.toSet()
        val noReply = noReplySettled.toSet()
        workSettled.clear()
        noReplySettled.clear()
        _state.update {
            it.copy(
                workPending = it.workPending - work,
                noReplyPending = it.noReplyPending - noReply,
            )
        }
    }

    /** Keeps finished ids only for still-open threads and drops a
     *  finish request whose session can no longer be finished. */
    private fun dropStaleFinish() {
        val current = _state.value
        val room = current.room ?: return
        val threads = AiccRoomThreads.of(room)
        val openKeys = threads
            .filter(AiccRoomThread::isOpen)
            .mapTo(HashSet(), AiccRoomThread::interactionId)
        // Finished ids are kept only while their thread is still open; once the thread closes, the
        // id is dropped.
        val finished = current.finished.filterTo(HashSet()) { it in openKeys }
        val request = current.finishRequest
        val sessions = aiccChatView(current).sessions
        // An in-flight finish is never stale. Otherwise the request is stale when no thread with
        // its session id still shows an unblocked finish gate.
        val stale = request != null &&
            request.sessionId !in current.finishing &&
            threads.none { th ->
                if (th.interactionId != request.sessionId) return@none false
                val gate = aiccFinishGate(th, sessions[th.rootEventId]?.call ?: false)
                gate.shown && !gate.blocked
            }
        // Skips the write when nothing was dropped, because this runs after every card fetch.
        if (finished.size == current.finished.size && !stale) return
        _state.update {
            it.copy(
                finished = finished,
                finishRequest = if (stale) null else it.finishRequest,
            )
        }
    }

    /** Applies a pending sidebar entry's folds once the room is known,
     *  then keeps the auto-maximized session in sync with the
     *  unfiltered view. */
    private fun roomChanged() {
        // An entry replaces all folds and clears the maximized session, then moves from pending to
        // entered, so it is applied once.
        _state.update { s ->
            val entry = s.pendingEntry
            val room = s.room
            if (entry != null && room != null) {
                val threads = AiccRoomThreads.live(AiccRoomThreads.of(room))
                s.copy(
                    folds = aiccEntryFolds(entry, threads),
                    maximizedRoot = null,
                    entered = entry,
                    pendingEntry = null,
                )
            } else {
                s
            }
        }
        // A separate update so the auto session is computed on the folds just applied. The auto
        // session is remembered only for the unfiltered view.
        _state.update { s ->
            val view = aiccChatView(s)
            if (view.filters.only == null &&
                view.auto != s.keptAuto
            ) {
                s.copy(keptAuto = view.auto)
            } else {
                s
            }
        }
    }

    private fun restartCardPoll(grace: Boolean = sharedSource) {
        cardJob?.cancel()
        cardJob = null
        val roomId = _state.value.roomId ?: return
        if (!_state.value.visible) return
        val gen = generation
        cardJob = scope.launch {
            // With grace, the first fetch is skipped while the shared card is still fresh;
            // `retryCard` passes false to force it.
            if (!grace || !sharedFresh()) fetchCard(roomId, gen)
            // The loop also ends on a generation bump, besides cancellation.
            while (gen == generation) {
                pause(AICC_CHAT_CARD_POLL_MS)
                if (!sharedFresh()) fetchCard(roomId, gen)
            }
        }
    }

    /** Whether the last shared card is still within its freshness
     *  window (12 s unless the card says otherwise). */
    internal fun sharedFresh(): Boolean {
        val sharedAt = sharedAt ?: return false
        // With sharedAt = 100_000 and no freshForMs, clock 110_000 gives 10_000 < 12_000, so the
        // card is fresh. At 112_000 it is no longer fresh.
        return clock() - sharedAt < (sharedFreshMs ?: 12_000L)
    }

    private fun stopCardPoll() {
        cardJob?.cancel()
        cardJob = null
    }

    /** Fetches the room card; a 404 marks the conversation missing,
     *  other failures are surfaced. A result that crosses a generation
     *  bump is dropped. */
    private suspend fun fetchCard(roomId: String, gen: Int) {
        _state.update {
            // Shows loading only before the first card, so a refresh does not blank a card already
            // on screen.
            if (it.card == null) it.copy(cardLoading = true) else it
        }
        val result = safe { rooms.room(roomId) }
        if (gen != generation) return
        when (result) {
            is AiccResult.Success -> {
                _state.update {
                    it.copy(
                        card = result.value,
                        cardLoading = false,
                        cardMissing = false,
                        nowMs = clock(),
                    )
                }
                settleActions()
            }
            is AiccResult.Failure -> _state.update {
                // A 404 marks the conversation missing and clears the failure. Other failures keep
                // the previous card and surface the error.
                if (result.failure.httpCode != 404) {
                    it.copy(cardLoading = false, cardFailure = result.failure)
                } else {
                    it.copy(cardLoading = false, cardMissing = true, cardFailure = null)
                }
            }
        }
        // Runs after every fetch, failed ones included, so reprojection and dialog loads follow
        // the latest state.
        afterRoom()
    }

    /** Bumps the queue refresh counter and, without a shared source,
     *  refetches the card once. */
    private fun refreshAfterAction(roomId: String) {
        // Bumped on every action result, so queue collectors refresh.
        _state.update { it.copy(queueRefresh = it.queueRefresh + 1) }
        if (sharedSource) return
        val gen = generation
        scope.launch { fetchCard(roomId, gen) }
    }

    private fun loadConnectors() {
        if (connectorsLoaded) return
        // Marked loaded before the request starts, so repeated `open` calls do not start parallel
        // loads.
        connectorsLoaded = true
        val gen = generation
        scope.launch {
            when (val result = safe { rooms.connectors() }) {
                is AiccResult.Success -> _state.update {
                    it.copy(connectors = result.value)
                }
                is AiccResult.Failure -> if (gen == generation) {
                    connectorsLoaded = false
                }
            }
        }
    }

    private fun loadChannels() {
        if (channelsLoaded) return
        channelsLoaded = true
        val gen = generation
        scope.launch {
            when (val result = safe { channels() }) {
                is AiccResult.Success -> _state.update {
                    it.copy(channels = result.value)
                }
                is AiccResult.Failure -> if (gen == generation) {
                    channelsLoaded = false
                }
            }
        }
    }

    /** Loads the dialogs of every client with an open live thread
     *  whose stamp changed since the last request, plus the [force]d
     *  clients. A failed load clears its stamp so a later pass
     *  retries. */
    private fun loadDialogs(force: Set<String> = emptySet()) {
        val room = _state.value.room ?: return
        // One stamp per client, joined over all of its open threads.
        val stamps = LinkedHashMap<String, String>()
        AiccRoomThreads.live(AiccRoomThreads.of(room))
            .filter { it.isOpen && it.clientKey.isNotEmpty() }
            .forEach { thread ->
                val part = "${thread.rootEventId}:${thread.lastMessageAt}:" +
                    "${thread.owner?.kind}:${thread.owner?.ref}"
                stamps[thread.clientKey] =
                    stamps[thread.clientKey]?.let { "$it|$part" } ?: part
            }
        val gen = generation
        stamps.forEach { (key, stamp) ->
            if (dialogsRequested[key] == stamp && key !in force) return@forEach
            // Recorded before the request starts, so a second pass with the same stamp does not
            // launch a duplicate.
            dialogsRequested[key] = stamp
            scope.launch {
                val result = safe { loadDialogsRequest(this@AiccChatController, key) }
                if (gen != generation) return@launch
                when (result) {
                    is AiccResult.Success -> {
                        _state.update {
                            it.copy(dialogs = it.dialogs + (key to result.value.items))
                        }
                    }
                    is AiccResult.Failure -> if (dialogsRequested[key] == stamp) {
                        dialogsRequested.remove(key)
                    }
                }
            }
        }
    }

    // ── Account / errors / notice ──

    /** Active-account tracking: the first seen id is only recorded;
     *  a later different id resets the controller. */
    internal fun onAccount(accountId: String?) {
        // The first id after start is recorded without a reset.
        if (!accountKnown) {
            accountKnown = true
            _state.update { it.copy(accountId = accountId) }
            return
        }
        // `distinctUntilChanged` drops consecutive repeats; this also ignores a return to the
        // recorded id.
        if (accountId == _state.value.accountId) return
        resetForAccount(accountId)
    }

    private fun resetForAccount(accountId: String?) {
        // `closeRoom` runs first, so in-flight responses for the old account are dropped.
        closeRoom()
        connectorsLoaded = false
        channelsLoaded = false
        // These caches are cleared on every account change.
        AiccChatReplies.clear()
        AiccForwardSources.clear()
        AiccReplyModes.clear()
        rooms.forgetMissingSessionActions()
        // Replaces the whole state, unlike `closeRoom`. Connectors, channels, chat status, session
        // expiry and missing actions are dropped; only visibility carries over.
        _state.value = AiccChatState(
            accountId = accountId,
            visible = _state.value.visible,
            nowMs = clock(),
        )
    }

    /** Notice for a failed chat action result. */
    internal fun chatFailed(result: AiccChatResult<*>) {
        (result as? AiccChatResult.Failure)?.let {
            notify(AiccChatNoticeKind.ACTION_FAILED, chatFailure = it.failure)
        }
    }

    private fun notify(
        kind: AiccChatNoticeKind,
        failure: AiccFailure? = null,
        chatFailure: AiccChatFailure? = null,
        subject: String? = null,
    ) {
        // The serial makes two identical notices unequal, so a repeat is shown again.
        noticeSerial += 1
        _state.update {
            it.copy(
                notice = AiccChatNotice(kind, noticeSerial, failure, chatFailure, subject),
            )
        }
    }

    /** Repository boundary: thrown exceptions become a network
     *  failure; cancellation is rethrown. */
    private suspend fun <T> safe(block: suspend () -> AiccResult<T>): AiccResult<T> =
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The exception message may be null.
            AiccResult.Failure(
                AiccFailure.Network(e.message),
            )
        }
}
