package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Черновик чата: [text] и время последнего изменения [updatedAt].
 */
data class BackofficeDraft(
    val text: String,
    val updatedAt: Long,
)
