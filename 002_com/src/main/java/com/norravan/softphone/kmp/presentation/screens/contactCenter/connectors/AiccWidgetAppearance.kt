package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.aicc.connectors.AiccColors
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetColorKey
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_background
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_button
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_header
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_icons
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color_operator
import org.jetbrains.compose.resources.StringResource

/**
 * The when is exhaustive over AiccWidgetColorKey, so adding a key fails to compile until it is
 * given a label here.
 */
private fun colorLabel(key: AiccWidgetColorKey): StringResource = when (key) {
    AiccWidgetColorKey.ICONS_BUTTONS_SELECTED -> Res.string.aicc_connectors_widget_color_icons
    AiccWidgetColorKey.HEADER_CLIENT_MESSAGE -> Res.string.aicc_connectors_widget_color_header
    AiccWidgetColorKey.WIDGET_BUTTON -> Res.string.aicc_connectors_widget_color_button
    AiccWidgetColorKey.OPERATOR_MESSAGE_CHART -> Res.string.aicc_connectors_widget_color_operator
    AiccWidgetColorKey.BACKGROUND -> Res.string.aicc_connectors_widget_color_background
}

/** A stored hex colour as a Compose [Color]; anything [AiccColors.argbOf] cannot parse
 *  reads as [Color.Transparent]. */
private fun colorOf(hex: String): Color =
    AiccColors.argbOf(hex)?.let { Color(it) } ?: Color.Transparent

// Layout sizes, in dp.
private const val SV_HEIGHT_DP = 160
private const val MARKER_DP = 14
private const val SWATCH_DP = 24
private const val PALETTE_SWATCH_DP = 20
private const val FORMAT_FIELD_WIDTH_DP = 120
private const val PREVIEW_WIDTH_DP = 280
private const val LAUNCHER_DP = 48
private const val AVATAR_DP = 28
private const val GLYPH_DP = 16
private const val CLOSE_GLYPH_DP = 12
private const val SEND_GLYPH_DP = 14
private const val LAUNCHER_GLYPH_DP = 22

// Color-math ranges.
private const val HUE_MAX = 360f
/**
 * Upper bound for percentage components, so a fraction of 0.5 reads as 50.
 */
private const val PERCENT = 100f

// Font scale step range.
private const val FONT_STEP_MIN = -2f
private const val FONT_STEP_MAX = 2f
/**
 * Three interior ticks split the -2..2 range into whole steps: -2, -1, 0, 1, 2.
 */
private const val FONT_STEP_TICKS = 3
