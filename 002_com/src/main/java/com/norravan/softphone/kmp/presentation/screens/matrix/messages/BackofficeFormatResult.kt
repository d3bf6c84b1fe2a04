/*
 * Bundles result text with two integer offsets, start and end.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

internal data class BackofficeFormatResult(
    val text: String,
    val start: Int,
    val end: Int,
)
