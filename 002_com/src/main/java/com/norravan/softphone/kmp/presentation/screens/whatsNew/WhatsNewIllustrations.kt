package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme

private const val WHATS_NEW_PREVIEW_RECENTS_INDEX = 0
private val WhatsNewDesignPreviewBodyHeight = 176.dp
private const val WHATS_NEW_SHEET_PLACEHOLDER_ALPHA = 0.12f
private const val WHATS_NEW_SHEET_PLACEHOLDER_COUNT = 3
private const val WHATS_NEW_SELECTED_ROW_ALPHA = 0.12f
private const val WHATS_NEW_INTERNAL_NUMBER = "101"
private const val TITLE_SEPARATOR = "\u00b7"

@Composable
fun WhatsNewIllustrationFrame(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable BoxScope.() -> Unit,
) {
    // Modifier order matters: the outer padding insets the card before clipping, and the inner
    // padding follows the background so content sits inside the rounded colored area. The empty
    // clearAndSetSemantics hides the whole mock preview from screen readers.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Theme.spacers.x6)
            .clip(RoundedCornerShape(Theme.spacers.x4))
            .background(Theme.colors.primaryBackgroundColor)
            .padding(Theme.spacers.x4)
            .clearAndSetSemantics {},
        contentAlignment = contentAlignment,
    ) {
        content()
        // Keep this after content(), because Box stacks children in call order and an earlier call
        // would sit beneath the preview.
        WhatsNewPreviewClickBlocker()
    }
}

// Swallows clicks that land on the design preview without a ripple or dimming.
// Drawn last in the preview Box so it layers above every element; the no-op
// onClick still consumes the event.
@Composable
fun BoxScope.WhatsNewPreviewClickBlocker() {
    Box(
        modifier = Modifier.matchParentSize().composed {
            // Remembered so the source survives recomposition.
            val interactionSource = remember { MutableInteractionSource() }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = {},
            )
        },
    )
}
