package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomSessions
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_label
import org.jetbrains.compose.resources.stringResource

@Composable
fun SessionActions(thread: AiccRoomThread, info: AiccSessionInfo?, host: AiccSessionHost) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // External segment: shown once the session info is done and the thread's email
        // has notifications enabled.
        if (info?.done == true && thread.email?.notification == true) {
            SegmentGroup { sessionActionsSegment(host, thread) }
        }

        // Bot control
        BotModeControl(thread, host)
    }
}

/**
 * The bot-mode control as the active [LocalAiccBotModeControl] provides it: the default
 * control when nothing is installed, or the provided replacement. The provided control
 * decides whether to render by itself (returning without composing = no control).
 */
@Composable
private fun BotModeControl(thread: AiccRoomThread, host: AiccSessionHost) {
    // Dialogs are looked up by the thread's clientKey, while the pending save is looked up by its
    // interactionId.
    val slot = AiccBotModeSlot(
        roomId = host.roomId,
        room = host.room,
        thread = thread,
        dialogs = host.state.dialogs[thread.clientKey],
        saving = host.state.botModeSaving[thread.interactionId],
        onChange = remember(host, thread) { { mode: AiccBotMode -> host.onBotModeChanged(thread, mode) } },
    )
    val provided = LocalAiccBotModeControl.current
    // A provided control receives the same slot the default would, including the pending save
    // state.
    if (provided != null) provided(slot) else AiccDefaultBotModeControl(slot)
}

/**
 * The default bot-mode control. Composes nothing — not even the tooltip — for rows where
 * the control is hidden: email rows, rows without a known bot mode, and rows where the
 * bot mode may not be set.
 */
@Composable
fun AiccDefaultBotModeControl(slot: AiccBotModeSlot) {
    val thread = slot.thread
    if (thread.email != null) return
    val mode = AiccRoomSessions.botModeOf(slot.dialogs, thread.interactionId) ?: return
    if (!AiccRoomSessions.canSetBotMode(AiccRoomSessions.sessionView(thread))) return
    // While a save is pending its mode is displayed instead of the stored one, so the control
    // reflects the user's choice before the save completes.
    val shown = slot.saving ?: mode
    val label = stringResource(Res.string.aicc_chat_bot_mode_label)

    BackofficeTooltip(label) {
        botModeTooltipContent(shown = shown, saving = slot.saving, slot = slot)
    }
}
