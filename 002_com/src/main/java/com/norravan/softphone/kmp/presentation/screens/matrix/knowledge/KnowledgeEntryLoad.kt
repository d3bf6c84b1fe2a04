package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeEntry

// ─────────────────────────────────────────────────────────────────────────────
// Existing-entry load (resolve loading / ready / missing before the form)
// ─────────────────────────────────────────────────────────────────────────────

/** Resolution of an existing entry before the form is shown. */
sealed interface KnowledgeEntryLoad {
    /** The entry is not resolved yet. */
    data object Loading : KnowledgeEntryLoad
    /** The entry does not exist. */
    data object Missing : KnowledgeEntryLoad
    /** The entry could not be resolved. */
    data object Unavailable : KnowledgeEntryLoad
    /** The resolved entry to pre-fill the form with. */
    data class Ready(val entry: RoomKnowledgeEntry) : KnowledgeEntryLoad
}
