package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFiles
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_attach_total
import torbeto.composeapp.generated.resources.aicc_email_remove_file
import torbeto.composeapp.generated.resources.aicc_email_remove_recipient
import org.jetbrains.compose.resources.stringResource

/**
 * Shows recipients as chips followed by an inline address field. When locked, chips get no remove
 * action and the field is not shown.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun recipientsFieldBody(
    state: AiccEmailComposeUiState,
    locked: Boolean,
    controller: AiccEmailComposeController,
    pendingTo: String,
    recipientsLabel: String,
) {
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        state.compose.to.forEach { addr ->
            AiccChip(
                addressLabel(addr),
                stringResource(Res.string.aicc_email_remove_recipient, addr.address),
                onRemove = if (locked) null else { { controller.removeRecipient(addr.address) } },
            )
        }
        if (!locked) {
            // Pending text is also committed when the field loses focus, so a typed address is not
            // left uncommitted.
            BasicTextField(
                value = pendingTo,
                onValueChange = { value ->
                    if (endsWithSeparator(value)) {
                        // Strip the typed separator before committing, so the committed address
                        // excludes it. The pending text must be updated first so that commitTo
                        // sees the trimmed value.
                        controller.onPendingTo(value.dropLast(1))
                        controller.commitTo()
                    } else {
                        controller.onPendingTo(value)
                    }
                },
                singleLine = true,
                textStyle = TypographyTokens.regular14.toTextStyle().copy(
                    color = if (state.pendingToInvalid) SuperAppTheme.colors.danger else SuperAppTheme.colors.textPrimary,
                ),
                cursorBrush = SolidColor(SuperAppTheme.elementBrand),
                modifier = Modifier
                    .widthIn(min = 160.dp)
                    .align(Alignment.CenterVertically)
                    .onFocusChanged { f -> if (!f.isFocused) controller.commitTo() }
                    // Backspace on an empty field removes the last recipient; Enter commits the pending address.
                    .onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        // Only KeyDown events reach here, so one press acts once rather than again
                        // on KeyUp.
                        when (keyEvent.key) {
                            Key.Backspace -> {
                                // Returning false for a non-empty field lets Backspace delete a
                                // character as usual. Only an empty field removes a chip.
                                if (pendingTo.isEmpty() && state.compose.to.isNotEmpty()) {
                                    // The last recipient is the chip shown just before the field.
                                    controller.removeRecipient(state.compose.to.last().address)
                                    true
                                } else {
                                    false
                                }
                            }
                            // Enter is consumed so the single-line field does not also handle it.
                            Key.Enter -> {
                                controller.commitTo()
                                true
                            }
                            else -> false
                        }
                    }
                    .semantics {
                        contentDescription = recipientsLabel
                    },
            )
        }
    }
}

/**
 * Each file chip removes by fileId, and its size is shown after the name.
 */
@Composable
private fun FlowRowScope.attachmentsRowContent(state: AiccEmailComposeUiState, controller: AiccEmailComposeController) {
    state.compose.files.forEach { file ->
        AiccChip(
            file.fileName,
            stringResource(Res.string.aicc_email_remove_file, file.fileName),
            onRemove = { controller.removeFile(file.fileId) },
            trailing = AiccStoredFiles.sizeLabel(file.size),
        )
    }
    // Shows the current total against the limit. 26_214_400 is 25 × 1024 × 1024 bytes. The text
    // turns the danger colour when tooLarge is set.
    Text(
        stringResource(
            Res.string.aicc_email_attach_total,
            AiccStoredFiles.sizeLabel(state.attachmentsTotal),
            // 25 MiB attachment limit
            AiccStoredFiles.sizeLabel(26_214_400L),
        ),
        modifier = Modifier.align(Alignment.CenterVertically),
        style = TypographyTokens.regular12.toTextStyle(),
        color = if (state.tooLarge) SuperAppTheme.colors.danger else SuperAppTheme.colors.textSecondary,
    )
}
