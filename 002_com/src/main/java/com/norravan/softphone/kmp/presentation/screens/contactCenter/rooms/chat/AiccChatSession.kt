package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionState
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccMissedReasonText
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_led_by
import torbeto.composeapp.generated.resources.aicc_chat_session_state_bot
import torbeto.composeapp.generated.resources.aicc_chat_session_state_closed
import torbeto.composeapp.generated.resources.aicc_chat_session_state_closed_at
import torbeto.composeapp.generated.resources.aicc_chat_session_state_current
import torbeto.composeapp.generated.resources.aicc_chat_session_state_missed
import torbeto.composeapp.generated.resources.aicc_chat_session_state_new
import org.jetbrains.compose.resources.stringResource

private val OPEN_BORDER = Color(0xFFA9CDE6)
private val OPEN_FOLDED_FILL = Color(0xFFE3F1FD)
private val OPEN_FOLDED_HOVER = Color(0xFFE1EDF8)
private const val SESSION_RADIUS_DP = 12
private const val HEAD_MIN_DP = 48
private const val FOLD_MS = 250
private const val SUMMARY_GHOST_DP = 180
private const val FRAME_ICON_DP = 14
private const val KC1_CHEVRON_DP = 10
private const val KC1_LIST_MAX_DP = 200
private const val DUPLICATES_RADIUS_DP = 4
private const val DUPLICATES_FILL_ALPHA = 0.24f
private const val TURN_DOT_DP = 8
private const val CONNECTOR_CAPTION_MAX_DP = 200
private const val STATE_TICK_SLACK_MS = 50L
private val TURN_CLIENT = Color(0xFFE5484D)
private val TURN_US = Color(0xFF30A46C)
private val TURN_CLOSED = Color(0xFF4B5563)
private val WORK_IN = Color(0xFF2E90FA)
private val WORK_FREE = Color(0xFF98A2B3)

/** Whether the room chat is live or reconnecting. */
internal fun AiccRoomTimeline.connected(): Boolean {
    // Reconnecting still counts as connected.
    return status == AiccRoomChatStatus.LIVE || status == AiccRoomChatStatus.RECONNECTING
}

/** Blocks pointer input from reaching content underneath, drawing nothing. */
internal fun Modifier.aiccCoverPointer(): Modifier =
    pointerInput(Unit) {
        // The loop never returns on its own. It ends only when the modifier leaves composition and
        // the coroutine is cancelled.
        awaitPointerEventScope {
            while (true) {
                awaitPointerEvent().changes.forEach { it.consume() }
            }
        }
    }

/**
 * Status text for a thread: the state (or close time), followed by the missed
 * reason and the owner leading the session, joined with " · ".
 */
@Composable
internal fun aiccStatusText(thread: AiccRoomThread, nowMs: Long): String {
    // Recompute once the state is due to change, with a short slack past the deadline.
    val tick = remember(thread.rootEventId) { mutableIntStateOf(0) }
    // Keyed on tick so a fired timer forces a fresh clock read even when thread and nowMs are
    // unchanged. maxOf keeps the time from falling behind the caller's nowMs.
    val now = remember(thread, nowMs, tick.intValue) {
        maxOf(nowMs, currentTimeMillis())
    }
    val due = aiccNextStateChange(thread, now)
    // Keyed on due, so a new deadline cancels the pending wait and starts a new one. A null due
    // schedules nothing.
    LaunchedEffect(due) {
        if (due != null) {
            // A deadline already past waits only the slack. The slack makes the next clock read
            // land past the deadline, so the state has flipped and the next due differs. If due
            // stayed the same, the effect would not restart and ticking would stop.
            val wait = (due - currentTimeMillis()).coerceAtLeast(0L) + STATE_TICK_SLACK_MS
            delay(wait)
            tick.intValue++
        }
    }
    val label = aiccThreadStateLabel(thread, now)
    // A close time, when present, replaces the plain state label.
    val statusText = label.closedAt?.let {
        stringResource(Res.string.aicc_chat_session_state_closed_at, it)
    } ?: stringResource(
        when (label.state) {
            AiccSessionState.NEW -> Res.string.aicc_chat_session_state_new
            AiccSessionState.MISSED -> Res.string.aicc_chat_session_state_missed
            AiccSessionState.CURRENT -> Res.string.aicc_chat_session_state_current
            AiccSessionState.CLOSED -> Res.string.aicc_chat_session_state_closed
            AiccSessionState.BOT -> Res.string.aicc_chat_session_state_bot
        }
    )
    val labeled = label.missedReason?.let { reason ->
        "$statusText · ${aiccMissedReasonText(reason)}"
    } ?: statusText
    val head = aiccSessionHeadline(thread, now)
    // The owner is appended last, after any missed reason.
    return head.ledBy?.let { ledBy ->
        labeled + " · " + stringResource(Res.string.aicc_chat_led_by, aiccOwnerText(ledBy))
    } ?: labeled
}
