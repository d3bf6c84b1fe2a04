package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatLease
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatRoomSummary
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccEmailLink
import com.norravan.softphone.core.model.aicc.chat.AiccForwardSource
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.AiccOrgDepartment
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.AiccSendOutcome
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAsk
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesBotChoice
import com.norravan.softphone.core.model.aicc.chat.storiesForwardSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * AICC team chat surface: the lease-refcounted live chat engine.
 *
 * View models hold an [AiccChatLease] for their lifetime; [snapshot] is the StateFlow they observe.
 */
interface AiccChatRepository {
    /** Current chat snapshot. */
    val snapshot: StateFlow<AiccChatSnapshot>

    /** The room summaries. */
    val rooms: Flow<List<AiccChatRoomSummary>>

    /**
     * Take a lease (engine sync runs while a lease is held); always release the lease when done.
     */
    fun acquire(): AiccChatLease

    /** The live timeline for one room, or for one thread of it when [threadRoot] is set. */
    fun timeline(
        roomId: String,
        threadRoot: String? = null,
        loadThread: Boolean = true,
    ): Flow<AiccRoomTimeline>

    /**
     * Timeline variant for an [observed] caller. The default ignores [observed].
     */
    fun timeline(
        roomId: String,
        threadRoot: String?,
        loadThread: Boolean,
        observed: Boolean,
    ): Flow<AiccRoomTimeline> = timeline(roomId, threadRoot, loadThread)

    /**
     * Flush one pending coalesced snapshot rebuild. Default no-op.
     */
    fun flushSnapshot() {}

    /** The current operator's id. */
    suspend fun operatorId(): AiccChatResult<String>

    /** Backfill older events for [roomId]. */
    suspend fun loadEarlier(roomId: String): AiccChatResult<Unit>

    /** Backfill a thread's history for [root] in room [roomId]. */
    suspend fun loadThread(roomId: String, root: String): AiccChatResult<Unit>

    /** Start watching [roomId]. */
    suspend fun enter(roomId: String): AiccChatResult<Unit>

    /** Join the thread tabs for [roomId]. */
    suspend fun join(roomId: String): AiccChatResult<Unit>

    /**
     * Send [draft] to [roomId]; [file] uploads + attaches.
     */
    suspend fun send(
        roomId: String,
        draft: String,
        threadRoot: String? = null,
        file: AiccMatrixFile? = null,
        replyTo: String? = null,
    ): AiccChatResult<AiccSendOutcome>

    /**
     * Send addressed to [addressee]. The default ignores [addressee].
     */
    suspend fun send(
        roomId: String,
        draft: String,
        threadRoot: String?,
        file: AiccMatrixFile?,
        replyTo: String?,
        addressee: AiccMention?,
    ): AiccChatResult<AiccSendOutcome> = send(roomId, draft, threadRoot, file, replyTo)

    /**
     * Send with the AICC-group mentions [groups]. The default ignores [groups].
     */
    suspend fun send(
        roomId: String,
        draft: String,
        threadRoot: String?,
        file: AiccMatrixFile?,
        replyTo: String?,
        addressee: AiccMention?,
        groups: Map<String, List<AiccMention>>?,
    ): AiccChatResult<AiccSendOutcome> = send(roomId, draft, threadRoot, file, replyTo, addressee)

    /**
     * Send with pinned [departments]. By default a [comment] send is unavailable and
     * [departments] is ignored.
     */
    suspend fun send(
        roomId: String,
        draft: String,
        threadRoot: String?,
        file: AiccMatrixFile?,
        replyTo: String?,
        addressee: AiccMention?,
        groups: Map<String, List<AiccMention>>?,
        departments: List<AiccOrgDepartment>?,
        comment: Boolean,
    ): AiccChatResult<AiccSendOutcome> =
        if (comment) AiccChatResult.Failure(AiccChatFailure.NotConnected)
        else send(roomId, draft, threadRoot, file, replyTo, addressee, groups)

    /**
     * The organisation's department list. Default unavailable.
     */
    suspend fun orgDepartments(): AiccResult<List<AiccOrgDepartment>> {
        // The chat-side defaults fail with NotConnected, but this one fails with Unexpected and no
        // details, so callers see a generic failure rather than a connection error. The default
        // send and edit overloads both drop departments, so departments fetched here only affect a
        // message when those overloads are overridden too.
        return AiccResult.Failure(AiccFailure.Unexpected(null, null))
    }

    /**
     * Strip the addressing hints of [eventId] in [roomId]. Default unavailable.
     */
    suspend fun removeHint(roomId: String, eventId: String): AiccChatResult<Unit> =
        AiccChatResult.Failure(AiccChatFailure.NotConnected)

    /**
     * Forward [text] (+ optional [file]) carrying [source]'s markers, returning the new event id.
     * Default unavailable.
     */
    suspend fun forward(
        roomId: String,
        text: String,
        file: AiccMatrixFile?,
        source: AiccForwardSource,
    ): AiccChatResult<String> = AiccChatResult.Failure(AiccChatFailure.NotConnected)

    /**
     * Post [ask]'s body into [analysisRoomId] as a forward, returning the new event id. The default
     * delegates to [forward] with the [ask]'s forward source.
     */
    suspend fun askInStories(
        analysisRoomId: String,
        ask: AiccStoriesAsk,
    ): AiccChatResult<String> = forward(
        roomId = analysisRoomId,
        text = ask.message.body,
        file = ask.message.file,
        source = storiesForwardSource(ask),
    )

    /** Live Stories bot choice. Default: null (unresolved). */
    fun storiesBotChoice(): Flow<AiccStoriesBotChoice?> = flowOf(null)

    /** Re-read the Stories bot setting from the server. */
    fun refreshStoriesBot() {}

    /** Set / clear the per-user Stories bot override. Default unavailable. */
    suspend fun setStoriesBot(bot: String?): AiccChatResult<Unit> =
        AiccChatResult.Failure(AiccChatFailure.NotConnected)

    /**
     * Edit [target] to [draft].
     */
    suspend fun edit(roomId: String, target: AiccChatMessage, draft: String): AiccChatResult<Unit>

    /**
     * [edit] with mention [groups]. The default ignores [groups].
     */
    suspend fun edit(
        roomId: String,
        target: AiccChatMessage,
        draft: String,
        groups: Map<String, List<AiccMention>>?,
    ): AiccChatResult<Unit> = edit(roomId, target, draft)

    /** [edit] with pinned [departments]. The default ignores [departments]. */
    suspend fun edit(
        roomId: String,
        target: AiccChatMessage,
        draft: String,
        groups: Map<String, List<AiccMention>>?,
        departments: List<AiccOrgDepartment>?,
    ): AiccChatResult<Unit> = edit(roomId, target, draft, groups)

    /**
     * Delete [eventId] in [roomId].
     */
    suspend fun remove(roomId: String, eventId: String): AiccChatResult<Unit>

    /**
     * Deliver the email link [link] with [body] into the AICC room [roomId], optionally in thread
     * [threadRoot]. Returns the event id.
     */
    suspend fun sendEmailLink(
        roomId: String,
        body: String,
        link: AiccEmailLink,
        threadRoot: String? = null,
    ): AiccChatResult<String>

    /** Send a reaction [key] targeting [targetEventId] in [roomId]. */
    suspend fun react(roomId: String, targetEventId: String, key: String): AiccChatResult<Unit>

    /**
     * Redact the reaction event [reactionId] in [roomId].
     */
    suspend fun unreact(roomId: String, reactionId: String): AiccChatResult<Unit>

    /** Drive the composer typing indicator. */
    fun typing(roomId: String, on: Boolean, timeoutMs: Long)

    /** Mark mentions read for [roomId]. */
    fun readMentions(roomId: String)

    /**
     * Publish a read receipt map for [roomId] (event_id → origin_server_ts).
     */
    fun markRead(roomId: String, seen: Map<String, Long>)

    /** Drop [roomId]'s client-side rows. */
    fun forget(roomId: String)

    /** Drop the failed optimistic row [messageId] from the live timeline. Default no-op. */
    fun discardFailed(roomId: String, messageId: String) {}

    /** Tear down the engine. */
    fun reset()

    /** Log out of the chat session. */
    suspend fun logout(): AiccChatResult<Unit>
}
