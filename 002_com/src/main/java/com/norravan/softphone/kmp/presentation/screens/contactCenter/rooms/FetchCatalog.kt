/*
 * Loads the tag catalog for the rooms screen by delegating to the tag repository's refresh,
 * returning its result unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.repository.AiccTagsRepository

internal suspend fun AiccTagsRepository.fetchCatalog(): AiccResult<List<AiccTag>> = refresh()
