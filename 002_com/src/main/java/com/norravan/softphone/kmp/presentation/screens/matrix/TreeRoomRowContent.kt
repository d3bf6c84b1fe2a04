/*
 * Draws one room row of the tree. The row is cast to BackofficeTreeRoomRow, and its room fields
 * are mapped onto the parameters of TreeRoomRow. Callbacks are wrapped in remembered actions so
 * recomposition reuses them. The topics toggle exists only when the row has a topicsKey, and the
 * beside action exists only when onOpenRoomBeside is given.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.MatrixRoom

/** Contenu d'une ligne salon de l'arbre. */
    internal class TreeRoomRowContent(
        private val row: BackofficeTreeRow,
        private val selectedRoomId: String?,
        private val drafts: Set<String>,
        private val onOpenRoomBeside: ((MatrixRoom) -> Unit)?,
        private val focusList: (String) -> Unit,
        private val onOpenRoom: (MatrixRoom) -> Unit,
        private val focused: Boolean,
        private val onToggleFolder: (String) -> Unit,
    ) {
        /** Ligne salon ([BackofficeTreeRoomRow]). */
        @Composable
        operator fun invoke() {
                // Precondition: row must be a BackofficeTreeRoomRow, otherwise the cast throws.
                val r = row as BackofficeTreeRoomRow
                val roomName = r.room.name
                // The row counts as unread only when unreadCount is above zero, so 3 gives true
                // and 0 gives false. pendingRequests falls back to 0 when the room has no catalog.
                // topicsSelected is true only when the selected room id is in hiddenRoomIds, and
                // it is false when no room is selected.
                TreeRoomRow(
                    name = roomName,
                    depth = r.depth,
                    selected = r.room.id == selectedRoomId,
                    unread = r.room.unreadCount > 0,
                    hasMention = r.hasMention,
                    dimmed = r.dimmed,
                    onClick = remember(focusList, r, onOpenRoom) { FocusAndOpenRoomAction(focusList, r.key, onOpenRoom, r.room) },
                    focused = focused,
                    catalogIcon = r.room.catalog?.icon,
                    catalogMode = catalogModeOf(r.room),
                    pendingRequests = r.room.catalog?.pendingRequests?:0,
                    accessRelation = r.relation,
                    hasDraft = r.room.id in drafts,
                    replyDraft = r.room.isThread,
                    topicsExpanded = r.topicsExpanded!!.takeIf { r.topicsKey != null },
                    onToggleTopics = r.topicsKey?.let { key ->
                        remember(onToggleFolder, key) { { onToggleFolder(key) } }
                    },
                    topicsSelected = selectedRoomId?.let { r.hiddenRoomIds.contains(it) } ?: false,
                    beside = onOpenRoomBeside?.let { beside -> remember(beside, r) { BesideRoomAction(beside, r) } },
                )
            }
    }
