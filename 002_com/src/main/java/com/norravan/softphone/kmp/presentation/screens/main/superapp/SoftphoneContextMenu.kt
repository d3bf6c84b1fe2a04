/*
 * Shows a context menu, at the cursor, when a secondary mouse button is pressed anywhere over some
 * wrapped content. A pointer handler on the wrapping box stores the press position in state. While
 * that position is set, a popup lists the items there. Dismissing the popup or picking an item
 * clears the position again, which closes the menu.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Minimum menu width in dp. */
private const val MENU_MIN_WIDTH_DP = 200

/** Border width in dp. */
private const val MENU_BORDER_DP = 1

/** Icon size in dp. */
private const val MENU_ICON_DP = 20

/**
 * Wraps [content] so that a **secondary click on the whole region** (not only
 * the text) opens a context menu of [items] at the cursor, softphone style.
 *
 * The secondary press is observed on the initial pointer pass and consumed.
 * The menu closes on dismiss and on pick.
 */
@Composable
fun SoftphoneContextMenuBox(
  items: List<SoftphoneMenuItem>,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  content: @Composable () -> Unit,
) {
  // Null means the menu is closed. Otherwise it holds the press point in the box's own
  // coordinates, which the popup uses as its anchor.
  var menuPosition by remember { mutableStateOf<Offset?>(null) }
  // When disabled or given no items, no handler is attached and no popup is drawn, even if a
  // position is still stored from an earlier press.
  val active = enabled && items.isNotEmpty()

  val pointerModifier = if (active) {
    // The Unit key keeps one long-lived loop. It only writes state, so recomposition does not need
    // to restart it. Toggling active removes or re-adds the whole modifier.
    Modifier.pointerInput(Unit) {
      awaitPointerEventScope {
        while (true) {
          // The Initial pass sees the event before children do, so a secondary press over a
          // clickable child still opens the menu.
          val event = awaitPointerEvent(PointerEventPass.Initial)
          if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
            // An event with no changes stores null, which closes any open menu instead of opening
            // one.
            menuPosition = event.changes.firstOrNull()?.position
            // Consuming the changes stops the children and later passes from also reacting to the
            // secondary press.
            event.changes.forEach { it.consume() }
          }
        }
      }
    }
  } else {
    Modifier
  }

  Box(modifier = modifier.then(pointerModifier), contentAlignment = Alignment.TopStart) {
    content()

    // A local copy lets the delegated state be smart-cast to non-null.
    val position = menuPosition
    if (active && position != null) {
      SoftphoneMenuPopup(items, position) { menuPosition = null }
    }
  }
}

/** Softphone-styled popup menu anchored at the cursor. */
@Composable
private fun SoftphoneMenuPopup(
  items: List<SoftphoneMenuItem>,
  position: Offset,
  onDismiss: () -> Unit,
) {
  val colors = SuperAppTheme.colors
  val shape = RoundedCornerShape(12.dp)
  // Anchor the popup at the cursor position.
  val cursorPosition = remember(position) { CursorPopupPosition(position) }
  Popup(
    popupPositionProvider = cursorPosition,
    onDismissRequest = onDismiss,
    properties = PopupProperties(focusable = true),
  ) {
    // The menu is as wide as its widest row but never narrower than 200 dp, so every row spans the
    // same width.
    Column(
      modifier = Modifier
        .widthIn(min = MENU_MIN_WIDTH_DP.dp)
        .width(IntrinsicSize.Max)
        .clip(shape)
        .background(colors.textFieldContainer)
        .border(MENU_BORDER_DP.dp, colors.divider, shape)
        .padding(vertical = 4.dp),
    ) {
      items.forEach { entry ->
        val tint = if (entry.destructive) colors.danger else colors.textPrimary
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .clickable {
              // The menu is closed before the action runs, so the action sees the menu already
              // gone.
              onDismiss()
              entry.onClick()
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          entry.icon?.let { icon ->
            Icon(
              icon,
              null,
              modifier = Modifier.size(MENU_ICON_DP.dp),
              tint = if (entry.destructive) colors.danger else colors.iconPrimary,
            )
          }
          // The start gap appears only beside an icon, so labels without one sit flush with the
          // row padding.
          Text(
            entry.label,
            color = tint,
            style = TypographyTokens.medium14.toTextStyle(),
            modifier = Modifier.padding(start = if (entry.icon != null) 8.dp else 0.dp),
          )
        }
      }
    }
  }
}
