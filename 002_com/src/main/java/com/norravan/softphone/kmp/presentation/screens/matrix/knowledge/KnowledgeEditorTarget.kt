package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

/** What the editor is opening: a fresh entry of a chosen type, or an existing entry by id. */
sealed interface KnowledgeEditorTarget {
    /** Open a fresh entry of [type]. */
    data class Create(val type: RoomKnowledgeType) : KnowledgeEditorTarget
    /** Open the existing entry [entryId]. */
    data class Edit(
        val entryId: String,
        val returnToEntry: Boolean,
    ) : KnowledgeEditorTarget
}
