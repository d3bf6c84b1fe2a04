/*
 * Exposes a chat screen's state and actions through a ViewModel that owns an AiccChatController.
 * The controller is built once and bound to viewModelScope. It receives the room, chat and context
 * repositories, plus two functions that fetch the channel catalog and the session accounts. The UI
 * reads controller.state, and each action method forwards straight to the controller except
 * download, which goes directly to the files repository. When the ViewModel is cleared, the
 * controller is disposed. aiccChannelCatalog maps each channel kind to its non-empty capability
 * wire strings; a failure passes through unchanged, and a success keeps its HTTP code.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccBindSuggestion
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccReactionChip
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccClientContextRepository
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccFilesRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomSelection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Thin VM sobre [AiccChatController]: todo el estado y la lógica viven en el
 * controller; este ViewModel solo lo instancia y le reenvía las llamadas.
 */
class AiccChatVM(
    rooms: AiccRoomsRepository,
    chat: AiccChatRepository,
    context: AiccClientContextRepository,
    connectors: AiccConnectorsRepository,
    accounts: AiccSessionAccounts,
    private val files: AiccFilesRepository,
) : ViewModel() {

    /**
     * Channels and accounts are passed as functions rather than fetched results. Each time the
     * controller invokes them, it queries the connectors and accounts repositories again instead
     * of reusing a snapshot taken here.
     */
    private val controller = AiccChatController(
        scope = viewModelScope,
        rooms = rooms,
        chat = chat,
        context = context,
        channels = { aiccChannelCatalog(connectors) },
        accounts = { accounts.accounts() },
    )
    /**
     * The controller's own flow is exposed as is, so this VM adds no state of its own.
     */
    val state: StateFlow<AiccChatState> = controller.state

    fun open(selection: AiccRoomSelection) = controller.open(selection)
    fun closeRoom() = controller.closeRoom()
    /**
     * Alias of closeRoom; both end in the same controller call.
     */
    fun close() = controller.closeRoom()
    fun setQueueRoom(room: AiccRoom?) = controller.setQueueRoom(room)
    fun setSharedCard(card: AiccSharedRoomCard?) = controller.setSharedCard(card)
    fun setMaximized(root: String?) = controller.setMaximized(root)
    fun retryTimeline() = controller.retryTimeline()
    fun retrySession() = controller.retrySession()
    fun setVisible(visible: Boolean) = controller.setVisible(visible)
    fun setFilter(filter: AiccFeedFilter) = controller.setFilter(filter)
    fun openThread(root: String) = controller.openThread(root)
    fun setSessionEnd(root: String, cover: Boolean, shown: Boolean) =
        controller.setSessionEnd(root, cover, shown)

    fun closeThread() = controller.closeThread()
    fun retryCard() = controller.retryCard()

    fun sessionTimeline(root: String): Flow<AiccRoomTimeline> = controller.sessionTimeline(root)
    fun loadEarlier() = controller.loadEarlier()

    /**
     * Unlike loadEarlier, this suspends the caller and hands back the controller's Boolean result.
     */
    suspend fun loadEarlierPage(): Boolean = controller.loadEarlierPage()

    fun toggleSession(root: String) = controller.toggleSession(root)
    fun setSessionExpanded(root: String, expanded: Boolean) =
        controller.setSessionExpanded(root, expanded)

    fun setAllSessions(expanded: Boolean) = controller.setAllSessions(expanded)
    fun setBotMode(thread: AiccRoomThread, mode: AiccBotMode) = controller.setBotMode(thread, mode)
    fun toggleReaction(messageId: String, chip: AiccReactionChip) =
        controller.toggleReaction(messageId, chip)

    fun pickReaction(messageId: String, key: String, chips: List<AiccReactionChip>) =
        controller.pickReaction(messageId, key, chips)

    fun resend(message: AiccChatMessage, discard: Boolean) = controller.resend(message, discard)
    fun bind(messageId: String, suggestion: AiccBindSuggestion) =
        controller.bind(messageId, suggestion)

    fun reopen(thread: AiccRoomThread) = controller.reopen(thread)
    fun toggleWork(thread: AiccRoomThread) = controller.toggleWork(thread)
    fun closeNoReply(thread: AiccRoomThread) = controller.closeNoReply(thread)
    fun requestFinish(thread: AiccRoomThread, call: Boolean) = controller.requestFinish(thread, call)
    /**
     * cancelFinish and confirmFinish take no arguments, so any thread they act on must be held by
     * the controller from the earlier requestFinish.
     */
    fun cancelFinish() = controller.cancelFinish()
    fun confirmFinish() = controller.confirmFinish()
    fun setFeedOrder(order: AiccFeedOrder) = controller.setFeedOrder(order)
    fun dismissNotice() = controller.dismissNotice()
    fun requestDelete(messageId: String) = controller.requestDelete(messageId)
    fun requestRemoveHint(messageId: String) = controller.requestRemoveHint(messageId)
    /**
     * Likewise, cancelDelete and confirmDelete carry no message id, so the target named by
     * requestDelete or requestRemoveHint has to live in the controller.
     */
    fun cancelDelete() = controller.cancelDelete()
    fun confirmDelete() = controller.confirmDelete()

    /**
     * Only the files repository is kept as a property, because this call bypasses the controller
     * and never touches state; the result goes straight back to the caller.
     */
    suspend fun download(fileId: String, asAttachment: Boolean): AiccResult<AiccFileContent> =
        files.download(fileId, asAttachment)

    override fun onCleared() {
        // Releases the controller when the ViewModel is cleared.
        controller.dispose()
    }
}

/**
 * Catálogo de canales: tipo de canal → capacidades (`wire`) no vacías.
 */
suspend fun aiccChannelCatalog(
    connectors: AiccConnectorsRepository,
): AiccResult<Map<String, List<String>>> =
    when (val r = connectors.channels()) {
        is AiccResult.Failure -> r
        is AiccResult.Success -> AiccResult.Success(
            value = r.value.associate { it.kind to it.capabilities.map { cap -> cap.wire }.filter { x -> x.isNotEmpty() } },
            httpCode = r.httpCode,
        )
    }
