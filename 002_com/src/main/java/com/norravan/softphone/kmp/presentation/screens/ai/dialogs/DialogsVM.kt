/*
 * Holds the state of a contact-center dialog list and of one open conversation. It loads the
 * sidebar page by page and loads the messages of a selected subdialog. UI events arrive through
 * obtainEvent, which sends each one to a loader or a state reset. Results and errors land in a
 * single MutableStateFlow that the screen reads as state. When a screen starts, one socket
 * collector is launched and the socket is connected; create, remove and ringing events then
 * prepend, replace or drop dialogs and messages in that state. _currentDialogId ties the message
 * list to one subdialog, and _isScreenStarted decides whether the incoming-message sound plays.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.contactcenter.ContactCenterSocketEventData
import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.core.model.contactcenter.SubdialogPlatforms
import com.norravan.softphone.core.model.contactcenter.SubdialogSenderType
import com.norravan.softphone.core.model.socket.ContactCenterSocketEvents
import com.norravan.softphone.core.useCase.contactcenter.ConnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetMySidebarUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterSocketMessagesUseCase
import com.norravan.softphone.kmp.platform.playIncomingMessageNotificationSound
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The UI sends DialogsVMEvents through obtainEvent instead of calling methods, and all async work
 * runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
class DialogsVM(
    private val getMySidebarUseCase: GetMySidebarUseCase,
    private val getSubdialogMessagesUseCase: GetSubdialogMessagesUseCase,
    private val observeContactCenterSocketMessagesUseCase: ObserveContactCenterSocketMessagesUseCase,
    private val connectContactCenterSocketUseCase: ConnectContactCenterSocketUseCase,
) : ViewModel(), EventHandler<DialogsVMEvents> {
    /**
     * Every change goes through update with copy, so socket handlers and loaders each apply their
     * change against the latest value rather than a stale snapshot.
     */
    private val _state = MutableStateFlow(DialogsVMState())
    val state: StateFlow<DialogsVMState> = _state.asStateFlow()

    /**
     * ensureSocketCollector checks this job, so repeated starts or refreshes do not add a second
     * collector while one is running.
     */
    private var socketCollectorJob: Job? = null

    /**
     * Counts ScreenStarted events not yet matched by ScreenStopped. With two starts and then one
     * stop it is 1, and _isScreenStarted stays true.
     */
    private var activeScreenCount: Int = 0

    override fun obtainEvent(event: DialogsVMEvents) {
        when (event) {
            DialogsVMEvents.Init -> loadDialogs()
            DialogsVMEvents.ScreenStarted -> onScreenStarted()
            DialogsVMEvents.ScreenStopped -> onScreenStopped()
            // Only initState goes back to DEFAULT; the dialogs and paging fields are kept.
            DialogsVMEvents.ResetInit -> _state.update { it.copy(initState = InitStates.DEFAULT) }
            DialogsVMEvents.Refresh -> refreshDialogs()
            DialogsVMEvents.LoadNextPage -> loadNextPage()
            DialogsVMEvents.ResetNotification -> {
                _state.update { it.copy(toastNotification = null) }
            }
            is DialogsVMEvents.LoadMessages -> {
                // The id is stored before loading because loadMessages, handleMessageCreate and
                // handleRemoveDialog compare against it to decide whether data belongs to the open
                // conversation.
                _currentDialogId.value = event.dialogId
                loadMessages(event.dialogId)
            }
            DialogsVMEvents.ResetMessages -> {
                // loadMessages never starts with a blank id, so after this reset any pending load
                // for the previous dialog no longer matches and skips its state update.
                _currentDialogId.value = ""
                _state.update { it.copy(messages = emptyList(), messagesLoadingState = LoadingStates.DEFAULT) }
            }
        }
    }

    private fun onScreenStarted() {
        // Each start tries to connect; connectSocket reuses the collector if it is still active.
        activeScreenCount += 1
        _isScreenStarted.value = true
        connectSocket()
    }

    private fun connectSocket() {
        viewModelScope.launch {
            ensureSocketCollector()
            // A failed connection is only printed, so no state or toast changes for it.
            connectContactCenterSocketUseCase().onFailure { error ->
                println("DialogsVM: no se pudo conectar el socket del contact center: ${error.message}")
            }
        }
    }

    private fun onScreenStopped() {
        // The clamp keeps an extra stop from driving the count negative. The socket collector
        // keeps running after the last stop; only onCleared cancels it.
        activeScreenCount = (activeScreenCount - 1).coerceAtLeast(0)
        if (activeScreenCount > 0) return
        _isScreenStarted.value = false
    }

    private fun ensureSocketCollector() {
        // isActive is false for a finished or cancelled job, so such a collector is relaunched
        // here.
        if (socketCollectorJob?.isActive == true) return

        socketCollectorJob = viewModelScope.launch {
            // Messages whose data is Unknown are never passed to a handler. For the three handled
            // events they raise a throttled error toast; for the others they are dropped silently.
            observeContactCenterSocketMessagesUseCase().collect { socketMessage ->
                if (socketMessage.data is ContactCenterSocketEventData.Unknown) {
                    if (shouldShowSocketParseError(socketMessage.event)) {
                        maybeEmitSocketParseError()
                    }
                    return@collect
                }

                when (socketMessage.event) {
                    ContactCenterSocketEvents.MESSAGE_CREATE -> handleMessageCreate(socketMessage.data)
                    ContactCenterSocketEvents.REMOVE_DIALOG -> handleRemoveDialog(socketMessage.data)
                    ContactCenterSocketEvents.PHONE_RINGING -> handlePhoneRinging(socketMessage.data)
                    ContactCenterSocketEvents.MESSAGE_UPDATE,
                    ContactCenterSocketEvents.UNKNOWN -> {
                        // Sin manejo específico.
                    }
                }
            }
        }
    }

    /**
     * Only the events the collector acts on report bad payloads, since MESSAGE_UPDATE and UNKNOWN
     * are ignored either way.
     */
    private fun shouldShowSocketParseError(event: ContactCenterSocketEvents): Boolean {
        return when (event) {
            ContactCenterSocketEvents.MESSAGE_CREATE,
            ContactCenterSocketEvents.REMOVE_DIALOG,
            ContactCenterSocketEvents.PHONE_RINGING -> true
            ContactCenterSocketEvents.MESSAGE_UPDATE,
            ContactCenterSocketEvents.UNKNOWN -> false
        }
    }

    private fun maybeEmitSocketParseError() {
        // At most one toast per 5_000 ms window. Errors at 10_000, 12_000 and 15_500 show toasts
        // at 10_000 and 15_500, because 12_000 − 10_000 = 2_000 is under the limit.
        val now = Clock.System.now().toEpochMilliseconds()
        if (now - lastSocketParseErrorAtEpochMs < SOCKET_PARSE_ERROR_THROTTLE_MS) return
        lastSocketParseErrorAtEpochMs = now
        _state.update { it.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR) }
    }

    private fun handleRemoveDialog(eventData: ContactCenterSocketEventData) {
        // Data of a different subtype makes each handler return without changes.
        val data = eventData as? ContactCenterSocketEventData.RemoveDialog ?: return
        val subdialogId = data.subdialogId
        _state.update { currentState ->
            val updatedDialogs = currentState.dialogs.filterNot { it.id == subdialogId }
            // _currentDialogId holds the string passed to LoadMessages, so the numeric id is
            // compared in its string form.
            val updatedMessages = if (_currentDialogId.value == subdialogId.toString()) {
                emptyList()
            } else {
                currentState.messages
            }
            currentState.copy(
                dialogs = updatedDialogs,
                messages = updatedMessages,
            )
        }
    }

    private fun handlePhoneRinging(eventData: ContactCenterSocketEventData) {
        val data = eventData as? ContactCenterSocketEventData.PhoneRinging ?: return
        // The ringing subdialog is moved to the top. Its state, status and name fall back to the
        // existing entry when missing, while createdAt, lastMessageText and platform come only
        // from the existing entry. A dialog not yet listed gets a null createdAt and UNKNOWN
        // platform and sender type.
        val socketSubdialog = data.subdialog ?: return
        _state.update { currentState ->
            val existingDialog = currentState.dialogs.firstOrNull { it.id == socketSubdialog.id }
            val updatedDialog = Dialog(
                id = socketSubdialog.id,
                createdAt = existingDialog?.createdAt,
                state = socketSubdialog.state ?: existingDialog?.state,
                status = socketSubdialog.status ?: existingDialog?.status,
                displayName = socketSubdialog.displayName ?: existingDialog?.displayName,
                lastMessageText = existingDialog?.lastMessageText,
                platform = existingDialog?.platform ?: SubdialogPlatforms.UNKNOWN,
                senderType = existingDialog?.senderType ?: SubdialogSenderType.UNKNOWN,
            )

            currentState.copy(
                dialogs = prependOrReplace(
                    items = currentState.dialogs,
                    updated = updatedDialog,
                ),
            )
        }
    }

    private fun handleMessageCreate(eventData: ContactCenterSocketEventData) {
        val data = eventData as? ContactCenterSocketEventData.MessageCreate ?: return
        val socketSubdialog = data.subdialog ?: return
        // The sound plays for USER messages in any dialog, not only the open one, but only while a
        // screen is started.
        if (_isScreenStarted.value && data.senderType == SubdialogSenderType.USER) {
            playIncomingMessageNotificationSound()
        }
        val message = DialogMessage(
            id = data.id,
            messageText = data.messageData?.text,
            createdAt = data.createdAt,
            senderType = data.senderType,
        )
        _state.update { currentState ->
            val existingDialog = currentState.dialogs.firstOrNull { it.id == socketSubdialog.id }
            // createdAt takes the message time when present, so the dialog's timestamp follows its
            // latest message; senderType always comes from the message.
            val updatedDialog = Dialog(
                id = socketSubdialog.id,
                createdAt = data.createdAt ?: existingDialog?.createdAt,
                state = socketSubdialog.state ?: existingDialog?.state,
                status = socketSubdialog.status ?: existingDialog?.status,
                displayName = socketSubdialog.displayName ?: existingDialog?.displayName,
                lastMessageText = data.messageData?.text ?: existingDialog?.lastMessageText,
                platform = existingDialog?.platform ?: SubdialogPlatforms.UNKNOWN,
                senderType = data.senderType,
            )

            // The message is added only to the open conversation; other dialogs change only in the
            // sidebar.
            val updatedMessages = if (_currentDialogId.value == socketSubdialog.id.toString()) {
                prependOrReplaceMessage(
                    items = currentState.messages,
                    updated = message,
                )
            } else {
                currentState.messages
            }

            currentState.copy(
                dialogs = prependOrReplace(
                    items = currentState.dialogs,
                    updated = updatedDialog,
                ),
                messages = updatedMessages,
            )
        }
    }

    /**
     * Drops any entry with the same id, then puts the updated one first. [A, B, C] with B' gives
     * [B', A, C], with no duplicate.
     */
    private fun prependOrReplace(
        items: List<Dialog>,
        updated: Dialog,
    ): List<Dialog> {
        val withoutCurrent = items.filterNot { it.id == updated.id }
        return buildList(withoutCurrent.size + 1) {
            add(updated)
            addAll(withoutCurrent)
        }
    }

    /**
     * Same rule for messages by id, so a message received twice replaces its earlier copy and
     * moves to the front.
     */
    private fun prependOrReplaceMessage(
        items: List<DialogMessage>,
        updated: DialogMessage,
    ): List<DialogMessage> {
        val withoutCurrent = items.filterNot { it.id == updated.id }
        return buildList(withoutCurrent.size + 1) {
            add(updated)
            addAll(withoutCurrent)
        }
    }

    private fun loadMessages(subdialogId: String) {
        // A blank id starts no load and leaves the loading state as it was.
        if (subdialogId.isBlank()) return
        _state.update { it.copy(messagesLoadingState = LoadingStates.LOADING) }
        viewModelScope.launch {
            val dialogId = subdialogId
            getSubdialogMessagesUseCase(dialogId)
                .onSuccess { messages ->
                    if (_currentDialogId.value == dialogId) {
                        _state.update {
                            it.copy(
                                messages = messages,
                                messagesLoadingState = LoadingStates.LOADED,
                            )
                        }
                    }
                }
                .onFailure {
                    // A failure keeps the current messages, ends the loading state and raises a
                    // server-error toast.
                    if (_currentDialogId.value == dialogId) {
                        _state.update {
                            it.copy(
                                messagesLoadingState = LoadingStates.LOADED,
                                toastNotification = ToastNotificationTypes.SERVER_ERROR,
                            )
                        }
                    }
                }
        }
    }

    private fun loadDialogs() {
        // A full load always starts at offset 0 with the default limit and replaces the list.
        loadDialogs(
            limit = DEFAULT_PAGE_LIMIT,
            offset = 0,
            isLoadMore = false,
        )
    }

    private fun loadNextPage() {
        val current = _state.value
        // No page is requested while a full load or another page is running, or when no more pages
        // are known. The offset is the count of dialogs already held, including those added by
        // socket events.
        if (current.loadingState == LoadingStates.LOADING) return
        if (current.isLoadingNextPage) return
        if (!current.hasNextPage) return

        loadDialogs(
            limit = current.currentLimit,
            offset = current.dialogs.size,
            isLoadMore = true,
        )
    }

    private fun loadDialogs(
        limit: Int,
        offset: Int,
        isLoadMore: Boolean,
    ) {
        if (isLoadMore) {
            // A page load sets only isLoadingNextPage, so the list stays on screen. A full load
            // sets LOADING and clears any leftover page flag.
            _state.update { it.copy(isLoadingNextPage = true) }
        } else {
            _state.update { it.copy(loadingState = LoadingStates.LOADING, isLoadingNextPage = false) }
        }

        viewModelScope.launch {
            getMySidebarUseCase(
                limit = limit,
                offset = offset,
            )
                .onSuccess { result ->
                    _state.update { currentState ->
                        val mergedDialogs = if (isLoadMore) {
                            // Later pages are appended through mergeDialogs; a full load takes the
                            // server items as they are.
                            mergeDialogs(currentState.dialogs, result.items)
                        } else {
                            result.items
                        }

                        // totalCount arrives as text, and an unparsable value becomes null. The
                        // server's offset and limit override the requested ones when present.
                        val parsedTotalCount = result.totalCount?.toIntOrNull()
                        val resolvedOffset = result.offset ?: offset
                        val resolvedLimit = result.limit ?: limit

                        // With a total, 60 held of 75 means more pages. Without a total, a full
                        // page means more: limit 30 with 30 items is true, and 12 items is false.
                        // An empty page always ends paging.
                        val hasNext = when {
                            parsedTotalCount != null -> mergedDialogs.size < parsedTotalCount
                            result.items.isEmpty() -> false
                            else -> result.items.size >= resolvedLimit
                        }

                        // Every success marks the list INIT, including a refresh that had set
                        // NEED_UPDATE.
                        currentState.copy(
                            loadingState = LoadingStates.LOADED,
                            initState = InitStates.INIT,
                            dialogs = mergedDialogs,
                            currentOffset = resolvedOffset,
                            currentLimit = resolvedLimit,
                            totalCount = parsedTotalCount,
                            hasNextPage = hasNext,
                            isLoadingNextPage = false,
                        )
                    }
                }
                .onFailure {
                    _state.update { currentState ->
                        val updatedInitState = if (isLoadMore && currentState.dialogs.isNotEmpty()) {
                            InitStates.INIT
                        } else {
                            InitStates.ERROR
                        }

                        currentState.copy(
                            loadingState = LoadingStates.LOADED,
                            initState = updatedInitState,
                            isLoadingNextPage = false,
                            toastNotification = ToastNotificationTypes.SERVER_ERROR,
                        )
                    }
                }
        }
    }

    private fun mergeDialogs(
        oldItems: List<Dialog>,
        nextItems: List<Dialog>,
    ): List<Dialog> {
        if (oldItems.isEmpty()) return nextItems
        if (nextItems.isEmpty()) return oldItems

        // HashSet.add returns false for ids already seen, so the filter drops duplicates of old
        // items and repeats within the new page. [1, 2] plus [2, 3, 3] gives [1, 2, 3], keeping
        // order.
        val existingIds = oldItems.mapTo(HashSet()) { it.id }
        val uniqueNextItems = nextItems.filter { existingIds.add(it.id) }
        return oldItems + uniqueNextItems
    }

    private fun refreshDialogs() {
        // NEED_UPDATE is set first and then replaced by the full load, ending as INIT or ERROR.
        // The socket is reconnected only while a screen is started.
        _state.update { it.copy(initState = InitStates.NEED_UPDATE) }
        loadDialogs()
        if (activeScreenCount > 0) {
            connectSocket()
        }
    }

    /**
     * The open conversation's id as text; it is empty when none is open.
     */
    private val _currentDialogId = MutableStateFlow("")
    /**
     * True while at least one screen is started; it only decides whether the incoming-message
     * sound plays.
     */
    private val _isScreenStarted = MutableStateFlow(false)

    override fun onCleared() {
        // Cancels the collector and zeroes the screen count before the base cleanup runs.
        socketCollectorJob?.cancel()
        activeScreenCount = 0
        super.onCleared()
    }

    private companion object {
        /**
         * Size of the first page; later pages use the limit resolved from the last response.
         */
        const val DEFAULT_PAGE_LIMIT = 30
        const val SOCKET_PARSE_ERROR_THROTTLE_MS = 5_000L
    }

    /**
     * Starting at 0 puts the first error outside the throttle window, so it always shows a toast.
     */
    private var lastSocketParseErrorAtEpochMs: Long = 0L
}
