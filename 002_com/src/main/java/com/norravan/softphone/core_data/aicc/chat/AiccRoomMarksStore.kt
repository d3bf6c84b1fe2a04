package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccRoomMarks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject

/**
 * Freshness window in milliseconds: 30_000 is thirty seconds.
 */
const val AICC_ROOM_MARKS_FRESH_MS: Long = 30_000L

/**
 * The room marks of the signed-in account, by room id, read through [read] and
 * persisted through [write].
 *
 * The read is trusted only for the account it was read under: a read racing a sign-out
 * or an account switch could otherwise publish the previous account's flags.
 */
class AiccRoomMarksStore(
    private val scope: CoroutineScope,
    selfIds: Flow<String>,
    /** The stored flags. */
    private val read: suspend () -> AiccChatResult<JsonObject>,
    /** Persists the flags. */
    private val write: suspend (JsonObject) -> AiccChatResult<Unit>,
    private val now: () -> Long,
) {
    private val marks = MutableStateFlow<Map<String, Long>>(emptyMap())
    private val queue = Mutex()

    private var self: String? = null
    private var owner: String? = null
    private var readAt: Long? = null
    private var reading: Job? = null
    private var version = 0
    private var writes = 0

    // Re-read only once someone has observed the flags.
    private var wanted = false

    init {
        scope.launch {
            // Repeats of the same id do not re-run the switch or the read.
            selfIds.distinctUntilChanged().collect(::onSelf)
        }
    }

    /** The flags. Collecting wants them, and starts the read. */
    fun observe(): Flow<Map<String, Long>> = flow {
        // Launched on the store's scope, so the read outlives this collector; emitAll then mirrors
        // every later change.
        scope.launch {
            wanted = true
            refreshNow()
        }
        emitAll(marks)
    }

    /** Re-read the account's flags, once they are observed. */
    fun refresh() {
        scope.launch { if (wanted) refreshNow() }
    }

    /** Set the given rooms' flags. [on] false clears them. */
    fun mark(
        roomIds: List<String>,
        on: Boolean,
    ) {
        if (roomIds.isEmpty()) return
        scope.launch { markNow(roomIds, on) }
    }

    /** Switches the store to the signed-in account; null means signed out. */
    internal fun onSelf(next: String?) {
        self = next
        if (next == null) {
            // Owner, version and marks are kept, so signing back in to the same id skips the reset
            // below.
            reading?.cancel()
            reading = null
            return
        }
        if (next != owner) {
            owner = next
            // Invalidates reads and writes started under the previous account.
            version++
            reading?.cancel()
            reading = null
            readAt = null
            marks.value = emptyMap()
        }
        if (wanted) refreshNow()
    }

    /**
     * True only if the account is unchanged since the work started and is still signed in.
     */
    private fun current(
        user: String,
        started: Int,
    ): Boolean = owner == user && self == user && version == started

    /**
     * Reads at most once every 30 seconds after a successful read. A failed read leaves
     * [readAt] unset, so re-attaching re-reads.
     */
    internal fun refreshNow() {
        // Reads only while signed in to the owning account.
        val user = owner?.takeIf { it == self } ?: return
        // One read at a time; a later call does not queue another.
        if (reading?.isActive == true) return
        // Throttle: with readAt at 100_000 and now at 120_000 the read is skipped; at 130_000 it
        // runs.
        readAt?.let { if (now() - it < 30_000L) return }
        val started = version
        reading = scope.launch { readNow(user, started) }
    }

    private suspend fun readNow(
        user: String,
        started: Int,
    ) {
        // The read takes the same lock as a flip's read-modify-write, so it never lands between a
        // flip's read and its write.
        val result = queue.withLock { read() }
        // A result read under another account, or after sign-out, is discarded.
        if (!current(user, started)) return
        when (result) {
            is AiccChatResult.Success -> {
                // Publish only an actual change.
                val incoming = AiccRoomMarks.parse(result.value)
                if (!AiccRoomMarks.same(marks.value, incoming)) marks.value = incoming
                readAt = now()
            }
            // A failed read leaves readAt unset, so the next refresh reads again.
            is AiccChatResult.Failure -> {}
        }
    }

    private suspend fun markNow(
        roomIds: List<String>,
        on: Boolean,
    ) {
        val user = owner?.takeIf { it == self } ?: return
        val started = version
        // A read already in flight could publish the pre-flip flags over the optimistic view, so
        // it is dropped.
        reading?.cancel()
        reading = null
        // Show the result before it is known to stick. A failure re-reads.
        marks.value = AiccRoomMarks.with(marks.value, roomIds, on, now())
        // Assigned synchronously with the flip: the flip that asked last is the one
        // that reconciles.
        val mine = ++writes

        val outcome =
            queue.withLock {
                // The account may have changed while this flip waited for the lock.
                if (!current(user, started)) return@withLock null
                // Read-modify-write from the stored flags, never from what is shown:
                // a stale view must not clobber flags set elsewhere.
                when (val stored = read()) {
                    is AiccChatResult.Failure -> stored
                    is AiccChatResult.Success -> {
                        val base = AiccRoomMarks.parse(stored.value)
                        val updated = AiccRoomMarks.with(base, roomIds, on, now())
                        // Nothing to write: do not rewrite the same state.
                        if (updated === base) {
                            AiccChatResult.Success(base)
                        } else {
                            when (val written = write(AiccRoomMarks.content(updated))) {
                                is AiccChatResult.Failure -> written
                                is AiccChatResult.Success -> AiccChatResult.Success(updated)
                            }
                        }
                    }
                }
            }

        // Null when the account changed before the lock was taken: nothing to reconcile.
        if (outcome == null || !current(user, started)) return

        when (outcome) {
            is AiccChatResult.Success -> {
                // A successful write counts as a fresh read and holds off re-reading for 30
                // seconds.
                readAt = now()
                // Only the latest flip publishes, and only an actual change.
                if (mine == writes && !AiccRoomMarks.same(marks.value, outcome.value)) {
                    marks.value = outcome.value
                }
            }
            // Whether the store holds the flip is now unknown: show what it holds.
            is AiccChatResult.Failure -> {
                readAt = null
                // readAt was just cleared, so this reads unless a read is already running.
                refreshNow()
            }
        }
    }
}
