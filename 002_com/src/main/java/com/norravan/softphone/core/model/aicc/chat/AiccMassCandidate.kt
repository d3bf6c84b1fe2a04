/*
 * Holds one candidate entry: an id, a display name and a count that may be null.
 */
package com.norravan.softphone.core.model.aicc.chat

data class AiccMassCandidate(
    val id: String,
    val name: String,
    val count: Int?,
)
