package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsRules
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsView
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_common_copy
import torbeto.composeapp.generated.resources.aicc_connectors_email_quota_value
import org.jetbrains.compose.resources.stringResource

/**
 * The view dialog's footer: the Save button saves regardless of the active tab.
 */
@Composable
private fun RowScope.AiccViewDialogFooter(
    canSave: Boolean,
    saving: Boolean,
    vm: AiccConnectorsVM,
    save: () -> Unit,
) {
    // Keyed on the VM, the only thing the reference reads.
    val onCancel = remember(vm) { vm::dismissViewDialog }
    AiccDialogFooter(saveEnabled = canSave, saving = saving, onCancel = onCancel, onSave = save)
}

/** The view dialog's resolved content: the connector-type tab strip over the active tab's panel. */
@Composable
private fun ColumnScope.AiccViewDialogBody(
    tabs: List<AiccConnectorTab>,
    editor: AiccViewEditor,
    aiShown: Boolean,
    state: AiccConnectorsState,
    save: () -> Unit,
    connector: AiccConnector,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
    groupsView: AiccGroupsFieldView,
    vm: AiccConnectorsVM,
) {
    // Keyed on the editor: the closure writes only into it.
    val onTabSelected = remember(editor) { { tab: AiccConnectorTab -> editor.tab = tab } }
    AiccConnectorTabs(
        tabs,
        editor.tab,
        onTabSelected,
        editor.sessionClose.blocked,
        editor.aiAssistant.alert(aiShown),
    )
    // The panel follows aiccShownTab's result rather than editor.tab itself; every tab other than
    // SESSIONS and AI falls through to the general panel.
    when (aiccShownTab(tabs, editor.tab)) {
        AiccConnectorTab.SESSIONS -> AiccSessionCloseFieldset(editor.sessionClose)
        AiccConnectorTab.AI -> AiccAiTab(binding = editor.aiAssistant, state = state)
        else -> {
            // The keyboard's IME action saves, just as the footer's Save button does.
            AiccNameField(editor.name, onImeAction = save)
            // Keyed on both copier and connector, so a different connector id gets a fresh closure
            // instead of copying a stale one.
            val onCopyId = remember(copier, connector) {
                { copier.copy(connector.id, AiccConnectorsNotice.IdCopied, AiccConnectorsNotice.CopyFailed) }
            }
            AiccConnectorFacts(connector, labels, true, onCopyId)
            AiccGroupsField(editor.groups, state.groups, groupsView, state.groupsFailure)
            // The email section appears only when the editor holds email settings; with null it is
            // skipped entirely.
            editor.email?.let { AiccEmailSettingsSection(vm, it, copier) }
        }
    }
}

@Composable
private fun RowScope.AiccEmailMailboxRow(copier: AiccCopier, view: AiccEmailSettingsView) {
    // The weight makes the mailbox fill the remaining width, which keeps the copy button at the
    // row's end.
    SelectionContainer(modifier = Modifier.weight(1f)) {
        Text(
            text = view.mailbox,
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace),
        )
    }
    // Keyed on copier and view, so the copied mailbox always matches the one displayed.
    AiccCopyButton(
        contentDescription = stringResource(Res.string.aicc_connectors_common_copy),
        onClick = remember(copier, view) {
            { copier.copy(view.mailbox, AiccConnectorsNotice.Copied, AiccConnectorsNotice.CopyFailed) }
        },
    )
}

/** Quota row: the used and allowed parts, or a dash when the quota can't be split. */
@Composable
private fun RowScope.AiccEmailQuotaRow(view: AiccEmailSettingsView) {
    val parts = AiccEmailSettingsRules.quotaParts(view.quota)
    // A null split shows a literal em dash, not a string resource.
    val text =
        if (parts == null) "\u2014" else stringResource(Res.string.aicc_connectors_email_quota_value, parts.first, parts.second)
    AiccFactText(text)
}
