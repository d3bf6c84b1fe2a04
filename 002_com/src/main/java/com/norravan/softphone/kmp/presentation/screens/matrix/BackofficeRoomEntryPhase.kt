/*
 * Four named stages of room entry, with no data attached.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

enum class BackofficeRoomEntryPhase {
    WAITING_SYNC,
    ENTERING,
    JOINING,
    WAITING_ROOM,
}
