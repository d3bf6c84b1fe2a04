/*
 * A no-argument callback that opens the stored room through onOpenRoom each time it is invoked.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

private class RoomOpenAction(
    private val onOpenRoom: (MatrixRoom) -> Unit,
    private val room: MatrixRoom,
) : () -> Unit {
    override fun invoke() = onOpenRoom(room)
}
