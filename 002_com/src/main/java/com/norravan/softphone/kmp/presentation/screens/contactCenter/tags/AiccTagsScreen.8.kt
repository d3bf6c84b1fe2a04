package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.model.aicc.tags.AiccTagColor
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_cancel
import torbeto.composeapp.generated.resources.aicc_tags_save
import org.jetbrains.compose.resources.stringResource

/**
 * The colour menu of a tag row: one selectable row per palette colour, showing its name and a
 * coloured swatch.
 */
@Composable
private fun ColumnScope.TagColorOptions(
    tag: AiccTag,
    actions: AiccTagsActions,
    colorsOpen: MutableState<Boolean>,
    colors: SuperAppColors,
) {
    for (option in AiccTagsLib.COLORS) {
        // Exactly one row is highlighted when the tag's colour is in the palette, and none when it
        // is not. Rows appear in palette order.
        val selected = option.value == tag.color
        // Each row is a radio-button-style choice. Tapping the row that is already selected still
        // closes the menu and sends the same colour to recolor.
        Row(
            modifier = Modifier
                .width(170.dp)
                .height(40.dp)
                .background(if (selected) SuperAppTheme.elementBrand else Color.Transparent)
                .selectable(selected, role = Role.RadioButton) { recolorTag(actions, tag, option, colorsOpen) }
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label turns white on selected rows so it stays readable on the brand-coloured
            // background.
            Text(
                stringResource(labelRes(option.name)),
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = if (selected) Color.White else colors.basicTextPrimary,
            )
            // Only white swatches get a visible outline; other colours get a transparent border of
            // the same shape, so every swatch keeps the same size.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(aiccTagColor(option.value))
                    .border(
                        2.dp,
                        if (AiccTagsLib.isWhite(option.value)) AICC_TAG_WHITE_OUTLINE else Color.Transparent,
                        RoundedCornerShape(4.dp),
                    ),
            )
        }
    }
}

// Closes the colour menu, then applies the chosen colour to the tag.
private fun recolorTag(actions: AiccTagsActions, tag: AiccTag, option: AiccTagColor, colorsOpen: MutableState<Boolean>) {
    colorsOpen.value = false
    actions.recolor(tag, option.value)
}

/** Cancel / Save Buttons of the “create tag” dialog. */
@Composable
private fun TagCreateDialogActions(actions: AiccTagsActions, create: AiccTagCreateState) {
    // Cancel is disabled while a create is pending, so the dialog cannot be dismissed mid-request.
    TextButton(
        text = stringResource(Res.string.aicc_tags_cancel),
        onClick = actions::cancelCreate,
        enabled = !create.pending,
    )
    // Save needs a ready form and nothing pending, which blocks duplicate submits. The spinner
    // shows for the whole pending period.
    ButtonPrimary(
        text = stringResource(Res.string.aicc_tags_save),
        onClick = actions::confirmCreate,
        enabled = create.ready && !create.pending,
        loading = create.pending,
    )
}
