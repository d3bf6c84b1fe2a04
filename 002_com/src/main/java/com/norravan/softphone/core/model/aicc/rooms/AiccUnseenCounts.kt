/*
 * Holds three per-category unseen counters, each defaulting to zero.
 */
package com.norravan.softphone.core.model.aicc.rooms

/** Unseen counts per category. */
data class AiccUnseenCounts(
    val new: Int = 0,
    val current: Int = 0,
    val invited: Int = 0,
) {
    companion object {
        /**
         * Shared all-zero instance.
         */
        val NONE = AiccUnseenCounts()
    }
}
