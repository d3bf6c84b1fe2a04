package com.norravan.softphone.core.model.aicc.templates

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * Which area the templates management list shows: `Loading` while loading, `Content`
 * for a load with rows, `Empty` for one with none, `Error` for a failure, and
 * `NotFound` when nothing was found.
 */
sealed interface AiccEmailTemplatesListView {
    /**
     * Only this state carries data, the failure that caused it; the other states are singletons.
     */
    data object Loading : AiccEmailTemplatesListView
    data class Error(val failure: AiccFailure) : AiccEmailTemplatesListView
    data object Empty : AiccEmailTemplatesListView
    data object NotFound : AiccEmailTemplatesListView
    data object Content : AiccEmailTemplatesListView
}
