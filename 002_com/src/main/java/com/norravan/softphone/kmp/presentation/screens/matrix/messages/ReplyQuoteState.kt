/*
 * Sealed state for the original message quoted by a reply: still loading, unavailable, deleted, or
 * the original message itself.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.matrix.MatrixMessage

/**
 * Immutable tells Compose these instances never change after creation.
 */
@Immutable
sealed interface ReplyQuoteState {
    data object Loading : ReplyQuoteState

    data object Unavailable : ReplyQuoteState

    data object Deleted : ReplyQuoteState

    data class Original(
        val message: MatrixMessage,
    ) : ReplyQuoteState
}
