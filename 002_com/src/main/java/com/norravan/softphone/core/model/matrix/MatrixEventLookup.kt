package com.norravan.softphone.core.model.matrix

/**
 * The outcome of looking up a single event by its id.
 */
sealed interface MatrixEventLookup {
    data class Found(val message: MatrixMessage) : MatrixEventLookup

    /**
     * The event was redacted, so there is no message content to return.
     */
    data object Redacted : MatrixEventLookup

    /**
     * The event exists but carries no message body.
     */
    data object NotAMessage : MatrixEventLookup
}
