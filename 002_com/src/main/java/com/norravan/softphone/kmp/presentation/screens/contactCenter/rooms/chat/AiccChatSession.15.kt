package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.email.AiccConnectorCaption
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread

// Single-line caption for a connector: its address, or its name when no address is known.
@Composable
private fun AiccConnectorCaptionText(caption: AiccConnectorCaption) {
    Text(
        text = caption.address ?: caption.name,
        color = AICC_CHAT_MUTED,
        style = TextStyle(fontSize = 12.sp),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        modifier = Modifier.widthIn(max = 200.dp),
    )
}

// Disposal of the session block's typing board effect.
private fun DisposableEffectScope.aiccTypingBoardDisposal(
  board: AiccTypingBoard,
  root: AiccChatMessage,
): DisposableEffectResult = onDispose {
  // Stops the typing entry for this root's room and event as soon as the block leaves composition.
  board.stop(root.roomId, root.eventId)
}

// Stores the measured height of the session block under its root message id.
private fun aiccRecordSessionHeight(host: AiccSessionHost, root: AiccChatMessage, size: IntSize) {
  // Keyed by root.id, not eventId; each new measurement overwrites the previous height.
  host.heights[root.id] = size.height
}

// Expanded session content: bot mode error band, then placeholders until the timeline loads.
@Composable
private fun AnimatedVisibilityScope.AiccSessionBlockBody(
  host: AiccSessionHost,
  thread: AiccRoomThread,
  root: AiccChatMessage,
  info: AiccSessionInfo,
  retry: MutableIntState,
  timeline: State<AiccRoomTimeline?>,
) {
  Column(Modifier.fillMaxWidth()) {
    // The error is looked up by interaction id, so it shows even while the timeline is still null.
    val failure: AiccFailure? = host.state.botModeErrors[thread.interactionId]
    failure?.let { AiccChatBand(aiccFailureText(it), true) }
    val shown = timeline.value
    // A null timeline means not yet loaded; two placeholder rows stand in until it arrives.
    if (shown == null) {
      AiccMessageGhosts(2)
    } else {
      // Keyed on retry so the same callback instance is kept across recompositions while the state
      // holder is unchanged; each call adds one to the counter.
      AiccEmbeddedFeed(host, root, info, shown, remember(retry) { { retry.intValue = retry.intValue + 1 } })
    }
  }
}

@Composable
private fun AiccEmbeddedFeedRow(row: AiccFeedRow, env: AiccFeedEnv, devices: Boolean) {
  // The trailing action is a no-op, so embedded rows do nothing for it.
  AiccFeedRowContent(row, env, devices) {}
}

private fun aiccRowToneFor(env: AiccFeedEnv, m: AiccChatMessage): AiccBubbleTone =
  aiccBubbleTone(m, env.clientMxid, env.ai(m), env.sessionHint(m))
