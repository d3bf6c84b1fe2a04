/*
 * Gives one AiccContextController a ViewModel lifetime and lets the context screen reach it. The
 * controller is created once with viewModelScope, so coroutines it starts in that scope are
 * cancelled when the ViewModel is cleared, and onCleared also calls its dispose. The screen reads
 * the single state flow and sends each user action through one-line methods that pass their
 * arguments on unchanged. The one exception is file download, which goes straight to the files
 * repository. Apart from the controller and that repository, this class keeps no state of its own.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccReactionChip
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeHit
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccClientContextRepository
import com.norravan.softphone.core.repository.AiccFilesRepository
import com.norravan.softphone.core.repository.AiccKnowledgeRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomSelection
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccSharedRoomCard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holder over [AiccContextController]. Handlers delegate; `state`
 * re-exposes the controller's state.
 */
class AiccContextVM(
    rooms: AiccRoomsRepository,
    context: AiccClientContextRepository,
    chat: AiccChatRepository,
    knowledge: AiccKnowledgeRepository,
    accounts: AiccSessionAccounts,
    preferences: BackofficeWorkspacePreferencesRepository,
    private val files: AiccFilesRepository,
    dialer: AiccContactDialer,
    asks: AiccStoriesAskStore,
) : ViewModel() {

    /**
     * The controller gets viewModelScope rather than a scope of its own, so its work is bound to
     * this ViewModel's lifetime. The accounts are wrapped in a lambda, so the controller reads
     * accounts.accounts() each time it invokes it instead of holding one list read at
     * construction. setCompact(false) runs inside apply before the property is assigned, so the
     * controller starts in non-compact mode until the screen calls setCompact.
     */
    private val controller = AiccContextController(
        scope = viewModelScope,
        rooms = rooms,
        context = context,
        chat = chat,
        knowledge = knowledge,
        accounts = { accounts.accounts() },
        preferences = preferences,
        dialer = dialer,
        asks = asks,
    ).apply { setCompact(false) }

    /**
     * This is the controller's own StateFlow instance, not a copy, so collectors see every update
     * the controller emits.
     */
    val state: StateFlow<AiccContextState> = controller.state

    /**
     * attach and detach are forwarded as they stand; any rule about when they must be called is
     * enforced by the controller, not here.
     */
    fun attach() = controller.attach()
    fun detach() = controller.detach()
    fun setCompact(compact: Boolean) = controller.setCompact(compact)

    /**
     * A null selection is passed through unchanged, so how "no room" is handled is decided by the
     * controller.
     */
    fun open(selection: AiccRoomSelection?) = controller.open(selection)
    fun setSharedCard(card: AiccSharedRoomCard?) = controller.setSharedCard(card)
    fun retryRoom() = controller.retryRoom()
    fun retryCounterparty() = controller.retryCounterparty()
    fun retryContracts() = controller.retryContracts()
    fun retryDialogs() = controller.retryDialogs()
    fun retryAnalysis() = controller.retryAnalysis()
    fun toggleSideView(view: AiccSideView) = controller.toggleSideView(view)
    fun closeSideView() = controller.closeSideView()
    fun togglePair(tab: AiccPairTab) = controller.togglePair(tab)
    fun closePair(tab: AiccPairTab) = controller.closePair(tab)
    fun revealPair(tab: AiccPairTab) = controller.revealPair(tab)
    fun resizeStacked(knowledgeUnits: Int) = controller.resizeStacked(knowledgeUnits)
    fun resetStacked() = controller.resetStacked()
    fun reidentify() = controller.reidentify()

    /**
     * With the defaults, a plain call sends force = false and relativeId = null. Callers pass
     * force = true or a relative's id only when they need something other than that default
     * request.
     */
    fun requestServices(
        accountId: Long,
        force: Boolean = false,
        relativeId: String? = null,
    ) = controller.requestServices(accountId, force, relativeId)
    fun toggleAccount(accountId: Long, unfolded: Boolean) =
        controller.toggleAccount(accountId, unfolded)
    fun setAccountView(
        accountId: Long,
        view: AiccAccountView,
        relativeId: String?,
    ) = controller.setAccountView(accountId, view, relativeId)
    fun retryStatement(accountId: Long, relativeId: String?) =
        controller.retryStatement(accountId, relativeId)
    fun showMoreStatement(accountId: Long) = controller.showMoreStatement(accountId)
    fun toggleRelative(contragentId: String) = controller.toggleRelative(contragentId)
    fun toggleAllRelatives() = controller.toggleAllRelatives()
    /**
     * force defaults to false here, in the same way as requestServices.
     */
    fun requestRelativeContracts(contragentId: String, force: Boolean = false) =
        controller.requestRelativeContracts(contragentId, force)
    fun toggleServiceType(accountId: Long, typeId: Long) =
        controller.toggleServiceType(accountId, typeId)
    fun toggleAllServiceTypes(accountId: Long) = controller.toggleAllServiceTypes(accountId)
    fun toggleDialogEvents(interactionId: String) = controller.toggleDialogEvents(interactionId)
    fun retryEvents(interactionId: String) = controller.retryEvents(interactionId)

    fun contactsShown() = controller.contactsShown()
    fun setContactsAll(all: Boolean) = controller.setContactsAll(all)
    fun retryContacts() = controller.retryContacts()
    fun setContactsSearch(text: String) = controller.setContactsSearch(text)
    fun callContact(number: String) = controller.callContact(number)
    fun dismissNotice() = controller.dismissNotice()

    fun setKnowledgeSlice(slice: AiccKnowledgeSlice) = controller.setKnowledgeSlice(slice)
    fun setKnowledgeText(text: String) = controller.setKnowledgeText(text)
    fun retryKnowledge() = controller.retryKnowledge()
    fun openKnowledgeArticle(hit: AiccKnowledgeHit) = controller.openKnowledgeArticle(hit)
    fun closeKnowledgeArticle() = controller.closeKnowledgeArticle()

    fun requestMakeMain(partyId: String, label: String) =
        controller.requestMakeMain(partyId, label)
    fun requestMove(partyId: String, label: String) = controller.requestMove(partyId, label)
    fun cancelRelated() = controller.cancelRelated()
    fun confirmRelated() = controller.confirmRelated()
    fun openParty(partyId: String) = controller.openParty(partyId)
    fun partyRoomTaken() = controller.partyRoomTaken()

    fun refreshStoriesBot() = controller.refreshStoriesBot()
    fun setStoriesBot(bot: String?) = controller.setStoriesBot(bot)
    fun storiesShown() = controller.storiesShown()
    fun loadEarlierStories() = controller.loadEarlierStories()
    fun retryStories() = controller.retryStories()
    /**
     * Unlike the fire-and-forget handlers, this one suspends, so the caller waits for the
     * controller and receives its Boolean result.
     */
    suspend fun loadEarlierStoriesPage(): Boolean = controller.loadEarlierStoriesPage()
    /**
     * Each call returns the flow the controller produces for the given root id; nothing is cached
     * at this level.
     */
    fun storiesThread(root: String): Flow<AiccRoomTimeline> = controller.storiesThread(root)
    fun toggleStoriesReaction(messageId: String, chip: AiccReactionChip) =
        controller.toggleStoriesReaction(messageId, chip)
    fun pickStoriesReaction(messageId: String, key: String, chips: List<AiccReactionChip>) =
        controller.pickStoriesReaction(messageId, key, chips)
    fun resendStories(message: AiccChatMessage, discard: Boolean) =
        controller.resendStories(message, discard)
    fun retryStoriesForward(message: AiccChatMessage) = controller.retryStoriesForward(message)
    fun requestStoriesDelete(messageId: String) = controller.requestStoriesDelete(messageId)
    fun cancelStoriesDelete() = controller.cancelStoriesDelete()
    fun confirmStoriesDelete() = controller.confirmStoriesDelete()
    /**
     * This is the only method that skips the controller, which is why files is the one constructor
     * parameter kept as a property. The caller receives the repository's AiccResult directly and
     * must handle any failure itself.
     */
    suspend fun download(fileId: String, asAttachment: Boolean): AiccResult<AiccFileContent> =
        files.download(fileId, asAttachment)

    /**
     * Calling dispose here covers whatever the controller must release beyond the cancellation of
     * viewModelScope, which happens when the ViewModel is cleared.
     */
    override fun onCleared() = controller.dispose()
}
