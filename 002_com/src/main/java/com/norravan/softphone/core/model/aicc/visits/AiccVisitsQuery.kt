package com.norravan.softphone.core.model.aicc.visits

/**
 * Visits list query. [q] — search string; [before] — cursor of the page;
 * [connectorId] — narrow to one widget connector; [limit] — page size (default 100).
 */
data class AiccVisitsQuery(
    val q: String = "",
    val before: String? = null,
    val connectorId: String? = null,
    val limit: Int = 100,
)
