package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroups
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEvents
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomSelection
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccDeleteRequest

/** The payload of a Ready load, else null. */
internal fun <T> AiccCtxLoad<T>.valueOrNull(): T? = (this as? AiccCtxLoad.Ready<T>)?.value

/**
 * Everything the context column shows for the selected room: the room itself, the loaded lookups,
 * panel state, the dialogs panel and the material events.
 *
 * Marked [Immutable] for Compose.
 */
@Immutable
data class AiccContextState(
    /** EU flavor flag; takes part in deciding which rail panels are shown. */
    val eu: Boolean = false,
    val accountId: String? = null,
    val selection: AiccRoomSelection? = null,
    val panels: AiccPanelsState = AiccPanels.defaults(),
    val room: AiccCtxLoad<AiccRoom> = AiccCtxLoad.Idle,
    val counterparty: AiccCtxLoad<AiccCounterpartyLookup> = AiccCtxLoad.Idle,
    val contracts: AiccCtxLoad<AiccContractsLookup> = AiccCtxLoad.Idle,
    /** Services lookups, keyed by id. */
    val services: Map<Long, AiccCtxLoad<AiccServicesLookup>> = emptyMap(),
    /** Opened service-type ids, keyed by id. Empty by default. */
    val openServiceTypes: Map<Long, Set<Long>> = emptyMap(),
    val dialogs: AiccCtxLoad<AiccDialogsPage> = AiccCtxLoad.Idle,
    /** Dialog ids whose material-events block is expanded (collapsed by default). */
    val eventsOpen: Set<String> = emptySet(),
    /** Material events per dialog. */
    val events: Map<String, AiccCtxLoad<AiccSessionEvents>> = emptyMap(),
    /** Re-identify state per room id. */
    val reidentifies: Map<String, AiccReidentifyState> = emptyMap(),
    /** The room's analysis state. */
    val analysis: AiccAnalysisState = AiccAnalysisState.Unknown,
    /** Story the media viewer is showing, or null when closed. */
    val stories: AiccRoomTimeline? = null,
    /** Pending delete confirmation for a story, or null. */
    val storiesDelete: AiccDeleteRequest? = null,
    val contacts: AiccContactsState = AiccContactsState(),
    /** One-shot message, or null. */
    val notice: AiccContextNotice? = null,
    /** Related contacts matched for the current client. */
    val related: AiccRelatedState = AiccRelatedState(),
    val storiesBot: AiccStoriesBotUi = AiccStoriesBotUi(),
    /** Stories tab the media viewer opens on, or null. */
    val storiesAsk: Int? = null,
    val roomsRefresh: Int = 0,
    /** Party state for the open client; null keeps it hidden. */
    val partyRoom: AiccPartyRoom? = null,
    val relatives: AiccRelativesState = AiccRelativesState(),
    /** Opened account folds, keyed by id (collapsed by default). */
    val accountsOpen: Map<Long, AiccAccountFold> = emptyMap(),
    val statement: AiccStatementsState = AiccStatementsState(),
    /** The knowledge base search: slice, search text, hits and the open article. */
    val knowledge: AiccKnowledgeState = AiccKnowledgeState(),
) {
    /** The loaded room narrowed to the selected contragent, thread and session; null while no room is loaded. */
    val viewRoom: AiccRoom?
        get() = room.valueOrNull()?.let { AiccContragentGroups.viewRoom(it, selection?.contragentId, selection?.threadRootId, selection?.sessionId) }

    /** client_key of [viewRoom]. */
    val clientKey: String?
        get() = viewRoom?.clientKey

    /** The chosen contragent group's id, or null when none is chosen. */
    val viewContragentId: String?
        get() = AiccContragentGroups.chosen(room.valueOrNull(), selection?.contragentId)?.contragentId

    /**
     * Re-identify state for the selected room, looked up in [reidentifies] by its room id. Falls
     * back to Idle when nothing is selected or the map has no entry for that room, so callers
     * never get null. This getter only reads the map and never clears another room's entry.
     */
    val reidentify: AiccReidentifyState
        get() = selection?.roomId?.let { reidentifies[it] } ?: AiccReidentifyState.Idle

    /** The rail, derived from which side views the loaded room and related lookup allow. */
    val rail: List<AiccRailItem>
        get() = AiccPanels.railOf(AiccSideViewsShown(AiccRelatedContacts.contactsShown(room.valueOrNull()), AiccRelatedContacts.shown(related.lookup), AiccOpenPanel.shown(room.valueOrNull(), eu)))

    /** Which side view renders: the pinned one resolved against the [rail]. */
    val sideView: AiccSideView get() = AiccPanels.shownSideView(panels.sideView, rail)
}
