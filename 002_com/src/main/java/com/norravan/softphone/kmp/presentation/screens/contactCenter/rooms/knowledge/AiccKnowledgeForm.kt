package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

/**
 * Immutable form document (create and edit are the same shape; edit when
 * [original] is set). [round] stamps the form's round; [saving] marks a save in
 * progress; [reloading] marks a reload of the entry; [failure] is a rejected save.
 */
@Immutable
data class AiccKnowledgeForm(
    val kind: RoomKnowledgeType,
    val original: AiccKnowledgeEntry? = null,
    val round: Int = 0,
    val saving: Boolean = false,
    val reloading: Boolean = false,
    val failure: AiccFailure? = null,
) {
    /**
     * True only when [original] is set. Create and edit share this type, so nothing else marks
     * edit mode.
     */
    val isEdit: Boolean get() = original != null
}
