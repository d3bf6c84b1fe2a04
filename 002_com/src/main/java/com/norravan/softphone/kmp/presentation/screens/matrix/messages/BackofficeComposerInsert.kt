package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable

/** Text the composer should insert. */
@Immutable
data class BackofficeComposerInsert(
    val text: String,
    /** Distinct per request, so the same text can be inserted again. */
    val serial: Long,
    /** Whether the text is inserted as a mention. */
    val asMention: Boolean = false,
)
