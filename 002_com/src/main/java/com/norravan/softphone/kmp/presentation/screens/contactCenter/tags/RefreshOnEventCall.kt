/*
 * Runs the same repository refresh as refreshCall and returns its tag-list result untouched.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.tags.AiccTag

internal suspend fun AiccTagsVM.refreshOnEventCall(): AiccResult<List<AiccTag>> {
    return repository.refresh()
}
