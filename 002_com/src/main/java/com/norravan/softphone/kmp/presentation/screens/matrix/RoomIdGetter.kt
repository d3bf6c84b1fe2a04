/*
 * A single stateless function object that returns a room's id.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

private object RoomIdGetter : (MatrixRoom) -> String {
    override fun invoke(room: MatrixRoom): String = room.id
}
