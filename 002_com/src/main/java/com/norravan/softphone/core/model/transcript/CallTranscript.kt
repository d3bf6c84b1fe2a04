/*
 * Carries a group's transcript segments, language and creation time, serializable with
 * kotlinx.serialization.
 */
package com.norravan.softphone.core.model.transcript

import kotlinx.serialization.Serializable

@Serializable
data class CallTranscript(
    val groupId: String,
    val segments: List<TranscriptSegment>,
    val language: String,
    val createdAt: Long,
)
