/*
 * Immutable value of start, end, query and a sigil that defaults to '@'.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

data class AiccComposerTrigger(
    val start: Int,
    val end: Int,
    val query: String,
    val sigil: Char = '@',
)
