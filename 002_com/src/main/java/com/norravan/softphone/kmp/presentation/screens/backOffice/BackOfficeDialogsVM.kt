/*
 * Holds the state for the back-office contact-center screen: three dialog lists (new, missed,
 * current), the open conversation's messages, and flags for loading, paging, sending and status
 * changes, all in one MutableStateFlow that the screen observes. The screen calls screenStarted
 * and screenStopped, and starting connects the socket, collects connection state and socket
 * events, and triggers the first full load. A full load fetches all three lists in parallel, while
 * loadNextPage appends one page of the selected category. While a screen is active, every socket
 * event requests a debounced full reload, and created-message and remove-dialog events also patch
 * the state directly. Message responses for a conversation that is no longer open are dropped, and
 * appended pages are merged by dialog id.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.contactcenter.ContactCenterSocketEventData
import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.core.model.contactcenter.SocketMessage
import com.norravan.softphone.core.model.contactcenter.SubdialogPlatforms
import com.norravan.softphone.core.model.contactcenter.SubdialogSenderType
import com.norravan.softphone.core.model.contactcenter.SubdialogStatusAction
import com.norravan.softphone.core.model.socket.ContactCenterSocketEvents
import com.norravan.softphone.core.model.socket.SocketConnectionState
import com.norravan.softphone.core.useCase.contactcenter.ConnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.DisconnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogsUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterConnectionStateUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterSocketMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.SendSubdialogMessageParams
import com.norravan.softphone.core.useCase.contactcenter.SendSubdialogMessageUseCase
import com.norravan.softphone.core.useCase.contactcenter.UpdateSubdialogStatusParams
import com.norravan.softphone.core.useCase.contactcenter.UpdateSubdialogStatusUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.kmp.platform.playIncomingMessageNotificationSound

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BackOfficeDialogsVM(
    internal val getSubdialogsUseCase: GetSubdialogsUseCase,
    private val getSubdialogMessagesUseCase: GetSubdialogMessagesUseCase,
    private val sendSubdialogMessageUseCase: SendSubdialogMessageUseCase,
    private val updateSubdialogStatusUseCase: UpdateSubdialogStatusUseCase,
    private val observeSocketMessagesUseCase: ObserveContactCenterSocketMessagesUseCase,
    private val connectSocketUseCase: ConnectContactCenterSocketUseCase,
    private val disconnectSocketUseCase: DisconnectContactCenterSocketUseCase,
    private val observeConnectionStateUseCase: ObserveContactCenterConnectionStateUseCase,
    private val getUserContragentUseCase: GetUserContragentUseCase,
) : ViewModel() {
    internal val _state = MutableStateFlow(BackOfficeDialogsState())
    val state: StateFlow<BackOfficeDialogsState> = _state.asStateFlow()

    /**
     * Recomputed from the current state value on each access rather than exposed as a flow. It
     * picks the list for the selected category, with CLOSED always yielding an empty list, then
     * keeps only the dialogs that contactCenterDialogMatches accepts for the current search query.
     */
    val visibleDialogs: List<Dialog> get() {
        val state = _state.value
        val rawList = when (state.selectedCategory) {
            BackOfficeDialogsCategory.NEW -> state.newDialogs
            BackOfficeDialogsCategory.MISSED -> state.missed.items
            BackOfficeDialogsCategory.CURRENT -> state.current.items
            BackOfficeDialogsCategory.CLOSED -> emptyList()
        }
        return rawList.filter { contactCenterDialogMatches(it, state.searchQuery) }
    }

    /**
     * Counts started screens that have not yet stopped. It gates retryConnection, debounced socket
     * reloads and the incoming-message sound.
     */
    private var activeScreenCount = 0
    private var socketCollectorJob: Job? = null
    private var connectionCollectorJob: Job? = null
    /**
     * Id of the conversation whose messages are shown, or null when none is open. Async message
     * loads and socket events compare against it so that results for a conversation that is no
     * longer open are discarded.
     */
    private var currentMessagesDialogId: Long? = null
    private var socketRefreshJob: Job? = null
    /**
     * Set by every accepted socket event and cleared at the start of each debounced reload pass,
     * so an event that arrives during a pass causes one more pass.
     */
    private var socketRefreshRequested = false

    fun screenStarted() {
        activeScreenCount++
        if (connectionCollectorJob?.isActive != true) {
            connectionCollectorJob = viewModelScope.launch {
                observeConnectionStateUseCase().collect { connectionState ->
                    _state.update { it.copy(connectionState = connectionState) }
                }
            }
        }
        ensureSocketCollector()
        viewModelScope.launch { connectSocketUseCase() }
        // Only the first start triggers a full load. Later starts rely on socket-driven reloads or
        // an explicit refresh.
        if (!_state.value.hasLoadedOnce && !_state.value.isLoading) refresh()
    }

    fun screenStopped() {
        // The count is clamped at zero, so an unmatched stop cannot make it negative and block the
        // counter for a later start.
        activeScreenCount = (activeScreenCount - 1).coerceAtLeast(0)
    }

    override fun onCleared() {
        socketCollectorJob?.cancel()
        connectionCollectorJob?.cancel()
        super.onCleared()
    }

    /**
     * Does nothing when no screen is active. Otherwise it closes the socket and opens it again in
     * a single coroutine, so the connect call starts only after the disconnect returns.
     */
    fun retryConnection() {
        if (activeScreenCount == 0) return
        viewModelScope.launch {
            try {
                // A failed disconnect is only logged, and the reconnect still proceeds.
                disconnectSocketUseCase().onFailure {
                    println("BackOfficeDialogsVM: fallo al cerrar el socket antes de reintentar: ${it.message}")
                }
                connectSocketUseCase().onFailure { error ->
                    _state.update {
                        it.copy(connectionState = SocketConnectionState.Error(error.message))
                    }
                }
            } catch (cancellation: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops when the scope is
                // cancelled, instead of being reported as a connection error.
                throw cancellation
            } catch (error: Exception) {
                _state.update {
                    it.copy(connectionState = SocketConnectionState.Error(error.message))
                }
            }
        }
    }

    fun selectCategory(category: BackOfficeDialogsCategory) {
        _state.update { it.copy(selectedCategory = category) }
    }

    fun setSearchQuery(query: String) {
        _state.update { it.copy(searchQuery = query) }
    }

    /**
     * A full load already in progress makes this a no-op. loadDialogLists sets isLoading at its
     * start.
     */
    fun refresh() {
        if (_state.value.isLoading) return
        viewModelScope.launch { loadDialogLists() }
    }

    /**
     * Requests the page after the one held for the selected category. NEW pages are tracked in
     * queue, not in newDialogs. For example, offset 100 with limit 50 requests offset 150, and a
     * page with null offset and limit requests offset 0 + PAGE_LIMIT = 100.
     */
    fun loadNextPage() {
        val state = _state.value
        val category = state.selectedCategory
        val page = when (category) {
            BackOfficeDialogsCategory.NEW -> state.queue
            BackOfficeDialogsCategory.MISSED -> state.missed
            BackOfficeDialogsCategory.CURRENT -> state.current
            BackOfficeDialogsCategory.CLOSED -> return
        }
        // No request is made when the category has no next page, when a load-more is already
        // running in any category, or when a full load is in progress.
        if (!page.hasNextPage || state.loadingMoreCategory != null || state.isLoading) return
        val offset = (page.offset ?: 0) + (page.limit ?: PAGE_LIMIT)
        // loadingMoreCategory is set before the coroutine starts, so a second call made right away
        // is rejected by the guard above.
        _state.update { it.copy(loadingMoreCategory = category) }
        viewModelScope.launch { loadPage(category, offset) }
    }

    fun loadMessages(dialogId: Long) {
        if (dialogId <= 0) return
        // The id is recorded before the request starts, so a later loadMessages or clearMessages
        // call makes this request's result stale.
        currentMessagesDialogId = dialogId
        _state.update {
            it.copy(
                messagesDialogId = dialogId,
                isMessagesLoading = true,
                hasMessagesError = false,
            )
        }
        viewModelScope.launch {
            val result = getSubdialogMessagesUseCase(dialogId.toString())
            // Ignore responses for a dialog that is no longer open
            if (currentMessagesDialogId != dialogId) return@launch
            result
                .onSuccess { messages ->
                    _state.update {
                        // The id is checked again inside update, so the decision uses the value at
                        // the moment of writing.
                        if (currentMessagesDialogId != dialogId) {
                            it
                        } else {
                            it.copy(
                                messages = messages,
                                isMessagesLoading = false,
                                hasMessagesError = false,
                            )
                        }
                    }
                }
                .onFailure {
                    _state.update {
                        if (currentMessagesDialogId != dialogId) {
                            it
                        } else {
                            it.copy(isMessagesLoading = false, hasMessagesError = true)
                        }
                    }
                }
        }
    }

    fun clearMessages() {
        // Clearing the id makes any message load still in flight drop its result, and socket
        // messages stop being added.
        currentMessagesDialogId = null
        _state.update {
            it.copy(
                messagesDialogId = null,
                messages = emptyList(),
                isMessagesLoading = false,
                hasMessagesError = false,
            )
        }
    }

    /**
     * Asks the server to START the dialog. On success, the dialog is removed from the new and
     * missed lists and placed at the front of current.
     */
    fun takeDialog(dialogId: Long) {
        if (dialogId <= 0 || _state.value.isActionInProgress) return
        viewModelScope.launch {
            _state.update { it.copy(isActionInProgress = true, hasActionError = false) }
            updateSubdialogStatusUseCase(
                UpdateSubdialogStatusParams(dialogId, SubdialogStatusAction.START),
            ).onSuccess { updated ->
                val previous = findDialog(dialogId)
                // Fill fields missing from the response with the locally known dialog
                val taken = updated.copy(
                    queueId = updated.queueId ?: previous?.queueId,
                    state = updated.state ?: "ON_OPERATOR",
                    status = updated.status ?: previous?.status,
                    displayName = updated.displayName ?: previous?.displayName,
                    externalId = updated.externalId ?: previous?.externalId,
                    createdAt = updated.createdAt ?: previous?.createdAt,
                    lastMessageText = updated.lastMessageText ?: previous?.lastMessageText,
                    platform = updated.platform.takeUnless { it == SubdialogPlatforms.UNKNOWN }
                        ?: previous?.platform
                        ?: updated.platform,
                    senderType = updated.senderType.takeUnless { it == SubdialogSenderType.UNKNOWN }
                        ?: previous?.senderType
                        ?: updated.senderType,
                )
                _state.update { current ->
                    current.copy(
                        isActionInProgress = false,
                        hasActionError = false,
                        newDialogs = current.newDialogs.filterNot { it.id == dialogId },
                        missed = current.missed.copy(items = current.missed.items.filterNot { it.id == dialogId }),
                        current = current.current.copy(items = prependOrReplace(current.current.items, taken)),
                    )
                }
            }.onFailure {
                // On failure the lists stay unchanged and only the error flag is raised.
                _state.update { it.copy(isActionInProgress = false, hasActionError = true) }
            }
        }
    }

    /**
     * The text is trimmed before sending. Blank text, a non-positive id or a send already in
     * progress makes the call a no-op.
     */
    fun sendMessage(dialogId: Long, text: String) {
        val trimmed = text.trim()
        if (dialogId <= 0 || trimmed.isEmpty() || _state.value.isSendingMessage) return
        viewModelScope.launch {
            _state.update { it.copy(isSendingMessage = true, hasActionError = false) }
            sendSubdialogMessageUseCase(SendSubdialogMessageParams(dialogId, trimmed))
                .onSuccess {
                    _state.update { current ->
                        current.copy(
                            isSendingMessage = false,
                            hasActionError = false,
                            sendSuccessVersion = current.sendSuccessVersion + 1,
                        )
                    }
                    // The conversation is reloaded only if it is still the one open, so the sent
                    // message appears from server data.
                    if (currentMessagesDialogId == dialogId) loadMessages(dialogId)
                }
                .onFailure { _state.update { it.copy(isSendingMessage = false, hasActionError = true) } }
        }
    }

    /**
     * Sets isLoading, and sets isRefreshing only when data was loaded before, so the screen can
     * tell the first load from a refresh. It then fetches the first page of NEW, MISSED and
     * CURRENT concurrently and waits for all three.
     */
    private suspend fun loadDialogLists() {
        _state.update {
            it.copy(isLoading = true, isRefreshing = it.hasLoadedOnce, hasLoadError = false)
        }
        try {
            coroutineScope {
                val queueDeferred = async { getSubdialogsUseCase(contactCenterQuery(BackOfficeDialogsCategory.NEW, 0)) }
                val missedDeferred = async { getSubdialogsUseCase(contactCenterQuery(BackOfficeDialogsCategory.MISSED, 0)) }
                val currentDeferred = async { getSubdialogsUseCase(contactCenterQuery(BackOfficeDialogsCategory.CURRENT, 0)) }
                val queueResult = queueDeferred.await()
                val missedResult = missedDeferred.await()
                val currentResult = currentDeferred.await()
                // Each category is updated on its own. A failed request keeps that category's
                // previous data and adds the category to loadErrors. For example, if only MISSED
                // fails, the NEW and CURRENT lists are replaced, MISSED keeps its old page, and
                // loadErrors becomes {MISSED}.
                _state.update { current ->
                    val newQueue = queueResult.getOrNull() ?: current.queue
                    val errors = buildSet {
                        if (queueResult.isFailure) add(BackOfficeDialogsCategory.NEW)
                        if (missedResult.isFailure) add(BackOfficeDialogsCategory.MISSED)
                        if (currentResult.isFailure) add(BackOfficeDialogsCategory.CURRENT)
                    }
                    current.copy(
                        newDialogs = if (queueResult.isSuccess) newQueue.items else current.newDialogs,
                        queue = newQueue,
                        missed = missedResult.getOrNull() ?: current.missed,
                        current = currentResult.getOrNull() ?: current.current,
                        hasLoadedOnce = true,
                        isLoading = false,
                        isRefreshing = false,
                        hasLoadError = errors.isNotEmpty(),
                        loadErrors = errors,
                    )
                }
            }
        } catch (cancellation: CancellationException) {
            // Cancellation propagates. Any other throwable from the parallel block marks all three
            // categories as failed and leaves the lists unchanged.
            throw cancellation
        } catch (_: Throwable) {
            _state.update {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    hasLoadedOnce = true,
                    hasLoadError = true,
                    loadErrors = setOf(
                        BackOfficeDialogsCategory.NEW,
                        BackOfficeDialogsCategory.CURRENT,
                        BackOfficeDialogsCategory.MISSED,
                    ),
                )
            }
        }
    }

    /**
     * Fetches one page at the given offset and appends its new dialogs to the existing list of the
     * category. The page metadata, such as offset and next-page information, comes from the
     * response.
     */
    private suspend fun loadPage(category: BackOfficeDialogsCategory, offset: Int) {
        if (category == BackOfficeDialogsCategory.CLOSED) return
        _state.update { it.copy(loadingMoreCategory = category) }
        getSubdialogsUseCase(contactCenterQuery(category, offset)).onSuccess { page ->
            _state.update { current ->
                when (category) {
                    BackOfficeDialogsCategory.NEW -> {
                        // For NEW, the merged list is stored both as newDialogs and as queue's
                        // items, so later paging and visibleDialogs see the same list.
                        val items = merge(current.newDialogs, page.items)
                        current.copy(
                            newDialogs = items,
                            queue = page.copy(items = items),
                            loadingMoreCategory = null,
                            loadErrors = current.loadErrors - category,
                        )
                    }
                    BackOfficeDialogsCategory.MISSED -> current.copy(
                        missed = page.copy(items = merge(current.missed.items, page.items)),
                        loadingMoreCategory = null,
                        hasLoadError = false,
                        loadErrors = current.loadErrors - category,
                    )
                    BackOfficeDialogsCategory.CURRENT -> current.copy(
                        current = page.copy(items = merge(current.current.items, page.items)),
                        loadingMoreCategory = null,
                        hasLoadError = false,
                        loadErrors = current.loadErrors - category,
                    )
                    BackOfficeDialogsCategory.CLOSED -> current.copy(loadingMoreCategory = null)
                }
            }
        }.onFailure {
            // A failed page keeps the items already loaded, clears the load-more flag so paging
            // can be retried, and marks the category in loadErrors.
            _state.update {
                it.copy(
                    loadingMoreCategory = null,
                    hasLoadError = true,
                    loadErrors = it.loadErrors + category,
                )
            }
        }
    }

    /**
     * Starts collecting socket messages unless a collector is already running. Every message is
     * passed to handleSocketMessage.
     */
    private fun ensureSocketCollector() {
        if (socketCollectorJob?.isActive == true) return
        socketCollectorJob = viewModelScope.launch {
            observeSocketMessagesUseCase().collect { handleSocketMessage(it) }
        }
    }

    private fun scheduleSocketRefresh() {
        // The first event starts a 300 ms timer, and events that arrive while it runs share its
        // reload. Events that arrive while the reload is in flight queue one more reload after it.
        // Nothing is scheduled while no screen is active.
        if (activeScreenCount == 0) return
        // Setting the flag before checking the job lets a running reload loop pick up this event
        // as an extra pass instead of starting a second job.
        socketRefreshRequested = true
        if (socketRefreshJob?.isActive == true) return
        // Debounce bursts of socket events into a single reload
        socketRefreshJob = viewModelScope.launch {
            while (socketRefreshRequested) {
                delay(300)
                socketRefreshRequested = false
                loadDialogLists()
            }
        }
    }

    internal fun handleSocketMessage(message: SocketMessage) {
        // Every event, including UNKNOWN ones, first asks for a debounced full reload. The cases
        // below only add immediate local changes.
        scheduleSocketRefresh()
        when (message.event) {
            ContactCenterSocketEvents.PHONE_RINGING,
            ContactCenterSocketEvents.MESSAGE_UPDATE,
            ContactCenterSocketEvents.UNKNOWN -> Unit
            ContactCenterSocketEvents.MESSAGE_CREATE -> {
                val data = message.data as? ContactCenterSocketEventData.MessageCreate ?: return
                val subdialog = data.subdialog ?: return
                // The notification sound plays only for messages sent by a USER, and only while a
                // screen is active.
                if (activeScreenCount > 0 && data.senderType == SubdialogSenderType.USER) {
                    playIncomingMessageNotificationSound()
                }
                val previous = findDialog(subdialog.id)
                // Fields missing from the event fall back to the locally known copy of the dialog.
                // The platform comes only from that copy, or is UNKNOWN when none exists.
                val updatedDialog = Dialog(
                    id = subdialog.id,
                    queueId = subdialog.queueId ?: previous?.queueId,
                    createdAt = data.createdAt ?: previous?.createdAt,
                    state = subdialog.state ?: previous?.state,
                    status = subdialog.status ?: previous?.status,
                    displayName = subdialog.displayName ?: previous?.displayName,
                    externalId = subdialog.externalId ?: previous?.externalId,
                    lastMessageText = data.messageData?.text ?: previous?.lastMessageText,
                    platform = previous?.platform ?: SubdialogPlatforms.UNKNOWN,
                    senderType = data.senderType,
                )
                val message = DialogMessage(
                    id = data.id,
                    messageText = data.messageData?.text,
                    createdAt = data.createdAt,
                    senderType = data.senderType,
                )
                // The message is added only to the conversation that is currently open.
                // prependOrReplace puts it first and removes any earlier message with the same id,
                // so a repeated event does not duplicate it.
                if (currentMessagesDialogId != updatedDialog.id) return
                _state.update {
                    it.copy(messages = prependOrReplace(it.messages, message))
                }
            }
            ContactCenterSocketEvents.REMOVE_DIALOG -> {
                // Events without RemoveDialog data or without a subdialog id are ignored.
                val dialogId = (message.data as? ContactCenterSocketEventData.RemoveDialog)?.subdialogId ?: return
                _state.update { current ->
                    current.copy(
                        newDialogs = current.newDialogs.filterNot { it.id == dialogId },
                        missed = current.missed.copy(items = current.missed.items.filterNot { it.id == dialogId }),
                        current = current.current.copy(items = current.current.items.filterNot { it.id == dialogId }),
                        messages = if (currentMessagesDialogId == dialogId) emptyList() else current.messages,
                    )
                }
            }
        }
    }

    /**
     * Searches newDialogs, then missed, then current, and returns the first dialog with a matching
     * id.
     */
    private fun findDialog(id: Long): Dialog? = _state.value.run {
        newDialogs.find { it.id == id } ?: missed.items.find { it.id == id } ?: current.items.find { it.id == id }
    }

    /**
     * Works only for Dialog and DialogMessage, matched by id. Any other type returns the list
     * unchanged. For example, updating id 2 in [1, 2, 3] gives [2', 1, 3].
     */
    private fun <T> prependOrReplace(items: List<T>, updated: T): List<T> {
        val id = when (updated) {
            is Dialog -> updated.id
            is DialogMessage -> updated.id
            else -> return items
        }
        return listOf(updated) + items.filterNot { item ->
            when (item) {
                is Dialog -> item.id == id
                is DialogMessage -> item.id == id
                else -> false
            }
        }
    }

    /**
     * Keeps existing items in order and appends only additions whose id has not been seen. Because
     * ids.add returns false for a repeat, duplicates within the additions are dropped too. For
     * example, existing [1, 2] plus additions [2, 3, 3] gives [1, 2, 3].
     */
    private fun merge(existing: List<Dialog>, additions: List<Dialog>): List<Dialog> {
        val ids = existing.mapTo(mutableSetOf()) { it.id }
        return existing + additions.filter { ids.add(it.id) }
    }

    private companion object {
        /**
         * Page size assumed when a page reports no limit, used to compute the next offset.
         */
        const val PAGE_LIMIT = 100

        val BASE_FIELDS = listOf(
            "queue_id",
            "state",
            "status",
            "last_message.message_data",
            "last_message.sender_type",
            "last_message.created_at",
            "dialog.platform",
            "dialog.external_id",
            "display_name",
        )

        val BASE_RELATIONS = listOf("last_message", "dialog")
    }
}
