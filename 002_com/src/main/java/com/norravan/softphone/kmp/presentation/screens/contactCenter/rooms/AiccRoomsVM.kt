/*
 * Exposes the contact-center rooms screen to the UI through a ViewModel that owns one
 * AiccRoomsController. The controller is built when the ViewModel is constructed. Its two state
 * flows are handed out as they are. Each public method either forwards its call to the controller
 * or sets the controller's mention gate. Workspace start and stop map to the controller's attach
 * and detach. Clearing the ViewModel disposes the controller.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.repository.AiccTagsRepository
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository

import kotlinx.coroutines.flow.StateFlow

/**
 * Screen-scoped facade over an [AiccRoomsController] running in [viewModelScope].
 *
 * Exposes the controller's state and forwards UI events and workspace
 * lifecycle signals to it; the controller is disposed when this VM is cleared.
 */
class AiccRoomsVM(
    rooms: AiccRoomsRepository,
    presence: AiccPresenceRepository,
    chat: AiccChatRepository,
    accounts: AiccSessionAccounts,
    preferences: BackofficeWorkspacePreferencesRepository,
    tags: AiccTagsRepository,
    unidentified: AiccUnidentifiedRepository,
    live: AiccLiveFeed,
) : ViewModel() {

    /**
     * Built eagerly in viewModelScope, so its coroutines share the ViewModel's lifetime. The
     * accounts argument is a lambda, so accounts.accounts() runs each time the controller invokes
     * it, not once here.
     */
    private val controller = AiccRoomsController(
        scope = viewModelScope,
        rooms = rooms,
        presence = presence,
        chat = chat,
        accounts = { accounts.accounts() },
        preferences = preferences,
        tags = tags,
        unidentified = unidentified,
        live = live,
    )

    /**
     * These are the controller's own StateFlow instances, so collectors see every value the
     * controller publishes.
     */
    val state: StateFlow<AiccRoomsState> = controller.state
    val openRoom: StateFlow<AiccOpenRoom?> = controller.openRoom

    /** Workspace is up: attaches the controller. */
    fun workspaceStarted() = controller.attach()

    /** Workspace is gone: detaches the controller. */
    fun workspaceStopped() = controller.detach()

    /** Tells the controller whether the room list is currently visible. */
    fun roomsVisible(visible: Boolean) = controller.setRoomsVisible(visible)

    /** Tells the controller whether the contact-center screen is in the foreground. */
    fun foreground(value: Boolean) = controller.setForeground(value)

    fun refresh() = controller.refreshSelected()

    fun refreshRoom(roomId: String) = controller.refreshRoom(roomId)

    fun refreshOpenRoom() = controller.refreshOpenRoom()

    /**
     * finished defaults to false, so a plain call refreshRoomAfterSessionChange("r1") is forwarded
     * as ("r1", false).
     */
    fun refreshAfterSessionChange(roomId: String, finished: Boolean = false) =
        controller.refreshAfterSessionChange(roomId, finished)

    fun openThread(roomId: String, root: String) = controller.openThread(roomId, root)

    fun retry() = controller.retry()

    fun setQuery(query: String) = controller.setQuery(query)

    fun setChannel(tab: String) = controller.setChannel(tab)

    fun toggleMode(mode: AiccRoomMode) = controller.toggleMode(mode)

    fun selectChannelMode(channel: String, mode: AiccRoomMode) =
        controller.selectChannelMode(channel, mode)

    fun applyFilters(tags: List<String>) = controller.applyFilters(tags)

    fun selectRoom(roomId: String) = controller.selectRoom(roomId)

    /**
     * With the contragent argument, the call goes through controller.select with a new
     * AiccRoomSelection, not controller.selectRoom. selectRoom("r1") takes the one-argument
     * overload, while selectRoom("r1", null) lands here with a null contragentId.
     */
    fun selectRoom(roomId: String, contragentId: String?) =
        controller.select(AiccRoomSelection(roomId = roomId, contragentId = contragentId))

    /**
     * contragentId defaults to null when the caller knows only the room.
     */
    fun enterRoom(roomId: String, contragentId: String? = null) =
        controller.enterRoom(roomId, contragentId)

    fun selectSession(roomId: String, row: AiccSessionRow) = controller.selectSession(roomId, row)

    /**
     * A null selection is passed through to the controller unchanged.
     */
    fun select(selection: AiccRoomSelection?) = controller.select(selection)

    fun closeRoom() = controller.closeRoom()

    fun loadMore() = controller.loadMore()

    fun dismissNotice() = controller.dismissNotice()

    fun dismissSessionNotice(key: String) = controller.dismissSessionNotice(key)

    fun openSessionNotice(notice: AiccSessionNotice) = controller.openSessionNotice(notice)

    /**
     * Assigning replaces any earlier gate, and passing null clears it. The gate is a suspend
     * predicate on a String, so the controller must call it from a coroutine.
     */
    fun setMentionGate(gate: (suspend (String) -> Boolean)?) {
        controller.mentionGate = gate
    }

    fun dismissMentionNotice(key: String) = controller.dismissMentionNotice(key)

    fun openMentionNotice(notice: AiccMentionNotice) = controller.openMentionNotice(notice)

    /**
     * Hands teardown to the controller when the ViewModel is cleared.
     */
    override fun onCleared() = controller.dispose()
}
