package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_common_cancel
import torbeto.composeapp.generated.resources.aicc_connectors_common_save
import org.jetbrains.compose.resources.stringResource

/**
 * Host and value weights add up to 1.0 (0.35 + 0.65).
 */
private const val DNS_HOST_WEIGHT = 0.35f
private const val DNS_ROW_ALPHA = 0.4f
private const val DNS_VALUE_WEIGHT = 0.65f
private const val DNS_TYPE_WIDTH_DP = 56
private const val DNS_COPY_DP = 32

@Composable
fun AiccConnectorEditDialog(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    section: AiccConnectorSection?,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier
) {
    // Keyed on connector.id, so the bot list loads when the dialog first appears and again only
    // when a different connector is shown; recomposing with the same id does not reload it.
    LaunchedEffect(connector.id) { vm.loadAiBots() }
    // Pick the dialog for the connector's channel.
    when (connector.channel) {
        "telegram" -> AiccTelegramDialog(vm, connector, state, labels, copier)
        "widget" -> AiccWidgetDialog(vm, connector, section, state, labels, copier)
        "call" -> AiccCallDialog(vm, connector, state, labels, copier)
        else -> AiccViewDialog(vm, connector, state, labels, copier)
    }
}

/**
 * Cancel always stays enabled; only Save depends on saveEnabled and saving.
 */
@Composable
private fun AiccDialogFooter(
    saveEnabled: Boolean,
    saving: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit
) {
    TextButton(
        text = stringResource(Res.string.aicc_connectors_common_cancel),
        onClick = onCancel
    )
    ButtonPrimary(
        text = stringResource(Res.string.aicc_connectors_common_save),
        onClick = onSave,
        enabled = saveEnabled,
        isLoading = saving
    )
}
