/*
 * Composable content that draws a folder row through TreeFolderRow. It flags the row when the
 * selected room is one of the folder's hidden rooms. Its click action is remembered.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class FolderRowContent(
    private val row: BackofficeTreeRow,
    private val focused: Boolean,
    private val selectedRoomId: String?,
    private val focusList: (String) -> Unit,
    private val onToggleFolder: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val folderRow = row as BackofficeTreeFolderRow
        // A null selection always gives false. For example, selectedRoomId "r1" with "r1" in
        // hiddenRoomIds gives true.
        val hiddenSelected = selectedRoomId != null &&
            folderRow.hiddenRoomIds.contains(selectedRoomId)
        // Keyed on all three inputs, so recompositions reuse one action instance until one of them
        // changes.
        val onToggle = remember(focusList, row, onToggleFolder) {
            FolderRowAction(focusList, row, onToggleFolder)
        }
        TreeFolderRow(
            folderRow,
            focused,
            hiddenSelected,
            onToggle,
        )
    }
}
