package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.repository.BackofficeMessagesLocalStore
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeDraft
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeDraftRules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The trailing dot separates this prefix from whatever is appended to it.
 */
private const val DRAFTS_KEY = "aicc_composer_drafts."

// Composer drafts of one agent across all rooms, keyed by room and persisted
// in the shared store under a per-user entry.
class AiccComposerDrafts(
    private val store: BackofficeMessagesLocalStore,
    private val timers: CoroutineScope,
    private val io: CoroutineScope,
    private val clock: () -> Long,
    private val pause: suspend (Long) -> Unit,
) {
    private val mutex = Mutex()
    private var loadedUser: String? = null
    private var drafts: Map<String, BackofficeDraft> = emptyMap()

    // The room key is the debounce key, so edits in two rooms do not cancel
    // each other.
    private val pending = HashMap<String, Pair<String, String>>() // key -> user, raw
    private val pendingJobs = HashMap<String, Job>()

    /** The user's draft for this room, TTL-filtered. */
    suspend fun read(user: String, key: String): String = mutex.withLock {
        load(user)
        val draft = drafts[key]
        // A missing or expired draft reads as an empty string.
        if (draft != null && BackofficeDraftRules.isFresh(draft, clock())) draft.text else ""
    }

    /**
     * Keystroke path. Batches disk writes to one per room per 500ms — the
     * last keystroke wins.
     */
    fun schedule(user: String, key: String, text: String) {
        if (user.isBlank()) return
        pending[key] = user to text
        pendingJobs.remove(key)?.cancel()
        pendingJobs[key] = timers.launch {
            pause(DRAFT_DEBOUNCE_MS)
            // When this timer calls flush, flush cancels this very job; the write still happens
            // because it is launched in io, not as a child of this job.
            flush(key)
        }
    }

    /** Writes a room's pending edit through right now. */
    fun flush(key: String) {
        // Removing the edit first makes a second flush for the same room do nothing.
        val (user, text) = pending.remove(key) ?: return
        pendingJobs.remove(key)?.cancel()
        io.launch { mutate(user) { BackofficeDraftRules.write(it, key, text, clock()) } }
    }

    /** Drops the room's pending edit and its stored draft. */
    fun clear(user: String, key: String) {
        // The pending edit is dropped even for a blank user, but only a non-blank user touches the
        // store.
        pending.remove(key)
        pendingJobs.remove(key)?.cancel()
        if (user.isBlank()) return
        io.launch { mutate(user) { it - key } }
    }

    /** Puts text in front of the room's stored draft. */
    fun prepend(user: String, key: String, text: String) {
        if (user.isBlank() || text.isBlank()) return
        io.launch { mutate(user) { BackofficeDraftRules.prepend(it, key, text, clock()) } }
    }

    private suspend fun load(user: String) {
        // Only one user's drafts are cached; a different user reloads from the store and replaces
        // the map.
        if (loadedUser == user) return
        val raw = store.read("$PREFIX.$user")
        drafts = BackofficeDraftRules.parse(raw, clock())
        loadedUser = user
    }

    private suspend fun mutate(user: String, change: (Map<String, BackofficeDraft>) -> Map<String, BackofficeDraft>) =
        mutex.withLock {
            load(user)
            val next = change(drafts)
            // An unchanged map, such as clearing a room with no draft, skips the disk write.
            if (next == drafts) return@withLock
            drafts = next
            store.write("$PREFIX.$user", BackofficeDraftRules.encode(next))
        }

    private companion object {
        const val PREFIX = "aicc_composer_drafts"
        const val DRAFT_DEBOUNCE_MS = 500L
    }
}
