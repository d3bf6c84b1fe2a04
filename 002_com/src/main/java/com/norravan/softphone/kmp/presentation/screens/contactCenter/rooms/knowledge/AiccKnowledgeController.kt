/*
 * Keeps one room's knowledge panel in a single StateFlow that coroutines launched on the given
 * scope update. Attaching a room or an account change calls bind, which bumps a generation
 * counter, cancels pending jobs, resets state, loads the first page and restores the last opened
 * entry. Each job captures the generation and discards its result if bind ran in the meantime.
 * List refreshes are merged through a flag that is drained inside the list job, and a refresh
 * re-reads as many pages as are loaded. Saving uploads referenced draft images once, rewrites
 * their URLs in the body, then creates or updates the entry; live room events refresh the list and
 * the opened entry.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeFailure
import com.norravan.softphone.core.model.aicc.knowledge.AiccRoomKnowledge
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.repository.aicc.knowledge.AiccRoomKnowledgeRepository
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.replaceKnowledgeImageUrls
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Holds the knowledge panel state of a contact-center room: list paging, entry view, form, delete and live refresh. */
class AiccKnowledgeController(
    internal val repository: AiccRoomKnowledgeRepository,
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    private val live: AiccLiveFeed?,
    private val scope: CoroutineScope,
    accounts: Flow<String?> = emptyFlow(),
    private val pause: suspend (Long) -> Unit = { delay(it) },
) : AiccKnowledgeActions {
    // Written only through update or a whole reset in bind; the UI reads the read-only view below.
    internal val _state = MutableStateFlow(AiccKnowledgeState())
    val state: StateFlow<AiccKnowledgeState> = _state.asStateFlow()

    // bind increments this, and every launched job compares it with the value it captured before
    // touching state.
    internal var generation = 0
    private var bound = false
    // Count of list pages loaded so far, so a refresh re-reads the same depth.
    private var pages = 0
    // Set when a list refresh is requested; drainRefresh keeps refreshing while it is set.
    private var refreshAgain = false
    // Not reset by bind, so draft ids stay unique for the controller's lifetime.
    private var draftSerial = 0

    // First load, load-more and refreshes all share this slot, so only one list request runs at a
    // time.
    private var listJob: Job? = null
    private var entryJob: Job? = null
    private var formJob: Job? = null
    private var deleteJob: Job? = null
    private var liveJob: Job? = null

    // Maps a local draft image URL to the URL returned by uploadImage; cleared whenever the form
    // is left or rebuilt, or on bind.
    private val uploaded = HashMap<String, String>()
    private var attached = false
    // Kept so that an account change can rebind to the room last asked for.
    private var wantedRoom: String? = null
    private var account: String? = null
    // False until the first account emission, which only records the account and does not rebind.
    private var accountKnown = false

    init {
        // Collects for the life of the scope; close cancels it together with every other job.
        scope.launch { accounts.collect { onAccount(it) } }
    }

    override fun attach(roomId: String?) {
        attached = true
        wantedRoom = roomId
        // Re-attaching to the room already bound keeps the current view and data and just
        // refreshes; a different room, or the first attach, starts over.
        if (bound && roomId == _state.value.roomId) {
            refreshAll()
        } else {
            bind(roomId)
        }
        bound = true
        startLive()
    }

    override fun detach() {
        attached = false
        // Only the live feed stops; list, entry, form and delete jobs keep running.
        liveJob?.cancel()
        liveJob = null
    }

    /** Rebinds when the signed-in account changes; no room while detached or signed out. */
    internal fun onAccount(next: String?) {
        // Example: first emission "a" gives changed false; a later "b" gives true and rebinds to
        // wantedRoom; a later null binds no room, clearing state.
        val changed = accountKnown && next != account
        accountKnown = true
        account = next
        if (changed) bind(roomId = if (attached && next != null) wantedRoom else null)
    }

    fun close() {
        detach()
        // Cancels every job on the scope, including the account collector, so the controller
        // cannot be used again.
        scope.cancel()
    }

    /** Starts a fresh generation: pending jobs, uploads and state are dropped. */
    private fun bind(roomId: String?) {
        generation += 1
        // Cancelling is not enough on its own: a job past its last suspension may still finish,
        // which is why each job also checks the generation.
        listOf(listJob, entryJob, formJob, deleteJob).forEach { it?.cancel() }
        listJob = null
        entryJob = null
        formJob = null
        deleteJob = null
        refreshAgain = false
        pages = 0
        uploaded.clear()
        // Every earlier view, list, form and deletion is dropped; only the room id survives.
        _state.value = AiccKnowledgeState(roomId = roomId)
        if (roomId == null) return
        loadFirst(roomId)
        // Runs alongside the first page load; it opens an entry only if the view is still the
        // list.
        restoreOpened(roomId)
    }

    private fun loadFirst(roomId: String) {
        val gen = generation
        listJob = scope.launch {
            val page = read { repository.page(roomId, null) }
            // A bind during the request makes this result stale, so it is dropped.
            if (gen != generation) return@launch
            when (page) {
                is AiccResult.Success -> {
                    val (appended, cursor) = aiccKnowledgeAppend(
                        emptyList(),
                        page.value.entries,
                        page.value.nextCursor,
                        null,
                    )
                    // Counts this first page so a later refresh re-reads at least it.
                    pages = 1
                    _state.update {
                        it.copy(list = AiccKnowledgeListState(AiccKnowledgeListStatus.READY, appended, cursor))
                    }
                }
                is AiccResult.Failure -> {
                    _state.update {
                        // On failure the list has no entries, only a status derived from the
                        // failure.
                        it.copy(list = AiccKnowledgeListState(AiccRoomKnowledge.failureOf(page.failure).listStatus()))
                    }
                }
            }
            // Runs any refresh requested while this first load was in flight, in the same job.
            drainRefresh(roomId, gen)
        }
    }

    private fun refreshList() {
        val roomId = _state.value.roomId ?: return
        // A running list job drains refreshAgain before it ends, so setting the flag queues the
        // request without a second job.
        if (listJob?.isActive == true) {
            refreshAgain = true
            return
        }
        val gen = generation
        // Set before launching so the drain loop runs at least once.
        refreshAgain = true
        listJob = scope.launch { drainRefresh(roomId, gen) }
    }

    /** One refresh can absorb later triggers, so live events cannot cancel/restart it in a loop. */
    private suspend fun drainRefresh(roomId: String, gen: Int) {
        // Example: two live events during a refresh set the flag twice, but only one more pass
        // runs afterwards.
        while (refreshAgain && gen == generation) {
            refreshAgain = false
            refreshPages(roomId, gen)
        }
    }

    private suspend fun refreshPages(roomId: String, gen: Int) {
        // At least one page is read, also when no page loaded before, for example after a failed
        // first load.
        val total = pages.coerceAtLeast(1)
        var entries = emptyList<AiccKnowledgeEntry>()
        var cursor: String? = null
        var fetched = 0
        // Example: with pages 3 and the server now holding two pages, the loop stops after two
        // reads and pages becomes 2.
        while (fetched < total) {
            val wanted = cursor
            val page = read { repository.page(roomId, wanted) }
            if (gen != generation) return
            when (page) {
                is AiccResult.Failure -> {
                    // Stops at the first failed page; entries read so far are discarded and pages
                    // stays unchanged.
                    refreshFailed(AiccRoomKnowledge.failureOf(page.failure))
                    return
                }
                is AiccResult.Success -> {
                    val (appended, next) = aiccKnowledgeAppend(
                        entries,
                        page.value.entries,
                        page.value.nextCursor,
                        wanted,
                    )
                    entries = appended
                    cursor = next
                    fetched += 1
                }
            }
            if (cursor == null) break
        }
        pages = fetched
        // Replaces the whole list state, so fields not passed here take the AiccKnowledgeListState
        // constructor defaults.
        _state.update {
            it.copy(list = AiccKnowledgeListState(AiccKnowledgeListStatus.READY, entries, cursor))
        }
    }

    private fun refreshFailed(failure: AiccKnowledgeFailure?) {
        _state.update { current ->
            val list = current.list
            // Without entries the failure becomes the list status; with entries they stay visible
            // and only FORBIDDEN replaces the existing status.
            if (list.entries.isEmpty()) {
                current.copy(list = AiccKnowledgeListState(failure.listStatus()))
            } else {
                val status = if (failure == AiccKnowledgeFailure.FORBIDDEN) AiccKnowledgeListStatus.FORBIDDEN else list.status
                current.copy(list = list.copy(status = status, refreshFailed = true))
            }
        }
    }

    override fun loadMore() {
        val current = _state.value
        val roomId = current.roomId ?: return
        // A null cursor means the last page is already shown.
        val cursor = current.list.nextCursor ?: return
        // Does not queue behind a running first load or refresh; the call is ignored.
        if (listJob?.isActive == true) return
        // After a failed load-more, only retryMore clears the flag that blocks this.
        if (current.list.loadingMore || current.list.loadMoreFailed) return
        val gen = generation
        _state.update { it.copy(list = it.list.copy(loadingMore = true)) }
        listJob = scope.launch {
            when (val page = read { repository.page(roomId, cursor) }) {
                is AiccResult.Success -> {
                    if (gen != generation) return@launch
                    // Counted so later refreshes also re-read this page.
                    pages += 1
                    // Appends to the entries in state at update time, not to the snapshot taken
                    // above.
                    _state.update { state ->
                        val (entries, next) = aiccKnowledgeAppend(
                            state.list.entries,
                            page.value.entries,
                            page.value.nextCursor,
                            cursor,
                        )
                        state.copy(list = state.list.copy(entries = entries, nextCursor = next, loadingMore = false))
                    }
                }
                is AiccResult.Failure -> {
                    if (gen != generation) return@launch
                    _state.update { it.copy(list = it.list.copy(loadingMore = false, loadMoreFailed = true)) }
                }
            }
            // Runs refreshes requested while this page was loading.
            drainRefresh(roomId, gen)
        }
    }

    override fun retryMore() {
        // Clears the flag that loadMore otherwise rejects.
        _state.update { it.copy(list = it.list.copy(loadMoreFailed = false)) }
        loadMore()
    }

    override fun retryList() {
        _state.update {
            it.copy(
                list = if (it.list.entries.isEmpty()) AiccKnowledgeListState() else it.list.copy(refreshFailed = false),
            )
        }
        refreshList()
    }

    /** Restores the opened entry saved for this room. */
    private fun restoreOpened(roomId: String) {
        val prefs = preferences ?: return
        val gen = generation
        scope.launch {
            val opened = try {
                // The opened entry is stored under a key per room.
                prefs.read(AICC_KNOWLEDGE_OPENED_KEY + roomId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (opened.isNullOrEmpty() || gen != generation) return@launch
            // Restores nothing if the user has already opened or started something else.
            if (_state.value.view == AiccKnowledgeView.List) openEntry(opened)
        }
    }

    private fun rememberOpened(entryId: String?) {
        val prefs = preferences ?: return
        val roomId = _state.value.roomId ?: return
        scope.launch {
            // A failure to store the opened entry is ignored.
            try {
                // A null id is written when no entry is open any more.
                prefs.write(AICC_KNOWLEDGE_OPENED_KEY + roomId, entryId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

    // Add and List views have no opened entry, so they give null.
    private fun openedId(): String? =
        when (val v = _state.value.view) {
            is AiccKnowledgeView.Entry -> v.entryId
            is AiccKnowledgeView.Edit -> v.entryId
            else -> null
        }

    // Reuses content already shown for the same id, from the opened entry or else the list, marked
    // not fresh; otherwise the entry shows Loading until loadEntry answers.
    private fun placeholder(current: AiccKnowledgeState, entryId: String): AiccKnowledgeEntryLoad {
        val ready = current.opened as? AiccKnowledgeEntryLoad.Ready
        val shown = ready?.entry?.takeIf { it.id == entryId } ?: current.list.entries.firstOrNull { it.id == entryId }
        return if (shown != null) AiccKnowledgeEntryLoad.Ready(shown, fresh = false) else AiccKnowledgeEntryLoad.Loading
    }

    override fun openEntry(entryId: String) {
        if (_state.value.roomId == null) return
        rememberOpened(entryId)
        _state.update {
            it.copy(
                view = AiccKnowledgeView.Entry(entryId),
                opened = placeholder(it, entryId),
                form = null,
            )
        }
        loadEntry(entryId)
    }

    override fun showList() {
        val current = _state.value
        // Leaving is blocked while a save runs, so its result cannot land on another view.
        if (current.form?.saving == true) return
        // Cancels a pending entry read or form reload tied to the view being left.
        entryJob?.cancel()
        formJob?.cancel()
        uploaded.clear()
        rememberOpened(null)
        _state.update {
            it.copy(view = AiccKnowledgeView.List, opened = AiccKnowledgeEntryLoad.Loading, form = null)
        }
    }

    private fun loadEntry(entryId: String) {
        val roomId = _state.value.roomId ?: return
        val gen = generation
        // A new entry read cancels the previous one, so only the latest request can update opened.
        entryJob?.cancel()
        entryJob = scope.launch {
            val result = read { repository.entry(roomId, entryId) }
            // Drops results if the user has since opened another entry or left entry and edit
            // views.
            if (gen != generation || openedId() != entryId) return@launch
            _state.update { it.copy(opened = entryLoadAfter(it.opened, result)) }
            val current = _state.value
            // A missing entry is forgotten, so it is not restored on the next bind.
            if (current.opened == AiccKnowledgeEntryLoad.Missing && current.view is AiccKnowledgeView.Entry) {
                rememberOpened(null)
            }
            // In the Edit view the form appears only once this read returns fresh content.
            openFormIfReady()
        }
    }

    /** A null success becomes Missing; a forbidden read hides the entry as Missing too. */
    private fun entryLoadAfter(
        current: AiccKnowledgeEntryLoad,
        result: AiccResult<AiccKnowledgeEntry?>,
    ): AiccKnowledgeEntryLoad =
        when (result) {
            is AiccResult.Success ->
                result.value?.let { AiccKnowledgeEntryLoad.Ready(it, fresh = true) } ?: AiccKnowledgeEntryLoad.Missing
            is AiccResult.Failure ->
                when (AiccRoomKnowledge.failureOf(result.failure)) {
                    // A forbidden read shows the entry as missing, not as a temporary failure.
                    AiccKnowledgeFailure.FORBIDDEN -> AiccKnowledgeEntryLoad.Missing
                    else ->
                        if (current is AiccKnowledgeEntryLoad.Ready) {
                            // Other failures keep content already shown but mark it not fresh, so
                            // an edit form cannot open from it.
                            current.copy(fresh = false)
                        } else {
                            AiccKnowledgeEntryLoad.Unavailable
                        }
                }
        }

    override fun retryEntry() {
        val entryId = openedId() ?: return
        _state.update {
            // Only Unavailable turns back into Loading; stale Ready content stays visible during
            // the retry.
            if (it.opened == AiccKnowledgeEntryLoad.Unavailable) {
                it.copy(opened = AiccKnowledgeEntryLoad.Loading)
            } else {
                it
            }
        }
        loadEntry(entryId)
    }

    override fun openCreate(kind: RoomKnowledgeType) {
        if (_state.value.roomId == null) return
        uploaded.clear()
        _state.update {
            // A form without an original entry makes save call create.
            it.copy(view = AiccKnowledgeView.Add(kind), form = AiccKnowledgeForm(kind))
        }
    }

    /** Build the editor only after a freshly-read non-null entry exists; never reuse cached/placeholder content. */
    override fun startEdit(entryId: String, fromEntry: Boolean) {
        if (_state.value.roomId == null) return
        uploaded.clear()
        _state.update {
            val shown = placeholder(it, entryId)
            // Cached content stays visible but is marked not fresh, so openFormIfReady waits for
            // loadEntry.
            val waiting = if (shown is AiccKnowledgeEntryLoad.Ready) shown.copy(fresh = false) else shown
            it.copy(view = AiccKnowledgeView.Edit(entryId, fromEntry), opened = waiting, form = null)
        }
        loadEntry(entryId)
    }

    private fun openFormIfReady() {
        _state.update { current ->
            val opened = current.opened
            if (current.view is AiccKnowledgeView.Edit && current.form == null &&
                opened is AiccKnowledgeEntryLoad.Ready && opened.fresh
            ) {
                // Seeding the form with the entry makes save call update with that entry's id and
                // version.
                current.copy(form = AiccKnowledgeForm(opened.entry.kind, opened.entry))
            } else {
                current
            }
        }
    }

    override fun closeForm() {
        val current = _state.value
        // The form cannot be closed while a save is pending.
        if (current.form?.saving == true) return
        when (val v = current.view) {
            is AiccKnowledgeView.Edit ->
                if (v.fromEntry) {
                    uploaded.clear()
                    // Returning to the entry view also reads the entry again.
                    openEntry(v.entryId)
                } else {
                    showList()
                }
            is AiccKnowledgeView.Add -> showList()
            else -> Unit
        }
    }

    override fun save(title: String, body: String, drafts: List<AiccKnowledgeDraftImage>) {
        val current = _state.value
        val roomId = current.roomId ?: return
        val form = current.form ?: return
        // The title is trimmed and must not be empty; the body is sent as given.
        val clean = title.trim()
        // A save while one is pending or the form is reloading is ignored.
        if (form.saving || form.reloading || clean.isEmpty()) return
        val gen = generation
        // Clears any earlier failure.
        _state.update { it.copy(form = it.form?.copy(saving = true, failure = null)) }
        formJob = scope.launch {
            when (val result = write(roomId, form, clean, body, drafts)) {
                is AiccResult.Success -> {
                    // A stale save result is ignored, and its uploaded URLs stay in the map, which
                    // bind has already cleared.
                    if (gen == generation) saved(result.value)
                }
                is AiccResult.Failure ->
                    if (gen == generation) {
                        _state.update { it.copy(form = it.form?.copy(saving = false, failure = result.failure)) }
                    }
            }
        }
    }

    /** Order: length check, referenced uploads, URL rewrite, then edit or create. */
    private suspend fun write(
        roomId: String,
        form: AiccKnowledgeForm,
        title: String,
        body: String,
        drafts: List<AiccKnowledgeDraftImage>,
    ): AiccResult<AiccKnowledgeEntry> {
        // Only drafts referenced by the body are uploaded.
        val used = aiccKnowledgeReferenced(body, drafts)
        // Too long a body fails with a local 400 before anything is uploaded.
        if (AiccRoomKnowledge.bodyTooLong(body, used.size)) {
            return AiccResult.Failure(AiccFailure.Unexpected(400, null, AiccServerMsg("error_knowledge_body_long")))
        }
        for (draft in used) {
            // A retry after a partly failed save reuses images already uploaded.
            if (uploaded.containsKey(draft.url)) continue
            when (val up = guarded {
                repository.uploadImage(AiccFileUpload(draft.name, draft.mimeType, draft.bytes))
            }) {
                is AiccResult.Success -> uploaded[draft.url] = up.value
                is AiccResult.Failure -> return AiccResult.Failure(up.failure)
            }
        }
        // getValue finds every URL because the loop above either stored it or returned.
        val map = used.associate { it.url to uploaded.getValue(it.url) }
        val content = replaceKnowledgeImageUrls(body, map)
        val original = form.original
        return guarded {
            if (original == null) {
                repository.create(roomId, form.kind, title, content)
            } else {
                // The original's version is sent with the update.
                repository.update(roomId, original.id, original.version, title, content)
            }
        }
    }

    // entry may be null when the server returned no entry body.
    private fun saved(entry: AiccKnowledgeEntry?) {
        uploaded.clear()
        val editing = _state.value.view as? AiccKnowledgeView.Edit
        // An edit started from the entry view returns there; creates and edits started from the
        // list return to the list.
        if (editing?.fromEntry == true) {
            rememberOpened(editing.entryId)
            _state.update {
                val load =
                    entry?.let { saved -> AiccKnowledgeEntryLoad.Ready(saved, fresh = true) }
                        ?: placeholder(it, editing.entryId)
                it.copy(view = AiccKnowledgeView.Entry(editing.entryId), opened = load, form = null)
            }
            // No entry came back with the response, so read it again.
            if (entry == null) loadEntry(editing.entryId)
        } else {
            rememberOpened(null)
            _state.update {
                it.copy(view = AiccKnowledgeView.List, opened = AiccKnowledgeEntryLoad.Loading, form = null)
            }
        }
        // The list is refreshed after every successful save.
        refreshList()
    }

    override fun reloadForm() {
        val current = _state.value
        val roomId = current.roomId ?: return
        val form = current.form ?: return
        // Reloading applies only to editing an existing entry.
        val original = form.original ?: return
        if (form.saving || form.reloading) return
        val gen = generation
        _state.update { it.copy(form = it.form?.copy(reloading = true)) }
        formJob = scope.launch {
            when (val result = read { repository.entry(roomId, original.id) }) {
                is AiccResult.Success -> {
                    val reread = result.value
                    if (gen != generation) return@launch
                    if (reread == null) {
                        _state.update {
                            // A reread that finds no entry reports a 404 on the form.
                            it.copy(form = it.form?.copy(reloading = false, failure = AiccFailure.Unexpected(404, null)))
                        }
                    } else {
                        // Uploads are dropped because the new form discards the current drafts.
                        uploaded.clear()
                        _state.update {
                            it.copy(
                                form = AiccKnowledgeForm(reread.kind, reread, round = form.round + 1),
                                opened = AiccKnowledgeEntryLoad.Ready(reread, fresh = true),
                            )
                        }
                    }
                }
                is AiccResult.Failure ->
                    if (gen == generation) {
                        _state.update { it.copy(form = it.form?.copy(reloading = false, failure = result.failure)) }
                    }
            }
        }
    }

    override fun requestDelete(entryId: String, title: String) {
        val currentDelete = _state.value.deletion
        // The target cannot change while a delete is pending.
        if (currentDelete?.pending == true) return
        _state.update { it.copy(deletion = AiccKnowledgeDeletion(entryId, title)) }
    }

    override fun cancelDelete() {
        val currentDelete = _state.value.deletion
        if (currentDelete?.pending == true) return
        _state.update { it.copy(deletion = null) }
    }

    override fun confirmDelete() {
        val current = _state.value
        val roomId = current.roomId ?: return
        val currentDelete = current.deletion ?: return
        if (currentDelete.pending) return
        val gen = generation
        _state.update { it.copy(deletion = currentDelete.copy(pending = true, failed = false)) }
        deleteJob = scope.launch {
            // Uses guarded, not read, so a failed delete is not retried.
            when (guarded { repository.delete(roomId, currentDelete.entryId) }) {
                is AiccResult.Success -> {
                    if (gen != generation) return@launch
                    _state.update { it.copy(deletion = null) }
                    val view = _state.value.view
                    // If the deleted entry is open, the view goes back to the list.
                    if (view is AiccKnowledgeView.Entry && view.entryId == currentDelete.entryId) {
                        showList()
                    }
                    refreshList()
                }
                is AiccResult.Failure ->
                    if (gen == generation) {
                        // A failure keeps the dialog open with pending cleared and failed set, so
                        // confirm can run again.
                        _state.update { it.copy(deletion = it.deletion?.copy(pending = false, failed = true)) }
                    }
            }
        }
    }

    override fun newDraftId(): String {
        // Gives "1", "2" and so on.
        draftSerial += 1
        return draftSerial.toString()
    }

    // Not wrapped in guarded: exceptions from the repository pass through, and a failure result
    // throws with its HTTP code.
    override suspend fun image(url: String): ByteArray? =
        when (val result = repository.image(url)) {
            is AiccResult.Success -> result.value
            is AiccResult.Failure -> throw IllegalStateException("knowledge image failed: ${result.failure.httpCode}")
        }

    // ---- Live -------------------------------------------------------------

    private fun startLive() {
        val feed = live ?: return
        // A live collector still running is kept instead of starting a second one.
        if (liveJob?.isActive == true) return
        liveJob = scope.launch { feed.roomsFeed.collect { onLiveEvent(it) } }
    }

    internal fun onLiveEvent(event: AiccLiveEnvelope) {
        val roomId = _state.value.roomId ?: return
        // A null change means the event is irrelevant to this room.
        val change = AiccRoomKnowledge.changeOf(event, roomId) ?: return
        refreshList()
        val opened = openedId() ?: return
        // A change naming no entry may affect any entry, so the opened one is reloaded as well.
        if (change.entryId == null || change.entryId == opened) loadEntry(opened)
    }

    /** Reloads the list and the opened entry. */
    internal fun refreshAll() {
        // Used by attach when the same room is attached again.
        refreshList()
        openedId()?.let(::loadEntry)
    }

    // ---- Plumbing ---------------------------------------------------------

    /** Retries once after 1s when retryOnce allows it. */
    private suspend fun <T> read(call: suspend () -> AiccResult<T>): AiccResult<T> {
        val first = guarded(call)
        // Returns at once on success or when retryOnce, asked with attempt 0, refuses the failure.
        if (first !is AiccResult.Failure || !AiccRoomKnowledge.retryOnce(0, first.failure)) return first
        // pause defaults to delay, and a different function can be passed in to replace the wait.
        pause(1_000)
        // The second result is returned whatever it is.
        return guarded(call)
    }

    private suspend fun <T> guarded(call: suspend () -> AiccResult<T>): AiccResult<T> =
        try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception becomes a network failure carrying its message.
            AiccResult.Failure(AiccFailure.Network(e.message))
        }
}
