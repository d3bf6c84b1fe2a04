/*
 * Handles a folder click by focusing the folder row's key and then toggling the folder.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

private class FolderRowAction(
    private val focusList: (String) -> Unit,
    private val row: BackofficeTreeRow,
    private val onToggleFolder: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The cast throws unless the row is a BackofficeTreeFolderRow.
        focusList((row as BackofficeTreeFolderRow).key)
        // Toggling uses expansionKey, not the focus key.
        onToggleFolder(row.expansionKey)
    }
}
