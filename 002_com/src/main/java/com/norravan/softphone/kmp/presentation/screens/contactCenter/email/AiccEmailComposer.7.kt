package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeComposerCircleButton
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun AiccEmailSubjectField(state: AiccEmailComposeUiState, controller: AiccEmailComposeController) {
    val subject = state.compose.subject
    val style = TypographyTokens.regular14.toTextStyle().copy(color = SuperAppTheme.colors.textPrimary)
    val color = SolidColor(SuperAppTheme.elementBrand)
    val modifier = Modifier.fillMaxWidth()
    // The field shows only what the state holds, so each edit must round-trip through the
    // controller to appear.
    BasicTextField(
        value = subject,
        onValueChange = controller::setSubject,
        modifier = modifier,
        textStyle = style,
        singleLine = true,
        cursorBrush = color
    )
}

/**
 * Shows an upload spinner while attachments are uploading, otherwise the
 * attach button that opens the file picker.
 */
@Composable
private fun AiccEmailBottomBarContent(
    state: AiccEmailComposeUiState,
    attachLabel: String,
    scope: CoroutineScope,
    picker: FilePickerHelper,
    controller: AiccEmailComposeController
) {
    when {
        // Any positive upload count replaces the attach button with the spinner, so a new pick
        // cannot start until every upload in progress has finished.
        state.compose.uploading > 0 -> {
            // The fixed 40dp box keeps the slot's size steady while the smaller spinner is centred
            // inside it.
            Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                Spinner(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            }
        }

        else -> {
            BackofficeComposerCircleButton(
                icon = Icons.Rounded.AttachFile,
                contentDescription = attachLabel,
                onClick = {
                    scope.launch {
                        // Picking and uploading run in the caller's scope, so they are bound to
                        // that scope's lifetime rather than to this button.
                        val files = picker.pickFiles()
                        controller.uploadAttachments(files)
                    }
                },
                enabled = !state.busy
            )
        }
    }
}
