package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.isRejected
import com.norravan.superapp.designsystem.components.TextInput

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_dialog_title_telegram
import torbeto.composeapp.generated.resources.aicc_connectors_fact_name
import torbeto.composeapp.generated.resources.aicc_connectors_widget_required

import org.jetbrains.compose.resources.stringResource

@Composable
private fun AiccTelegramDialog(
    vm: AiccConnectorsVM, connector: AiccConnector, state: AiccConnectorsState,
    labels: AiccConnectorLabels, copier: AiccCopier,
) {
    // Keyed on the id only, so a new connector object with the same id keeps the same editor and
    // any unsaved edits. The effect below then pushes the new copy into it.
    val editor = remember(connector.id) { vm.telegramEditor(connector) }
    LaunchedEffect(connector) {
        editor.connector = connector
        editor.aiAssistant.adopt(connector.aiAssistant)
    }
    // Runs once per editor, so groups reload only when the connector id changes.
    LaunchedEffect(editor) { editor.groups.load() }
    val tokenState by editor.token.state.collectAsState()
    val groupsView = editor.groups.view(state.groupsLoading, state.groupsFailure)
    val aiShown = aiccAiShown(editor.aiAssistant, state)
    // A rejected token blocks saving even when every other field passes.
    val canSave = editor.canSave(state.groups, groupsView, aiShown) && !tokenState.isRejected
    // Any part of the editor still being written counts as saving
    val saving = editor.updating || editor.waiting || editor.name.pending ||
        editor.groups.pending || editor.sessionClose.pending || editor.aiAssistant.pending
    val save: () -> Unit = {
        if (canSave) vm.launch {
            editor.save(state.groups, groupsView, aiShown)
        }
    }
    var tokenFocused by remember { mutableStateOf(false) }
    val tabs = aiccConnectorTabs(connector)
    AiccDialogFrame(
        stringResource(Res.string.aicc_connectors_dialog_title_telegram),
        AiccDialogWidth.MD, vm::closeDialog,
        save,
        { AiccDialogActions(canSave, saving, vm::closeDialog, save) },
    ) {
        // A tab strip for a single tab is left out.
        if (tabs.size > 1) ConnectorTabs(tabs, editor.activeTab, editor::selectTab)
        showTab(editor.activeTab) {
            TabLeaf(AiccConnectorTab.Settings) {
                FieldGroup {
                    AiccNameField(
                        editor.name,
                        onImeAction = {
                            editor.groups.focusFirstUncovered()
                            tokenFocused = true
                        },
                    )
                    AiccGroupsField(
                        editor.groups, state.groups, groupsView,
                        onFocus = { editor.name.submitted = false },
                    )
                    AiccTokenField(
                        field = editor.token, check = tokenState, tokenSet = editor.tokenSet,
                        labels = labels, copier = copier, focusRequest = tokenFocused,
                        onFocus = { editor.name.submitted = false },
                        onImeAction = save,
                    )
                }
            }
            // The same aiShown value goes to canSave and save, so the AI settings are only
            // considered when this tab is shown.
            if (aiShown) TabLeaf(AiccConnectorTab.Ai) { AiccAiTab(editor.aiAssistant, state) }
        }
    }
}

@Composable
private fun AiccNameField(binding: AiccNameBinding, onImeAction: () -> Unit) {
    val failure = binding.failure
    val error = when {
        // The required message takes precedence over a save failure.
        binding.invalid -> stringResource(Res.string.aicc_connectors_widget_required)
        failure != null -> aiccFailureText(failure)
        else -> null
    }
    TextInput(
        value = binding.value,
        onValueChanged = remember(binding) { binding::edit },
        label = stringResource(Res.string.aicc_connectors_fact_name),
        error = error,
        isError = error != null,
        onAction = onImeAction,
    )
}

@Composable
fun AiccAiTab(binding: AiccAiAssistantBinding, state: AiccConnectorsState) {
    AiccAiSettingsTab(binding, state.aiBots)
}
