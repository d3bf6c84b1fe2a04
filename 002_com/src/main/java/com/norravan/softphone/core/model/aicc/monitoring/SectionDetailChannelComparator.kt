/*
 * Orders items, cast to AiccMonitoringConnector, by channel using the supplied string comparator.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import java.util.Comparator

class SectionDetailChannelComparator<T>(private val comparator: Comparator<String>) : Comparator<T> {
    /**
     * An argument that is not an AiccMonitoringConnector makes the cast throw ClassCastException.
     */
    override fun compare(a: T, b: T): Int =
        comparator.compare((a as AiccMonitoringConnector).channel, (b as AiccMonitoringConnector).channel)
}
