/*
 * Binds one room to the open callback, so calling it with no arguments opens that room.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

private class OpenRoomAction(
    private val onOpen: (MatrixRoom) -> Unit,
    private val room: MatrixRoom,
) : () -> Unit {
    override fun invoke() {
        onOpen(room)
    }
}
