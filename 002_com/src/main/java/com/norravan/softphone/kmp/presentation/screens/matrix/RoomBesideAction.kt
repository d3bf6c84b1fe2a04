/*
 * A no-argument callback that hands the stored room to the beside callback each time it is
 * invoked.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

/** Открыть комнату рядом. */
private class RoomBesideAction(
    private val beside: (MatrixRoom) -> Unit,
    private val room: MatrixRoom,
) : () -> Unit {
    override fun invoke() = beside(room)
}
