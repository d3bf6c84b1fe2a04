package com.norravan.softphone.core.model.aicc.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

/// One Room knowledge entry. Versioned via `version`; the author and last editor may be
/// absent.
///
/// `kind` reuses [RoomKnowledgeType] instead of declaring a separate enum.
data class AiccKnowledgeEntry(
    val id: String,
    val kind: RoomKnowledgeType,
    val title: String,
    val body: String,
    val version: Int,
    val createdBy: AiccKnowledgePerson?,
    val createdAt: String,
    val updatedBy: AiccKnowledgePerson?,
    val updatedAt: String
)
