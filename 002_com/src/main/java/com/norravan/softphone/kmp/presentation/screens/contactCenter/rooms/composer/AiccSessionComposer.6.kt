package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SentimentSatisfied
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeComposerCircleButton
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.getElementBrand
import com.norravan.superapp.designsystem.icons.BackofficeIcons

// Template popover shown at the place picked by the suggestion anchor.
@Composable
private fun AiccComposerBodyTemplates(
    templates: AiccTemplateList,
    state: AiccComposerUiState,
    controller: AiccComposerController,
    place: AiccPopoverPlace,
    leftPx: Int,
    gapPx: Int
) {
    // The callbacks are remembered per controller, so they change only when the controller does.
    return AiccTemplatePopover(
        templates,
        state.templateActive,
        place,
        leftPx,
        gapPx,
        remember(controller) { controller::onTemplateSelect },
        remember(controller) { controller::onTemplateEdit },
        remember(controller) { controller::onTemplateClose },
    )
}

// Emoji toggle button; tinted with the brand colour while the picker is open.
@Composable
private fun AiccEmojiButtonContent(
    label: String,
    open: MutableState<Boolean>
) {
    // The click lambda is remembered without keys, so it keeps toggling the state object from the
    // first composition; callers must pass the same `open` for this button's lifetime. Reading
    // `open.value` here makes a toggle recolour the button.
    return BackofficeComposerCircleButton(
        icon = Icons.Rounded.SentimentSatisfied,
        contentDescription = label,
        onClick = remember { ({ open.value = !open.value }) },
        contentColor = if (open.value) {
            SuperAppTheme.getElementBrand()
        } else {
            SuperAppTheme.colors.textSecondary
        },
    )
}

// Picker closes itself before handing the chosen emoji on.
@Composable
private fun AiccEmojiButtonPicker(
    onPick: (String) -> Unit,
    open: MutableState<Boolean>
) {
    // Keyed on `onPick` only, so `open` must also stay the same object.
    return AiccEmojiPicker(onPick = remember(onPick) {
        { emoji: String ->
            open.value = false
            // The picker is closed first, so it is already hidden even if `onPick` throws.
            onPick(emoji)
        }
    })
}

/**
 * `canSend` alone sets enabled, opacity (1.0 or 0.7) and both colours.
 */
@Composable
private fun AiccSendButtonContent(
    state: AiccComposerUiState,
    colors: SuperAppColors,
    label: String,
    onSend: () -> Unit
) {
    return BackofficeComposerCircleButton(
        icon = BackofficeIcons.send,
        contentDescription = label,
        onClick = onSend,
        modifier = Modifier.alpha(if (state.canSend) 1.0f else 0.7f),
        enabled = state.canSend,
        containerColor =
            if (state.canSend) SuperAppTheme.getElementBrand() else colors.textFieldContainer,
        contentColor =
            if (state.canSend) colors.buttonPrimaryContent else colors.textSecondary,
    )
}
