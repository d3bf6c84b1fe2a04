package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeHit
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice

/** 범주 안 지식 검색. */
internal suspend fun AiccContextController.searchKnowledge(
    slice: AiccKnowledgeSlice,
    query: String,
): AiccResult<List<AiccKnowledgeHit>>? = knowledge.search(slice, query)
