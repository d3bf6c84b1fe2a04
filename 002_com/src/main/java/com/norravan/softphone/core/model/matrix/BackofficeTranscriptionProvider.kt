/*
 * Names a transcription provider with its languages, which default to an empty list.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeTranscriptionProvider(
    val name: String,
    val languages: List<BackofficeTranscriptionLanguage> = emptyList()
)
