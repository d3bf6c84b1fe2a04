/*
 * Lists five note states as plain enum constants with no behaviour.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Вид состояния заметок. */
internal enum class NoteKind {
    CANDIDATE,

    NONE,

    NONE_OPEN,

    SEARCH_NONE,

    SHOWN,
}
