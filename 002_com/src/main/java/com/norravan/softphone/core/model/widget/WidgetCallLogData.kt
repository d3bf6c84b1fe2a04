/*
 * Packs recent calls, missed count and update time into one serializable object.
 */
package com.norravan.softphone.core.model.widget

import kotlinx.serialization.Serializable

@Serializable
data class WidgetCallLogData(
    val recentCalls: List<WidgetCallEntry>,
    val missedCount: Int,
    val lastUpdated: Long
)
