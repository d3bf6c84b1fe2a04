/*
 * Renders one room entry of a lazy list. The element at the given index is taken as a MatrixRoom
 * and wrapped in RoomRowMenu for its context menu, and RoomRowMenuBody draws the row itself. Three
 * shared MutableState values tie the rows together: menuRowKeyState holds the key of the row whose
 * menu is open, menuSerialState holds that menu's number, and focusedKeyState is passed down to
 * the body.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.BackofficeCatalogController

/** Contenu d'un salon de la liste, avec son menu contextuel. */
    internal class BackofficeRoomItemContent(
        private val items: List<Any?>,
        private val catalog: BackofficeCatalogController,
        private val onOpenRoom: (MatrixRoom) -> Unit,
        private val menuRowKeyState: MutableState<String?>,
        private val menuSerialState: MutableState<Int>,
        private val selectedRoomId: String?,
        private val hasMention: (MatrixRoom) -> Boolean,
        private val showFocus: Boolean,
        private val drafts: Set<String>,
        private val onOpenRoomBeside: ((MatrixRoom) -> Unit)?,
        private val focusList: (String) -> Unit,
        private val highlight: String?,
        private val focusedKeyState: MutableState<String?>,
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope, index: Int) {
                // Precondition: the element at index must be a MatrixRoom, otherwise the cast
                // throws ClassCastException.
                val room = items[index] as MatrixRoom
                // The key is the "s:" prefix plus the room id, so room id "abc" gives "s:abc". It
                // is compared with menuRowKeyState and also given to the body as its row key.
                val rowKey = "s:${room.id}"
                // Le numéro de menu ne vaut que pour la ligne dont le menu est ouvert.
                val menuSerial = if (rowKey == menuRowKeyState.value) menuSerialState.value else 0
                // No tree row is passed here. The open action is kept by remember and only rebuilt
                // when onOpenRoom or room changes.
                RoomRowMenu(
                    room = room,
                    row = null,
                    catalog = catalog,
                    menuSerial = menuSerial,
                    onOpen = remember(onOpenRoom, room) { BackofficeRoomOpenAction(onOpenRoom, room) },
                ) {
                    RoomRowMenuBody(
                        room = room,
                        selectedRoomId = selectedRoomId,
                        hasMention = hasMention,
                        showFocus = showFocus,
                        rowKey = rowKey,
                        drafts = drafts,
                        onOpenRoomBeside = onOpenRoomBeside,
                        focusList = focusList,
                        onOpenRoom = onOpenRoom,
                        highlightRowKey = highlight,
                        focusedRowKeyState = focusedKeyState,
                    )
                }
            }
    }
