/*
 * Composable that shows the context for the selected room. It gets the rooms ViewModel from Koin
 * and recomposes when its open room changes. It builds the shared-room card from that open room
 * and the selection's room id.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccSharedRoomCard
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context.AiccContextContent

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AiccContextPane(selection: AiccRoomSelection, modifier: Modifier = Modifier) {
    val rooms = koinViewModel<AiccRoomsVM>()
    val open by rooms.openRoom.collectAsState()
    AiccContextContent(selection, modifier, aiccSharedCardOf(open, selection.roomId))
}
