package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

private const val WINDOW_WIDTH_DP = 340

private const val WINDOW_GUTTER_DP = 24

private const val WINDOW_MAX_HEIGHT_DP = 560

private const val WINDOW_MAX_HEIGHT_FRACTION = 0.8f

private const val WINDOW_GAP_DP = 6

private const val WINDOW_RADIUS_DP = 8

private const val WINDOW_ELEVATION_DP = 8

private const val SUBJECT_BAR_DP = 3

private const val SUBJECT_LINES = 2

private const val SUBJECT_OPEN_MAX_DP = 160

private const val OWN_MIN_LINES = 2

private const val OWN_MAX_LINES = 5

private const val COPIED_MS = 1500L

private const val ICON_BUTTON_DP = 24

private const val ICON_DP = 16

private const val FOCUS_ATTEMPTS = 8

// Focusable popup placed above its anchor, offset by a small gap.
@Composable
fun AiccAssistantPopup(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    val density = LocalDensity.current
    // The gap is converted to whole pixels for the current density, e.g. 6 dp at density 2.0 gives
    // 12 px.
    val gapPx = with(density) { WINDOW_GAP_DP.dp.roundToPx() }
    // Keyed on gapPx, so the provider is rebuilt only when that pixel gap changes, such as after a
    // density change.
    val provider = remember(gapPx) { AiccAboveStartPosition(gapPx) }

    // Focusable so the popup receives key input; back press and outside taps then call onDismiss.
    Popup(
        popupPositionProvider = provider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        content()
    }
}
