/*
 * Exposes the knowledge screen's state and actions to the UI by forwarding every call to
 * AiccKnowledgeController. The only thing it adds is lifecycle: the controller is closed when the
 * ViewModel is cleared.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.lifecycle.ViewModel

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

import kotlinx.coroutines.flow.StateFlow

/** ViewModel экрана знаний комнаты (тонкая обёртка над [controller]). */
class AiccKnowledgeVM(
    private val controller: AiccKnowledgeController,
) : ViewModel(), AiccKnowledgeActions {

    /**
     * This is the controller's own flow object, so the UI observes controller updates directly
     * with no copy in between.
     */
    val state: StateFlow<AiccKnowledgeState> = controller.state

    /**
     * The Koin factory builds a new controller for each ViewModel, so closing it here ends that
     * controller for good.
     */
    override fun onCleared() = controller.close()

    /**
     * roomId may be null; how a null room is handled is decided by the controller.
     */
    override fun attach(roomId: String?) = controller.attach(roomId)
    override fun detach() = controller.detach()

    override fun openEntry(entryId: String) = controller.openEntry(entryId)
    override fun showList() = controller.showList()
    override fun openCreate(kind: RoomKnowledgeType) = controller.openCreate(kind)
    override fun startEdit(entryId: String, fromEntry: Boolean) = controller.startEdit(entryId, fromEntry)
    override fun closeForm() = controller.closeForm()
    override fun save(title: String, body: String, drafts: List<AiccKnowledgeDraftImage>) =
        controller.save(title, body, drafts)
    override fun reloadForm() = controller.reloadForm()

    /**
     * The ViewModel keeps no paging or retry state of its own; every such call goes straight to
     * the controller.
     */
    override fun loadMore() = controller.loadMore()
    override fun retryMore() = controller.retryMore()
    override fun retryList() = controller.retryList()
    override fun retryEntry() = controller.retryEntry()

    /**
     * The pending delete target is not held here, so the request, confirm and cancel calls rely on
     * state kept in the controller.
     */
    override fun requestDelete(entryId: String, title: String) = controller.requestDelete(entryId, title)
    override fun cancelDelete() = controller.cancelDelete()
    override fun confirmDelete() = controller.confirmDelete()

    override fun newDraftId(): String = controller.newDraftId()

    /**
     * Suspends in the caller's coroutine and can return null, which callers must handle.
     */
    override suspend fun image(url: String): ByteArray? = controller.image(url)
}
