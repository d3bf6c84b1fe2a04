package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomSessions
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_active
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_hint
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_off
import torbeto.composeapp.generated.resources.aicc_chat_email_reopen
import org.jetbrains.compose.resources.stringResource

/**
 * Reopen segment for a session thread; disabled while a reopen of the same
 * interaction is already in progress.
 */
@Composable
private fun AiccSessionHost.reopenSegment(thread: AiccRoomThread) {
    // Busy is keyed by interactionId, so every thread that shares an interaction disables its
    // reopen segment while one reopen runs.
    val busy = thread.interactionId in state.reopening
    Segment(
        label = stringResource(Res.string.aicc_chat_email_reopen),
        selected = false,
        enabled = !busy,
        first = true,
        onClick = { onReopen(thread) },
    )
}

private fun AiccSessionHost.botModeSelected(thread: AiccRoomThread, mode: AiccBotMode) {
    onBotMode(thread, mode)
}

/**
 * Segmented bot-mode picker; a click is ignored while a change is pending or
 * when the mode is already shown.
 */
@Composable
private fun DefaultBotModeControlGroup(
    shown: AiccBotMode,
    pending: AiccBotMode?,
    slot: AiccBotModeSlot,
) {
    SegmentGroup {
        // The order of BOT_MODES sets the segment order. Only index 0 is marked first.
        AiccRoomSessions.BOT_MODES.forEachIndexed { i, mode ->
            val label = stringResource(
                when (mode) {
                    // This when is used as an expression, so adding a constant to AiccBotMode
                    // breaks compilation here until it gets a label.
                    AiccBotMode.OFF -> Res.string.aicc_chat_bot_mode_off
                    AiccBotMode.HINT -> Res.string.aicc_chat_bot_mode_hint
                    AiccBotMode.ACTIVE -> Res.string.aicc_chat_bot_mode_active
                }
            )
            // Segments stay enabled even while a change is pending. A click during that time does
            // nothing because of the guard in onClick, so the picker never greys out.
            Segment(
                label = label,
                selected = mode == shown,
                enabled = true,
                first = i == 0,
                onClick = {
                    if (pending == null && mode != shown) slot.setMode(mode)
                },
            )
        }
    }
}

@Composable
private fun AnimatedVisibilityScope.kc1HistoryItems(
    rows: List<AiccKc1Row>,
    room: AiccRoom?,
    onOpen: (String) -> Unit,
) {
    // The list grows up to 200dp and then scrolls inside itself.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .heightIn(max = 200.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        rows.forEach { row -> Kc1Row(row, room = room, onOpen = onOpen) }
    }
}
