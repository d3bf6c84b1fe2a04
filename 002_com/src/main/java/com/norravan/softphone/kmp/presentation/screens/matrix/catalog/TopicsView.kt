/*
 * A closed set of states: a plain Overview, or Move or Add, each holding one BackofficeMatrixRoom.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

private sealed interface TopicsView {
    data object Overview : TopicsView
    data class Move(val topic: BackofficeMatrixRoom) : TopicsView
    data class Add(val topic: BackofficeMatrixRoom) : TopicsView
}
