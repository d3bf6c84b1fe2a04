package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The per-user mention results for a room. */
@Serializable
data class AiccMentionsResult(
    @SerialName("roomId")
    val roomId: String = "",
    @SerialName("results")
    val results: List<AiccMentionResult> = emptyList(),
) {
    /**
     * The mentioned ids that are not yet seated in the room, i.e. that have no result with a
     * [AiccMentionOutcome.MEMBER] or [AiccMentionOutcome.JOINED] outcome.
     *
     * Order follows [mentioned] (first mention first) and it de-duplicates nothing: a caller that
     * feeds a de-duplicated list gets back a de-duplicated list.
     */
    fun notSeated(mentioned: List<String>): List<String> {
        // An id counts as seated if any one of its results is MEMBER or JOINED, even when other
        // results for it differ.
        val seated = results
            .filter { it.outcome == AiccMentionOutcome.MEMBER || it.outcome == AiccMentionOutcome.JOINED }
            .map { it.userId }
            .toHashSet()
        // An empty mentioned list gives an empty result.
        return mentioned.filter { it !in seated }
    }
}
