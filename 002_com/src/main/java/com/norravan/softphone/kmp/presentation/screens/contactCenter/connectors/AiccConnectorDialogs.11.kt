package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsView
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_email_health_error
import torbeto.composeapp.generated.resources.aicc_connectors_email_health_never
import torbeto.composeapp.generated.resources.aicc_connectors_email_health_ok
import org.jetbrains.compose.resources.stringResource

// Mailbox health: an error takes precedence over the last successful sync.
@Composable
private fun RowScope.EmailHealth(view: AiccEmailSettingsView) {
    // Copying the properties into locals lets the `when` branches smart-cast them to non-null
    // before they are passed to formatDateTime.
    val health = view.health
    val errorSince = health.errorSince
    val syncedAt = health.syncedAt
    when {
        // Checked first, so an active error is shown even when syncedAt is also set. A null
        // lastError is shown as an empty string.
        errorSince != null -> AiccFactText(
            stringResource(Res.string.aicc_connectors_email_health_error, AiccConnectorRules.formatDateTime(errorSince), health.lastError.orEmpty()),
            color = SuperAppTheme.colors.danger
        )
        // Reached only without an error. When neither timestamp is set, the "never" text is shown.
        syncedAt != null -> AiccFactText(stringResource(Res.string.aicc_connectors_email_health_ok, AiccConnectorRules.formatDateTime(syncedAt)))
        else -> AiccFactText(stringResource(Res.string.aicc_connectors_email_health_never))
    }
}

// Each helper replaces a single field of the email settings form.
private fun AiccEmailSettingsEditor.editFirst(next: String) = edit { it.copy(smtpHost = next) }

/**
 * The port stays as the raw typed text and is not parsed here.
 */
private fun AiccEmailSettingsEditor.editSecond(next: String) = edit { it.copy(smtpPort = next) }

private fun AiccEmailSettingsEditor.editFlag(on: Boolean) = edit { it.copy(smtpSecure = on) }

private fun AiccEmailSettingsEditor.editFourth(next: String) = edit { it.copy(smtpUser = next) }

private fun AiccEmailSettingsEditor.editSixth(next: String) = edit { it.copy(fromName = next) }

private fun AiccEmailSettingsEditor.editFifth(next: String) = edit { it.copy(smtpPassword = next) }

@Composable
private fun DnsCellText(
    text: String,
    monospace: Boolean,
    header: Boolean
) {
    // Monospace is applied after toTextStyle, so only the font family changes and the token's size
    // and weight are kept.
    Text(
        text = text,
        style = (if (header) TypographyTokens.ds12Medium else TypographyTokens.ds12Regular)
            .toTextStyle()
            .let { if (monospace) it.copy(fontFamily = FontFamily.Monospace) else it },
        color = if (header) SuperAppTheme.colors.basicTextSecondary else SuperAppTheme.colors.basicTextPrimary
    )
}
