/*
 * A read mark keyed by event id; index and timestamp may each be null.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.feed

data class FeedReadMark(
    val eventId: String,
    val index: Int?,
    val timestamp: Long?,
)
