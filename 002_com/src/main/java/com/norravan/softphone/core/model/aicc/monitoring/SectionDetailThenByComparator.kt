/*
 * Adds a tie-breaker to an existing comparator: items it ranks equal are ordered by connector
 * name.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import java.util.Comparator

class SectionDetailThenByComparator<T>(
    private val previousComparator: Comparator<T>,
    private val comparator: Comparator<String>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = previousComparator.compare(a, b)
        // Items are cast and compared by name only when the previous comparator returns 0, so a
        // previousComparator of SectionDetailChannelComparator sorts equal channels by name.
        return if (primary != 0) primary else comparator.compare(
            (a as AiccMonitoringConnector).name,
            (b as AiccMonitoringConnector).name
        )
    }
}
