package com.norravan.softphone.core.model.aicc.rooms

/** One `document` node from a knowledge search result. */
data class AiccKnowledgeHit(
    val id: String,
    val label: String,
)
