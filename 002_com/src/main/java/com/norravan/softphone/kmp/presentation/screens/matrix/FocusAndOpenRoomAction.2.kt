/*
 * Click handler that first moves list focus to a tree room row by its key and then opens that
 * row's room.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

/** Donne le focus à la ligne puis ouvre son salon. */
    internal class FocusAndOpenRoomAction(
        private val focusList: (String) -> Unit,
        private val row: BackofficeTreeRow,
        private val onOpenRoom: (MatrixRoom) -> Unit,
    ) : () -> Unit {
        override fun invoke() {
                // Focus is set before onOpenRoom runs. A row that is not a BackofficeTreeRoomRow
                // makes the cast throw.
                focusList((row as BackofficeTreeRoomRow).key)
                onOpenRoom((row as BackofficeTreeRoomRow).room)
            }
    }
