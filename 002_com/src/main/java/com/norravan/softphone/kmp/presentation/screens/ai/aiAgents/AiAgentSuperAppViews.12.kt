package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.stringResource

private val ROW_PADDING_VERTICAL = 18.dp
private val ROW_PADDING_HORIZONTAL = 20.dp
private val ROW_MIN_HEIGHT = 56.dp
private val CHECKBOX_TEXT_GAP = 8.dp
private val MODE_ROW_GAP = 16.dp

// ──── Mode rows -------------------------------------------------

@Composable
private fun SingleModeRow(
    mode: AiAgentCallModes,
    selected: Set<AiAgentCallModes>,
    onToggle: (AiAgentCallModes) -> Unit,
) {
    // Checked state comes only from membership in selected; onToggle reports the mode, and the
    // caller builds the new set.
    val isChecked = mode in selected
    // The toggleable comes before the padding, so the padded area also reacts to taps, across the
    // full width and at least 56dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = ROW_MIN_HEIGHT)
            .toggleable(
                value = isChecked,
                role = Role.Checkbox,
                onValueChange = { onToggle(mode) },
            )
            .padding(horizontal = ROW_PADDING_HORIZONTAL, vertical = ROW_PADDING_VERTICAL),
        horizontalArrangement = Arrangement.spacedBy(CHECKBOX_TEXT_GAP),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Passing null leaves the checkbox without its own click handling, so the row's toggleable
        // is the single tap target and accessibility node, and a tap on the box toggles only once.
        KitCheckbox(checked = isChecked, onCheckedChange = null)
        ModeLabel(text = stringResource(mode.labelRes))
    }
}

/**
 * Wrapping row of the modes that can be selected together.
 */
@Composable
private fun CombinableModesRow(
    selected: Set<AiAgentCallModes>,
    onToggle: (AiAgentCallModes) -> Unit,
) {
    // FlowRow moves modes to a new line when their labels do not fit the width.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = ROW_MIN_HEIGHT)
            .padding(start = ROW_PADDING_HORIZONTAL, end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(MODE_ROW_GAP),
    ) {
        // Each combinable mode gets its own toggleable row, so several can be checked at once and
        // each is announced as a separate checkbox.
        AiAgentCallModes.COMBINABLE.forEach { mode ->
            val isChecked = mode in selected
            Row(
                modifier = Modifier
                    .heightIn(min = ROW_MIN_HEIGHT)
                    .toggleable(
                        value = isChecked,
                        role = Role.Checkbox,
                        onValueChange = { onToggle(mode) },
                    )
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(CHECKBOX_TEXT_GAP),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KitCheckbox(checked = isChecked, onCheckedChange = null)
                ModeLabel(text = stringResource(mode.labelRes))
            }
        }
    }
}

/**
 * Single-line trailing text in the kit's `ds14Regular` typography, ellipsized when too long.
 */
@Composable
private fun ModeLabel(text: String) {
    Text(
        text = text,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
