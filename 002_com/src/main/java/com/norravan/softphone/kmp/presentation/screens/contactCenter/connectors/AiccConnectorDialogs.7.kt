package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccTokenCheckState

@Composable
private fun DnsCell(
    text: String,
    modifier: Modifier,
    header: Boolean = false,
    monospace: Boolean = false,
) {
    // SelectionContainer makes the cell text selectable for copying; the 4.dp padding on every
    // side is added to the caller's modifier, not in place of it.
    SelectionContainer(
        modifier = modifier.padding(horizontal = 4.dp, vertical = 4.dp),
        content = {
            DnsCell_lambda_0(header, text, monospace)
        }
    )
}

@Composable
private fun AiccConnectorEditDialog_lambda_1(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    section: AiccConnectorSection,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    AiccConnectorEditDialog(vm, connector, section, state, labels, copier)
}

@Composable
private fun AiccDialogFooter_lambda_0(
    saveEnabled: Boolean,
    saving: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit,
) {
    AiccDialogFooter(saveEnabled, saving, onCancel, onSave)
}

/**
 * Reading .value here subscribes the caller to token-check state changes.
 */
private fun AiccTelegramDialog_lambda_3(tokenState: State<AiccTokenCheckState>): AiccTokenCheckState {
    return tokenState.value
}

private fun AiccTelegramDialog_lambda_6(tokenFocused: MutableState<Boolean>): Boolean {
    return tokenFocused.value
}

/**
 * Writing the flag recomposes whatever reads tokenFocused.value.
 */
private fun AiccTelegramDialog_lambda_7(tokenFocused: MutableState<Boolean>, value: Boolean) {
    tokenFocused.value = value
}

// Footer row of the Telegram dialog frame; cancel is delegated to the view model.
@Composable
private fun RowScope.AiccTelegramDialog_lambda_9(
    canSave: Boolean,
    saving: Boolean,
    vm: AiccConnectorsVM,
    save: () -> Unit,
) {
    // The bound reference vm::dismissDialog is a new object each time it is evaluated, so
    // remember(vm) keeps one instance across recompositions and only replaces it when vm changes.
    val onCancel = remember(vm) {
        vm::dismissDialog
    }
    AiccDialogFooter(canSave, saving, onCancel, save)
}
