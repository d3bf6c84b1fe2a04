package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetColorKey
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetForm
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetPalette
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules

/**
 * The rounded fill is clipped before it is painted, and padding comes last so the text sits inset
 * inside the fill rather than shrinking it.
 */
@Composable
private fun AiccPreviewBubble(
    text: String,
    background: Color,
    ink: Color,
    style: TextStyle,
) = Text(
    text = text,
    modifier = Modifier
        .clip(RoundedCornerShape(12.dp))
        .background(background)
        .padding(horizontal = 8.dp, vertical = 4.dp),
    color = ink,
    style = style,
)

// Filled circle underneath a glyph.
@Composable
private fun AiccPreviewLauncher(hex: String, content: @Composable () -> Unit) {
    // Clip comes before background so the fill is painted only inside the circle; the other order
    // would paint a square.
    Box(
        modifier = Modifier.size(48.dp).clip(CircleShape).background(colorOf(hex)),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
private fun AiccLauncherGlyph(icon: ImageVector, tint: Color) {
    // Null content description leaves the glyph out of screen-reader output.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = tint,
    )
}

// Picking a swatch recolors the edited key within the current palette.
private fun AiccWidgetEditor.applyHexEdit(key: AiccWidgetColorKey, hex: String) {
    edit { it.copy(colors = AiccWidgetRules.recolor(it.palette, it.colors, key, hex)) }
}

// Switching to the basic palette re-derives the colors from the selected icons/buttons color.
private fun selectBasicPalette(form: AiccWidgetForm): AiccWidgetForm {
    // Read from the form before the copy, so the seed is the color currently selected.
    val first = form.colors[AiccWidgetColorKey.ICONS_BUTTONS_SELECTED]
    return form.copy(
        palette = AiccWidgetPalette.BASIC,
        colors = AiccWidgetRules.recolor(
            AiccWidgetPalette.BASIC,
            form.colors,
            AiccWidgetColorKey.ICONS_BUTTONS_SELECTED,
            first,
        ),
    )
}

/**
 * Only the palette changes; colors carry over untouched, unlike the basic switch, which re-derives
 * them.
 */
private fun selectExtendedPalette(form: AiccWidgetForm): AiccWidgetForm =
    form.copy(palette = AiccWidgetPalette.EXTENDED)

private fun selectKey(selectedState: MutableState<AiccWidgetColorKey>, key: AiccWidgetColorKey) {
    selectedState.value = key
}

/**
 * Screen readers announce the font label.
 */
private fun SemanticsPropertyReceiver.describeFont(fontLabel: String) {
    contentDescription = fontLabel
}
