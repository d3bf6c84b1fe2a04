/*
 * Runs the knowledge-base screen for one bound room, exposing everything through a single state
 * flow plus a small stream of one-off events. Two flows started in init supply the account id and
 * support flag, and every entry point that may complete the prerequisites calls startIfNeeded,
 * which loads the first page and restores the entry last opened in that room. Each kind of
 * background work keeps its own job handle, so a newer request of that kind or a room switch in
 * bind can cancel the older one. After every suspension, results check that the room they were
 * started for is still bound before they write state. Per-room preferences hold the last opened
 * entry and the editor drafts, and failures to read or write them are ignored.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAgent
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeException
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeFailure
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeImage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeUpload
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.repository.RoomKnowledgeRepository
import com.norravan.softphone.core.useCase.account.GetDefaultAccountUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.core.utils.ParcelUuid
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.TimeSource

/**
 * The account id and support flag survive room switches; every other part of the state belongs to
 * the currently bound room.
 */
class RoomKnowledgeVM(
    private val repository: RoomKnowledgeRepository,
    private val preferences: BackofficeWorkspacePreferencesRepository,
    private val getDefaultAccount: GetDefaultAccountUseCase,
    private val getUserContragent: GetUserContragentUseCase,
) : ViewModel() {
    /**
     * Every write goes through update, which applies its lambda to the latest value, so concurrent
     * coroutines each patch their own fields instead of overwriting each other.
     */
    private val _state = MutableStateFlow(RoomKnowledgeState())
    val state: StateFlow<RoomKnowledgeState> = _state.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is not kept; the extra buffer of 4
     * lets tryEmit in confirmArchive succeed without suspending while a slow collector catches up.
     */
    private val _events = MutableSharedFlow<KnowledgeEvent>(extraBufferCapacity = 4)
    internal val events: SharedFlow<KnowledgeEvent> = _events.asSharedFlow()

    /**
     * One handle per concern, so a new request of the same kind, or bind switching rooms, can
     * cancel the one in flight.
     */
    private var listJob: Job? = null
    private var moreJob: Job? = null
    private var allJob: Job? = null
    private var entryJob: Job? = null
    private var indexJob: Job? = null
    private var saveJob: Job? = null

    /** Intento de guardado pendiente, para reintentar sin duplicar. */
    private var attempt: KnowledgeAttempt? = null

    /**
     * Both collectors live as long as the ViewModel; either emission may be the last prerequisite
     * to arrive, so each one calls startIfNeeded after updating the state.
     */
    init {
        viewModelScope.launch {
            getDefaultAccount().collect { resource ->
                val accountId = resource?.id
                // The id is only written when it changed; startIfNeeded still runs on every
                // emission but returns early unless status is IDLE.
                if (_state.value.accountId != accountId) {
                    _state.update { state -> state.copy(accountId = accountId) }
                }
                startIfNeeded()
            }
        }
        viewModelScope.launch {
            getUserContragent().collect { resource ->
                val support = resource?.user?.isSupport ?: false
                _state.update { it.copy(isSupport = support) }
                startIfNeeded()
            }
        }
    }

    /** Cambia la sala abierta. El estado de la anterior no se mezcla nunca. */
    fun bind(roomId: String?, archived: Boolean) {
        val current = _state.value
        // Binding the same room again only refreshes the archived flag; nothing is reloaded or
        // cancelled.
        if (current.roomId == roomId) {
            if (current.roomArchived != archived) {
                _state.update { it.copy(roomArchived = archived) }
            }
            return
        }
        // Every room-bound job is cancelled before the state is reset, so late work from the
        // previous room stops; coroutines that have passed this point also re-check roomId.
        listJob?.cancel()
        moreJob?.cancel()
        allJob?.cancel()
        entryJob?.cancel()
        indexJob?.cancel()
        saveJob?.cancel()
        // The pending create attempt belongs to the old room, so nextKnowledgeAttempt starts again
        // from null for the new one.
        attempt = null
        // Only account id and support flag carry over; status, items, view, filter and caches go
        // back to the RoomKnowledgeState defaults.
        _state.update {
            RoomKnowledgeState(
                accountId = it.accountId,
                isSupport = it.isSupport,
                roomId = roomId,
                roomArchived = archived,
            )
        }
        startIfNeeded()
    }

    /** Reintenta la carga principal. No borra el filtro ni la entrada visible. */
    fun retry() {
        // loadFirstPage empties items and cursor, but leaves filter, view and the open entry
        // untouched.
        loadFirstPage()
    }

    /** Avanza sin borrar resultados. */
    fun loadMore() {
        val current = _state.value
        val roomId = current.roomId ?: return
        // A null cursor means there are no more pages, so this is a no-op.
        val cursor = current.nextCursor ?: return
        // Paging is refused while another page or a full drain is running, or while the first page
        // has not reached READY.
        if (current.loadingMore || current.loadingAll || current.status != KnowledgeLoadStatus.READY) return
        // Outside newest-first order, loadAllPages drains every remaining page instead of fetching
        // just one.
        if (!current.filter.newestFirst) {
            loadAllPages()
            return
        }
        _state.update { it.copy(loadingMore = true, loadMoreFailed = false) }
        moreJob = viewModelScope.launch {
            try {
                val page = repository.getPage(roomId, cursor)
                // A page that arrives after a room switch is dropped.
                if (_state.value.roomId != roomId) return@launch
                _state.update { state ->
                    val merged = mergeKnowledgePage(state.items, page, cursor)
                    state.copy(items = merged.items, nextCursor = merged.nextCursor, loadingMore = false)
                }
                // New items have no cached content yet, so indexing restarts for the current
                // query.
                restartIndexing()
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // La lista ya visible no se borra porque la siguiente página falle.
                if (_state.value.roomId == roomId) {
                    _state.update { it.copy(loadingMore = false, loadMoreFailed = true) }
                }
            }
        }
    }

    /** Sin orden por recientes: recorre las páginas restantes, hasta 200. */
    private fun loadAllPages() {
        // A previous drain is cancelled so that two loops never merge from the same cursor.
        allJob?.cancel()
        _state.update { it.copy(loadMoreFailed = false, loadingAll = true) }
        allJob = viewModelScope.launch {
            var pages = 0
            try {
                // At most 200 requests; roomId and nextCursor are re-read from state on each pass,
                // so the loop stops on its own once the last page leaves the cursor null.
                while (pages < 200) {
                    val state = _state.value
                    val roomId = state.roomId ?: break
                    val cursor = state.nextCursor ?: break
                    // Each request in the drain passes 100 as a third argument.
                    val page = repository.getPage(roomId, cursor, 100)
                    if (_state.value.roomId != roomId) return@launch
                    _state.update { merging ->
                        val merged = mergeKnowledgePage(merging.items, page, cursor)
                        merging.copy(items = merged.items, nextCursor = merged.nextCursor)
                    }
                    pages++
                }
                // Indexing restarts once, after all pages are merged, not after every page.
                restartIndexing()
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                _state.update { it.copy(loadMoreFailed = true) }
            } finally {
                // Runs on success, failure and cancellation alike, for example when toggleSort
                // returns to newest first or bind switches rooms.
                _state.update { it.copy(loadingAll = false) }
            }
        }
    }

    /** Abre una entrada y la recuerda por sala. El id se valida con el backend. */
    fun openEntry(entryId: String) {
        // Without a bound room there is nothing to open.
        val roomId = _state.value.roomId ?: return
        _state.update {
            it.copy(
                view = KnowledgeView.Entry(entryId),
                entry = KnowledgeEntryLoad.Loading,
            )
        }
        // The id is stored before loading; if the backend reports it absent, loadEntry clears it
        // again.
        rememberOpened(roomId, entryId)
        loadEntry(roomId, entryId)
    }

    /** Vuelve a la lista sin borrarla. */
    fun showList() {
        val roomId = _state.value.roomId ?: return
        // Cancelling stops a pending load from rewriting entry after leaving; entry itself keeps
        // whatever it held.
        entryJob?.cancel()
        _state.update {
            it.copy(view = KnowledgeView.Browse, save = KnowledgeSaveStatus.IDLE)
        }
        rememberOpened(roomId, null)
    }

    /** Reintenta la carga de la entrada visible. */
    fun retryEntry() {
        val roomId = _state.value.roomId ?: return
        // Only the entry view, or an editor editing an existing entry, has something to reload; a
        // create editor or the list returns.
        val entryId = when (val view = _state.value.view) {
            is KnowledgeView.Entry -> view.entryId
            is KnowledgeView.Editor -> (view.target as? KnowledgeEditorTarget.Edit)?.entryId
            KnowledgeView.Browse -> null
        } ?: return
        loadEntry(roomId, entryId)
    }

    /** Abre el editor. Sin licencia escribible no hay superficie editable. */
    fun openEditor(target: KnowledgeEditorTarget) {
        val current = _state.value
        val roomId = current.roomId ?: return
        // Without write permission the view does not change at all.
        if (!current.canWrite) return
        _state.update {
            it.copy(
                view = KnowledgeView.Editor(target),
                save = KnowledgeSaveStatus.IDLE,
            )
        }
        if (target is KnowledgeEditorTarget.Edit) {
            // An already loaded entry with the same id is reused. For example, opening entry a and
            // then editing a makes no request, while editing b from the list sets Loading and
            // fetches b.
            val loaded = (current.entry as? KnowledgeEntryLoad.Ready)?.entry
            if (loaded == null || loaded.id != target.entryId) {
                _state.update { it.copy(entry = KnowledgeEntryLoad.Loading) }
                loadEntry(roomId, target.entryId)
            }
        }
    }

    /** Cierra el editor y vuelve a la entrada editada o a la lista. */
    fun closeEditor() {
        val roomId = _state.value.roomId ?: return
        val editor = _state.value.view as? KnowledgeView.Editor ?: return
        // The cancellation propagates out of persistEntry without marking FAILED, and save is
        // reset to IDLE below.
        saveJob?.cancel()
        val target = editor.target
        // Returning to the entry keeps the remembered opened id; going back to the list forgets
        // it.
        if (target is KnowledgeEditorTarget.Edit && target.returnToEntry) {
            _state.update {
                it.copy(
                    view = KnowledgeView.Entry(target.entryId),
                    save = KnowledgeSaveStatus.IDLE,
                )
            }
        } else {
            _state.update {
                it.copy(view = KnowledgeView.Browse, save = KnowledgeSaveStatus.IDLE)
            }
            rememberOpened(roomId, null)
        }
    }

    /** Guarda crear/editar. Protegido contra doble guardado. */
    fun saveEntry(target: KnowledgeEditorTarget, type: RoomKnowledgeType, draft: RoomKnowledgeDraft) {
        val current = _state.value
        val roomId = current.roomId ?: return
        // SAVING is set before the launch, so a second tap while the first save runs is rejected
        // here.
        if (current.save == KnowledgeSaveStatus.SAVING) return
        if (!current.canWrite) return
        _state.update { it.copy(save = KnowledgeSaveStatus.SAVING) }
        // The job handle lets closeEditor cancel a save in flight.
        saveJob = viewModelScope.launch { persistEntry(target, roomId, type, draft) }
    }

    /**
     * Saves [draft] for the editor [target] in [room], then updates the state and
     * reloads the affected view. A failure marks the save as failed while [room]
     * is still the selected room.
     */
    private suspend fun persistEntry(
        target: KnowledgeEditorTarget,
        room: String,
        type: RoomKnowledgeType,
        draft: RoomKnowledgeDraft,
    ) {
        // Create and edit take different paths, but every exception other than cancellation ends
        // in the same FAILED handling below.
        try {
            when (target) {
                is KnowledgeEditorTarget.Create -> {
                    // nextKnowledgeAttempt gets the previous attempt, a fingerprint of type and
                    // draft, and a generator for a fresh random key; the resulting key goes to
                    // create.
                    val next = nextKnowledgeAttempt(
                        attempt,
                        knowledgeFingerprint(type, draft),
                    ) { ParcelUuid.randomUUID().toString() }
                    attempt = next
                    repository.create(room, type, draft, next.key)
                    // The attempt is cleared only after create returns, so a failed create leaves
                    // it in place for the next save.
                    attempt = null
                    // The stored draft is deleted only after the server accepted the entry.
                    clearDraft(knowledgeDraftKey(room, target))
                    _state.update {
                        it.copy(
                            view = KnowledgeView.Browse,
                            save = KnowledgeSaveStatus.IDLE,
                        )
                    }
                    // The list is reloaded from the first page so the new entry appears, and the
                    // view has already moved to Browse.
                    loadFirstPage()
                }

                is KnowledgeEditorTarget.Edit -> {
                    // Edits send only the draft; the type is not passed on update.
                    repository.update(room, target.entryId, draft)
                    clearDraft(knowledgeDraftKey(room, target))
                    // The state is patched locally: the content cache gets the draft text so
                    // search sees it without a refetch, and the matching list item gets the new
                    // label.
                    _state.update {
                        it.copy(
                            view = if (target.returnToEntry) KnowledgeView.Entry(target.entryId)
                            else KnowledgeView.Browse,
                            entry = KnowledgeEntryLoad.Loading,
                            save = KnowledgeSaveStatus.IDLE,
                            contents = it.contents + (target.entryId to draft.content),
                            // Only the edited entry gets the new label.
                            items = it.items.map { e ->
                                if (e.id == target.entryId) e.copy(label = draft.label) else e
                            },
                        )
                    }
                    // Returning to the entry reloads it from the server, since entry was set to
                    // Loading; otherwise the opened id is forgotten.
                    if (target.returnToEntry) loadEntry(room, target.entryId)
                    else rememberOpened(room, null)
                }
            }
        } catch (t: CancellationException) {
            throw t
        } catch (t: Exception) {
            // FAILED is only shown if the room is still bound; the editor stays open, so the user
            // can save again.
            if (_state.value.roomId == room) {
                _state.update { it.copy(save = KnowledgeSaveStatus.FAILED) }
            }
        }
    }

    /** Pide confirmación para archivar la entrada. */
    fun askArchive(item: RoomKnowledgeItem) {
        // Without write permission no confirmation is requested.
        if (!_state.value.canWrite) return
        _state.update { it.copy(archiveCandidate = item, archiveFailed = false) }
    }

    fun dismissArchive() {
        // The dialog cannot be dismissed while the archive request runs.
        if (_state.value.archiving) return
        _state.update { it.copy(archiveCandidate = null, archiveFailed = false) }
    }

    /** Archiva desde el servidor y refleja el resultado. Si falla, no simula éxito. */
    fun confirmArchive() {
        val current = _state.value
        val roomId = current.roomId ?: return
        val item = current.archiveCandidate ?: return
        // An archive already in progress blocks a second request.
        if (current.archiving) return
        _state.update { it.copy(archiving = true, archiveFailed = false) }
        viewModelScope.launch {
            try {
                // Status 404 or failure ENTRY_NOT_FOUND counts as success. For example, a 404 with
                // any failure, or a 500 with ENTRY_NOT_FOUND, is accepted, while a 500 with
                // another failure goes to the outer catch.
                try {
                    repository.delete(roomId, item.id)
                } catch (error: RoomKnowledgeException) {
                    // Ya archivada equivale al resultado esperado.
                    if (error.statusCode != 404 && error.failure != RoomKnowledgeFailure.ENTRY_NOT_FOUND) {
                        throw error
                    }
                }
                // A result for a room that is no longer bound is discarded.
                if (_state.value.roomId != roomId) return@launch
                // If the archived entry is the one on screen, the view falls back to the list.
                val wasOpen = (_state.value.view as? KnowledgeView.Entry)?.entryId == item.id
                // The item and its cached content are removed locally instead of reloading the
                // list.
                _state.update { state ->
                    state.copy(
                        items = state.items.filterNot { it.id == item.id },
                        archiving = false,
                        archiveCandidate = null,
                        view = if (wasOpen) KnowledgeView.Browse else state.view,
                        contents = state.contents - item.id,
                    )
                }
                if (wasOpen) {
                    rememberOpened(roomId, null)
                }
                // The event carries the label only, since the item is gone from the state.
                _events.tryEmit(KnowledgeEvent.Archived(item.label))
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // The candidate is kept and the item stays in the list, so the dialog can show the
                // failure and be confirmed again.
                _state.update { it.copy(archiving = false, archiveFailed = true) }
                _events.tryEmit(KnowledgeEvent.ArchiveFailed(item.label))
            }
        }
    }

    /** Sube una imagen a la sala abierta e informa el progreso. */
    suspend fun uploadImage(
        file: RoomKnowledgeUpload,
        onProgress: (fraction: Float) -> Unit,
    ): RoomKnowledgeImage {
        // Throws IllegalStateException when no room is bound. A single file is sent as a
        // one-element list, and the first result is returned.
        val roomId = checkNotNull(_state.value.roomId) { "No hay sala abierta" }
        return repository.uploadImages(roomId, listOf(file), onProgress).first()
    }

    /** Carga los bytes de una imagen del conocimiento. */
    suspend fun loadImage(url: String): ByteArray? = repository.loadImage(url)

    /**
     * Carga los agentes IA utilizables en la sala abierta. Un fallo no bloquea la base
     * de conocimiento: simplemente no se ofrecen agentes.
     */
    suspend fun roomAgents(): List<RoomKnowledgeAgent> {
        // With no bound room no agents are offered, and neither is there any request.
        val roomId = _state.value.roomId ?: return emptyList()
        return try {
            repository.getRoomAgents(roomId)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** Lanza el agente y espera su respuesta. */
    suspend fun askAgent(slug: String, question: String): KnowledgeAgentOutcome {
        val current = _state.value
        // Without a room or write permission the outcome is Failed, with no request sent.
        val roomId = current.roomId ?: return KnowledgeAgentOutcome.Failed
        if (!current.canWrite) return KnowledgeAgentOutcome.Failed
        // askKnowledgeAgent gets three lambdas: one sends the question, one fetches the answer
        // given an after value, and one reports the milliseconds elapsed since this call began.
        val clock = TimeSource.Monotonic.markNow()
        return askKnowledgeAgent(
            { repository.askRoomAgent(roomId, slug, question) },
            { after -> repository.getRoomAgentAnswer(roomId, slug, after) },
            { clock.elapsedNow().inWholeMilliseconds },
        )
    }

    /** Contenido Markdown de una entrada para exportar. */
    suspend fun markdownOf(item: RoomKnowledgeItem): String? {
        val roomId = _state.value.roomId ?: return null
        // Cached content is used first; otherwise it is fetched and cached. A failed fetch returns
        // null and caches nothing.
        val content = _state.value.contents[item.id] ?: try {
            repository.getEntry(roomId, item.id).content.also { fetched ->
                _state.update { it.copy(contents = it.contents + (item.id to fetched)) }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            return null
        }
        return knowledgeMarkdownExport(item.label, content)
    }

    /** Texto buscado. Reinicia la carga de contenidos para la búsqueda. */
    fun setQuery(query: String) {
        // Only the query restarts indexing, because it is the only filter that needs entry
        // content.
        _state.update { it.copy(filter = it.filter.copy(query = query)) }
        restartIndexing()
    }

    fun toggleType(type: RoomKnowledgeType) {
        _state.update { state ->
            val types = if (type in state.filter.types) state.filter.types - type else state.filter.types + type
            state.copy(filter = state.filter.copy(types = types))
        }
    }

    fun setAuthor(key: String?) {
        _state.update { it.copy(filter = it.filter.copy(authorKey = key)) }
    }

    fun toggleSort() {
        _state.update { it.copy(filter = it.filter.copy(newestFirst = !it.filter.newestFirst)) }
        // Con "más recientes" se detiene la carga completa; en otro orden se cargan todas las páginas.
        if (_state.value.filter.newestFirst) {
            allJob?.cancel()
            _state.update { it.copy(loadingAll = false) }
        } else {
            loadMore()
        }
    }

    fun clearFilters() {
        // Everything but the sort order is reset; restartIndexing then re-checks against the reset
        // query.
        _state.update { it.copy(filter = KnowledgeListFilter(newestFirst = it.filter.newestFirst)) }
        restartIndexing()
    }

    /** Lee un borrador persistido por cliente y sala. */
    internal suspend fun readDraft(key: String): KnowledgeDraftText? {
        // A read failure is treated like a missing draft, so decodeKnowledgeDraft receives null.
        val raw = try {
            preferences.read(key)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            null
        }
        return decodeKnowledgeDraft(raw)
    }

    /** Guarda el borrador de crear o editar. */
    fun writeDraft(key: String, label: String, content: String) {
        // Fire-and-forget: the caller does not wait, and failures are swallowed.
        viewModelScope.launch {
            try {
                preferences.write(key, encodeKnowledgeDraft(label, content))
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // El borrador es ayuda local; no bloquea editar.
            }
        }
    }

    /**
     * Writing null under the key removes the stored draft.
     */
    fun clearDraft(key: String) {
        viewModelScope.launch {
            try {
                preferences.write(key, null)
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // El borrador es ayuda local; un fallo al limpiarlo se ignora.
            }
        }
    }

    private fun startIfNeeded() {
        val current = _state.value
        // All three must hold. For example, if bind sets a room before the account is known,
        // nothing starts, and the later account emission calls this again and succeeds.
        if (current.roomId == null || current.status != KnowledgeLoadStatus.IDLE || !current.accountEnabled) {
            return
        }
        // Listing and restoring run in parallel; restoreOpened does not wait for the first page.
        loadFirstPage()
        restoreOpened()
    }

    private fun loadFirstPage() {
        val roomId = _state.value.roomId ?: return
        // Items are about to be emptied, so any paging or drain still merging into them is
        // cancelled.
        listJob?.cancel()
        moreJob?.cancel()
        allJob?.cancel()
        // The list is cleared and LOADING shown before the request, so stale items from an earlier
        // load are not mixed in.
        _state.update {
            it.copy(
                status = KnowledgeLoadStatus.LOADING,
                items = emptyList(),
                nextCursor = null,
                loadingMore = false,
                loadMoreFailed = false,
                loadingAll = false,
            )
        }
        listJob = viewModelScope.launch {
            try {
                // A failed first page is retried once unless the failure means absent.
                val page = withKnowledgeRetry { repository.getPage(roomId, null) }
                if (_state.value.roomId != roomId) return@launch
                // An empty base and a null cursor make this a fresh list rather than an append.
                val merged = mergeKnowledgePage(emptyList(), page, null)
                _state.update {
                    it.copy(status = KnowledgeLoadStatus.READY, items = merged.items, nextCursor = merged.nextCursor)
                }
                restartIndexing()
            } catch (error: CancellationException) {
                throw error
            } catch (error: RoomKnowledgeException) {
                if (_state.value.roomId != roomId) return@launch
                _state.update {
                    it.copy(
                        status = if (error.failure.isAbsent) {
                            KnowledgeLoadStatus.ABSENT
                        } else {
                            KnowledgeLoadStatus.UNAVAILABLE
                        },
                    )
                }
            } catch (_: Exception) {
                // Errors that are not RoomKnowledgeException also end as UNAVAILABLE, for the same
                // room only.
                if (_state.value.roomId == roomId) {
                    _state.update { it.copy(status = KnowledgeLoadStatus.UNAVAILABLE) }
                }
            }
        }
    }

    /** Restaura la entrada abierta por sala y la vuelve a cargar. */
    private fun restoreOpened() {
        val roomId = _state.value.roomId ?: return
        viewModelScope.launch {
            val entryId = try {
                // The opened id is stored per room under knowledgeOpenedKey.
                preferences.read(knowledgeOpenedKey(roomId))
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                null
            }
            // A null or blank stored value means no entry was open.
            if (entryId.isNullOrBlank()) return@launch
            // Restoring is skipped if the room changed or the user already left the list while the
            // preference was read, so it never overrides their navigation.
            if (_state.value.roomId != roomId || _state.value.view != KnowledgeView.Browse) return@launch
            _state.update {
                it.copy(view = KnowledgeView.Entry(entryId), entry = KnowledgeEntryLoad.Loading)
            }
            loadEntry(roomId, entryId)
        }
    }

    private fun loadEntry(roomId: String, entryId: String) {
        // Only the latest request for an entry survives; an earlier load is cancelled.
        entryJob?.cancel()
        entryJob = viewModelScope.launch {
            try {
                // One delayed retry, unless the failure means absent.
                val entry = withKnowledgeRetry { repository.getEntry(roomId, entryId) }
                if (_state.value.roomId != roomId) return@launch
                _state.update {
                    it.copy(
                        entry = KnowledgeEntryLoad.Ready(entry),
                        contents = it.contents + (entry.id to entry.content),
                    )
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: RoomKnowledgeException) {
                if (_state.value.roomId != roomId) return@launch
                // Absent means deleted or archived: Missing is shown and the stored opened id is
                // cleared; other failures show Unavailable and keep it.
                if (error.failure.isAbsent) {
                    // Entrada borrada o archivada: se quita la referencia obsoleta.
                    _state.update { it.copy(entry = KnowledgeEntryLoad.Missing) }
                    rememberOpened(roomId, null)
                } else {
                    _state.update { it.copy(entry = KnowledgeEntryLoad.Unavailable) }
                }
            } catch (_: Exception) {
                if (_state.value.roomId == roomId) {
                    _state.update { it.copy(entry = KnowledgeEntryLoad.Unavailable) }
                }
            }
        }
    }

    private fun rememberOpened(roomId: String, entryId: String?) {
        viewModelScope.launch {
            try {
                // Writing null clears the remembered entry for the room.
                preferences.write(knowledgeOpenedKey(roomId), entryId)
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // La preferencia es conveniencia; nunca bloquea navegar.
            }
        }
    }

    private fun restartIndexing() {
        // Any earlier pass is cancelled first, because the query or item set it worked from may
        // have changed.
        indexJob?.cancel()
        val current = _state.value
        val roomId = current.roomId ?: return
        // At most the first 120 listed items without cached content are fetched, in list order.
        val missing = current.items.filterNot { it.id in current.contents }.take(120)
        // Indexing needs at least 2 characters after trimming; for example, " a " gives length 1
        // and stops it. It also stops when every item already has content.
        if (current.filter.query.trim().length < 2 || missing.isEmpty()) {
            if (current.indexing) _state.update { it.copy(indexing = false) }
            return
        }
        indexJob = viewModelScope.launch {
            _state.update { it.copy(indexing = true) }
            try {
                // Four fetches run at a time, so 120 missing items take 30 batches; coroutineScope
                // makes each batch wait for all four before the next starts.
                for (batch in missing.chunked(4)) {
                    val loaded = coroutineScope {
                        batch.map { item -> async { fetchContent(roomId, item.id) } }.awaitAll()
                    }
                    // Checked after each batch, so a room switch stops merging at the next batch
                    // boundary.
                    if (_state.value.roomId != roomId) return@launch
                    // fetchContent returns null on failure, so one bad entry is skipped and does
                    // not cancel the rest of its batch.
                    val fresh = loaded.filterNotNull().toMap()
                    if (fresh.isNotEmpty()) {
                        _state.update { it.copy(contents = it.contents + fresh) }
                    }
                }
            } finally {
                // Runs on completion and on cancellation alike.
                _state.update { it.copy(indexing = false) }
            }
        }
    }

    /**
     * Returns the id with its content, or null on any failure except cancellation, which is
     * rethrown.
     */
    private suspend fun fetchContent(roomId: String, entryId: String): Pair<String, String>? = try {
        val entry = repository.getEntry(roomId, entryId)
        entryId to entry.content
    } catch (error: CancellationException) {
        throw error
    } catch (_: Exception) {
        null
    }

    /**
     * Only RoomKnowledgeException is retried: an absent failure is rethrown at once, and any other
     * waits 600 ms before one more call, whose failure propagates. Other exception types propagate
     * on the first failure.
     */
    private suspend fun <T> withKnowledgeRetry(block: suspend () -> T): T {
        return try {
            block()
        } catch (error: RoomKnowledgeException) {
            // Un fallo de ausencia no se reintenta; el resto, una vez más tras 600 ms.
            if (error.failure.isAbsent) throw error
            delay(600)
            block()
        }
    }
}
