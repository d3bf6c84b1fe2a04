/*
 * A no-argument callback that moves list focus to the stored key and then opens the stored room.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

/** Фокус на строку и открыть комнату. */
internal class FocusAndOpenRoomAction(
    private val focusList: (String) -> Unit,
    private val key: String,
    private val onOpenRoom: (MatrixRoom) -> Unit,
    private val room: MatrixRoom,
) : () -> Unit {
    override fun invoke() {
        // The two calls always run in this order: focus first, then open.
        focusList(key)
        onOpenRoom(room)
    }
}
