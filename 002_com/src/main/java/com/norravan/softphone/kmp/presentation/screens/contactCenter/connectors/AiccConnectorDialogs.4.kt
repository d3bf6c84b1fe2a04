package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_dialog_title
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AiccViewDialog(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    // The editor is rebuilt only when the connector id changes; a refreshed connector with the
    // same id keeps it, and the effect below reseeds it.
    val editor = remember(connector.id) { vm.viewEditor(connector) }

    // Seeds the editable copies from the live connector.
    LaunchedEffect(connector) {
        editor.setConnector(connector)
        editor.aiAssistant.adopt(connector.aiAssistant)
    }
    // Loads the groups for the section editors.
    LaunchedEffect(editor) {
        editor.groups.load()
    }
    // Loads the email settings, when the connector has them.
    LaunchedEffect(editor) {
        editor.email?.load()
    }

    val groupsView = editor.groups.view(state.groupsLoading, state.groupsFailure)
    val aiShown = aiccAiShown(editor.aiAssistant, state)
    val canSave = editor.canSave(state.groups, groupsView, aiShown)
    // Saving stays true while any section's save is still pending.
    val saving = editor.name.pending || editor.groups.pending ||
        editor.sessionClose.pending || editor.aiAssistant.pending
    // The save action also goes to the frame and the body, not just the footer button, so it
    // checks canSave itself. It is rebuilt whenever its inputs change, so it never saves with
    // stale groups.
    val save = remember(canSave, vm, editor, state, groupsView, aiShown) {
        {
            if (canSave) {
                vm.launch { editor.save(state.groups, groupsView, aiShown) }
            }
        }
    }
    val tabs = aiccConnectorTabs(connector)
    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_dialog_title, labels.channel(connector.channel)),
        width = if (connector.channel == "email") AiccDialogWidth.LG else AiccDialogWidth.MD,
        onClose = vm::closeDialog,
        onSave = save,
        footer = { aiccViewDialogButtons(canSave, saving, vm, save) },
    ) {
        aiccViewDialogBody(tabs, editor, aiShown, state, save, connector, labels, copier, groupsView, vm)
    }
}

@Composable
fun AiccSectionTitle(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds16Semibold.toTextStyle(),
    )
}
