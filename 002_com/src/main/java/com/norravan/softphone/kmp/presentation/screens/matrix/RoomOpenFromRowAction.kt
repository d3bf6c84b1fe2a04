/*
 * A no-argument callback that opens the room held by a tree row.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

private class RoomOpenFromRowAction(
    private val onOpenRoom: (MatrixRoom) -> Unit,
    private val row: BackofficeTreeRow,
) : () -> Unit {
    /**
     * The cast throws ClassCastException unless the row is a BackofficeTreeRoomRow.
     */
    override fun invoke() = onOpenRoom((row as BackofficeTreeRoomRow).room)
}
