package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.model.aicc.tags.AiccTagsCatalog

/**
 * The state for the AICC Tags page.
 *
 * One immutable snapshot holds the [catalog], the search [query], the multi-select [selected]
 * set, and the current presentation: [create], [deletion], or [toast]. [toastSerial] and
 * [revision] are counters carried alongside the snapshot.
 */
@Immutable
data class AiccTagsState(
    val catalog: AiccTagsCatalog = AiccTagsCatalog(),
    val query: String = "",
    val selected: Set<String> = emptySet(),
    val create: AiccTagCreateState? = null,
    val deletion: AiccTagsDeletion? = null,
    val toast: AiccTagsToast? = null,
    val toastSerial: Int = 0,
    val revision: Int = 0,
) {
    /** The catalog's tags; never null. */
    val tags: List<AiccTag> get() = catalog.tags ?: emptyList()
}
