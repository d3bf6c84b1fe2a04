/*
 * Passes the tag ids to the repository's delete and returns its Int result unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.AiccResult

private suspend fun AiccTagsVM.confirmDeleteResult(ids: List<String>): AiccResult<Int> {
    return repository.delete(ids)
}
