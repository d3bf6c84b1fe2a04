/*
 * Provides copy controls for call-log entries: an icon button, a wrapper that makes its content's
 * text selectable, and a right-click context menu with a single Copy item. The menu wrapper keeps
 * the pointer position of the last unconsumed secondary press as state. A non-null position shows
 * a focusable popup anchored there by CursorPopupPosition, and choosing Copy or dismissing the
 * popup sets it back to null. Content receives a modifier that carries the gesture handler, so the
 * menu only opens if the caller applies that modifier to its own layout.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import com.norravan.softphone.kmp.presentation.screens.main.superapp.CursorPopupPosition
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.norravan.softphone.core_ui.resources.CommonRes
import com.norravan.softphone.core_ui.resources.mn_copy
import com.norravan.softphone.core_ui.theme.Theme

import org.jetbrains.compose.resources.stringResource

@Composable
fun CallLogCopyButton(
    onCopy: () -> Unit,
) {
    // Calls onCopy directly on tap, and the localized copy string also serves as the icon's
    // accessibility description.
    IconButton(onClick = onCopy) {
        Icon(
            imageVector = SoftphoneIcons.contentCopy,
            contentDescription = stringResource(CommonRes.string.mn_copy),
        )
    }
}

@Composable
fun CallLogSelectableNumber(
    enabled: Boolean,
    content: @Composable () -> Unit,
) {
    // When disabled, content is composed without a SelectionContainer, so its text cannot be
    // selected. When enabled, selection handles use the focus accent color and the highlight uses
    // that color at 30% alpha.
    if (enabled) {
        CompositionLocalProvider(
            LocalTextSelectionColors provides TextSelectionColors(
                handleColor = Theme.colors.focusAccentColor,
                backgroundColor = Theme.colors.focusAccentColor.copy(alpha = 0.30f),
            ),
        ) {
            SelectionContainer {
                content()
            }
        }
    } else {
        content()
    }
}

@Composable
fun CallLogCopyMenu(
    enabled: Boolean,
    onCopy: (() -> Unit)?,
    content: @Composable (Modifier) -> Unit,
) {
    // A null value means the menu is closed. The state is keyed on enabled, so toggling enabled
    // discards any open position and starts again from null.
    val menuPosition = remember(enabled) { mutableStateOf<Offset?>(null) }
    // Keeps the latest onCopy, so the remembered click lambda calls the current callback without
    // being rebuilt each time the caller passes a new lambda.
    val currentOnCopy = rememberUpdatedState(onCopy)
    // Gesture handling is attached only when the menu is enabled and a callback exists. Otherwise
    // content gets a bare Modifier and the menu can never open.
    val modifier = if (enabled && onCopy != null) {
        // Opens the menu at the pointer on an unconsumed secondary-button press.
        val gestureHandler = remember(menuPosition) {
            val handler = PointerInputEventHandler {
                awaitPointerEventScope {
                    // Loops until the pointer-input scope is cancelled, checking every event in
                    // the Main pass.
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Main)
                        if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
                            // Skips presses that another handler has already consumed. Consuming
                            // the changes afterwards keeps outer handlers from reacting to the
                            // same right-click.
                            if (event.changes.none { it.isConsumed }) {
                                // The position is local to this element: a right-click at (40, 12)
                                // stores Offset(40, 12) for CursorPopupPosition. If the event has
                                // no changes, null is stored and the menu stays closed.
                                menuPosition.value = event.changes.firstOrNull()?.position
                                event.changes.forEach { it.consume() }
                            }
                        }
                    }
                }
            }
            handler
        }
        Modifier.pointerInput(Unit, gestureHandler)
    } else {
        Modifier
    }

    Box(contentAlignment = Alignment.TopStart) {
        content(modifier)

        // This state is read during composition, so each new position recomposes the Box and
        // shows, moves or hides the popup.
        val position = menuPosition.value
        if (enabled && onCopy != null && position != null) {
            val copyFocusRequester = remember { FocusRequester() }
            // A new position builds a new provider, so a second right-click while the menu is open
            // moves the popup.
            val popupPositionProvider = remember(position) { CursorPopupPosition(position) }
            // An outside click or back press only clears the position, which removes the Popup on
            // the next recomposition.
            val onDismiss = remember(menuPosition) { { menuPosition.value = null } }
            Popup(
                popupPositionProvider = popupPositionProvider,
                onDismissRequest = onDismiss,
                properties = PopupProperties(focusable = true),
            ) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = Theme.colors.primaryBackgroundColor,
                    border = BorderStroke(1.dp, Theme.colors.borderColorPrimary),
                    shadowElevation = 8.dp,
                ) {
                    DropdownMenuItem(
                        text = { Text(stringResource(CommonRes.string.mn_copy)) },
                        onClick = remember(menuPosition, currentOnCopy) {
                            {
                                // Closes the menu first, then runs the latest callback. The safe
                                // call skips it if the current callback is null.
                                menuPosition.value = null
                                currentOnCopy.value?.invoke()
                            }
                        },
                        leadingIcon = {
                            Icon(
                                imageVector = SoftphoneIcons.contentCopy,
                                contentDescription = stringResource(CommonRes.string.mn_copy),
                            )
                        },
                        colors = MenuDefaults.itemColors(
                            textColor = Theme.colors.primaryTextColor,
                            leadingIconColor = Theme.colors.focusAccentColor,
                        ),
                        modifier = Modifier.focusRequester(copyFocusRequester),
                    )
                }

                // The popup leaves composition when it closes, so this runs once each time it
                // appears. It focuses the Copy item so the keyboard can trigger it, which needs
                // the popup to be focusable.
                LaunchedEffect(Unit) {
                    copyFocusRequester.requestFocus()
                }
            }
        }
    }
}
