package com.norravan.softphone.core.model.aicc.rooms

/**
 * A related-party item: the party data plus its display flags.
 */
data class AiccRelatedPartyView(
    val partyId: String,
    val title: String,
    val numbered: Boolean,
    val persons: List<String>,
    val linkedAt: String?,
    val main: Boolean,
    val current: Boolean,
    val makeMain: Boolean,
    /** The item can be moved. */
    val move: Boolean,
)
