/*
 * One transcript turn, where a null offset or speaker means the source line had none.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable

@Immutable
data class BackofficeTranscriptTurn(
    val offsetSeconds: Int?,
    val speaker: String?,
    val text: String,
)
