/*
 * Runs a Matrix chat session for the contact centre and publishes its state as a StateFlow.
 * Counted leases start a background /sync loop on the roomIo dispatcher. On a cold start the loop
 * first tries a saved snapshot, then folds each response into the shared AiccSyncState along with
 * a connection status. Room actions build an AiccMatrixHttp from the stored key, wrap their
 * outcome with runCatchingChat and merge server results into the same state through update under
 * one lock. reset and logout stop the loop, clear state, key and saved snapshot, and restart sync
 * if leases are still held.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AICC_INVITED_TYPE
import com.norravan.softphone.core.model.aicc.chat.AICC_STORIES_BOT_TYPE
import com.norravan.softphone.core.model.aicc.chat.AiccChatFields
import com.norravan.softphone.core.model.aicc.chat.AiccChatLease
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccEmailLink
import com.norravan.softphone.core.model.aicc.chat.AiccForwardSource
import com.norravan.softphone.core.model.aicc.chat.AiccJoinedRoom
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixEvent
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.AiccMessagesPage
import com.norravan.softphone.core.model.aicc.chat.AiccRoomMarks
import com.norravan.softphone.core.model.aicc.chat.AiccRoomReaction
import com.norravan.softphone.core.model.aicc.chat.AiccSendOutcome
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesBotChoice
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccSnapshotScope
import com.norravan.softphone.core.model.aicc.chat.AiccSyncState
import com.norravan.softphone.core.model.aicc.chat.addressedTo
import com.norravan.softphone.core.model.aicc.chat.applyEarlier
import com.norravan.softphone.core.model.aicc.chat.applyEvents
import com.norravan.softphone.core.model.aicc.chat.applySync
import com.norravan.softphone.core.model.aicc.chat.withRoom
import com.norravan.softphone.core.model.aicc.chat.asObject
import com.norravan.softphone.core.model.aicc.chat.asString
import com.norravan.softphone.core.model.aicc.chat.forwardMessageContent
import com.norravan.softphone.core.model.aicc.chat.matrixFileContent
import com.norravan.softphone.core.model.aicc.chat.parseStoriesBot
import com.norravan.softphone.core.model.aicc.chat.storiesBotContent

import java.util.concurrent.CancellationException

import kotlin.random.Random

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Long-poll timeout of one /sync request. */
const val AICC_SYNC_LONG_POLL_MS = 25_000L

/** Sync retry delays: 1, 2, 5, then 10 s. */
val AICC_SYNC_RETRY_MS = listOf(1_000L, 2_000L, 5_000L, 10_000L)

/** First sync failures that are passed over quietly. */
const val AICC_FIRST_SYNC_QUIET_FAILURES = 2

const val AICC_MATRIX_ROOMS_PATH = "/matrix-api/api/v1/matrix/rooms"

/** Upper limit of history pages fetched in one load. */
const val AICC_HISTORY_MAX_PAGES_PER_LOAD = 10

/** A thread is not reloaded for this long. */
const val AICC_THREAD_FRESH_MS = 60_000L

/** Thread loads running at once. */
const val AICC_THREAD_LOADS_IN_FLIGHT = 6

/** A read receipt that failed is retried after this. */
const val AICC_RECEIPT_RETRY_MS = 5_000L

/** Back-off for restarting an expired session. */
val AICC_SESSION_EXPIRED_RETRY_MS = listOf(
    30_000L, 60_000L, 120_000L, 300_000L, 600_000L,
)

/** Nothing to forward: not an error. */
const val AICC_NOTHING_TO_FORWARD = "пересылать нечего"

/**
 * Makes 16 random bytes into 32 lowercase hex digits; and(0xFF) maps negative bytes to 0..255 so
 * each byte gives exactly two digits, e.g. byte -1 gives "ff" and byte 10 gives "a" padded to
 * "0a".
 */
fun randomTxnId(): String =
    Random.nextBytes(16).joinToString("") { it.toInt().and(0xFF).toString(16).padStart(2, '0') }

/**
 * runSync calls store.forget when this is true, before it retries with a client built from the
 * store again.
 */
private fun Exception.isAuthError(): Boolean = when (this) {
    is AiccMatrixException -> status == 401
    is AiccBridgeException -> failure is AiccFailure.Unauthorized
    else -> false
}

/** A 4xx status other than 401, 408 and 429. */
private fun Exception.isRejected(): Boolean {
    // The elvis applies to the whole when, so any other exception type, or a null bridge code,
    // returns false.
    val code = when (this) {
        is AiccMatrixException -> status
        is AiccBridgeException -> failure.httpCode
        else -> null
    } ?: return false
    // For example 404 gives true, while 401, 429 and 500 give false.
    if (code !in 400..499) return false
    return code != 401 && code != 408 && code != 429
}

/** Runs the block and wraps its outcome as a chat result. A CancellationException
 *  becomes a failure only while the coroutine is still active. */
suspend fun <T> runCatchingChat(
    block: suspend () -> T,
): AiccChatResult<T> = try {
    AiccChatResult.Success(block())
} catch (c: CancellationException) {
    // ensureActive rethrows if this coroutine itself was cancelled, so real cancellation still
    // propagates; a CancellationException thrown inside the block while the caller is still active
    // becomes a Failure.
    currentCoroutineContext().ensureActive()
    AiccChatResult.Failure(c.toChatFailure())
} catch (f: AiccChatFailureException) {
    // This exception already carries its chat failure, so it is passed through unchanged.
    AiccChatResult.Failure(f.failure)
} catch (e: Exception) {
    AiccChatResult.Failure(e.toChatFailure())
}

/**
 * The contact-centre Matrix session behind [AiccChatRepositoryImpl]: runs /sync while a lease is
 * held, folds the events into [AiccSyncState] and publishes [snapshot]; room actions go through
 * [AiccMatrixHttp] with the key from [store].
 */
class AiccMatrixSession internal constructor(
    internal val transport: AiccMatrixTransport,
    internal val store: AiccMatrixKeyStore,
    private val scope: CoroutineScope,
    private val roomIo: CoroutineDispatcher,
    private val nowMillis: () -> Long,
    private val snapshotStore: AiccSnapshotStore,
    private val agentIdentity: suspend () -> String?,
) {
    /**
     * Guards every read-modify-write of sync, plus the lease count, runJob and the reset of the
     * cursor fields.
     */
    private val lock = Any()
    private val _snapshot = MutableStateFlow(AiccChatSnapshot.IDLE)
    val snapshot: StateFlow<AiccChatSnapshot> = _snapshot.asStateFlow()

    /**
     * Number of unreleased leases; the sync loop runs only while this is above zero.
     */
    private var leases = 0
    /**
     * The sync loop coroutine, or null while stopped.
     */
    internal var runJob: Job? = null
    internal val entering = HashMap<String, Job>()
    /**
     * User id of the most recently built client, copied into every published snapshot.
     */
    private var selfId: String? = null
    /**
     * Becomes true after the first successful sync and is cleared only by reset; it decides
     * whether failures show RECONNECTING or CONNECTING/ERROR.
     */
    private var synced = false
    /**
     * The /sync cursor; null means a cold start, which tries a saved snapshot and polls with a
     * zero timeout.
     */
    private var since: String? = null
    /**
     * Scope of the last snapshot lookup; flushSnapshot saves nothing while it is null.
     */
    private var scopeOf: AiccSnapshotScope? = null

    /** The sync state; setting it republishes the snapshot. */
    internal var sync: AiccSyncState = AiccSyncState.EMPTY
        set(value) {
            field = value
            // Each state change also refreshes selfId and synced in the published snapshot while
            // keeping the status and error.
            _snapshot.value = _snapshot.value.copy(sync = value, selfId = selfId, synced = synced)
        }
    internal val current: AiccSyncState get() = sync

    /**
     * Runs the change under the lock so the sync loop and concurrent room actions cannot overwrite
     * each other's results.
     */
    private fun update(change: (AiccSyncState) -> AiccSyncState) = synchronized(lock) { sync = change(sync) }

    private fun status(status: AiccChatSessionStatus, error: com.norravan.softphone.core.model.aicc.chat.AiccChatFailure?) {
        // Replaces the whole snapshot, keeping only the previews of the previous one.
        _snapshot.value = AiccChatSnapshot(status, error, selfId, sync, synced, _snapshot.value.previews)
    }

    /**
     * Builds a new client per call from the current key; as a side effect it records the user id
     * in selfId.
     */
    private suspend fun client(): AiccMatrixHttp = AiccMatrixHttp(transport, store.key()).also { selfId = it.userId }

    /** Whose snapshot may be saved and restored: the Matrix user, server, filters and agent. */
    private suspend fun snapshotScope(http: AiccMatrixHttp): AiccSnapshotScope =
        AiccSnapshotScope(http.userId, http.serverName, AICC_SYNC_FILTER_SIGNATURE, agentIdentity())
            .also { scopeOf = it }

    fun acquire(): AiccChatLease = synchronized(lock) {
        leases += 1
        // Only the 0 to 1 transition starts the loop; a second acquire just counts.
        if (leases == 1) start()
        // Per-lease flag so calling release twice on one lease decrements the count only once.
        var released = false
        object : AiccChatLease {
            override fun release() = synchronized(lock) {
                if (released) return
                released = true
                leases -= 1
                // The last release cancels the loop but keeps since and sync, so a later acquire
                // continues from the cursor with a long poll.
                if (leases == 0) { runJob?.cancel(); runJob = null }
            }
        }
    }

    private fun start() {
        // Cancels any previous loop so two loops never run at once.
        runJob?.cancel()
        runJob = scope.launch(roomIo) { runSync() }
    }

    private suspend fun runSync() {
        status(AiccChatSessionStatus.CONNECTING, null)
        // Consecutive failures; a success sets it back to zero.
        var failures = 0
        while (true) {
            try {
                // The client is rebuilt each round, so a key dropped after a 401 is not reused.
                val http = client()
                if (since == null) {
                    // A saved snapshot of the same scope lets the first sync continue from its cursor.
                    val stored = snapshotStore.load()?.let { runCatching { Json.parseToJsonElement(it) }.getOrNull() }
                    // Only when fromRecord returns a snapshot for this scope and time do its
                    // cursor and state replace the empty ones.
                    AiccMatrixSnapshot.fromRecord(stored, snapshotScope(http), nowMillis())?.let { restored ->
                        since = restored.nextBatch
                        update { restored.sync }
                    }
                }
                // Without a cursor the timeout is 0 so the first sync answers at once; afterwards
                // each request long-polls for 25 s.
                val response = http.sync(since, if (since == null) 0L else AICC_SYNC_LONG_POLL_MS)
                update { applySync(it, response, http.userId) }
                // Keeps the old cursor if the response has no next batch.
                since = response.nextBatch ?: since
                synced = true
                failures = 0
                status(AiccChatSessionStatus.LIVE, null)
            } catch (c: CancellationException) {
                // Rethrown so a lease release or reset ends the loop instead of counting as a
                // failure.
                throw c
            } catch (e: Exception) {
                if (e.isAuthError()) store.forget()
                failures += 1
                // Before any success, failures 1 and 2 show CONNECTING and failure 3 shows ERROR;
                // once synced, every failure shows RECONNECTING without an error.
                when {
                    synced -> status(AiccChatSessionStatus.RECONNECTING, null)
                    failures <= AICC_FIRST_SYNC_QUIET_FAILURES -> status(AiccChatSessionStatus.CONNECTING, null)
                    else -> status(AiccChatSessionStatus.ERROR, e.toChatFailure())
                }
                // Failure 1 waits 1 s, 2 waits 2 s, 3 waits 5 s, and 4 or more wait 10 s because
                // the index is capped at the last entry.
                delay(AICC_SYNC_RETRY_MS[minOf(failures - 1, AICC_SYNC_RETRY_MS.lastIndex)])
            }
        }
    }

    suspend fun operatorId(): AiccChatResult<String> = runCatchingChat { client().userId }

    suspend fun enter(roomId: String): AiccChatResult<Unit> = runCatchingChat {
        val path = "/matrix-api/api/v1/rooms/${encodeUriComponent(roomId)}/enter"
        val entered = when (val result = transport.bridgePost(path)) {
            is AiccResult.Failure -> throw AiccBridgeException(result.failure)
            is AiccResult.Success -> result.value
        }
        // A non-object result or a missing or non-string membership gives null.
        val membership = ((entered as? JsonObject)?.get("membership") as? JsonPrimitive)?.contentOrNull
        // Only "joined" or "already" skip the Matrix join; any other value, null included, joins
        // before the latest page is loaded.
        if (membership != "joined" && membership != "already") client().join(roomId)
        latest(roomId)
    }

    suspend fun join(roomId: String): AiccChatResult<Unit> = runCatchingChat {
        client().join(roomId)
        latest(roomId)
    }

    /**
     * Fetches the room's recent page and merges it through applyEarlier.
     */
    private suspend fun latest(roomId: String) {
        val page = client().recent(roomId)
        update { applyEarlier(it, roomId, page, null) }
    }

    suspend fun loadLatest(roomId: String): AiccChatResult<Unit> = runCatchingChat { latest(roomId) }

    /** Sends the read receipt for the room's newest message when the room is opened. */
    suspend fun markOnOpen(roomId: String): AiccChatResult<Unit> = runCatchingChat {
        // Pending and failed messages are skipped because their ids are local "txn:" ids; an
        // unknown room or no sent message ends without a call.
        val last = current.joined[roomId]?.messages?.lastOrNull { !it.pending && !it.failed } ?: return@runCatchingChat
        client().readUpTo(roomId, last.id)
    }

    suspend fun loadThread(roomId: String, root: String): AiccChatResult<Unit> = runCatchingChat {
        val events = client().threadEvents(roomId, root)
        // Thread events are merged oldest first by server timestamp.
        update { applyEvents(it, roomId, events.sortedBy(AiccMatrixEvent::originServerTs)) }
    }

    suspend fun earlier(roomId: String): AiccChatResult<Unit> = runCatchingChat { earlierPages(roomId, client()) }

    suspend fun send(
        roomId: String,
        draft: String,
        threadRoot: String?,
        file: AiccMatrixFile?,
        replyTo: String?,
        addressee: AiccMention? = null,
        groups: Map<String, List<AiccMention>>? = null,
    ): AiccChatResult<AiccSendOutcome> = runCatchingChat {
        // A file becomes file content with the draft as caption; otherwise plain text.
        var content = if (file != null) matrixFileContent(file, draft) else textContent(draft)
        // The relation entries are added last, so they replace any m.relates_to already in the
        // content.
        content = JsonObject(content + relation(threadRoot, replyTo))
        // A group member counts as mentioned only if "@name" appears in the draft; ids are
        // deduplicated, so a member in two groups is listed once.
        val people = groups.orEmpty().values.flatten().filter { "@${it.name}" in draft }.map { it.mxid }.distinct()
        if (people.isNotEmpty()) {
            content = JsonObject(content + ("m.mentions" to buildJsonObject { putJsonArray("user_ids") { people.forEach { add(JsonPrimitive(it)) } } }))
        }
        // The addressee is applied after the mentions, to the finished content.
        if (addressee != null) content = addressedTo(content, addressee)
        AiccSendOutcome(notSeated = emptyList(), eventId = sendTracked(roomId, draft, threadRoot, content))
    }

    /** Shows the message as pending until the server answers; a failed send stays as failed. */
    private suspend fun sendTracked(roomId: String, body: String, threadRoot: String?, content: JsonObject): String {
        // One id serves as both the local message key and the server transaction id.
        val txnId = randomTxnId()
        val local = AiccChatMessage(
            id = "txn:$txnId", txnId = txnId, sender = selfId.orEmpty(), body = body, at = nowMillis(),
            notice = false, attachment = false, pending = true, failed = false, threadRoot = threadRoot,
        )
        // The local copy is appended before the request so it shows at once as pending.
        update { it.withRoom(roomId) { room -> room.copy(messages = room.messages + local) } }
        return try {
            val eventId = client().send(roomId, txnId, content)
            // If the sync already delivered the event with this id, the local copy is dropped to
            // avoid a duplicate; otherwise it takes the event id and stops being pending.
            update { state ->
                state.withRoom(roomId) { room ->
                    val known = room.messages.any { it.id == eventId }
                    room.copy(messages = room.messages.mapNotNull { m ->
                        if (m.id != local.id) m else if (known) null else m.copy(id = eventId, pending = false)
                    })
                }
            }
            eventId
        } catch (e: Exception) {
            // The local copy stays as failed until discardFailed removes it; the rethrow lets
            // runCatchingChat report the failure.
            update { state ->
                state.withRoom(roomId) { room ->
                    room.copy(messages = room.messages.map { if (it.id == local.id) it.copy(pending = false, failed = true) else it })
                }
            }
            throw e
        }
    }

    /**
     * Unlike send, this adds no pending local copy.
     */
    suspend fun forward(roomId: String, text: String, file: AiccMatrixFile?, source: AiccForwardSource): AiccChatResult<String> =
        runCatchingChat { client().send(roomId, randomTxnId(), forwardMessageContent(text, file, source)) }

    suspend fun edit(
        roomId: String,
        target: AiccChatMessage,
        draft: String,
        groups: Map<String, List<AiccMention>>? = null,
    ): AiccChatResult<Unit> = runCatchingChat {
        // The body carries a "* " fallback, the new text goes in m.new_content, and m.replace
        // points at the target's id.
        val content = buildJsonObject {
            put("msgtype", "m.text")
            put("body", "* $draft")
            put("m.new_content", textContent(draft))
            putJsonObject("m.relates_to") {
                put("rel_type", "m.replace")
                put("event_id", target.id)
            }
        }
        client().send(roomId, randomTxnId(), content)
        Unit
    }

    suspend fun remove(roomId: String, eventId: String): AiccChatResult<Unit> =
        runCatchingChat { RemoveTask(client(), roomId, eventId, this).run() }

    internal fun newTxnId(): String = randomTxnId()

    suspend fun sendEmailLink(roomId: String, body: String, link: AiccEmailLink, threadRoot: String?): AiccChatResult<String> =
        runCatchingChat {
            // The email fields sit under a key equal to the msgtype; the relation gets the thread
            // only, never a reply.
            val content = buildJsonObject {
                put("msgtype", AiccChatFields.EMAIL_MSGTYPE)
                put("body", body)
                putJsonObject(AiccChatFields.EMAIL_MSGTYPE) {
                    put("emailId", link.emailId)
                    put("direction", link.direction.wire)
                    put("from", link.from)
                    put("subject", link.subject)
                    put("attachments", link.attachments)
                }
            }
            client().send(roomId, randomTxnId(), JsonObject(content + relation(threadRoot, null)))
        }

    suspend fun react(roomId: String, targetEventId: String, key: String): AiccChatResult<Unit> = runCatchingChat {
        // An annotation carries only the relation with the target and key, no body.
        val content = buildJsonObject {
            putJsonObject("m.relates_to") {
                put("rel_type", "m.annotation")
                put("event_id", targetEventId)
                put("key", key)
            }
        }
        client().react(roomId, randomTxnId(), content)
        Unit
    }

    /**
     * A reaction is removed like any event, by its own event id.
     */
    suspend fun unreact(roomId: String, reactionId: String): AiccChatResult<Unit> = remove(roomId, reactionId)

    fun typing(roomId: String, on: Boolean, timeoutMs: Long) {
        // Runs detached and its result is discarded, so a failed typing call is not reported.
        scope.launch { runCatchingChat { client().typing(roomId, on, timeoutMs) } }
    }

    fun readMentions(roomId: String) {
        // Clears the highlights locally only; no request is sent.
        update { it.copy(highlights = it.highlights - roomId, sessionHighlights = it.sessionHighlights - roomId) }
    }

    fun markRead(roomId: String, seen: Map<String, Long>) {
        // Needed because maxBy throws on an empty map.
        if (seen.isEmpty()) return
        // New marks are merged over the room's existing ones, replacing equal keys.
        update { it.copy(readMarks = it.readMarks + (roomId to (it.readMarks[roomId].orEmpty() + seen))) }
        // The entry with the largest value gets the receipt, e.g. {"$a" to 10, "$b" to 30} sends a
        // receipt for "$b".
        val newest = seen.maxBy { it.value }.key
        scope.launch { runCatchingChat { client().readUpTo(roomId, newest) } }
    }

    fun forget(roomId: String) {
        // Drops the room from these maps locally; no server call is made.
        update {
            it.copy(
                joined = it.joined - roomId, typing = it.typing - roomId, receipts = it.receipts - roomId,
                deliveries = it.deliveries - roomId, changes = it.changes - roomId, readMarks = it.readMarks - roomId,
            )
        }
    }

    fun discardFailed(roomId: String, messageId: String) {
        // Only a failed message with this id is removed; a pending or sent one is kept.
        update { state -> state.withRoom(roomId) { room -> room.copy(messages = room.messages.filterNot { it.id == messageId && it.failed }) } }
    }

    /** Saves the synced state with its cursor now, so a restart continues from it. */
    fun flushSnapshot() {
        // Nothing is saved before the first sync.
        if (since == null || scopeOf == null) return
        // The record is built at call time, so the save that runs later stores the state of this
        // moment.
        val record = snapshotRecord()
        scope.launch { runCatchingChat { snapshotStore.save(record) } }
    }

    /** The snapshot record of the current state; before the first sync its cursor is empty, which a restore refuses. */
    internal fun snapshotRecord(): String = AiccMatrixSnapshot.toRecord(
        scopeOf ?: AiccSnapshotScope(selfId.orEmpty(), "", AICC_SYNC_FILTER_SIGNATURE),
        since.orEmpty(), current, nowMillis(),
    ).toString()

    /**
     * Inside the lock the loop stops and the cursor, state and snapshot are cleared together.
     */
    fun reset() {
        synchronized(lock) {
            runJob?.cancel()
            runJob = null
            synced = false
            since = null
            sync = AiccSyncState.EMPTY
            _snapshot.value = AiccChatSnapshot.IDLE
        }
        scope.launch {
            store.forget(); snapshotStore.clear()
            // Restarts only if leases are still held and no loop has been started meanwhile.
            synchronized(lock) { if (leases > 0 && runJob == null) start() }
        }
    }

    suspend fun logout(): AiccChatResult<Unit> = runCatchingChat {
        client().logout()
        // Runs only after the server logout succeeds; if that throws, local state stays.
        reset()
    }

    /** A client-level account-data value, read on [refresh] and written by [write]. */
    inner class UserValue<T>(private val type: String, private val parse: (JsonObject?) -> T) {
        /**
         * Null until the first load finishes.
         */
        private val value = MutableStateFlow<T?>(null)
        /**
         * Makes only the first observe trigger a load; refresh can be called again explicitly.
         */
        private var loaded = false

        fun observe(): Flow<T?> {
            if (!loaded) refresh()
            return value
        }

        fun refresh() {
            loaded = true
            // A failed load leaves the previous value in place.
            scope.launch { runCatchingChat { value.value = parse(client().userData(type)) } }
        }

        internal suspend fun write(content: JsonObject): AiccChatResult<Unit> = runCatchingChat {
            client().setUserData(type, content)
            // After a successful write the local value is taken from the written content, without
            // re-reading.
            value.value = parse(content)
        }
    }

    val storiesBot = StoriesBot()

    inner class StoriesBot {
        private val cell = UserValue<AiccStoriesBotChoice>(AICC_STORIES_BOT_TYPE, ::parseStoriesBot)
        fun observe(): Flow<AiccStoriesBotChoice?> = cell.observe()
        fun refresh() = cell.refresh()
        suspend fun set(bot: String?): AiccChatResult<Unit> = cell.write(storiesBotContent(bot))
    }

    val invited = Invited()

    inner class Invited {
        private val cell = UserValue(AICC_INVITED_TYPE, AiccRoomMarks::parse)
        fun observe(): Flow<Map<String, Long>> = kotlinx.coroutines.flow.flow {
            // A not-yet-loaded null becomes an empty map.
            cell.observe().collect { emit(it.orEmpty()) }
        }
        fun refresh() = cell.refresh()
        fun mark(roomIds: List<String>, on: Boolean) {
            scope.launch {
                // Reads the current marks from the server rather than the cached value, so marks
                // written since the last refresh are kept; if this read fails, the change is
                // dropped.
                val marks = runCatchingChat { AiccRoomMarks.parse(client().userData(AICC_INVITED_TYPE)) }
                if (marks is AiccChatResult.Success) {
                    // The current time is passed for the changed rooms' marks.
                    cell.write(AiccRoomMarks.content(AiccRoomMarks.with(marks.value, roomIds, on, nowMillis())))
                }
            }
        }
    }
}

private fun textContent(draft: String): JsonObject = buildJsonObject {
    put("msgtype", "m.text")
    put("body", draft)
}

/** The thread or reply relation of a new message. */
private fun relation(threadRoot: String?, replyTo: String?): Map<String, JsonObject> = when {
    // Inside a thread, is_falling_back is true when there is no explicit reply; e.g. root "$r"
    // with no reply gives true and a reply to "$r", while reply "$m" gives false and a reply to
    // "$m".
    threadRoot != null -> mapOf("m.relates_to" to buildJsonObject {
        put("rel_type", "m.thread")
        put("event_id", threadRoot)
        put("is_falling_back", replyTo == null)
        putJsonObject("m.in_reply_to") { put("event_id", replyTo ?: threadRoot) }
    })
    // A reply outside a thread carries only m.in_reply_to; with neither argument the empty map
    // adds nothing.
    replyTo != null -> mapOf("m.relates_to" to buildJsonObject {
        putJsonObject("m.in_reply_to") { put("event_id", replyTo) }
    })
    else -> emptyMap()
}
