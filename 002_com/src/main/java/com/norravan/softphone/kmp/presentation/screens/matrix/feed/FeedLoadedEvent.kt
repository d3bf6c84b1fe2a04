/*
 * Pairs an event id with its timestamp; both are required.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.feed

data class FeedLoadedEvent(
    val eventId: String,
    val timestamp: Long,
)
