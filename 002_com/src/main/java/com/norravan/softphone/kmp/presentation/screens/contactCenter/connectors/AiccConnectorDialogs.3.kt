package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_call_dialog_title
import torbeto.composeapp.generated.resources.aicc_connectors_call_field_name_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_call_field_name_tip
import org.jetbrains.compose.resources.stringResource

internal fun aiccAiShown(binding: AiccAiAssistantBinding, state: AiccConnectorsState): Boolean =
    aiccAiBlockState(binding.assistant, state.aiBots) == AiccAiBlockState.SHOWN

@Composable
private fun AiccCallDialog(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    // Keyed on the id only, so a new connector object with the same id keeps the edits in
    // progress; a different id starts a fresh editor.
    val editor = remember(connector.id) { vm.callEditor(connector) }
    // Pushes each new connector snapshot into the existing editor without resetting the fields the
    // user has typed.
    LaunchedEffect(connector) {
        editor.connector = connector
        editor.aiAssistant.adopt(connector.aiAssistant)
    }
    // Runs once per editor, so the groups list is not reloaded on every recomposition.
    LaunchedEffect(editor) { editor.groups.load() }
    val groupsView: AiccGroupsFieldView = editor.groups.view(state.groupsLoading, state.groupsFailure)
    val aiShown = aiccAiShown(editor.aiAssistant, state)
    val canSave = editor.canSave(state.groups, groupsView, aiShown)
    // Any pending sub-save, such as the assistant draft save, counts as saving.
    val saving = editor.saving || editor.name.pending || editor.groups.pending || editor.aiAssistant.pending
    // Rebuilt whenever a captured input changes, so the lambda never saves with stale groups or
    // visibility.
    val save = remember(canSave, vm, editor, state, groupsView, aiShown) {
        {
            // The frame and the action button share this lambda, so the check lives here rather
            // than in each caller.
            if (canSave) {
                vm.launch { editor.save(state.groups, groupsView, aiShown) }
            }
        }
    }
    val tabs = aiccConnectorTabs(connector)

    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_call_dialog_title),
        width = AiccDialogWidth.MD,
        onClose = vm::closeDialog,
        onSave = save,
        actions = {
            AiccDialogActions(
                canSave = canSave,
                saving = saving,
                onCancel = vm::closeDialog,
                onSave = save,
            )
        },
    ) {
        AiccDialogTabsNav(
            tabs = tabs,
            selected = editor.tab,
            onSelect = editor::onTabSelected,
            labelFor = { stringResource(aiccTabLabel(it, AiccConnectorKind.CALL)) },
        )
        AiccDialogBody {
            when (editor.tab) {
                AiccConnectorTab.MAIN -> {
                    AiccVariableField(
                        value = editor.name.value,
                        onChange = { editor.name.value = it; editor.name.touched = true },
                        label = stringResource(labels.name),
                        placeholder = stringResource(Res.string.aicc_connectors_call_field_name_placeholder),
                        required = true,
                        submitted = editor.name.submitted,
                        groups = state.groups,
                        helper = stringResource(Res.string.aicc_connectors_call_field_name_tip),
                    )
                    Spacer(Modifier.height(WealthSpacing.md))
                    AiccGroupsField(groupsView)
                }

                AiccConnectorTab.AI_ASSISTANT -> AiccAiAssistantTabField(
                    binding = editor.aiAssistant,
                    assistant = connector.aiAssistant,
                    mrcpMode = true,
                    state = state,
                    labels = labels,
                    scope = true,
                    copier = copier,
                    onAssistantSelect = { id ->
                        editor.aiAssistant.select(id)
                        if (id != null) {
                            // Persists the draft only when an assistant is picked; clearing the
                            // selection (null) saves nothing.
                            vm.launch { editor.aiAssistant.saveIfDraft(connector, editor.name.value, editor.groups.selected) }
                        }
                    },
                    onCreate = { editor.openAiCreate(vm::openAiCreate) },
                    onRequestPassword = vm::requestToken,
                    onLockToken = { editor.aiAssistant.lockToken(it, "aiassistant.example") },
                )
            }
        }
    }
}

@Composable
private fun AiccDialogTabsNav(
    tabs: List<AiccConnectorTab>,
    selected: AiccConnectorTab,
    onSelect: (AiccConnectorTab) -> Unit,
    labelFor: @Composable (AiccConnectorTab) -> String,
    trailing: (@Composable () -> Unit)? = null,
) {
    AiccDialogTabs(
        labels = tabs.map { tab -> labelFor(tab) },
        selectedIndex = tabs.indexOf(selected),
        onSelect = { index -> onSelect(tabs[index]) },
        trailing = trailing,
    )
}

@Composable
private fun AiccDialogBody(content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(WealthSpacing.xs), content = content)
}
