package com.norravan.softphone.core.model.aicc.visits

/** Visit status filter with its wire value. [ALL] has no status. */
enum class AiccVisitStatusFilter(val wire: String, val status: AiccVisitStatus?) {
    /**
     * No entry maps to NOT_CHECKED, so it cannot be filtered alone.
     */
    ALL("all", null),
    FOUND("found", AiccVisitStatus.FOUND),
    ANONYMOUS("anonymous", AiccVisitStatus.ANONYMOUS),
    NOT_FOUND("not_found", AiccVisitStatus.NOT_FOUND),
    UNAVAILABLE("unavailable", AiccVisitStatus.UNAVAILABLE),
}
