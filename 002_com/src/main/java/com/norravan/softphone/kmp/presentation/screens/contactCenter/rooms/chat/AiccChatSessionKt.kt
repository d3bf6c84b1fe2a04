/*
 * Renders parts of a contact-center chat session: a clickable row that opens a thread root, the
 * session feed body, and the icon button that maximizes or restores the session. The feed body
 * reads timeline state and turns it into a busy flag, an error and a typing slot for AiccFeedList,
 * and adds a reply box below the feed unless the session is read-only. Small private helpers read
 * or write Compose state holders, or set an accessibility label on a semantics receiver.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccChannelGlyph
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.superapp.designsystem.elementBrand

@Composable
internal fun Kc1Row(row: AiccKc1Row, room: AiccRoom?, onOpen: (String) -> Unit) {
    // Prefer the room's channel for this participant, falling back to the one derived from the key.
    val channel = room?.channels?.firstOrNull { it.participantKey == row.participantKey }?.channel
        ?: AiccChannels.channelOfParticipant(row.participantKey)
    // Remembered so that hoverable and collectIsHoveredAsState share one source across
    // recompositions; a new source on each pass would drop the hover state.
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // A transparent background when not hovered keeps the row's layout the same in both states,
    // and only the colour changes.
    val hover = if (hovered) SuperAppTheme.kitBackgroundSecondary else Color.Transparent
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)).background(hover)
            .hoverable(interaction).clickable(role = Role.Button) { onOpen(row.root) }
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(row.date, color = AICC_CHAT_MUTED, style = TextStyle(fontSize = 13.sp))
        // No glyph is drawn when neither the room nor the participant key gives a channel, so the
        // date sits right next to the name.
        if (channel != null) {
            AiccChannelGlyph(channel, size = 16.dp)
        }
        // The display name is cut to one line with an ellipsis, so long names never change the
        // row's height.
        Text(
            AiccParticipantLabel.displayName(row.client),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = SuperAppTheme.colors.textPrimary,
            style = TextStyle(fontSize = 13.sp),
        )
    }
}

/**
 * Must be called from a Column, because it uses columnScope to give the list weight(1f) so it
 * takes the leftover height.
 */
@Composable
internal fun aiccSessionFeedListBody(
  env: AiccFeedEnv,
  rows: List<AiccFeedRow>,
  listState: LazyListState,
  timeline: AiccRoomTimeline,
  messages: List<AiccChatMessage>,
  onRetry: () -> Unit,
  columnScope: ColumnScope,
  root: String,
  maximized: Boolean,
  board: AiccTypingBoard?,
  readOnly: Boolean,
  host: AiccSessionHost,
  thread: AiccRoomThread?,
) {
  // Busy while the timeline connects, or while the thread loads with at most the root shown.
  val placeholderBusy = timeline.status == AiccRoomChatStatus.CONNECTING ||
    (timeline.threadLoading && messages.size <= 1)
  // Remembered so the same lambda is passed on every recomposition; this feed never loads older
  // pages, so it reports that nothing was loaded.
  val onLoadMore = remember<suspend () -> Boolean> { { false } }
  // For example, a CONNECTING timeline is busy, and a loading thread with one message (the root)
  // is busy. A loading thread with two messages is not busy, so the feed shows them.
  AiccFeedList(
    env,
    rows,
    listState,
    placeholderBusy,
    null,
    messages,
    onLoadMore,
    {},
    aiccShownError(timeline.error, AiccFeedPlace.COVER),
    onRetry,
    with(columnScope) { Modifier.weight(1f) }.fillMaxWidth(),
    {
      // Read-only sessions still pass the slot lambda, but it draws nothing, so no reply box
      // appears.
      if (!readOnly) {
        AiccSessionReply(host = host, root = root, thread = thread, modifier = Modifier.fillMaxWidth())
      }
    },
    idleScopeKey = root,
    typing = if (maximized) AiccTypingSlot(board, root, true) else AiccTypingSlot(null, root),
  )
}

/**
 * Reading intValue during composition subscribes the caller, so a change to the retry count
 * recomposes it.
 */
private fun aiccMaximizedSessionRetry(retry: MutableIntState): Int = retry.intValue

/**
 * Writing intValue makes every composable that read this state recompose.
 */
private fun aiccMaximizedSessionSetRetry(retry: MutableIntState, value: Int) {
  retry.intValue = value
}

/**
 * Reading value here subscribes the calling scope to timeline changes.
 */
private fun aiccMaximizedSessionTimeline(timeline: State<AiccRoomTimeline>): AiccRoomTimeline =
  timeline.value

/**
 * Meant to be called from a semantics block; it sets the label that accessibility services read
 * for the node.
 */
private fun aiccMessageGhostsSemantics(label: String, receiver: SemanticsPropertyReceiver) {
  receiver.contentDescription = label
}

/**
 * Reads the current angle and subscribes the caller to its changes, for example while an animation
 * runs.
 */
private fun foldButtonAngle(angle: State<Float>): Float = angle.value

/**
 * Reading hovered.value inside the Box content means only that content recomposes when the hover
 * state changes.
 */
private fun maximizeButtonHovered(hovered: State<Boolean>): Boolean = hovered.value

/** The clickable icon of the session's maximize/restore control; tinted with the brand color while hovered. */
@Composable
private fun maximizeButtonContent(
  interaction: MutableInteractionSource,
  label: String,
  onClick: () -> Unit,
  maximized: Boolean,
  hovered: State<Boolean>
) {
  // The 32dp circle around the 14dp icon is the click and hover target; clipping comes first so
  // the click ripple is circular too.
  Box(
    Modifier.size(32.dp)
      .clip(CircleShape)
      .hoverable(interaction)
      .clickable(role = Role.Button, onClickLabel = label, onClick = onClick),
    contentAlignment = Alignment.Center
  ) {
    // The icon follows the current state: it shows restore while maximized and maximize otherwise.
    val icon = if (maximized) AiccRestoreIcon else AiccMaximizeIcon
    val tint =
      if (maximizeButtonHovered(
          hovered
        )
      ) SuperAppTheme.elementBrand else SuperAppTheme.colors.textSecondary
    // The same label serves as the click action label and as the icon's content description.
    Icon(icon, contentDescription = label, modifier = Modifier.size(14.dp), tint = tint)
  }
}
