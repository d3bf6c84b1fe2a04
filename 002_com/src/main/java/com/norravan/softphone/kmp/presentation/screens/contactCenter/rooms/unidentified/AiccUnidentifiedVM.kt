/*
 * Exposes the unidentified-contacts screen to its UI as a ViewModel, while all behaviour sits in
 * one AiccUnidentifiedController built at construction. The screen reads state and calls the
 * forwarding methods. Each call goes straight to the controller with its arguments and callbacks
 * unchanged, and returns whatever the controller returns. Because the controller is given
 * viewModelScope, its coroutines end when this ViewModel is cleared.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType
import com.norravan.softphone.core.model.aicc.unidentified.AiccSpamScope
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedSystemRoom
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository

import kotlinx.coroutines.flow.StateFlow

/**
 * Wiring shell: state and flow ownership live in [AiccUnidentifiedController];
 * this class only hands it the repositories and forwards the screen's calls.
 */
class AiccUnidentifiedVM(
    repository: AiccUnidentifiedRepository,
    rooms: AiccRoomsRepository,
    live: AiccLiveFeed,
) : ViewModel() {
    /**
     * Created once per ViewModel, so all forwarded calls share one controller and its state.
     * viewModelScope is cancelled on clear, which stops any work the controller launched in it.
     */
    private val controller = AiccUnidentifiedController(
        scope = viewModelScope,
        repository = repository,
        rooms = rooms,
        live = live,
    )

    /**
     * This is the controller's own StateFlow instance, not a copy, so collectors see every update
     * the controller makes.
     */
    val state: StateFlow<AiccUnidentifiedState> = controller.state

    /**
     * Forwarded with no guard here, so a detach without a prior attach is handled entirely by the
     * controller.
     */
    fun attach() = controller.attach()
    fun detach() = controller.detach()

    /**
     * A null room is passed through, and this class adds no check.
     */
    fun open(room: AiccRoom?) = controller.open(room)
    fun selectGroup(group: AiccUnidentifiedGroup) = controller.selectGroup(group)
    fun setContactFilter(text: String) = controller.setContactFilter(text)
    fun setGroup(contact: AiccUnidentifiedContact, group: AiccUnidentifiedGroup) = controller.setGroup(contact, group)
    fun markSpam(contact: AiccUnidentifiedContact, scope: AiccSpamScope) = controller.markSpam(contact, scope)
    fun unmarkDomain(contact: AiccUnidentifiedContact) = controller.unmarkDomain(contact)
    /**
     * The callbacks on rename, bind, create, createForSession and rebind are handed over
     * unchanged, and whether and when they run is up to the controller.
     */
    fun rename(contact: AiccUnidentifiedContact, input: String, startedFrom: String, onDone: () -> Unit) =
        controller.rename(contact, input, startedFrom, onDone)
    fun bind(contact: AiccDialogContact, contragentId: String, onBound: () -> Unit) =
        controller.bind(contact, contragentId, onBound)
    fun create(
        contact: AiccDialogContact,
        legalType: AiccLegalType,
        name: String,
        ownerName: String,
        anonymous: Boolean,
        onClosed: () -> Unit,
    ) = controller.create(contact, legalType, name, ownerName, anonymous, onClosed)
    fun createForSession(
        roomId: String,
        sessionId: String,
        contact: AiccDialogContact,
        legalType: AiccLegalType,
        name: String,
        onClosed: () -> Unit,
    ) = controller.createForSession(roomId, sessionId, contact, legalType, name, onClosed)
    fun identifyAgain(contact: AiccUnidentifiedContact) = controller.identifyAgain(contact)
    fun moveToRoom(contact: AiccUnidentifiedContact, room: AiccUnidentifiedSystemRoom) =
        controller.moveToRoom(contact, room)
    fun rebind(roomId: String, sessionId: String, contragentId: String, party: String, onDone: () -> Unit) =
        controller.rebind(roomId, sessionId, contragentId, party, onDone)
    fun searchContragents(query: String) = controller.searchContragents(query)
    fun clearSearch() = controller.clearSearch()
    fun dismissToast() = controller.dismissToast()
}
