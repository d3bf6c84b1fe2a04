/*
 * One search result: event and room IDs, sender, timestamp, body text.
 */
package com.norravan.softphone.core.model.matrix

data class MatrixSearchHit(
    val eventId: String,
    val roomId: String,
    val senderId: String,
    val timestamp: Long,
    val body: String,
)
