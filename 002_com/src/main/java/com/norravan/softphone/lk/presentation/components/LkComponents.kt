/*
 * Holds small shared pieces of the cabinet screens: a fixed-height title row, a header icon button
 * with a tooltip, desktop scrollbars for a lazy list or a scrolling column, and two key-handling
 * modifiers. The modifiers return true from onKeyEvent only for the key-down they act on, which
 * consumes that event. Every other event returns false and reaches other handlers.
 */
package com.norravan.softphone.lk.presentation.components

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.PaneTooltip
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Section title row: back arrow ([onBack]) or close ([onClose]) when given, the title, and an optional trailing action. */
@Composable
fun LkSectionHeader(
    title: String,
    onBack: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    titleAction: (@Composable () -> Unit)? = null,
) {
    // The height is fixed at 56 dp, and the title is cut to one line with an ellipsis instead of
    // growing the row.
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The order is back, title, trailing action, close; both back and close can be given, and
        // then both buttons appear, neither with a content description.
        if (onBack != null) HeaderIconButton(Icons.AutoMirrored.Rounded.ArrowBack, null, onBack)
        // weight(1f) gives the title all width the buttons leave, pushing the action and close to
        // the end. Without a back button it takes 12 dp of start padding instead.
        Text(
            title,
            style = TypographyTokens.ds18Medium.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f).padding(start = if (onBack == null) 12.dp else 0.dp),
        )
        if (titleAction != null) titleAction()
        if (onClose != null) HeaderIconButton(Icons.Rounded.Close, null, onClose)
    }
}

/** Header icon button with [contentDescription] as its tooltip. */
@Composable
fun LkTooltipAction(icon: ImageVector, contentDescription: String, onClick: () -> Unit) {
    // The same text serves as the tooltip and as the button's content description.
    PaneTooltip(contentDescription) {
        HeaderIconButton(icon, contentDescription, onClick)
    }
}

/** Desktop scrollbar bound to a lazy list. */
@Composable
fun LkVerticalScrollbar(listState: LazyListState, modifier: Modifier = Modifier) {
    // The box only carries the caller's modifier, which places the scrollbar, for example aligned
    // to the end of a parent box.
    Box(modifier) {
        VerticalScrollbar(adapter = rememberScrollbarAdapter(listState))
    }
}

/** Desktop scrollbar bound to a scrolling column. */
@Composable
fun LkVerticalScrollbar(state: ScrollState, modifier: Modifier = Modifier) {
    Box(modifier) {
        VerticalScrollbar(adapter = rememberScrollbarAdapter(state))
    }
}

/** F5, Ctrl+R or Cmd+R inside this element runs [onRefresh]; without one the keys pass on. */
fun Modifier.desktopRefreshShortcut(onRefresh: (() -> Unit)?): Modifier =
    if (onRefresh == null) this else onKeyEvent { event ->
        val refresh = event.type == KeyEventType.KeyDown &&
            (event.key == Key.F5 || (event.key == Key.R && (event.isCtrlPressed || event.isMetaPressed)))
        // Only key-down counts, so the matching key-up is not consumed. Ctrl and Meta are accepted
        // alike, so both Ctrl+R and Cmd+R refresh, while a bare R passes on.
        if (refresh) onRefresh()
        refresh
    }

/** Enter or the keypad Enter inside this element runs [onSubmit] while [enabled]; otherwise the key passes on. */
fun Modifier.submitOnEnter(enabled: Boolean, onSubmit: () -> Unit): Modifier = onKeyEvent { event ->
    if (enabled && event.type == KeyEventType.KeyDown && (event.key == Key.Enter || event.key == Key.NumPadEnter)) {
        // Key-up of Enter, and every key while not enabled, reach the false branch and pass on.
        onSubmit()
        true
    } else {
        false
    }
}
