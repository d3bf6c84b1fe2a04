/*
 * Two emoji popups for the message composer: a horizontal bar of suggestions for a typed `:query`,
 * and a picker window anchored above a button. Neither keeps state of its own. The caller supplies
 * the suggestion list and the highlighted index, and decides what a pick or a dismiss does.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Полоса подсказок эмодзи по `:запросу`: выделенный [activeIndex], щелчок выбирает. */
@Composable
fun BackofficeEmojiSuggestionBar(
    items: List<BackofficeEmoji>,
    activeIndex: Int,
    onPick: (BackofficeEmoji) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The highlight is matched by position, so an activeIndex outside the list highlights no
        // item.
        itemsIndexed(items) { index, emoji ->
            val active = index == activeIndex
            Row(
                modifier = Modifier
                    .background(if (active) SuperAppTheme.brandSoft else SuperAppTheme.colors.background, RoundedCornerShape(8.dp))
                    .clickable { onPick(emoji) }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(emoji.unicode, style = TypographyTokens.regular16.toTextStyle())
                // The shortcode is shown only for the highlighted item, so the bar stays short.
                if (active) {
                    // Only the first shortcode is shown, wrapped in colons. An emoji with no
                    // shortcodes shows just its character even when highlighted.
                    emoji.shortcodes.firstOrNull()?.let {
                        Text(":$it:", style = TypographyTokens.regular12.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
                    }
                }
            }
        }
    }
}

/** Всплывающее окно выбора эмодзи над кнопкой; щелчок вне окна вызывает [onDismiss]. */
@Composable
fun BackofficeEmojiPickerPopup(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // Opens above the button, its left edge on the button's, kept inside the window.
    val above = object : PopupPositionProvider {
        // x is the anchor's left edge, pulled back so the popup's right edge fits the window, then
        // floored at 0. With a window 800 wide, a popup 300 wide and an anchor at 650, x is
        // min(650, 500) = 500. y is the anchor top minus the popup height, floored at 0: anchor
        // top 100 with a popup 250 tall gives 0, so the popup overlaps the button rather than
        // leaving the window. Layout direction is not used.
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize,
        ): IntOffset = IntOffset(
            anchorBounds.left.coerceAtMost(windowSize.width - popupContentSize.width).coerceAtLeast(0),
            (anchorBounds.top - popupContentSize.height).coerceAtLeast(0),
        )
    }
    // focusable lets the popup take key input. Pressing outside it or pressing back reaches
    // onDismiss through onDismissRequest.
    Popup(
        popupPositionProvider = above,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // The content is drawn on the theme background with a 1 dp divider-coloured border, both
        // using the same 12 dp corners.
        Box(
            modifier = Modifier
                .background(SuperAppTheme.colors.background, RoundedCornerShape(12.dp))
                .border(1.dp, SuperAppTheme.colors.divider, RoundedCornerShape(12.dp)),
        ) { content() }
    }
}
