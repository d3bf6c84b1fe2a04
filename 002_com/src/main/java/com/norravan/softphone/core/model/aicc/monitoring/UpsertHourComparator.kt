package com.norravan.softphone.core.model.aicc.monitoring

import java.util.Comparator

// Orders items by the epoch millis of their start time; unparsable times count as 0.
class UpsertHourComparator<T>(private val startOf: (T) -> String) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // A null parse becomes 0, so such items sort before any post-epoch start.
        val av = AiccMonitoringLib.epochMillis(startOf(a)) ?: 0L
        val bv = AiccMonitoringLib.epochMillis(startOf(b)) ?: 0L
        return compareValues(av, bv)
    }
}
