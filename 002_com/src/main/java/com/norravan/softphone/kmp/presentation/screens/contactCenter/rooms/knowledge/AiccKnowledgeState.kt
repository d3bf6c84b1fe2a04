package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.Immutable

/** Complete state of whichever room owns the inline editor. */
@Immutable
public data class AiccKnowledgeState(
    public val roomId: String? = null,
    val view: AiccKnowledgeView = AiccKnowledgeView.List,
    val list: AiccKnowledgeListState = AiccKnowledgeListState(),
    val opened: AiccKnowledgeEntryLoad = AiccKnowledgeEntryLoad.Loading,
    val form: AiccKnowledgeForm? = null,
    val deletion: AiccKnowledgeDeletion? = null,
) {
    /** Creation requires list capability and no competing editor. */
    val canCreate: Boolean
        get() = roomId != null &&
            view == AiccKnowledgeView.List &&
            list.status != AiccKnowledgeListStatus.FORBIDDEN
}
