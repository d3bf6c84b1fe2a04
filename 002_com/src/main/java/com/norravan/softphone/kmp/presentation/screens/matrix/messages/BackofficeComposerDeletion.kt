package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * The composer text and caret position after a deletion.
 */
internal data class BackofficeComposerDeletion(val text: String, val cursor: Int)
