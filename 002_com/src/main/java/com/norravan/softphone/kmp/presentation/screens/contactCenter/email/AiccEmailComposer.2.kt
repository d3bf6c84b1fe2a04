package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_attach
import torbeto.composeapp.generated.resources.aicc_email_send
import torbeto.composeapp.generated.resources.aicc_email_uploading
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

// Bottom bar of the email composer: status text, optional mode and tool slots, attach and send controls.
@Composable
fun AiccEmailBottomBar(
    controller: AiccEmailComposeController,
    state: AiccEmailComposeUiState,
    inline: Boolean,
    modes: (@Composable () -> Unit)?,
    modifier: Modifier = Modifier,
    tools: (@Composable () -> Unit)? = null,
) {
    // This scope is cancelled when the bar leaves composition, which also cancels any picker work
    // launched from the attach content.
    val scope = rememberCoroutineScope()
    val picker = koinInject<FilePickerHelper>()
    // An upload in progress outranks a blocked reason. The hint is null only when nothing is
    // uploading and nothing blocks sending.
    val hint = when {
        state.compose.uploading > 0 -> stringResource(Res.string.aicc_email_uploading)
        else -> state.blocked?.let { emailBlockedText(it) }
    }
    val sendLabel = stringResource(Res.string.aicc_email_send)

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        modes?.invoke()
        // Weight 1f gives the hint all width the other children leave, so attach and send stay at
        // the end even when the hint is empty.
        Text(
            text = hint.orEmpty(),
            style = TypographyTokens.regular12.toTextStyle(),
            color = SuperAppTheme.colors.textSecondary,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        tools?.invoke()

        val attachLabel = stringResource(Res.string.aicc_email_attach)
        BackofficeTooltip(text = attachLabel) {
            attachTooltipContent(state = state, attachLabel = attachLabel, scope = scope, picker = picker, controller = controller)
        }

        when {
            // Inline mode wraps send in a tooltip; otherwise a labelled primary button is shown.
            inline -> {
                // Si hay un aviso (subida en curso o bloqueo), el tooltip del
                // botón lo muestra en lugar de la etiqueta de envío.
                val colors = SuperAppTheme.colors
                BackofficeTooltip(text = hint ?: sendLabel) {
                    sendTooltipContent(state = state, controller = controller, colors = colors, sendLabel = sendLabel)
                }
            }
            else -> {
                ButtonPrimary(
                    text = sendLabel,
                    onClick = remember(controller) { controller::send },
                    enabled = state.ready,
                    loading = state.busy,
                )
            }
        }
    }
}
