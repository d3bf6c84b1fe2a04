/*
 * Immutable composer text together with its selection start and end offsets.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

data class AiccComposerEdit(
    val text: String,
    val selectionStart: Int,
    val selectionEnd: Int,
)
