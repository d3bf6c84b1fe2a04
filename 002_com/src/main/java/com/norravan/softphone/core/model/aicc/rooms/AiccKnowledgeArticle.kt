/*
 * Holds a parsed knowledge article as returned by AiccKnowledge.articleOf.
 */
package com.norravan.softphone.core.model.aicc.rooms

/**
 * articleOf replaces a blank title with its fallback and null content with an empty string.
 */
data class AiccKnowledgeArticle(
    val title: String,
    val content: String,
)
