package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAccess
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

/**
 * Snapshot of the room knowledge panel: list loading, the open entry,
 * the list filter, save status and the pending archive confirmation.
 */
data class RoomKnowledgeState(
    val accountId: String? = null,
    val isSupport: Boolean = false,
    val roomId: String? = null,
    val roomArchived: Boolean = false,
    val status: KnowledgeLoadStatus = KnowledgeLoadStatus.IDLE,
    val items: List<RoomKnowledgeItem> = emptyList(),
    val nextCursor: String? = null,
    val loadingMore: Boolean = false,
    val loadMoreFailed: Boolean = false,
    val loadingAll: Boolean = false,
    val view: KnowledgeView = KnowledgeView.Browse,
    val entry: KnowledgeEntryLoad = KnowledgeEntryLoad.Loading,
    val contents: Map<String, String> = emptyMap(),
    val indexing: Boolean = false,
    val filter: KnowledgeListFilter = KnowledgeListFilter(),
    val save: KnowledgeSaveStatus = KnowledgeSaveStatus.IDLE,
    /** Item awaiting archive confirmation, or null when none is pending. */
    val archiveCandidate: RoomKnowledgeItem? = null,
    val archiving: Boolean = false,
    val archiveFailed: Boolean = false,
) {
    /**
     * A body getter, so it is recomputed on each read and left out of equals, hashCode and copy.
     */
    val accountEnabled get() = RoomKnowledgeAccess.isAccountEnabled(accountId)
    /**
     * Hidden unless the access rules allow this account with or without a room, and also once
     * loading reports ABSENT, whatever the account allows.
     */
    val available get() = RoomKnowledgeAccess.isVisible(accountId, roomId != null) && status != KnowledgeLoadStatus.ABSENT
    /**
     * Depends only on the support flag and room archive state, not on accountEnabled or available.
     */
    val canWrite get() = RoomKnowledgeAccess.canWrite(isSupport, roomArchived)
}
