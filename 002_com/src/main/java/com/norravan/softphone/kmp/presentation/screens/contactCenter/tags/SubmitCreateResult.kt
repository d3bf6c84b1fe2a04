/*
 * Creates a tag through the repository from the given color and the create state's name, trimmed
 * of surrounding whitespace.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.tags.AiccTag

internal suspend fun AiccTagsVM.submitCreateResult(
    create: AiccTagCreateState,
    color: String,
): AiccResult<AiccTag> {
    return repository.create(create.name.trim(), color)
}
