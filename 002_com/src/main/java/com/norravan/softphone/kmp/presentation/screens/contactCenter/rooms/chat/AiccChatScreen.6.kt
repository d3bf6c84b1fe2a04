package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerRequests
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun setJumpSerial(jumpSerial: MutableIntState, value: Int) { jumpSerial.intValue = value }

private fun currentJumpTarget(jumpTarget: MutableState<Pair<String, Int>?>): Pair<String, Int>? =
  jumpTarget.value

private fun setJumpTarget(jumpTarget: MutableState<Pair<String, Int>?>, value: Pair<String, Int>?) {
  jumpTarget.value = value
}

private fun currentFocused(focused: MutableState<String?>): String? = focused.value

private fun setFocused(focused: MutableState<String?>, value: String?) { focused.value = value }

private fun currentReactRequest(reactRequest: MutableState<Pair<String, Int>?>): Pair<String, Int>? =
  reactRequest.value

private fun setReactRequest(reactRequest: MutableState<Pair<String, Int>?>, value: Pair<String, Int>?) {
  reactRequest.value = value
}

/**
 * This is null when no session is keyed by this event.
 */
private fun threadOf(view: AiccChatView, eventId: String): AiccRoomThread? =
  view.sessions[eventId]?.thread
private fun currentFeedFrom(feedFrom: MutableState<Long?>): Long? = feedFrom.value

private fun setFeedFrom(feedFrom: MutableState<Long?>, value: Long?) { feedFrom.value = value }

private fun updateFeedFrom(v: Long, feedFrom: MutableState<Long?>) {
  setFeedFrom(feedFrom, v)
}

// Uses the timeline's message for the thread root when present, otherwise a cached stub.
private fun cachedRootMessage(
  timeline: AiccRoomTimeline?,
  stubs: HashMap<String, AiccChatMessage>,
  stateDelegate: State<AiccChatState>,
  session: AiccSessionInfo,
): AiccChatMessage =
  timeline?.lookup?.get(session.thread.rootEventId)
    ?: AiccFeedBlocks.cachedRootStub(
      stubs,
      session.thread,
      timeline?.selfId,
      chatState(stateDelegate).accountId ?: "",
    )

// Rows are laid out in reverse unless the newest one is on top.
private fun rowIndex(newestTop: Boolean, rows: List<AiccFeedRow>, i: Int): Int =
  if (newestTop) i else rows.size - 1 - i

private fun jumpTo(
  jumpSerial: MutableIntState,
  jumpTarget: MutableState<Pair<String, Int>?>,
  eventId: String,
) {
  // The serial is bumped first, so every jump gets a fresh pair, even a second jump to the same
  // event that is still the current target.
  setJumpSerial(jumpSerial, currentJumpSerial(jumpSerial) + 1)
  setJumpTarget(jumpTarget, eventId to currentJumpSerial(jumpSerial))
}

private fun requestReplies(roomId: String, rootEventId: String?, eventId: String) {
  AiccChatReplies.request(roomId, rootEventId, eventId)
}

private fun editMessage(roomId: String, rootEventId: String?, eventId: String) {
  AiccComposerRequests.edit(roomId, rootEventId, eventId)
}

private fun openThreadAndNotify(vm: AiccChatVM, onOpenThread: (String) -> Unit, eventId: String) {
  vm.openThread(eventId)
  onOpenThread(eventId)
}

private fun jumpToEvent(
  jumpSerial: MutableIntState,
  jumpTarget: MutableState<Pair<String, Int>?>,
  eventId: String,
) {
  jumpTo(jumpSerial, jumpTarget, eventId)
}

private fun saveFileAction(
  scope: CoroutineScope,
  vm: AiccChatVM,
  copyNotice: MatrixCopyNotice,
  saved: String,
  saveFailed: String,
  f: AiccMatrixFile,
) {
  // The save runs in a coroutine on the given scope, so this returns before the file is written.
  scope.launch { saveAiccFile(vm, f, copyNotice, saved, saveFailed) }
}

private fun copyText(copyToClipboard: (String) -> Unit, body: String) {
  copyToClipboard(body)
}

private fun insertText(roomId: String, rootEventId: String?, text: String) {
  AiccComposerRequests.insert(roomId, rootEventId, text)
}
private fun currentRows(rowsDelegate: State<List<AiccFeedRow>>): List<AiccFeedRow> = rowsDelegate.value

private fun currentLastMaximized(lastMaximized: MutableState<String?>): String? = lastMaximized.value

private fun setLastMaximized(lastMaximized: MutableState<String?>, value: String?) { lastMaximized.value = value }

private fun moveFocus(
  navigable: List<AiccFeedRow>,
  rows: List<AiccFeedRow>,
  scope: CoroutineScope,
  focusedDelegate: MutableState<String?>,
  listState: androidx.compose.foundation.lazy.LazyListState,
  displayIndex: (Int) -> Int,
  dir: Int,
  sessionsOnly: Boolean,
) {
  val targets = if (sessionsOnly) navigable.mapNotNull { it as? AiccFeedRow.Session } else navigable
  // With no targets, both focus and scroll position stay unchanged.
  if (targets.isEmpty()) return
  val cur = currentFocused(focusedDelegate)
  // This is -1 when nothing is focused or the focused key is not among the targets.
  val i = targets.indexOfFirst { it.key == cur }
  // With no usable focus, moving forward starts at the first target and moving back starts at the
  // last.
  val next =
    if (i < 0) (if (dir > 0) targets.first() else targets.last())
    else targets[(i + dir).coerceIn(0, targets.size - 1)]
  setFocused(focusedDelegate, next.key)
  // Scrolling uses the row's index in the full row list, not in targets, mapped through
  // displayIndex to its on-screen position.
  val idx = rows.indexOfFirst { it.key == next.key }
  // If the focused key has no row, focus still moves but the list does not scroll.
  if (idx >= 0) scope.launch { listState.animateScrollToItem(displayIndex(idx)) }
}
