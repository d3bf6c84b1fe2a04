package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeArticle
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeHit
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice

/**
 * Knowledge state for the rooms sidebar: the selected slice, the search
 * input, the search results and the open article.
 */
@Immutable
data class AiccKnowledgeState(
    val slice: AiccKnowledgeSlice = AiccKnowledgeSlice.PRIVATE,
    /** Raw search input as typed. */
    val text: String = "",
    /** The committed (trimmed) search the results were fetched for. */
    val query: String = "",
    val search: AiccCtxLoad<List<AiccKnowledgeHit>> = AiccCtxLoad.Idle,
    /** The open article's hit, or null while no article is open. */
    val open: AiccKnowledgeHit? = null,
    val article: AiccCtxLoad<AiccKnowledgeArticle> = AiccCtxLoad.Idle,
)
