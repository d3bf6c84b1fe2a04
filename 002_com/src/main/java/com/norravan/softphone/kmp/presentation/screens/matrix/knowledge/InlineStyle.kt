package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Formatting already open around the text being scanned. */
internal data class InlineStyle(
    val bold: Boolean = false,
    val italic: Boolean = false,
    val strike: Boolean = false,
)
