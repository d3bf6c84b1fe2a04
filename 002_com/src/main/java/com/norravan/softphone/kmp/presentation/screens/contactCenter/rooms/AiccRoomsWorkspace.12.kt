package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.icons.BackofficeIcons

/**
 * Null when aiccListedRoom finds no entry for roomId, so callers must handle an unlisted room.
 */
private fun clientNameFor(state: State<AiccRoomsState>, roomId: String): String? =
    workspaceState(state).aiccListedRoom(roomId)?.clientName

private fun onFiltersApplied(
    vm: AiccRoomsVM,
    filtersOpen: MutableState<Boolean>,
    chosen: List<RoomFilterId>,
) {
    // The filter panel closes before the view model receives the chosen filters.
    setFiltersOpen(filtersOpen, false)
    vm.applyFilters(chosen)
}
@Composable
private fun contextHeaderIcon(
    contextLabel: String,
    contextOpen: MutableState<Boolean>,
) {
    // Clicking only ever opens the context panel, never toggles it; contextLabel doubles as the
    // accessibility description.
    HeaderIconButton(
        icon = BackofficeIcons.description,
        contentDescription = contextLabel,
        onClick = { setContextOpen(contextOpen, true) },
    )
}
/**
 * Reading value during composition makes the caller recompose when this state changes.
 */
private fun contextOpen(s: MutableState<Boolean>): Boolean = s.value

private fun setContextOpen(s: MutableState<Boolean>, value: Boolean) { s.value = value }

private fun relatedSeenCount(s: MutableIntState): Int = s.intValue

private fun setRelatedSeen(s: MutableIntState, value: Int) { s.intValue = value }

private fun openRoomState(open: State<AiccOpenRoom>): AiccOpenRoom = open.value

private fun sharedOpenRoom(open: State<AiccOpenRoom>): AiccOpenRoom = open.value

private fun listOverlay(s: MutableState<Boolean>): Boolean = s.value

internal fun setListOverlay(s: MutableState<Boolean>, value: Boolean) { s.value = value }

private fun contextOverlay(s: MutableState<Boolean>): Boolean = s.value

internal fun setContextOverlay(s: MutableState<Boolean>, value: Boolean) { s.value = value }
