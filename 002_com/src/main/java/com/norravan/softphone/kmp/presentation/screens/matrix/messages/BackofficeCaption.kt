package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Plain-text `body` and HTML `formatted_body` of a caption, carried
 * together in one object.
 */
data class BackofficeCaption(val body: String, val html: String)
