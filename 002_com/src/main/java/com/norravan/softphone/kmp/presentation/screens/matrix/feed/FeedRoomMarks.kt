/*
 * Groups read marks with a nullable missingReceiptEventId; equality compares both fields.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.feed

data class FeedRoomMarks(
    val marks: List<FeedReadMark>,
    val missingReceiptEventId: String?,
)
