package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

/** Ouvre à côté le salon de la ligne. */
    internal class BesideRoomAction(
        private val beside: (MatrixRoom) -> Unit,
        private val row: BackofficeTreeRow,
    ) : () -> Unit {
        /**
         * Throws ClassCastException unless the row is a BackofficeTreeRoomRow.
         */
        override fun invoke() { beside((row as BackofficeTreeRoomRow).room) }
    }
