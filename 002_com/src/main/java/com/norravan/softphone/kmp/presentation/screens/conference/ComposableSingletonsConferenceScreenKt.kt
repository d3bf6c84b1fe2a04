package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.runtime.Composable
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_select_room
import org.jetbrains.compose.resources.stringResource

/** Placeholder shown while no conference room is selected. */
internal val selectRoomEmptyState: @Composable () -> Unit = {
    EmptyState(
        BackofficeIcons.meetingRoom,
        stringResource(Res.string.sa_cf_select_room),
        null,
    )
}
