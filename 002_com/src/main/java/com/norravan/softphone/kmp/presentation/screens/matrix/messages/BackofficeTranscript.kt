package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable

/**
 * Duration is recomputed on each read; offsets 5, null and 12 give 12.
 */
@Immutable
internal data class BackofficeTranscript(
    val participants: List<String>,
    val turns: List<BackofficeTranscriptTurn>,
) {
    /** Largest turn offset, or null when no turn carries one. */
    val durationSeconds: Int?
        get() = turns.mapNotNull { it.offsetSeconds }.maxOrNull()
}
