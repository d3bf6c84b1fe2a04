package com.norravan.softphone.kmp.presentation.screens.matrix

/** Conference room linked to the managed room [roomId], or null when none is set. */
internal fun backofficeConferenceRoomId(state: MatrixVMState, roomId: String): String? =
    state.backofficeRooms.firstOrNull { it.matrixRoomId == roomId }?.conferenceRoomId?.ifBlank { null }
