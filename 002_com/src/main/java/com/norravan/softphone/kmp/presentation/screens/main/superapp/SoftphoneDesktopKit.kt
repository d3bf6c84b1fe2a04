package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import com.norravan.softphone.kmp.platform.isDesktop

/**
 * Desktop ergonomics: keyboard shortcuts and tooltip affordances.
 * Shortcut/navigation modifiers no-op off-desktop.
 */

// ── Tooltip wrapper ─────────────────────────────────────────────────────────

/** Plain tooltip for desktop; a pass-through anywhere else. */
@Composable
fun SoftphoneTooltip(label: String, content: @Composable () -> Unit) {
    // A blank label shows no tooltip, so callers can pass an empty label instead of branching.
    if (!isDesktop() || label.isBlank()) {
        content()
        return
    }
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            PlainTooltip {
                Text(label)
            }
        },
        state = rememberTooltipState(),
    ) {
        content()
    }
}

// ── Keyboard shortcuts (desktop only) ───────────────────────────────────────

/** Bare key-down without Ctrl, Meta or Alt. */
fun KeyEvent.isPlainKeyDown(): Boolean =
    type == KeyEventType.KeyDown && !isCtrlPressed && !isMetaPressed && !isAltPressed

/** Ctrl or Meta (Cmd) + [shortcutKey], without Alt or Shift. */
fun KeyEvent.isShortcutDown(shortcutKey: Key): Boolean =
    type == KeyEventType.KeyDown &&
        (isCtrlPressed || isMetaPressed) &&
        !isAltPressed &&
        !isShiftPressed &&
        key == shortcutKey

/**
 * Up/Down arrow keys move focus between interactive rows. Plain arrows only;
 * no-op on other platforms so mobile behavior is untouched.
 */
fun Modifier.softphoneArrowNavigation(focusManager: FocusManager): Modifier =
    onPreviewKeyEvent { event ->
        if (!isDesktop() || !event.isPlainKeyDown()) return@onPreviewKeyEvent false
        // moveFocus reports whether focus actually moved, so at the first or last row the arrow is
        // left unconsumed for outer handlers.
        when (event.key) {
            Key.DirectionDown -> focusManager.moveFocus(FocusDirection.Down)
            Key.DirectionUp -> focusManager.moveFocus(FocusDirection.Up)
            else -> false
        }
    }

/**
 * Section-level desktop shortcuts. Each shortcut is optional — pass only what
 * the section supports.
 *  - [search] (Ctrl/Cmd+F): move focus to the search field
 *  - [onRefresh] (Ctrl/Cmd+R or F5): refresh the current section
 *  - [onNew] (Ctrl/Cmd+N): invoke the new-item action
 */
fun Modifier.softphoneSectionShortcuts(
    search: FocusRequester? = null,
    onRefresh: (() -> Unit)? = null,
    onNew: (() -> Unit)? = null,
): Modifier =
    onPreviewKeyEvent { event ->
        if (!isDesktop()) return@onPreviewKeyEvent false
        // The first matching branch wins, and a null callback lets its keys fall through to other
        // handlers.
        when {
            // requestFocus throws if the requester is not attached to a focusable node; that
            // failure leaves Ctrl/Cmd+F unconsumed instead of crashing.
            search != null && event.isShortcutDown(Key.F) -> {
                runCatching { search.requestFocus() }.isSuccess
            }
            // F5 counts only without Ctrl, Meta or Alt; Shift+F5 still refreshes because
            // isPlainKeyDown ignores Shift.
            onRefresh != null && (event.isShortcutDown(Key.R) || (event.isPlainKeyDown() && event.key == Key.F5)) -> {
                onRefresh()
                true
            }
            onNew != null && event.isShortcutDown(Key.N) -> {
                onNew()
                true
            }
            else -> false
        }
    }

/**
 * Highlighted-row desktop shortcuts.
 *  - Delete: [onDelete]
 *  - Ctrl/Cmd+C: [onCopy]
 */
fun Modifier.softphoneRowShortcuts(
    onDelete: (() -> Unit)? = null,
    onCopy: (() -> Unit)? = null,
): Modifier =
    onPreviewKeyEvent { event ->
        if (!isDesktop()) return@onPreviewKeyEvent false
        when {
            // Delete fires only without Ctrl, Meta or Alt; Shift+Delete still deletes.
            onDelete != null && event.isPlainKeyDown() && event.key == Key.Delete -> {
                onDelete()
                true
            }
            // This runs in the preview phase, so Ctrl/Cmd+C is taken before any focused child
            // inside the row sees it.
            onCopy != null && event.isShortcutDown(Key.C) -> {
                onCopy()
                true
            }
            else -> false
        }
    }
