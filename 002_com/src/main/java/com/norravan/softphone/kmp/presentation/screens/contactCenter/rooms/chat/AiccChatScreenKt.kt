/*
 * Turns key presses on the chat screen into view-model calls, writes to shared Compose state and
 * action callbacks. Small helpers below also read state values and forward session-end changes.
 * The key handler acts only on KeyDown. It finds the focused row by matching focusedDelegate
 * against row keys, then tries its branches in order, and the first match wins. Returning true
 * consumes the key; returning false leaves it for other handlers.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyle
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesRoom
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Handles a key press on the chat screen; returns true when the key was consumed. */
internal fun AiccChatScreen_onKey(
    rows: List<AiccFeedRow>,
    vm: AiccChatVM,
    onThread: (String?) -> Unit,
    scope: CoroutineScope,
    mainEnv: AiccFeedEnv?,
    actions: AiccChatActions,
    clipboard: ClipboardManager,
    notice: MatrixCopyNotice?,
    focusedDelegate: MutableState<String?>,
    searchOpenDelegate: MutableState<Boolean>,
    queryDelegate: MutableState<String>,
    stateDelegate: State<AiccChatState>,
    navigable: List<AiccFeedRow>,
    listState: LazyListState,
    lazyIndexOf: (Int) -> Int?,
    reactRequestDelegate: MutableState<Pair<String, Int>?>,
    event: KeyEvent,
): Boolean {
    // Key-up and other event types return false, so each physical press acts only once.
    if (event.type != KeyEventType.KeyDown) return false
    val mod = event.isCtrlPressed || event.isMetaPressed // Ctrl on Win/Linux, Cmd on macOS
    // focusedRow is null when nothing is focused or the focused key is no longer in rows, and then
    // every message-action branch below is skipped.
    val focusedRow = rows.firstOrNull { it.key == focusedDelegate.value }
    val focusedMsg = (focusedRow as? AiccFeedRow.Message)?.message
    return when {
        // Chat-level
        mod && event.isShiftPressed && event.key == Key.F -> { searchOpenDelegate.value = true; true } // Ctrl/⌘+Shift+F search
        mod && event.isShiftPressed && event.key == Key.DirectionDown -> { vm.setAllSessions(true); true }
        mod && event.isShiftPressed && event.key == Key.DirectionUp -> { vm.setAllSessions(false); true }
        // Each Escape press closes one layer, in this order: open search (its query is cleared
        // too), then focus, then the open thread. When none is active, the key is not consumed.
        event.key == Key.Escape -> when {
            searchOpenDelegate.value -> { searchOpenDelegate.value = false; queryDelegate.value = ""; true }
            focusedDelegate.value != null -> { focusedDelegate.value = null; true }
            stateDelegate.value.threadRoot != null -> { vm.closeThread(); onThread(null); true }
            else -> false
        }
        // Focus navigation (↑/↓, Ctrl/⌘+↑/↓)
        event.isAltPressed -> false // Alt combinations are not handled here
        mod && (event.key == Key.DirectionDown || event.key == Key.DirectionUp) -> {
            // Down passes a step of +1 and Up passes -1. The final true argument separates the
            // Ctrl/⌘ variant from the plain-arrow branch below.
            moveFocus(navigable, rows, scope, focusedDelegate, listState, lazyIndexOf, if (event.key == Key.DirectionDown) 1 else -1, true); true
        }
        !mod && (event.key == Key.DirectionDown || event.key == Key.DirectionUp) -> {
            moveFocus(navigable, rows, scope, focusedDelegate, listState, lazyIndexOf, if (event.key == Key.DirectionDown) 1 else -1, false); true
        }
        event.key == Key.MoveEnd -> { scope.launch { listState.animateScrollToItem(0) }; true } // End scrolls back to item 0
        event.key == Key.Enter && focusedRow is AiccFeedRow.Session -> { vm.toggleSession(focusedRow.key); true }
        // Message actions on the focused message (main feed)
        focusedMsg != null && mainEnv != null && !mod && event.key == Key.R && mainEnv.canReply && mainEnv.actionable(focusedMsg) -> { actions.onReply(null, focusedMsg.id); true }
        focusedMsg != null && mainEnv != null && !mod && event.key == Key.E && mainEnv.canReact && mainEnv.actionable(focusedMsg) -> { // bump the react request counter
            val id = focusedMsg.id
            val prev = reactRequestDelegate.value
            // The counter continues across messages. For example, if prev is ("a", 2), pressing E
            // on "b" gives ("b", 3). A new pair is stored on every press, so repeated presses on
            // the same message still change the state.
            reactRequestDelegate.value = id to ((prev?.second ?: 0) + 1)
            true
        }
        // Edit and remove permission is recomputed from the current time on each press, so
        // time-limited eligibility follows the clock.
        focusedMsg != null && mainEnv != null && event.key == Key.F2 && mainEnv.changes(focusedMsg, currentTimeMillis()).edit -> { actions.onEdit(null, focusedMsg.id); true }
        focusedMsg != null && mainEnv != null && event.key == Key.Delete && mainEnv.changes(focusedMsg, currentTimeMillis()).remove -> { actions.onDelete(focusedMsg.id); true }
        // Focused-message copy/download (no main feed env needed)
        focusedMsg != null && event.key == Key.C -> { clipboard.setText(AnnotatedString(aiccCopyText(focusedMsg))); notice?.show(); true }
        focusedMsg != null && !mod && event.key == Key.S && focusedMsg.file != null -> {
            // The branch condition already ensures file is not null; let reads it again before
            // passing it to the download action.
            focusedMsg.file?.let { actions.onDownload(it) }
            true
        }
        else -> false
    }
}

/**
 * Returns the current value of the given State.
 */
private fun AiccChatScreen_lambda_66(storiesRoomDelegate: State<AiccStoriesRoom>): AiccStoriesRoom =
    storiesRoomDelegate.value

private fun AiccChatScreen_lambda_69(sessionViewDelegate: State<AiccSessionStyle>): AiccSessionStyle =
    sessionViewDelegate.value

private fun AiccChatScreen_lambda_70(editingMapDelegate: State<Map<String, String>>): Map<String, String> =
    editingMapDelegate.value

/**
 * Forwards root, cover and shown unchanged to the view model.
 */
private fun AiccChatScreen_lambda_72_0(vm: AiccChatVM, root: String, cover: Boolean, shown: Boolean): Unit {
    vm.setSessionEnd(root, cover, shown)
    return Unit
}
