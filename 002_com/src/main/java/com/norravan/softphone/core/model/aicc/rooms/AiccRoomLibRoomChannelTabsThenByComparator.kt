package com.norravan.softphone.core.model.aicc.rooms

import kotlin.comparisons.compareValues

/**
 * The string tie-break means tabs with equal rank always come out in a fixed order.
 */
class AiccRoomLibRoomChannelTabsThenByComparator(private val previous: Comparator<String>) : Comparator<String> {
    // Uses the previous comparator first and falls back to natural string order on ties.
    override fun compare(a: String, b: String): Int = previous.compare(a, b).let { first -> if (first != 0) first else compareValues(a, b) }
}
