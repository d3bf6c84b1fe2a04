package com.norravan.softphone.core.model.aicc.rooms

/**
 * Outcome of matching the current caller against known contractors.
 */
sealed interface AiccRelativesLookup {
    /** No contractor identifies this caller. */
    data object None : AiccRelativesLookup

    /**
     * The caller matched contractor contragentId; total and relatives come with that match.
     */
    data class Found(
        val contragentId: String,
        val total: Int,
        val relatives: List<AiccClientRelative>,
    ) : AiccRelativesLookup

    /** The lookup could not be made. */
    data object Unavailable : AiccRelativesLookup
}
