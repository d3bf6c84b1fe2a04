package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import io.github.vinceglb.filekit.PlatformFile

// Chip and attachments row composables and helpers for the email fields. They rely on these
// members declared elsewhere in this file:
//
// @Composable private fun AiccEmailBox(modifier: Modifier = Modifier, content: @Composable () -> Unit)
// @Composable private fun aiccEmailBoxContent(state: AiccEmailComposeUiState, controller: AiccEmailComposeController)
// private fun aiccChipRemoveSemantics(removeLabel: String, receiver: SemanticsPropertyReceiver)
// @Composable private fun aiccAttachmentsRowContent(state: AiccEmailComposeUiState, controller: AiccEmailComposeController, scope: FlowRowScope)

@Composable
private fun AiccChip(
    text: String,
    removeLabel: String,
    onRemove: (() -> Unit)?,
    trailing: String? = null,
) {
    // One shape serves both clip and border so the outline follows the clipped corners.
    val shape = RoundedCornerShape(6.dp)
    Row(
        modifier = Modifier
            .widthIn(max = 280.dp)
            .clip(shape)
            .border(
                1.dp,
                SuperAppTheme.kitBorderDefault,
                shape,
            )
            .padding(start = 8.dp, end = 4.dp, top = 2.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight with fill = false lets the name shrink and ellipsize inside the 280 dp cap, so
        // the trailing text and the remove mark stay visible, while a short name does not stretch
        // the chip.
        Text(
            text = text,
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.regular12.toTextStyle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f, fill = false),
        )
        // The trailing text has no weight and no ellipsis, so it keeps its full width and a long
        // value takes space from the name.
        trailing?.let {
            Text(
                text = it,
                color = SuperAppTheme.colors.textSecondary,
                style = TypographyTokens.regular12.toTextStyle(),
                maxLines = 1,
            )
        }
        // A null onRemove gives a read-only chip with no remove mark.
        if (onRemove != null) {
            // Clipping comes before clickable so the press ripple follows the 4 dp corners, and
            // the padding sits inside clickable so the hit area includes it.
            Text(
                text = "×",
                color = SuperAppTheme.colors.textSecondary,
                style = TypographyTokens.medium14.toTextStyle(),
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(role = Role.Button, onClickLabel = removeLabel, onClick = onRemove)
                    .semantics { aiccChipRemoveSemantics(removeLabel, this) }
                    .padding(horizontal = 4.dp),
            )
        }
    }
}

@Composable
private fun AiccAttachmentsRow(
    controller: AiccEmailComposeController,
    state: AiccEmailComposeUiState,
) {
    // Chips wrap onto new lines when the width runs out, with the same 6 dp gap in both
    // directions.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        modifier = Modifier.fillMaxWidth(),
    ) { aiccAttachmentsRowContent(state, controller, this) }
}

// Reads the drag-over flag of the email fields.
private fun aiccEmailFieldsDragging(dragging: MutableState<Boolean>): Boolean = dragging.value

// Writes the drag-over flag of the email fields.
private fun setAiccEmailFieldsDragging(dragging: MutableState<Boolean>, value: Boolean) {
    dragging.value = value
}

private fun onAiccEmailFieldsDraggingChange(dragging: MutableState<Boolean>, isDragging: Boolean) {
    setAiccEmailFieldsDragging(dragging, isDragging)
}

// Hands the taken files to the controller.
private fun onAiccEmailFieldsFilesTaken(controller: AiccEmailComposeController, files: List<PlatformFile>) {
    controller.takeFiles(files)
}

@Composable
private fun AiccEmailFieldsBox(
    state: AiccEmailComposeUiState,
    controller: AiccEmailComposeController,
) {
    AiccEmailBox { aiccEmailBoxContent(state, controller) }
}
