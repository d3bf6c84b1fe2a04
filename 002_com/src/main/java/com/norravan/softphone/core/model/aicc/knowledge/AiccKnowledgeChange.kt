package com.norravan.softphone.core.model.aicc.knowledge

/// A change to a Room knowledge entry: what happened, and to which entry (if known).
data class AiccKnowledgeChange(
    val action: AiccKnowledgeAction,
    val entryId: String?
)
