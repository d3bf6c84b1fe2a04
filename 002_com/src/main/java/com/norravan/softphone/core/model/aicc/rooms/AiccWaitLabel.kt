/*
 * Gives a wait time as one of five shapes, each carrying only the units it shows, for callers to
 * format.
 */
package com.norravan.softphone.core.model.aicc.rooms

/**
 * Structured wait-time label.
 */
sealed interface AiccWaitLabel {
    data object JustNow : AiccWaitLabel
    data class Minutes(val minutes: Long) : AiccWaitLabel
    data class Hours(val hours: Long) : AiccWaitLabel
    data class HoursMinutes(val hours: Long, val minutes: Long) : AiccWaitLabel
    data class Days(val days: Long) : AiccWaitLabel
}
