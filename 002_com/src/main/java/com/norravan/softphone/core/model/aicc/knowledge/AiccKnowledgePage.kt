package com.norravan.softphone.core.model.aicc.knowledge

/// One page of Room knowledge, with the opaque forward cursor for the next page.
data class AiccKnowledgePage(
    val entries: List<AiccKnowledgeEntry>,
    val nextCursor: String?
)
