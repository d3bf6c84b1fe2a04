/*
 * Holds one emoji's reaction count, the reactedByMe flag, and optional event IDs and senders.
 */
package com.norravan.softphone.core.model.matrix

data class MatrixReaction(
    val emoji: String,
    val count: Int,
    val reactedByMe: Boolean,
    val reactionEventIds: List<String> = emptyList(),
    val senders: List<String> = emptyList(),
)
