/*
 * Defines the closed set of views the knowledge screen switches between, so a when over it must
 * cover every case.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

// ── Внутренняя навигация экрана знаний ─
sealed interface AiccKnowledgeView {
    data object List : AiccKnowledgeView
    data class Entry(val entryId: String) : AiccKnowledgeView
    data class Add(val kind: RoomKnowledgeType) : AiccKnowledgeView
    /**
     * fromEntry carries whether editing began from an entry view, matching the flag passed to
     * startEdit.
     */
    data class Edit(val entryId: String, val fromEntry: Boolean) : AiccKnowledgeView
}
