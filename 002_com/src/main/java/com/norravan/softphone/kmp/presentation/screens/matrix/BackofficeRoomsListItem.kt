/*
 * Draws one row of the backoffice room tree by picking it from a flat row list by index, as an
 * object that a lazy list can call for each item. Each row kind has its own composable: folder and
 * room rows sit inside a context menu, while archive and notice rows are drawn directly. Focus,
 * the open menu's row key and the menu serial are shared MutableState values read on every call,
 * so changing them recomposes the rows that read them. Clicks on folders, rooms and the archive
 * row first move list focus to that row's key, then run the row's action.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.BackofficeCatalogController
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.catalogFavoriteDrag

/**
 * Holds every input a row needs as constructor fields, so one instance can be passed where a
 * LazyItemScope item content lambda is expected.
 */
private class BackofficeRoomsListItem(
    private val items: List<BackofficeTreeRow>,
    private val showFocus: Boolean,
    private val catalog: BackofficeCatalogController?,
    private val favoriteRows: List<BackofficeTreeRoomRow>,
    private val onOpenRoom: (MatrixRoom) -> Unit,
    private val rowHeightPx: Float,
    private val focusList: (String) -> Unit,
    private val onToggleArchive: () -> Unit,
    private val focusedKey: MutableState<String?>,
    private val menuRowKey: MutableState<String?>,
    private val menuSerial: MutableState<Int>,
    private val selectedRoomId: String?,
    private val onToggleFolder: (String) -> Unit,
    private val drafts: Set<String>,
    private val onOpenRoomBeside: (MatrixRoom) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, because an out-of-range index throws.
        val row = items[index]
        // A null focused key never matches a row key, so no row shows focus then.
        val focused = showFocus && row.key == focusedKey.value
        when (row) {
            is BackofficeTreeFolderRow -> {
                // Only the row whose key equals menuRowKey gets the current serial as menuOpen,
                // and every other row gets 0.
                FolderRowMenu(
                    folder = row,
                    catalog = catalog,
                    menuOpen = if (row.key == menuRowKey.value) menuSerial.value else 0,
                    content = {
                        TreeFolderRow(
                            row = row,
                            focused = focused,
                            selectedRoomId = selectedRoomId,
                            onClick = {
                                focusList(row.key)
                                onToggleFolder(row.expansionKey)
                            },
                        )
                    }
                )
            }

            is BackofficeTreeRoomRow -> {
                val favoriteIndex = if (row.inFavorites) {
                    // This is the row's position among the favourites, matched by key, so the
                    // third favourite gives 2, and it is -1 when the row is not a favourite or no
                    // key matches.
                    favoriteRows.indexOfFirst { it.key == row.key }
                } else {
                    -1
                }
                val room = row.room
                val menuOpen = if (row.key == menuRowKey.value) menuSerial.value else 0
                // Keyed on the callback and the row, so the same lambda is kept across
                // recompositions until either of them changes.
                val openRoom = remember(onOpenRoom, row) { { onOpenRoom(row.room) } }
                // Drag reordering is only offered for favourites on desktop when a catalog is present
                val onFavoriteDrop = remember(row, catalog) {
                    { toIndex: Int -> catalog?.moveFavorite(row, toIndex) }
                }
                // The drag starts from favoriteIndex within favoriteRows.size items. Its drop
                // passes a target index to onFavoriteDrop, which forwards it to
                // catalog.moveFavorite for this row.
                val dragModifier = Modifier.catalogFavoriteDrag(
                    enabled = catalog != null && isDesktop() && row.inFavorites,
                    fromIndex = favoriteIndex,
                    itemCount = favoriteRows.size,
                    rowHeightPx = rowHeightPx,
                    onDrop = onFavoriteDrop,
                )
                RoomRowMenu(
                    room = room,
                    row = row,
                    catalog = catalog,
                    menuOpen = menuOpen,
                    openRoom = openRoom,
                    containerModifier = dragModifier,
                    content = {
                        TreeRoomRow(
                            row = row,
                            selectedRoomId = selectedRoomId,
                            drafts = drafts,
                            onOpenBeside = { onOpenRoomBeside(row.room) },
                            onClick = {
                                focusList(row.key)
                                onOpenRoom(row.room)
                            },
                            focused = focused,
                            onToggleFolder = onToggleFolder,
                        )
                    }
                )
            }

            is BackofficeTreeArchiveRow -> {
                // Remembered so the archive row keeps a stable callback, and focus moves to the
                // row before the archive toggles.
                val archiveToggle = remember(focusList, row, onToggleArchive) {
                    {
                        focusList(row.key)
                        onToggleArchive()
                    }
                }
                TreeArchiveRow(row, focused, archiveToggle)
            }

            is BackofficeTreeNoticeRow -> {
                // Notice rows take no focus and no callbacks.
                TreeNoticeRow(row)
            }
        }
    }
}
