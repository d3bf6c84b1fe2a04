package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.aiccFailureText
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_cancel
import torbeto.composeapp.generated.resources.aicc_tags_delete
import torbeto.composeapp.generated.resources.aicc_tags_delete_text
import org.jetbrains.compose.resources.stringResource

// Colour swatches of the create dialog, shown as a radio group.
@Composable
private fun FlowRowScope.tagCreateColorOptions(
    create: AiccTagCreateState,
    actions: AiccTagsActions,
) {
    AiccTagsLib.COLORS.forEach { color ->
        val selected = color.value == create.color
        // The label is resolved here because stringResource is composable and cannot be called
        // inside the semantics block below.
        val colorLabel = stringResource(labelRes(color.name))
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(aiccTagColor(color.value))
                .border(
                    width = 2.dp,
                    color = when {
                        selected -> SuperAppTheme.colors.basicTextPrimary
                        // An unselected white swatch gets an outline so its edge stays visible.
                        // The selected border is checked first, so it wins over the white outline.
                        AiccTagsLib.isWhite(color.value) -> AICC_TAG_WHITE_OUTLINE
                        else -> Color.Transparent
                    },
                    shape = RoundedCornerShape(4.dp),
                )
                .selectable(
                    selected = selected,
                    enabled = !create.pending,
                    role = Role.RadioButton,
                    onClick = { actions.onCreateColor(color.value) },
                )
                .semantics { contentDescription = colorLabel },
        )
    }
}

/**
 * Both buttons are disabled while the deletion is pending, which stops a second confirm or a
 * dismiss during the request. Delete also shows its loading state.
 */
@Composable
private fun tagsDeleteDialogButtons(
    actions: AiccTagsActions,
    deletion: AiccTagsDeletion,
) {
    val cancelText = stringResource(Res.string.aicc_tags_cancel)
    val cancelAction = actions::onDeleteDismiss
    TextButton(
        text = cancelText,
        enabled = !deletion.pending,
        onClick = cancelAction,
    )
    val deleteText = stringResource(Res.string.aicc_tags_delete)
    val deleteAction = actions::onDeleteConfirm
    ButtonSecondary(
        text = deleteText,
        tone = ButtonTone.Cancel,
        enabled = !deletion.pending,
        loading = deletion.pending,
        onClick = deleteAction,
    )
}

@Composable
private fun tagsDeleteDialogMessage(deletion: AiccTagsDeletion) {
    // The deletion count is passed as the format argument of the confirmation text.
    Text(
        text = stringResource(Res.string.aicc_tags_delete_text, deletion.count),
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
    // The error box appears only when the deletion has a failure, and it sits under the message.
    deletion.failure?.let {
        AiccGroupsErrorBox(
            text = aiccFailureText(it),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun tagsToastText(
    colors: SuperAppColors,
    text: String,
) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        color = colors.basicBackgroundPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

private fun SemanticsPropertyReceiver.tagsToastLiveRegion() {
    // Announce the toast politely to screen readers.
    liveRegion = LiveRegionMode.Polite
}
