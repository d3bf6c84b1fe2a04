package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * The autocomplete query under the composer caret.
 */
internal data class ComposerQuery(
    val trigger: Char,
    val query: String,
    /** Index range of `trigger + query` in the composer text. */
    val range: IntRange,
)
