/*
 * Provides the helpers behind a chat composer: a hint label, wiring of suggestion sources into a
 * shared hub, tying a controller's place in that hub to a composition's lifetime, and routing
 * edits and key events. Every text change goes through edit, which stores the new value locally
 * with the controller's current revision before forwarding text and selection to the controller.
 * Both format and the Shift+Enter newline branch in onKey reuse edit. onKey checks a key-down
 * event in a fixed order: controller suggestions, format shortcuts, emoji picker keys, then send,
 * newline, cancel, paste, attach and history keys.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.markdown.AiccFormatKind
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository
import com.norravan.softphone.core.repository.AiccGroupsRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccFormat
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccFormatShortcut
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccReplyRequest
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeClipboardHasFiles
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmoji
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

@Composable
internal fun AiccComposerHint(text: String, danger: Boolean) {
    // Danger hints use the theme's danger color. All other hints use the secondary text color.
    Text(
        text = text,
        color = if (danger) SuperAppTheme.colors.danger else SuperAppTheme.colors.textSecondary,
        style = TypographyTokens.regular12.toTextStyle(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, bottom = 4.dp),
    )
}

/**
 * Wires the hub's suggestion sources: canned replies (email templates),
 * forward channels (connectors), operator groups and the Stories asks store.
 */
internal fun bindSources(
    hub: AiccComposerHub,
    storiesAsks: AiccStoriesAskStore,
    templatesSource: AiccEmailTemplatesRepository,
    connectors: AiccConnectorsRepository,
    operatorGroups: AiccGroupsRepository,
) {
    // Each source is stored as a suspend lambda, so a repository is queried only when the hub
    // invokes it, not when it is bound.
    hub.templatesSource = suspend { templatesSource.templates() }
    hub.channelsSource = suspend { connectors.channels() }
    hub.groupsSource = suspend { operatorGroups.groups() }
    hub.storiesAsks.value = storiesAsks
}

/** Holds the controller in the hub for as long as this composition is alive. */
@Composable
internal fun acquireHub(
    hub: AiccComposerHub,
    controller: AiccComposerController,
) {
    // The effect is keyed on both hub and controller. If either one changes, release runs for the
    // old pair before acquire runs for the new pair.
    DisposableEffect(hub, controller) {
        hub.acquire(controller)
        onDispose { hub.release(controller) }
    }
}

internal fun listedRoom(listed: State<com.norravan.softphone.core.model.aicc.rooms.AiccRoom?>)
    = listed.value

private fun stateOf(state: State<AiccComposerUiState>)=
    state.value

private fun chatReplyOf(chatReply: State<AiccReplyRequest?>) =
    chatReply.value

/**
 * Keeps the edited value locally, tagged with the revision it was based on,
 * and forwards text and selection to the controller.
 */
internal fun edit(
    controller: AiccComposerController,
    local: MutableState<AiccLocalField>,
    next: TextFieldValue,
) {
    // The revision is read before update is called, so the local field records the revision the
    // edit started from.
    val before = controller.state.value.revision
    local.value = AiccLocalField(before, next)
    controller.update(next.text, next.selection.start, next.selection.end)
}

internal fun format(
    controller: AiccComposerController,
    shownValue: State<TextFieldValue>,
    local: MutableState<AiccLocalField>,
    kind: AiccFormatKind,
) {
    // A composer that cannot write ignores formatting and leaves any open popups as they are.
    if (!controller.state.value.canWrite) {
        return
    }
    // The format is applied to the value currently shown, then passed through edit like any typed
    // change.
    edit(controller, local, shownValue.value.aiccFormat(kind))
    controller.dismissPopups()
}

/**
 * Handles the composer's keyboard shortcuts (suggestions, formatting, emoji
 * picker, send, new line, paste/attach, history recall). Returns true when
 * the event is consumed.
 */
internal fun onKey(
    value: TextFieldValue,
    controller: AiccComposerController,
    emojiItems: List<BackofficeEmoji>,
    pasteFiles: () -> Unit,
    pickFiles: () -> Unit,
    formatBar: Boolean,
    shownValue: State<TextFieldValue>,
    local: MutableState<AiccLocalField>,
    emojiActive: MutableIntState,
    event: KeyEvent,
): Boolean {
    // Key-up events, and any key pressed during an IME composition, return false so the text field
    // handles them.
    if (event.type == KeyEventType.KeyDown && value.composition == null) {
        val command = event.isCtrlPressed || event.isMetaPressed
        val enter = event.key == Key.Enter || event.key == Key.NumPadEnter
        val current = controller.state.value
        // Suggestion popups see the key first. If the controller declines it, the event falls
        // through to the later handlers.
        suggestKeyOf(event.key)?.let { key ->
            if (controller.onSuggestKey(key)) {
                return true
            }
        }
        // Format shortcuts apply only when the format bar is enabled. Otherwise the key continues
        // to the later checks.
        aiccFormatShortcut(event)?.takeIf { formatBar }?.let { kind ->
            format(controller, shownValue, local, kind)
            return true
        }
        // While emoji items exist, Escape, the arrow keys, Enter and Tab are consumed here, ahead
        // of the send and newline handling.
        if (emojiItems.isNotEmpty()) {
            if (event.key == Key.Escape) {
                controller.dismissPopups()
                return true
            }
            if (event.key == Key.DirectionDown) {
                // The index wraps around: with 3 items, moving down from index 2 gives 0.
                emojiActive.intValue = (emojiActive.intValue + 1) % emojiItems.size
                return true
            }
            if (event.key == Key.DirectionUp) {
                // Adding the size keeps the result non-negative: with 3 items, (0 - 1 + 3) % 3 =
                // 2.
                emojiActive.intValue = (emojiActive.intValue - 1 + emojiItems.size) % emojiItems.size
                return true
            }
            // Because && binds tighter than ||, this reads as (Enter without Shift) or Tab, so
            // Shift+Enter still inserts a newline. The coerceIn guards against an index left over
            // from a longer list.
            if (enter && !event.isShiftPressed || event.key == Key.Tab) {
                controller.pickEmojiSuggestion(
                    emojiItems[emojiActive.intValue.coerceIn(0, emojiItems.lastIndex)].unicode
                )
                return true
            }
        }
        val paste = command && event.key == Key.V || event.isShiftPressed && event.key == Key.Insert
        return when {
            enter && event.isShiftPressed -> {
                val selection = value.selection
                // The selection is replaced with a newline: "abcd" with 1..3 selected becomes
                // "a\nd" and the caret moves to 2. Using min and max also handles backward
                // selections.
                val text = value.text.replaceRange(selection.min, selection.max, "\n")
                edit(controller, local, TextFieldValue(text, TextRange(selection.min + 1)))
                true
            }
            enter -> {
                // The Shift+Enter case has already matched above, so this branch submits only a
                // plain Enter.
                controller.submit()
                true
            }
            event.key == Key.Escape -> controller.cancelEdit()
            // When the clipboard holds files, the key is consumed even if attaching is not
            // allowed. A text-only paste reaches else, which returns false.
            paste && backofficeClipboardHasFiles() -> {
                if (current.canAttach) {
                    pasteFiles()
                }
                true
            }
            // When attaching is not allowed, Ctrl/Cmd+U falls through and is not consumed.
            command && event.key == Key.U && current.canAttach -> {
                pickFiles()
                true
            }
            // Ctrl+Up recalls with 1 and Ctrl+Down with -1. The result of recall decides whether
            // the key is consumed.
            event.key == Key.DirectionUp && event.isCtrlPressed && !event.isMetaPressed -> controller.recall(1)
            event.key == Key.DirectionDown && event.isCtrlPressed && !event.isMetaPressed -> controller.recall(-1)
            // Plain Up with no modifiers edits the last message. Its result decides whether the
            // key is consumed.
            event.key == Key.DirectionUp && !command && !event.isShiftPressed && !event.isAltPressed ->
                controller.editLast()
            else -> false
        }
    }
    return false
}
