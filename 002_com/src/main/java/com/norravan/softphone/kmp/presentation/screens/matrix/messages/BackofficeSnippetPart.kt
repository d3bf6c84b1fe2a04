/*
 * One piece of a search snippet, marked when it is the matched text.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable

@Immutable
internal data class BackofficeSnippetPart(
    val text: String,
    val isMatch: Boolean,
)
