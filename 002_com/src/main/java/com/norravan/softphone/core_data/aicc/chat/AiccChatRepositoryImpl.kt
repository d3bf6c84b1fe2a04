/*
 * Adapts an AiccMatrixSession to the AiccChatRepository contract, passing most calls straight
 * through to the session. It adds room-lifecycle behaviour around those calls. The flows (rooms,
 * timeline, stories bot, invited rooms) call acquire() when collection starts, before they emit.
 * timeline merges the session snapshot with per-collector enter and thread state and the shared
 * pagination map into one AiccRoomTimeline stream. loadEarlier uses that shared map as a per-room
 * claim, and an account switch resets the session from init.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccOrgDepartment
import com.norravan.softphone.core.model.aicc.chat.chatRoomSummaries
import com.norravan.softphone.core.model.aicc.chat.AiccChatLease
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatRoomSummary
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccEmailLink
import com.norravan.softphone.core.model.aicc.chat.AiccForwardSource
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.AiccSendOutcome
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesBotChoice
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccObserveState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * enterAfterMs and enterAfterObservedMs are the waits before auto-entering an absent room.
 * roomLost is called with the room id when that enter fails. queueSource backs orgDepartments, and
 * by default it returns an Unexpected failure.
 */
public class AiccChatRepositoryImpl(
    internal val session: AiccMatrixSession,
    scope: CoroutineScope,
    accountChanges: Flow<String?>,
    internal val enterAfterMs: Long = ENTER_AFTER_MS,
    internal val observeStates: Flow<Map<String, AiccObserveState>> = flowOf(emptyMap()),
    internal val enterAfterObservedMs: Long = ENTER_AFTER_OBSERVED_MS,
    internal val roomLost: (String) -> Unit = {},
    internal val queueSource: suspend () -> AiccResult<List<AiccOrgDepartment>> = { AiccResult.Failure(AiccFailure.Unexpected(null, null)) },
) : AiccChatRepository {
    // Per-room pagination state; a running claim is kept in the shared state flow so that
    // concurrent callers of loadEarlier do not start a second page.
    internal val earlier: MutableStateFlow<Map<String, EarlierState>> = MutableStateFlow(emptyMap())

    init {
        // A change of account (after the first one) resets the session.
        scope.launch {
            // Only a real switch resets the session. For example, null, "a", "a", "b" becomes a,
            // a, b after filterNotNull, then a, b after distinctUntilChanged. drop(1) removes "a",
            // so exactly one reset happens, for "b".
            accountChanges.filterNotNull().distinctUntilChanged().drop(count = 1).collect { session.reset() }
        }
    }

    override val snapshot: StateFlow<AiccChatSnapshot> = session.snapshot

    // The summaries are recomputed on every snapshot, but distinctUntilChanged keeps snapshot
    // changes that leave the list equal from re-emitting.
    override val rooms: Flow<List<AiccChatRoomSummary>> = flow {
        acquire()
        emitAll(session.snapshot.map { chatRoomSummaries(it.sync) }.distinctUntilChanged())
    }

    override fun acquire(): AiccChatLease = session.acquire()

    // Callers without the observed flag are treated as observing the room.
    override fun timeline(roomId: String, threadRoot: String?, loadThread: Boolean): Flow<AiccRoomTimeline> = timeline(roomId, threadRoot, loadThread, observed = true)

    override fun timeline(roomId: String, threadRoot: String?, loadThread: Boolean, observed: Boolean): Flow<AiccRoomTimeline> = channelFlow {
        acquire()
        val enterError = MutableStateFlow<AiccChatFailure?>(value = null)
        val thread = MutableStateFlow(value = ThreadState())
        // A fresh timeline never inherits a stale failure, but keeps a running claim
        // from another caller.
        if (threadRoot == null) {
            // Only the main timeline clears pagination state. A thread view leaves the room's
            // earlier-page error and claim untouched.
            earlier.update {
                if (it[roomId]?.loading == true) {
                    it
                } else {
                    it - roomId
                }
            }
        }
        // Enters the room once it has stayed absent for the configured delay.
        launch {
            // collectLatest cancels a pending delay when absence or the observe entry changes. For
            // example, if the room appears in joined within 1 500 ms, enter is never called.
            combine(
                session.snapshot.map { it.sync.joined[roomId] == null }.distinctUntilChanged(),
                observeStates.map { it[roomId] }.distinctUntilChanged(),
            ) { absent, observe -> absent to observe }
                .collectLatest { (absent, observe) ->
                    if (!absent) return@collectLatest
                    // The 8 000 ms wait applies only when this collector is observed and the room
                    // has an AiccObserveState entry. Otherwise the wait is 1 500 ms by default.
                    delay(if (observed && observe != null) enterAfterObservedMs else enterAfterMs)
                    // A successful enter writes null, which clears an earlier failure from the
                    // combined timeline.
                    enterError.value = (session.enter(roomId) as? AiccChatResult.Failure)?.failure
                }
        }
        // Reports the room as lost once entering it has failed.
        launch {
            // StateFlow skips a value equal to the current one, so an identical repeated failure
            // does not call roomLost again.
            enterError.filterNotNull().collect { roomLost(roomId) }
        }
        if (threadRoot == null) {
            launch {
                // The latest page is requested only for the main timeline. Thread views rely on
                // loadThread.
                session.loadLatest(roomId = roomId)
            }
        }
        if (threadRoot == null && observed) {
            launch {
                // Marking on open needs both a main timeline and an observed collector.
                session.markOnOpen(roomId = roomId)
            }
        }
        if (threadRoot != null && loadThread) {
            launch {
                // loaded is reset before the request so the combined timeline reflects an
                // in-flight thread load.
                thread.update { it.copy(loaded = false, error = null) }
                val result = session.loadThread(roomId = roomId, root = threadRoot)
                thread.update {
                    it.copy(loaded = true, error = (result as? AiccChatResult.Failure)?.failure)
                }
            }
        }
        // A change in any of the four sources rebuilds the timeline, and distinctUntilChanged then
        // sends only results that differ.
        combine(
            session.snapshot,
            enterError,
            thread,
            earlier,
        ) { snapshot, enterError, thread, earlier ->
            timelineFor(snapshot, enterError, thread, earlier, roomId, threadRoot, loadThread)
        }.distinctUntilChanged().collect(::send)
    }

    // Department data comes from the injected queueSource, not from the session.
    override suspend fun orgDepartments(): AiccResult<List<AiccOrgDepartment>> = queueSource()

    override suspend fun operatorId(): AiccChatResult<String> = session.operatorId()

    override suspend fun loadEarlier(roomId: String): AiccChatResult<Unit> {
        // update may rerun its lambda under contention, so started is assigned in both branches.
        // The value from the run that commits is the one that counts.
        var started = false
        earlier.update {
            if (it[roomId]?.loading == true) {
                started = false
                it
            } else {
                started = true
                it + (roomId to EarlierState(loading = true, error = null))
            }
        }
        // A caller that finds a load already running gets Success(Unit) at once, without waiting
        // for that page.
        if (!started) return AiccChatResult.Success(Unit)
        try {
            val result = session.earlier(roomId = roomId)
            // Only a Failure is stored as the room's error. A success stores loading = false with
            // a null error.
            earlier.update {
                it + (roomId to EarlierState(loading = false, error = (result as? AiccChatResult.Failure)?.failure))
            }
            return result
        } catch (failure: Throwable) {
            // The claim is released on failure or cancellation.
            earlier.update { it + (roomId to EarlierState(loading = false, error = null)) }
            // The throwable is rethrown after the claim is released, so cancellation still
            // propagates to the caller.
            throw failure
        }
    }

    // Unlike the thread branch of timeline, this call does not update any repository state.
    override suspend fun loadThread(roomId: String, root: String): AiccChatResult<Unit> = session.loadThread(roomId = roomId, root = root)

    override suspend fun enter(roomId: String): AiccChatResult<Unit> = session.enter(roomId = roomId)

    override suspend fun join(roomId: String): AiccChatResult<Unit> = session.join(roomId = roomId)

    // The send overloads differ only in which optional arguments reach the session: addressee,
    // then mention groups.
    override suspend fun send(
        roomId: String,
        draft: String,
        threadRoot: String?,
        file: AiccMatrixFile?,
        replyTo: String?,
    ): AiccChatResult<AiccSendOutcome> = session.send(roomId, draft, threadRoot, file, replyTo)

    override suspend fun send(
        roomId: String,
        draft: String,
        threadRoot: String?,
        file: AiccMatrixFile?,
        replyTo: String?,
        addressee: AiccMention?,
    ): AiccChatResult<AiccSendOutcome> = session.send(roomId, draft, threadRoot, file, replyTo, addressee)

    override suspend fun send(
        roomId: String,
        draft: String,
        threadRoot: String?,
        file: AiccMatrixFile?,
        replyTo: String?,
        addressee: AiccMention?,
        groups: Map<String, List<AiccMention>>?,
    ): AiccChatResult<AiccSendOutcome> = session.send(roomId, draft, threadRoot, file, replyTo, addressee, groups)

    // The result carries a String from the session.
    override suspend fun forward(roomId: String, text: String, file: AiccMatrixFile?, source: AiccForwardSource): AiccChatResult<String> = session.forward(roomId, text, file, source)

    // The lease is acquired before the session's stories-bot stream is subscribed.
    override fun storiesBotChoice(): Flow<AiccStoriesBotChoice?> = flow {
        acquire()
        emitAll(session.storiesBot.observe())
    }

    // Refresh is fire-and-forget here. Its effect is visible only through storiesBotChoice
    // collectors.
    override fun refreshStoriesBot() {
        session.storiesBot.refresh()
    }

    override suspend fun setStoriesBot(bot: String?): AiccChatResult<Unit> = session.storiesBot.set(bot)

    // The map is keyed by room id with a Long value, both taken directly from session.invited.
    fun invitedRooms(): Flow<Map<String, Long>> = flow {
        acquire()
        emitAll(session.invited.observe())
    }

    fun refreshInvitedRooms() {
        session.invited.refresh()
    }

    // on is passed unchanged for every id in roomIds.
    fun markInvited(roomIds: List<String>, on: Boolean) {
        session.invited.mark(roomIds, on)
    }

    override suspend fun edit(roomId: String, target: AiccChatMessage, draft: String): AiccChatResult<Unit> = session.edit(roomId, target, draft)

    // This overload also forwards mention groups, which the shorter edit omits.
    override suspend fun edit(
        roomId: String,
        target: AiccChatMessage,
        draft: String,
        groups: Map<String, List<AiccMention>>?,
    ): AiccChatResult<Unit> = session.edit(roomId, target, draft, groups)

    override suspend fun remove(roomId: String, eventId: String): AiccChatResult<Unit> = session.remove(roomId = roomId, eventId = eventId)

    override suspend fun sendEmailLink(roomId: String, body: String, link: AiccEmailLink, threadRoot: String?): AiccChatResult<String> = session.sendEmailLink(roomId = roomId, body = body, link = link, threadRoot = threadRoot)

    override suspend fun react(roomId: String, targetEventId: String, key: String): AiccChatResult<Unit> = session.react(roomId = roomId, targetEventId = targetEventId, key = key)

    override suspend fun unreact(roomId: String, reactionId: String): AiccChatResult<Unit> = session.unreact(roomId = roomId, reactionId = reactionId)

    // timeoutMs is passed through unchanged, and this repository applies no timing of its own.
    override fun typing(roomId: String, on: Boolean, timeoutMs: Long) = session.typing(roomId = roomId, on = on, timeoutMs = timeoutMs)

    override fun readMentions(roomId: String) = session.readMentions(roomId = roomId)

    // seen is forwarded as given, a map of String keys to Long values.
    override fun markRead(roomId: String, seen: Map<String, Long>) = session.markRead(roomId = roomId, seen = seen)

    override fun forget(roomId: String) = session.forget(roomId = roomId)

    override fun discardFailed(roomId: String, messageId: String) = session.discardFailed(roomId = roomId, messageId = messageId)

    override fun flushSnapshot() = session.flushSnapshot()

    // This is the same session reset that an account switch triggers from init.
    override fun reset() = session.reset()

    override suspend fun logout(): AiccChatResult<Unit> = session.logout()

    private companion object {
        // Wait used when the room is not observed, or when the collector opted out of observation.
        const val ENTER_AFTER_MS: Long = 1_500L

        // Longer wait used while the room has an observe entry and the collector is observed.
        const val ENTER_AFTER_OBSERVED_MS: Long = 8_000L
    }
}
