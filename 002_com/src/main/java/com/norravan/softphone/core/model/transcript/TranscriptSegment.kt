/*
 * Serializable record of one transcribed text stretch with its millisecond span, speaker and a
 * confidence defaulting to 1.0.
 */
package com.norravan.softphone.core.model.transcript

import kotlinx.serialization.Serializable

@Serializable
data class TranscriptSegment(
    val text: String,
    val startMs: Long,
    val endMs: Long,
    val speaker: TranscriptSpeaker,
    val confidence: Float = 1.0f,
)
