/*
 * Sealed state for loading a transcript; Loaded holds both the raw string and the
 * BackofficeTranscript.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

internal sealed interface TranscriptLoad {
    data object Loading : TranscriptLoad

    data object Failed : TranscriptLoad

    data class Loaded(
        val raw: String,
        val transcript: BackofficeTranscript,
    ) : TranscriptLoad
}
