/*
 * Pairs a session's full transcript text with its segments.
 */
package com.norravan.softphone.core.model.transcript

data class PostCallTranscriptionResult(
    val sessionId: String,
    val fullText: String,
    val segments: List<TranscriptSegment>
)
