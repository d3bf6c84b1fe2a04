package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * What a single reaction chip's click should do: [Add] the given emoji, or [Remove]
 * the reaction event with the given id.
 */
sealed interface BackofficeReactionToggle {
    data class Add(val emoji: String) : BackofficeReactionToggle
    /**
     * Removal targets one reaction event id, not the emoji.
     */
    data class Remove(val reactionEventId: String) : BackofficeReactionToggle
}
