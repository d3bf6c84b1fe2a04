/*
 * Backs the messages tab by wrapping SipManager calls, the injected repositories and a local
 * key-value store with in-memory caches and per-user persisted lists. Read receipts, event lookups
 * and search pages are cached in memory, each behind its own mutex. Drafts, recent searches, emoji
 * settings, forward rooms and transcription open state are stored under keys made of a prefix plus
 * the user id. Most setters launch their store write on the supplied scope and return before it
 * finishes. Draft saving is debounced: scheduleDraftSave parks the text, flushDraft hands it to
 * mutateDrafts, and mutateDrafts loads the user's drafts under draftsMutex before changing and
 * encoding them.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.BackofficeMessageReads
import com.norravan.softphone.core.model.matrix.BackofficeRoomEnterResult
import com.norravan.softphone.core.model.matrix.MatrixEventLookup
import com.norravan.softphone.core.model.matrix.MatrixSearchOrder
import com.norravan.softphone.core.model.matrix.MatrixSearchPage
import com.norravan.softphone.core.model.matrix.MatrixTimelinePage
import com.norravan.softphone.core.repository.BackofficeMessagesLocalStore
import com.norravan.softphone.core.repository.BackofficeMessagesRepository
import com.norravan.softphone.core.repository.BackofficeRoomEntryRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeMatrixLink
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Messages-tab support: message reads, event lookups, search, drafts, emoji
 * persistence, uploads, forwarding, pin and delete actions and failure
 * classification.
 */
internal class BackofficeMessagesFeature(
    private val sipManager: SipManager,
    private val scope: CoroutineScope,
) : KoinComponent {
    /**
     * Resolved lazily through Koin on first access, so a missing binding fails at that point
     * rather than when the feature is constructed.
     */
    private val messagesRepository: BackofficeMessagesRepository by inject()

    /**
     * Key-value persistence for all per-user settings in this class; every key is a fixed prefix
     * followed by the user id, for example drafts.<userId>.
     */
    private val localStore: BackofficeMessagesLocalStore by inject()

    /**
     * Only forwardTo uses this, to enter a room before joining it.
     */
    private val roomEntryRepository: BackofficeRoomEntryRepository by inject()

    // ---- Message reads ----

    /** In-memory read cache; entries older than 30 s count as stale. */
    private val readsMutex = Mutex()

    /**
     * Keyed by "roomId|eventId"; each value pairs the fetch time in milliseconds with the reads,
     * and a refetch overwrites the entry in place.
     */
    private val readsCache = HashMap<String, Pair<Long, BackofficeMessageReads>>()

    /** Last-known reads from this session's cache, no refetch. */
    internal suspend fun cachedReads(
        catalogRoomId: String,
        eventId: String,
    ): Pair<Long, BackofficeMessageReads>? = readsMutex.withLock { readsCache["$catalogRoomId|$eventId"] }

    /** Fetches reads from the repository, then caches them. */
    internal suspend fun messageReads(
        catalogRoomId: String,
        eventId: String,
    ): BackofficeMessageReads =
        messagesRepository.getMessageReads(catalogRoomId, eventId).also { reads ->
            readsMutex.withLock { readsCache["$catalogRoomId|$eventId"] = backofficeNowMs() to reads }
        }

    /**
     * Meant for the timestamp returned by cachedReads; for example, a fetch at 10 000 ms checked
     * at 40 000 ms gives 30 000 and counts as stale, while a check at 39 999 ms is still fresh.
     */
    internal fun readsAreStale(fetchedAtMs: Long): Boolean = backofficeNowMs() - fetchedAtMs >= 30000L
    // ---- Event lookups, context, paging and search ----

    private val lookupMutex = Mutex()

    /**
     * Insertion-ordered, so the first key is always the oldest inserted lookup, which the eviction
     * loop in lookupEvent removes first.
     */
    private val lookups = LinkedHashMap<String, Deferred<MatrixEventLookup?>>()

    /**
     * Event lookups, deduped per (room,event). The [Deferred] is the
     * single-flight cell: the first caller fetches on [scope] and everyone
     * else awaits the same result. An absent result is evicted so the next
     * call retries.
     */
    internal suspend fun lookupEvent(
        roomId: String,
        eventId: String,
    ): MatrixEventLookup? {
        // The same pipe-joined scheme keys the reads cache, so one room and event pair maps to one
        // entry.
        val key = "$roomId|$eventId"
        val deferred =
            lookupMutex.withLock {
                // The check and the insert both happen under lookupMutex, so concurrent callers
                // for one key end up with a single async fetch.
                lookups[key]
                    ?: scope
                        .async {
                            // Runs on the feature scope rather than the caller's, so a cancelled
                            // waiting caller does not cancel the shared fetch; a failed Result
                            // becomes null.
                            sipManager.getMatrixEvent(roomId, eventId).getOrNull()
                        }.also {
                            lookups[key] = it
                            // Caps the map at 500 entries by dropping the oldest insertions;
                            // callers already awaiting an evicted Deferred still receive its
                            // result.
                            while (lookups.size > 500) lookups.remove(lookups.keys.first())
                        }
            }
        // Awaited outside the mutex, so a slow fetch does not block lookups for other events.
        val result = deferred.await()
        if (result == null) {
            // The identity check removes only this Deferred, so a newer retry that another caller
            // has already inserted stays in place.
            lookupMutex.withLock { if (lookups[key] === deferred) lookups.remove(key) }
        }
        return result
    }

    /** Non-blocking peek at a lookup this session already resolved (no fetch). */
    internal fun peekLookup(
        roomId: String,
        eventId: String,
    ): MatrixEventLookup? {
        // Reads the map without taking lookupMutex and never starts a fetch; an unknown key gives
        // null.
        val deferred = lookups["$roomId|$eventId"] ?: return null
        // In-flight and cancelled lookups give null, and runCatching turns the exception that
        // getCompleted throws for a failed Deferred into null.
        return if (deferred.isCompleted && !deferred.isCancelled) {
            runCatching { deferred.getCompleted() }.getOrNull()
        } else {
            null
        }
    }

    /** Context window of 30 events around [eventId]. */
    internal suspend fun eventContext(
        roomId: String,
        eventId: String,
    ): Result<MatrixTimelinePage> = sipManager.getMatrixEventContext(roomId, eventId, 30)

    /** Next/previous timeline page of 30 events starting at [from]. */
    internal suspend fun timelinePage(
        roomId: String,
        from: String,
        backwards: Boolean,
    ): Result<MatrixTimelinePage> =
        sipManager.getMatrixRoomMessagesPage(
            roomId,
            from,
            backwards,
            30,
        )

    /** Backend full-text search — cached 30s per query + scope + paging token. */
    private val searchMutex = Mutex()

    /**
     * Insertion-ordered map of pages, each paired with the time its request started; the oldest
     * stored key is evicted first.
     */
    private val searchCache = LinkedHashMap<String, Pair<Long, MatrixSearchPage>>()

    suspend fun searchMessages(
        query: String,
        roomIds: List<String>,
        order: MatrixSearchOrder,
        nextBatch: String? = null,
        senderIds: List<String> = emptyList(),
        containsUrl: Boolean? = null,
    ): Result<MatrixSearchPage> {
        // Every argument goes into the key, joined by a NUL character, with both id lists sorted
        // so rooms [r2, r1] and [r1, r2] share one entry; the query is trimmed, a null nextBatch
        // becomes empty and a null containsUrl becomes "null".
        val key = listOf(query.trim(), roomIds.sorted().joinToString(","), order.name, nextBatch.orEmpty(), senderIds.sorted().joinToString(","), containsUrl.toString()).joinToString("\u0000")
        // Taken before the request and stored with the page, so an entry's 30-second window starts
        // when the request began.
        val now = backofficeNowMs()
        searchMutex.withLock {
            // Serves a page stored less than 30 000 ms ago; older entries stay in the map until
            // they are overwritten or evicted.
            searchCache[key]?.takeIf { now - it.first < 30000L }?.let { return Result.success(it.second) }
        }
        // The network call runs without holding searchMutex; only successful pages are stored, so
        // a failure is retried on the next call.
        return sipManager
            .searchMatrixMessages(query.trim(), roomIds, order, nextBatch, senderIds, containsUrl)
            .onSuccess { page ->
                searchMutex.withLock {
                    searchCache[key] = now to page
                    // Keeps at most 60 pages by removing the oldest insertion; re-storing an
                    // existing key keeps its original position in the order.
                    while (searchCache.size > 60) searchCache.remove(searchCache.keys.first())
                }
            }
    }

    /** Recently searched queries — per-account, most recent first, dedup/trim ≤8. */
    internal suspend fun recentSearches(userId: String): List<String> = decodeStringList(localStore.read("search_recent.$userId"))

    internal fun rememberSearch(
        userId: String,
        query: String,
    ) {
        val clean = query.trim()
        // Queries shorter than 2 characters after trimming are not recorded.
        if (clean.length < 2) return
        // The read-modify-write runs on the scope, so the caller returns before the list is saved.
        scope.launch {
            val current = recentSearches(userId)
            // Puts the query first, drops earlier copies regardless of case and keeps 8; for
            // example, "Foo" added to [foo, bar] gives [Foo, bar].
            val updated = (listOf(clean) + current.filterNot { it.equals(clean, ignoreCase = true) }).take(8)
            localStore.write("search_recent.$userId", encodeStringList(updated))
        }
    }
    // ---- Persisted drafts ----

    private val draftsMutex = Mutex()

    /**
     * User whose drafts are held in drafts; loadDrafts reloads from the store only when a
     * different user is asked for.
     */
    private var draftsUserId: String? = null

    /**
     * Drafts of the loaded user, keyed by room id.
     */
    private var drafts: Map<String, BackofficeDraft> = emptyMap()

    /**
     * Room ids that have a draft; scheduleDraftSave and clearDraft remove ids here immediately,
     * before persistence finishes.
     */
    private val _draftRoomIds = MutableStateFlow<Set<String>>(emptySet())

    val draftRoomIds: StateFlow<Set<String>> = _draftRoomIds.asStateFlow()

    /**
     * Latest text waiting for the 500 ms debounce; scheduleDraftSave sets it and flushDraft
     * consumes it.
     */
    private var pendingDraft: Triple<String, String, String>? = null // userId, roomId, text

    private var pendingDraftJob: Job? = null

    /**
     * Emits only when this room enters or leaves the set, not on every change to the set.
     */
    fun hasDraft(matrixRoomId: String): Flow<Boolean> =
        draftRoomIds.map { matrixRoomId in it }.distinctUntilChanged()

    /**
     * Skips blank ids and the user already loaded; this check runs outside the mutex, and
     * loadDrafts repeats it under the lock.
     */
    fun startDrafts(userId: String) {
        if (userId.isBlank() || draftsUserId == userId) return
        scope.launch { draftsMutex.withLock { loadDrafts(userId) } }
    }

    /**
     * Callers must hold draftsMutex; switching users replaces both the in-memory map and the
     * published room-id set, and the current time is passed to parse.
     */
    private suspend fun loadDrafts(userId: String) {
        if (draftsUserId == userId) return
        val loaded = BackofficeDraftRules.parse(localStore.read("drafts.$userId"), backofficeNowMs())
        draftsUserId = userId
        drafts = loaded
        _draftRoomIds.value = loaded.keys
    }

    suspend fun readDraft(
        userId: String,
        roomId: String,
    ): String =
        draftsMutex.withLock {
            // Loads the requested user's drafts first when a different user or no user is loaded.
            loadDrafts(userId)
            // A draft that fails BackofficeDraftRules.isFresh reads as empty text but is not
            // removed from the map.
            drafts[roomId]?.takeIf { BackofficeDraftRules.isFresh(it, backofficeNowMs()) }?.text.orEmpty()
        }

    internal fun scheduleDraftSave(
        userId: String,
        roomId: String,
        text: String,
    ) {
        if (userId.isBlank()) return
        // Room switch with an in-flight debounce → persist the old draft
        // immediately.
        if (pendingDraft?.second != roomId) flushDraft()
        // Replaces any earlier pending text, so only the last text typed within 500 ms is written.
        pendingDraft = Triple(userId, roomId, text)
        // Blank text removes the room's draft marker at once instead of waiting for the debounced
        // write.
        if (text.isBlank()) _draftRoomIds.value = _draftRoomIds.value - roomId
        // Cancelling the previous timer restarts the debounce, so the save happens 500 ms after
        // the last call.
        pendingDraftJob?.cancel()
        pendingDraftJob =
            scope.launch {
                delay(500)
                flushDraft()
            }
    }

    internal fun flushDraft() {
        // Does nothing when no text is pending; clearing the pending state before launching stops
        // a second flush from writing the same text again.
        val (userId, roomId, text) = pendingDraft ?: return
        pendingDraft = null
        pendingDraftJob?.cancel()
        pendingDraftJob = null
        // Goes through mutateDrafts on the scope, and the time handed to write is read when that
        // coroutine runs.
        scope.launch { mutateDrafts(userId) { BackofficeDraftRules.write(it, roomId, text, backofficeNowMs()) } }
    }

    internal fun clearDraft(
        userId: String,
        roomId: String,
    ) {
        // Drops a pending debounced save for this room so it cannot recreate the draft afterwards;
        // this happens even when the user id is blank.
        if (pendingDraft?.second == roomId) {
            pendingDraft = null
            pendingDraftJob?.cancel()
        }
        if (userId.isBlank()) return
        _draftRoomIds.value = _draftRoomIds.value - roomId
        scope.launch { mutateDrafts(userId) { it - roomId } }
    }

    private suspend fun mutateDrafts(
        userId: String,
        change: (Map<String, BackofficeDraft>) -> Map<String, BackofficeDraft>,
    ) {
        // Serialises every draft change with loads and reads; loading first ensures that change
        // sees the stored drafts of userId.
        draftsMutex.withLock {
            loadDrafts(userId)
            val updated = change(drafts)
            // An unchanged map skips both the flow update and the store write.
            if (updated == drafts) return@withLock
            drafts = updated
            if (draftsUserId == userId) _draftRoomIds.value = updated.keys
            // Writes the whole encoded map for the user, not just the room that changed.
            localStore.write("drafts.$userId", BackofficeDraftRules.encode(updated))
        }
    }

    // ---- Failed sends: composer ownership + parking ----

    private val activeComposers = HashMap<String, (BackofficeFailedSend) -> Unit>()

    /** Failed EDIT sends waiting for their composer to mount (re-open case). */
    private val failedEdits = HashMap<String, BackofficeFailedSend>()

    /**
     * Returns an unregister callback; a later registration for the same room replaces this one,
     * and the identity check keeps a stale callback from removing the newer composer.
     */
    internal fun registerComposer(
        roomId: String,
        restore: (BackofficeFailedSend) -> Unit,
    ): () -> Unit {
        activeComposers[roomId] = restore
        return {
            if (activeComposers[roomId] === restore) activeComposers.remove(roomId)
        }
    }

    /**
     * Removes the parked edit while returning it, so each failed edit is handed out once.
     */
    internal fun takeFailedEdit(roomId: String): BackofficeFailedSend? = failedEdits.remove(roomId)

    /**
     * A send failed: restore into the live composer when one is mounted,
     * park failed EDITS for re-open, otherwise prepend the failed text to
     * the persisted draft.
     */
    internal fun onSendFailed(
        userId: String,
        roomId: String,
        failed: BackofficeFailedSend,
    ) {
        // A mounted composer takes precedence and receives the failure directly; nothing is parked
        // or persisted in that case.
        activeComposers[roomId]?.let {
            it(failed)
            return
        }
        // Edits are parked in memory, one per room, and a newer failure replaces an older one;
        // other sends are merged into the stored draft, or dropped when the user id is blank.
        if (failed.editingEventId != null) {
            failedEdits[roomId] = failed
        } else if (userId.isNotBlank()) {
            scope.launch {
                mutateDrafts(userId) { BackofficeDraftRules.prepend(it, roomId, failed.text, backofficeNowMs()) }
            }
        }
    }
    // ---- Emoji panel persistence ----

    private val emojiRecentsCache = HashMap<String, List<BackofficeRecentEmoji>>()

    /**
     * Reads the store once per user per session; later calls return the cached list, which
     * recordEmoji keeps current.
     */
    internal suspend fun emojiRecents(userId: String): List<BackofficeRecentEmoji> =
        emojiRecentsCache[userId] ?: BackofficeEmojiRecents.parse(localStore.read("emoji_recent.$userId")).also {
            emojiRecentsCache[userId] = it
        }

    internal fun recordEmoji(
        userId: String,
        emoji: String,
    ) {
        if (userId.isBlank() || emoji.isBlank()) return
        scope.launch {
            // Going through emojiRecents makes the first record load the stored recents before
            // adding to them.
            val updated = BackofficeEmojiRecents.add(emojiRecents(userId), emoji)
            emojiRecentsCache[userId] = updated
            localStore.write("emoji_recent.$userId", BackofficeEmojiRecents.encode(updated))
        }
    }

    internal suspend fun emojiFavorites(userId: String): List<String> = decodeStringList(localStore.read("emoji_favorites.$userId"))

    internal fun setEmojiFavorites(
        userId: String,
        favorites: List<String>,
    ) {
        if (userId.isBlank()) return
        scope.launch { localStore.write("emoji_favorites.$userId", encodeStringList(favorites)) }
    }

    /**
     * A missing or non-numeric value gives 0, and stored values outside 0..5 are clamped; for
     * example, "9" reads as 5.
     */
    internal suspend fun emojiSkinTone(userId: String): Int = localStore.read("emoji_tone.$userId")?.toIntOrNull()?.coerceIn(0, 5) ?: 0

    internal fun setEmojiSkinTone(
        userId: String,
        tone: Int,
    ) {
        if (userId.isBlank()) return
        // Clamped on write as well, so the stored tone is always within 0..5.
        scope.launch { localStore.write("emoji_tone.$userId", tone.coerceIn(0, 5).toString()) }
    }
    // ---- Attachment uploads ----

    /** Advertised upload limit, or a fallback when it is unknown or not positive. */
    fun uploadLimitBytes(): Long = sipManager.getMatrixMediaUploadLimit()?.takeIf { it > 0L } ?: 314572800L

    /**
     * Converts byte counts into a 0..1 fraction, using the array size when total is null;
     * coerceAtLeast(1) prevents division by zero, and for example 512 of 2048 gives 0.25.
     */
    internal suspend fun upload(
        bytes: ByteArray,
        mimeType: String,
        onProgress: (Float) -> Unit,
    ): Result<String> =
        sipManager.uploadMatrixMedia(bytes, mimeType) { sent, total ->
            onProgress((sent.toFloat() / (total ?: bytes.size.toLong()).coerceAtLeast(1)).coerceIn(0f, 1f))
        }

    /**
     * Sends the parts of an attachment group in order; stops at the first
     * failure and reports the index where sending stopped.
     */
    internal suspend fun sendAttachmentGroup(
        roomId: String,
        plan: BackofficeAttachmentGroupPlan,
        parts: List<JsonObject>,
    ): BackofficeGroupSendOutcome {
        // Ids of the parts sent so far, in sending order.
        val eventIds = ArrayList<String>()
        parts.forEachIndexed { offset, content ->
            val result = sipManager.sendMatrixRawMessage(roomId, content.toString())
            val eventId = result.getOrNull()
            if (result.isFailure) {
                // Stops at the first failure; for example, startIndex 4 failing at offset 2
                // reports index 6 with the two earlier ids and true as the final flag.
                return BackofficeGroupSendOutcome(plan.groupId, plan.startIndex + offset, eventIds, true)
            }
            eventId?.let { eventIds.add(it) }
        }
        // When every part is sent, the next index is startIndex plus the part count, for example 4
        // + 3 = 7, and the flag is false.
        return BackofficeGroupSendOutcome(plan.groupId, plan.startIndex + parts.size, eventIds, false)
    }

    // ---- Forwarding ----

    internal suspend fun recentForwardRooms(userId: String): List<String> = decodeStringList(localStore.read("forward_recent.$userId"))

    internal fun rememberForwardRooms(
        userId: String,
        roomIds: List<String>,
    ) {
        if (userId.isBlank() || roomIds.isEmpty()) return
        scope.launch {
            val current = recentForwardRooms(userId)
            // Newly used rooms come first, and distinct keeps each first occurrence, so forwarding
            // to a room again moves it to the front.
            val updated = (roomIds + current).distinct()
            localStore.write("forward_recent.$userId", encodeStringList(updated))
        }
    }

    /**
     * Forwards [content] to [matrixRoomId]. When [needsEntry] is set, the
     * room is entered and joined first; entry is not cached, so every such
     * forward enters again.
     */
    internal suspend fun forwardTo(
        matrixRoomId: String,
        needsEntry: Boolean,
        content: JsonObject,
    ): Result<String> {
        if (needsEntry) {
            val entry =
                try {
                    roomEntryRepository.enterRoom(matrixRoomId)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    return Result.failure(e)
                }
            // Any entry outcome other than Entered fails the forward before a join is attempted.
            if (entry != BackofficeRoomEnterResult.Entered) return Result.failure(IllegalStateException("rooms/enter"))
            // Bridges the callback-style join into a suspend call; resuming the continuation a
            // second time would throw.
            val joined = suspendCancellableCoroutine<Result<Unit>> { cont -> sipManager.joinMatrixRoom(matrixRoomId) { cont.resume(it) } }
            if (joined.isFailure) return Result.failure(joined.exceptionOrNull() ?: IllegalStateException("join"))
        }
        return sipManager.sendMatrixRawMessage(matrixRoomId, content.toString())
    }

    // ---- Voice message transcriptions: open state and text cache ----

    private val transcriptionOpen = HashMap<String, Boolean>()

    /**
     * Insertion-ordered transcription texts keyed by mxc URL, with the size bounded in
     * cacheTranscription.
     */
    private val transcriptionTexts = LinkedHashMap<String, String>()

    /**
     * Checks memory first, keyed by event id only and not by user; on a miss the user's stored
     * list decides, and the answer is cached.
     */
    internal suspend fun isTranscriptionOpen(
        userId: String,
        eventId: String,
    ): Boolean =
        transcriptionOpen[eventId] ?: (eventId in decodeStringList(localStore.read("transcription_open.$userId"))).also {
            transcriptionOpen[eventId] = it
        }

    internal fun setTranscriptionOpen(
        userId: String,
        eventId: String,
        open: Boolean,
    ) {
        // The in-memory state changes even for a blank user id; only persistence is skipped.
        transcriptionOpen[eventId] = open
        if (userId.isBlank()) return
        scope.launch {
            val current = decodeStringList(localStore.read("transcription_open.$userId"))
            // Opening moves the event to the front and keeps the 200 most recent ids; closing only
            // removes the id.
            val updated =
                if (open) {
                    (listOf(eventId) + (current - eventId)).take(200)
                } else {
                    current - eventId
                }
            localStore.write("transcription_open.$userId", encodeStringList(updated))
        }
    }

    internal fun cachedTranscription(mxcUrl: String): String? = transcriptionTexts[mxcUrl]

    internal fun cacheTranscription(
        mxcUrl: String,
        text: String,
    ) {
        transcriptionTexts[mxcUrl] = text
        // Keeps at most 20 texts by evicting the oldest insertion.
        while (transcriptionTexts.size > 20) transcriptionTexts.remove(transcriptionTexts.keys.first())
    }

    // ---- Pin actions ----

    internal suspend fun setPinned(
        roomId: String,
        eventId: String,
        pinned: Boolean,
    ): Result<Unit> =
        suspendCancellableCoroutine { cont ->
            val done: (Result<Unit>) -> Unit = { cont.resume(it) }
            // Both branches share one callback, which resumes the suspension with the server's
            // result.
            if (pinned) sipManager.pinMatrixMessage(roomId, eventId, done) else sipManager.unpinMatrixMessage(roomId, eventId, done)
        }

    // ---- Delete action ----

    /** Redacts [eventId] in [roomId]. */
    internal suspend fun redact(
        roomId: String,
        eventId: String,
    ): Result<Unit> =
        suspendCancellableCoroutine { cont ->
            sipManager.deleteMatrixMessage(roomId, eventId) { cont.resume(it) }
        }

    // ---- Failure classification ----

    internal fun failureOf(
        error: Throwable?,
        connected: Boolean,
    ): BackofficeActionFailure =
        backofficeActionFailure(
            error != null && BackofficeMatrixLink.isForbiddenError(error),
            error != null && BackofficeMatrixLink.isConnectivityError(error),
            connected,
        )
}

/** Время актуальности прочтений. */
private const val READS_STALE_MS = 30_000L

/** Свежесть кэша поиска. */
private const val SEARCH_CACHE_MS = 30_000L

/** Лимиты кэша поиска. */
private const val LOOKUP_CACHE_MAX = 500

private const val SEARCH_CACHE_MAX = 60

/** Лимит размера вложения по умолчанию (300 МБ). */
private const val DEFAULT_UPLOAD_LIMIT_BYTES: Long = 300L * 1024 * 1024

// Префиксы KV-ключей настроек переписки.
private const val DRAFTS_KEY = "drafts."

private const val EMOJI_RECENTS_KEY = "emoji_recent."
private const val EMOJI_FAVORITES_KEY = "emoji_favorites."
private const val EMOJI_TONE_KEY = "emoji_tone."
private const val SEARCH_RECENTS_KEY = "search_recent."
private const val FORWARD_RECENTS_KEY = "forward_recent."
private const val TRANSCRIPTION_OPEN_KEY = "transcription_open."

/** Размер страницы сообщений. */
const val FOCUSED_PAGE_SIZE = 30

/** Минимальная длина поискового запроса. */
const val SEARCH_MIN_QUERY = 2

private const val SEARCH_RECENTS_LIMIT = 8

private const val FORWARD_RECENTS_LIMIT = 8

private const val TRANSCRIPTION_OPEN_LIMIT = 200

private const val TRANSCRIPTION_CACHE_MAX = 20

/**
 * Shared parser instance used by decodeStringList.
 */
private val listJson = Json { ignoreUnknownKeys = true }

/** Декодировать массив строк из KV-значения; нестроковые элементы пропускаются. */
fun decodeStringList(raw: String?): List<String> {
    // Null, empty or whitespace-only values decode to an empty list.
    if (raw.isNullOrBlank()) return emptyList()
    // Malformed JSON or a top-level value that is not an array also gives an empty list;
    // non-string elements are dropped, so ["a",1,"b"] gives [a, b].
    return runCatching { listJson.parseToJsonElement(raw) as? JsonArray }
        .getOrNull()?.mapNotNull { element ->
            (element as? JsonPrimitive)?.takeIf { it.isString }?.content
        } ?: emptyList()
}

/** Закодировать массив строк. Для пустого списка возвращается null. */
fun encodeStringList(values: List<String>): String? {
    // An empty list encodes to null rather than "[]", and decodeStringList turns that null back
    // into an empty list.
    if (values.isEmpty()) return null
    // Each value becomes a JSON string, so quotes and commas inside values survive a round trip
    // through decodeStringList.
    return JsonArray(values.map { JsonPrimitive(it) }).toString()
}
