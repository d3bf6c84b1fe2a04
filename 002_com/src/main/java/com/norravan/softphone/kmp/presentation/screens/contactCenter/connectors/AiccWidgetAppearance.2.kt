package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetColorKey
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetForm
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetPalette
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetPosition
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_widget_color
import torbeto.composeapp.generated.resources.aicc_connectors_widget_font_size
import torbeto.composeapp.generated.resources.aicc_connectors_widget_palette
import torbeto.composeapp.generated.resources.aicc_connectors_widget_palette_basic
import torbeto.composeapp.generated.resources.aicc_connectors_widget_palette_extended
import torbeto.composeapp.generated.resources.aicc_connectors_widget_palette_mode
import torbeto.composeapp.generated.resources.aicc_connectors_widget_position
import torbeto.composeapp.generated.resources.aicc_connectors_widget_position_left
import torbeto.composeapp.generated.resources.aicc_connectors_widget_position_right
import torbeto.composeapp.generated.resources.aicc_connectors_widget_position_select
import torbeto.composeapp.generated.resources.aicc_connectors_widget_preview
import org.jetbrains.compose.resources.stringResource

/**
 * Emits four sibling Columns with no wrapper, so the caller's layout decides how colour, preview,
 * font size and position are stacked and spaced.
 */
@Composable
fun AiccWidgetAppearanceTab(editor: AiccWidgetEditor, form: AiccWidgetForm) {
    // The choice lives only in this composable, not in the form. Switching to BASIC and back to
    // EXTENDED restores the key picked before.
    var selected by remember { mutableStateOf(AiccWidgetColorKey.ICONS_BUTTONS_SELECTED) }
    // The basic palette always edits the selected icons/buttons colour.
    val editing = if (form.palette == AiccWidgetPalette.BASIC) AiccWidgetColorKey.ICONS_BUTTONS_SELECTED else selected
    val colors = SuperAppTheme.colors

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_connectors_widget_color))
        // Writes go to editing, not selected. Under BASIC only ICONS_BUTTONS_SELECTED can change,
        // even if selected still holds another key.
        AiccColorPicker(form.colors[editing]) { value ->
            editor.edit { it.copy(colors = it.colors.set(editing, value)) }
        }
        CatalogFieldLabel(stringResource(Res.string.aicc_connectors_widget_palette_mode))
        AiccRadioRow(
            selected = form.palette == AiccWidgetPalette.BASIC,
            onSelect = { editor.edit { it.copy(palette = AiccWidgetPalette.BASIC) } },
            label = stringResource(Res.string.aicc_connectors_widget_palette_basic),
        )
        AiccRadioRow(
            selected = form.palette == AiccWidgetPalette.EXTENDED,
            onSelect = { editor.edit { it.copy(palette = AiccWidgetPalette.EXTENDED) } },
            label = stringResource(Res.string.aicc_connectors_widget_palette_extended),
        )
        CatalogFieldLabel(stringResource(Res.string.aicc_connectors_widget_palette))
        AiccWidgetColorKey.entries.forEach { key ->
            // With the basic palette only the selected icons/buttons colour can be picked.
            val locked = form.palette == AiccWidgetPalette.BASIC &&
                key != AiccWidgetColorKey.ICONS_BUTTONS_SELECTED
            // The highlight follows editing, so under BASIC it sits on ICONS_BUTTONS_SELECTED
            // whatever selected holds.
            val active = key == editing
            // Locked rows ignore taps and grey their label, so selected only changes in EXTENDED
            // mode.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        if (active) colors.accentActiveSecondaryBackground
                        else Color.Transparent,
                    )
                    .clickable(enabled = !locked) { selected = key }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 1dp divider-coloured ring outlines the swatch for every stored colour.
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(colorOf(form.colors[key]))
                        .border(1.dp, SuperAppTheme.rowDivider, CircleShape),
                )
                Text(
                    text = stringResource(colorLabel(key)),
                    color = if (locked) colors.basicTextSecondary
                    else colors.basicTextPrimary,
                    style = toTextStyle(
                        if (active) TypographyTokens.ds14Medium else TypographyTokens.ds14Regular,
                    ),
                )
            }
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_connectors_widget_preview))
        AiccWidgetPreview(form)
    }

    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        val fontSizeLabel = stringResource(Res.string.aicc_connectors_widget_font_size)
        AiccSectionTitle(fontSizeLabel)
        // Compose counts only the inner stops in steps, so steps = 3 over -2..2 gives five
        // positions (-2, -1, 0, 1, 2). A fontSize that does not parse as a number places the thumb
        // at 0.
        Slider(
            value = form.fontSize.toFloatOrNull() ?: 0f,
            onValueChange = { value ->
                // Five discrete steps (-2..+2) — snap to the nearest.
                val steps = AiccWidgetRules.FONT_STEPS
                val nearest = steps.minBy { kotlin.math.abs(it.toFloat() - value) }
                if (nearest != form.fontSize) {
                    // nearest is a FONT_STEPS string, so the edit stores the same text the labels
                    // show. The inequality check skips re-writing the form while dragging within
                    // one step. On a tie, minBy keeps the earlier step.
                    editor.edit { it.copy(fontSize = nearest) }
                }
            },
            valueRange = -2f..2f,
            steps = 3,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = fontSizeLabel },
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            AiccWidgetRules.FONT_STEPS.forEach { step ->
                val label = if ((step.toIntOrNull() ?: 0) > 0) "+$step" else step
                Text(
                    text = label,
                    color = colors.basicTextSecondary,
                    style = toTextStyle(TypographyTokens.ds12Regular),
                )
            }
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_connectors_widget_position))
        // The field works on wire strings, and the chosen one is turned back into a position with
        // fromWire. Only the two bottom positions are offered.
        AiccSelectField(
            label = stringResource(Res.string.aicc_connectors_widget_position_select),
            value = form.position.wire,
            options = listOf(
                AiccSelectOption(
                    AiccWidgetPosition.BOTTOM_RIGHT.wire,
                    stringResource(Res.string.aicc_connectors_widget_position_right),
                ),
                AiccSelectOption(
                    AiccWidgetPosition.BOTTOM_LEFT.wire,
                    stringResource(Res.string.aicc_connectors_widget_position_left),
                ),
            ),
            onSelect = { wire -> editor.edit { it.copy(position = AiccWidgetPosition.fromWire(wire)) } },
            placeholder = stringResource(Res.string.aicc_connectors_widget_position_select),
        )
    }
}
