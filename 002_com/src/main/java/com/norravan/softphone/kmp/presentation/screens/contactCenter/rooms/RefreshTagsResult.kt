/*
 * Wraps the tags repository refresh as an extension so callers receive its AiccResult of tags
 * unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.repository.AiccTagsRepository

internal suspend fun AiccTagsRepository.refreshTagsResult(): AiccResult<List<AiccTag>> =
    refresh()
