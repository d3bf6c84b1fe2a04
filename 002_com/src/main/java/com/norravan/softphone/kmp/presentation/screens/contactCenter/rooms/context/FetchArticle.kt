package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeArticle
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeHit
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice

/** 지식 항목의 본문. */
internal suspend fun AiccContextController.fetchArticle(
    slice: AiccKnowledgeSlice,
    hit: AiccKnowledgeHit,
): AiccResult<AiccKnowledgeArticle>? = knowledge.article(slice, hit.id, hit.label)
