package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmojiPickerPopup
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_composer_emoji
import torbeto.composeapp.generated.resources.aicc_composer_send
import torbeto.composeapp.generated.resources.aicc_composer_send_blocked_upload
import torbeto.composeapp.generated.resources.aicc_composer_send_tooltip
import torbeto.composeapp.generated.resources.aicc_composer_too_long
import org.jetbrains.compose.resources.stringResource

/**
 * Converts the anchor bounds and the window size to dp, lets
 * [AiccComposerRules.suggestPlace] place the suggest popover, and hands the
 * placement, its left edge in px and a 6 dp gap in px to [content].
 */
@Composable
private fun AiccSuggestAnchor(
    bounds: Rect,
    content: @Composable (AiccPopoverPlace, Int, Int) -> Unit,
) {
    val density = LocalDensity.current
    // The window size is in px and is converted to dp with the anchor.
    val windowSize = LocalWindowInfo.current.containerSize
    with(density) {
        // Bounds arrive in px; the rules work in dp, so every edge is converted and the width
        // comes from right minus left.
        val anchor = AiccBox(
            top = bounds.top.toDp().value,
            bottom = bounds.bottom.toDp().value,
            left = bounds.left.toDp().value,
            width = (bounds.right - bounds.left).toDp().value,
        )
        val place = AiccComposerRules.suggestPlace(
            anchor,
            0f,
            windowSize.height.toDp().value,
            windowSize.width.toDp().value,
        )
        // The placement is in dp, so its left edge goes back to px for the popup offset.
        val leftPx = place.left.dp.roundToPx()
        val gapPx = 6.dp.roundToPx()
        content(place, leftPx, gapPx)
    }
}

/**
 * The emoji button: a tooltip-wrapped trigger that opens the emoji picker
 * popup; the popup closes itself on dismiss.
 */
@Composable
private fun AiccEmojiButton(onPick: (String) -> Unit) {
    val open = remember { mutableStateOf(false) }
    val label = stringResource(Res.string.aicc_composer_emoji)
    Box(contentAlignment = Alignment.TopStart) {
        BackofficeTooltip(label) {
            aiccEmojiButtonLabel(label, open)
        }
        // The picker is composed only while open; its dismiss callback clears the flag, which
        // removes the popup.
        if (open.value) {
            BackofficeEmojiPickerPopup({ open.value = false }) {
                aiccEmojiButtonPicker(onPick, open)
            }
        }
    }
}

@Composable
private fun AiccSendButton(
    state: AiccComposerUiState,
    onSend: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val label = stringResource(Res.string.aicc_composer_send)
    // Order sets priority: when uploads failed and the text is also too long, only the
    // blocked-upload reason is shown.
    val tooltip = when {
        state.failedUploads -> stringResource(Res.string.aicc_composer_send_blocked_upload)
        state.tooLong -> stringResource(Res.string.aicc_composer_too_long)
        else -> stringResource(Res.string.aicc_composer_send_tooltip)
    }
    BackofficeTooltip(tooltip) {
        aiccSendButtonContent(state, colors, label, onSend)
    }
}
