package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_forward_failed
import torbeto.composeapp.generated.resources.sa_ai_agent_forward_retry
import torbeto.composeapp.generated.resources.sa_ai_agent_last_updated
import torbeto.composeapp.generated.resources.sa_ai_agent_save
import org.jetbrains.compose.resources.stringResource

// Save block of the AI agent editor: the save button, the forward-failed
// retry button, and the last-updated line.
@Composable
private fun SaveBlock(
    ui: AiAgentEditorUi,
    actions: AiAgentEditorActions,
    modifier: Modifier = Modifier.Companion
) {
    // The 12dp spacing falls only between children that are shown, so hidden blocks leave no gap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        content = {
            if (ui.forwardFailed) {
                // The error text and retry button appear only when forwardFailed is set, and sit
                // above the save button.
                Text(
                    stringResource(Res.string.sa_ai_agent_forward_failed),
                    color = SuperAppTheme.colors.accentErrorPrimary,
                    style = TypographyTokens.ds14Regular.toTextStyle()
                )
                // Retry calls the same onSave as the primary button and shares its canSave gate,
                // so both are disabled together; only the primary button shows the isSaving
                // spinner.
                ButtonSecondary(
                    text = stringResource(Res.string.sa_ai_agent_forward_retry),
                    onClick = actions.onSave,
                    modifier = Modifier.Companion.fillMaxWidth(),
                    enabled = ui.canSave
                )
            }
            ButtonPrimary(
                text = stringResource(Res.string.sa_ai_agent_save),
                onClick = actions.onSave,
                modifier = Modifier.Companion.fillMaxWidth(),
                enabled = ui.canSave,
                isLoading = ui.isSaving
            )
            val updatedAt = ui.updatedAt
            if (updatedAt != null) {
                // ui.updatedAt is copied to a local so the null check smart-casts it; the value is
                // passed as the format argument of the last-updated string, and the line is
                // omitted when it is null.
                Text(
                    stringResource(Res.string.sa_ai_agent_last_updated, updatedAt),
                    modifier = Modifier.Companion.fillMaxWidth(),
                    color = SuperAppTheme.kitTextTertiary,
                    textAlign = TextAlign.Start,
                    style = TypographyTokens.ds14Regular.toTextStyle()
                )
            }
        }
    )
}
