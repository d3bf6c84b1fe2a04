/*
 * Turns one key press on the backoffice tree into a single action and changes no state, leaving
 * the caller to apply it. Notice rows are filtered out first, so focus moves only between folder,
 * archive and room rows. Comparing row depths is how children and parents are found.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal fun backofficeTreeKeyAction(
    rows: List<BackofficeTreeRow>,
    focusedKey: String?,
    key: BackofficeTreeKey,
): BackofficeTreeKeyAction {
    val navigable = rows.filter { it !is BackofficeTreeNoticeRow } // notices aren't focus stops
    if (navigable.isEmpty()) return BackofficeTreeKeyAction.None
    // Is -1 when focusedKey is null or matches no navigable row.
    val index = navigable.indexOfFirst { it.key == focusedKey }

    // Moves focus to the row at [at], or does nothing when it is missing or already focused.
    fun focusAt(at: Int): BackofficeTreeKeyAction {
        val target = navigable.getOrNull(at) ?: return BackofficeTreeKeyAction.None
        return if (target.key == focusedKey) BackofficeTreeKeyAction.None
        else BackofficeTreeKeyAction.Focus(target.key)
    }

    // With no usable focus, Up and End go to the last row and every other key goes to the first,
    // including Activate, Left and Right.
    if (index < 0) return when (key) {
        BackofficeTreeKey.Up, BackofficeTreeKey.End -> BackofficeTreeKeyAction.Focus(navigable.last().key)
        else -> BackofficeTreeKeyAction.Focus(navigable.first().key)
    }
    val row = navigable[index]
    return when (key) {
        // Nothing wraps around: Down on the last row or Up on row 0 leaves the list's range, so
        // focusAt returns None.
        BackofficeTreeKey.Down -> focusAt(index + 1)
        BackofficeTreeKey.Up -> focusAt(index - 1)
        BackofficeTreeKey.Home -> focusAt(0)
        BackofficeTreeKey.End -> focusAt(navigable.lastIndex)
        BackofficeTreeKey.Activate -> when (row) {
            is BackofficeTreeFolderRow -> BackofficeTreeKeyAction.ToggleFolder(row.expansionKey)
            is BackofficeTreeArchiveRow -> BackofficeTreeKeyAction.ToggleArchive
            is BackofficeTreeRoomRow -> BackofficeTreeKeyAction.Open(row.room)
            is BackofficeTreeNoticeRow -> BackofficeTreeKeyAction.None
        }
        // Right expands a collapsed folder or the archive. On an expanded one it focuses the next
        // row only if that row is deeper. A folder at depth 0 followed by another depth-0 row has
        // no visible children, so the result is None.
        BackofficeTreeKey.Right -> when {
            row is BackofficeTreeFolderRow && !row.expanded ->
                BackofficeTreeKeyAction.ToggleFolder(row.expansionKey)
            row is BackofficeTreeArchiveRow && !row.expanded ->
                BackofficeTreeKeyAction.ToggleArchive
            row is BackofficeTreeFolderRow || row is BackofficeTreeArchiveRow ->
                navigable.getOrNull(index + 1)
                    ?.takeIf { it.depth > row.depth }
                    ?.let { BackofficeTreeKeyAction.Focus(it.key) }
                    ?: BackofficeTreeKeyAction.None
            else -> BackofficeTreeKeyAction.None
        }
        // Left collapses an expanded folder or the archive. Otherwise it searches backwards for
        // the nearest shallower folder or archive row. A room at depth 2 skips its siblings and
        // focuses that row, while a depth-0 row gets None.
        BackofficeTreeKey.Left -> when {
            row is BackofficeTreeFolderRow && row.expanded ->
                BackofficeTreeKeyAction.ToggleFolder(row.expansionKey)
            row is BackofficeTreeArchiveRow && row.expanded ->
                BackofficeTreeKeyAction.ToggleArchive
            else -> navigable.subList(0, index).lastOrNull {
                it.depth < row.depth &&
                    (it is BackofficeTreeFolderRow || it is BackofficeTreeArchiveRow)
            }?.let { BackofficeTreeKeyAction.Focus(it.key) } ?: BackofficeTreeKeyAction.None
        }
    }
}
