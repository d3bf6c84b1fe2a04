/*
 * Like FeedLoadedEvent, except that its timestamp may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.feed

data class FeedLocalRead(
    val eventId: String,
    val timestamp: Long?,
)
