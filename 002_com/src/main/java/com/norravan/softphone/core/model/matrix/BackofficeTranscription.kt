/*
 * Carries a transcription's participant names as strings, with an optional url and id.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeTranscription(
    val url: String?,
    val participants: List<String>,
    val transcribationId: String?
)
