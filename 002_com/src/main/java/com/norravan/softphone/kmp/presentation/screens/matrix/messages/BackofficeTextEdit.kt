/*
 * Holds a position, a removal count and the text to insert; nothing here checks their ranges.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

internal data class BackofficeTextEdit(
    val at: Int,
    val remove: Int,
    val insert: String,
)
