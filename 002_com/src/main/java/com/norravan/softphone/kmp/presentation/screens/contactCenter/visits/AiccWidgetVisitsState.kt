package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStageFilter
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStatusFilter
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsError
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsSort
import com.norravan.softphone.core.model.aicc.visits.AiccWidgetChoice
import com.norravan.softphone.core.model.aicc.visits.AiccWidgetVisit

/**
 * State for the Widget Visits screen.
 *
 * @property rechecks      re-check state per key. See [AiccRecheckState].
 */
@Immutable
data class AiccWidgetVisitsState(
    val visits: List<AiccWidgetVisit> = emptyList(),
    val shown: List<AiccWidgetVisit> = emptyList(),
    /** The widget choices (wid → name). */
    val widgetChoices: List<AiccWidgetChoice> = emptyList(),
    /** Free-text search. */
    val search: String = "",
    val statusFilter: AiccVisitStatusFilter = AiccVisitStatusFilter.ALL,
    val stageFilter: AiccVisitStageFilter = AiccVisitStageFilter.ALL,
    /** Selected widget id (wid), or null = all widgets. */
    val widgetFilter: String? = null,
    /** The user's active sort, or `null` for the default. */
    val sort: AiccVisitsSort? = null,
    val openedIds: Set<String> = emptySet(),
    val rechecks: Map<String, AiccRecheckState> = emptyMap(),
    val loaded: Boolean = false,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val error: AiccVisitsError? = null,
    val updatedAtMs: Long? = null,
    /** Wall-clock now in milliseconds. */
    val nowMs: Long = 0L,
) {
    /** Whether the current error is [AiccVisitsError.Unavailable]. */
    val unavailable: Boolean get() = error is AiccVisitsError.Unavailable

    /** Whether any filter is narrowing the list. */
    val filtered: Boolean
        get() = statusFilter != AiccVisitStatusFilter.ALL
            || stageFilter != AiccVisitStageFilter.ALL
            || widgetFilter != null
            || search.trim().isNotEmpty()
}
