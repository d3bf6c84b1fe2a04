/*
 * Lists the results of one tree key press: move focus, toggle a folder or the archive, open a
 * room, or do nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom

internal sealed interface BackofficeTreeKeyAction {
    data class Focus(val key: String) : BackofficeTreeKeyAction
    data class ToggleFolder(val expansionKey: String) : BackofficeTreeKeyAction
    data object ToggleArchive : BackofficeTreeKeyAction
    data class Open(val room: MatrixRoom) : BackofficeTreeKeyAction
    data object None : BackofficeTreeKeyAction
}
