/*
 * Keyed transcription for a group and track, holding full text, segments and update time.
 */
package com.norravan.softphone.core.model.transcript

data class PostCallTranscriptionCache(
    val cacheKey: String,
    val groupId: String,
    val trackType: String,
    val language: String,
    val fullText: String,
    val segments: List<TranscriptSegment>,
    val updatedAt: Long
)
