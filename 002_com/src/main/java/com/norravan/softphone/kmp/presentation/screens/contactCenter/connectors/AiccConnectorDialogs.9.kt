package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.superapp.designsystem.components.ButtonSecondary
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_call_sync
import torbeto.composeapp.generated.resources.aicc_connectors_call_sync_checked_at
import torbeto.composeapp.generated.resources.aicc_connectors_call_sync_never
import org.jetbrains.compose.resources.stringResource

// Footer row of the call dialog frame: cancel closes the editor, save runs the given action.
@Composable
private fun RowScope.AiccCallDialogFooterRow(
    canSave: Boolean,
    saving: Boolean,
    vm: AiccConnectorsVM,
    save: () -> Unit
) {
    AiccDialogFooter(canSave, saving, vm::dismissEditor, save)
}


// Body of the call dialog frame: tab switch, then either the AI tab or the call settings.
@Composable
private fun ColumnScope.AiccCallDialogContent(
    tabs: List<AiccConnectorTab>,
    editor: AiccCallEditor,
    aiShown: Boolean,
    state: AiccConnectorsState,
    save: () -> Unit,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
    connector: AiccConnector,
    vm: AiccConnectorsVM,
    groupsView: AiccGroupsFieldView
) {
    AiccConnectorTabs(
        tabs,
        editor.tab,
        { editor.tab = it },
        aiAlert = editor.aiAssistant.alert(aiShown)
    )
    // Branch on the tab resolved by aiccShownTab from the offered tabs, not on editor.tab
    // directly, so the body matches what the switch reports as shown.
    if (aiccShownTab(tabs, editor.tab) == AiccConnectorTab.AI) {
        AiccAiTab(binding = editor.aiAssistant, state = state)
    } else {
        AiccNameField(editor.name, onImeAction = save)
        AiccConnectorFacts(
            editor.connector,
            labels,
            copyable = true,
            onCopyId = { copier.copy(connector.id, AiccConnectorsNotice.IdCopied, AiccConnectorsNotice.CopyFailed) })
        val form = editor.form
        AiccCallFields(
            form,
            state.numbers,
            editor.preview,
            labels,
            editor.visibleNumberError?.let { stringResource(labelRes(it)) },
            editor.connector.call,
            { vm.loadNumbers() },
            editor.visibleSchemasError?.let { stringResource(labelRes(it)) },
            state.connectors,
            connector.id
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Sync runs through vm.launch; the button shows loading while editor.syncing is true.
            ButtonSecondary(stringResource(Res.string.aicc_connectors_call_sync), { vm.launch { editor.sync() } }, loading = editor.syncing)
            CatalogHint(
                editor.checkedAt?.let {
                    stringResource(
                        Res.string.aicc_connectors_call_sync_checked_at,
                        AiccConnectorRules.formatDateTime(it)
                    )
                }
                    ?: stringResource(Res.string.aicc_connectors_call_sync_never), Modifier.weight(1f)
            )
        }
        AiccGroupsField(editor.groups, state.groups, groupsView, state.groupsFailure)
    }
    // Sits outside the tab branch, so a save failure shows on either tab.
    editor.saveFailure?.let { AiccErrorBox(aiccFailureText(it)) }
}
