package com.norravan.softphone.core.model.aicc.monitoring

import java.util.Comparator

// Orders map entries by their string key using the given comparator.
class ChannelRowsComparator<T>(private val comparator: Comparator<String>) : Comparator<T> {
    /**
     * Throws ClassCastException when an item is not a Map.Entry.
     */
    override fun compare(a: T, b: T): Int =
        comparator.compare(
            (a as Map.Entry<String, *>).key,
            (b as Map.Entry<String, *>).key
        )
}
